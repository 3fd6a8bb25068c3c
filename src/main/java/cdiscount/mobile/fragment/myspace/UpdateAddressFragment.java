/*
 * Reuses the CreateAddressFragment form to edit an existing address. newInstance puts a
 * MediaCategory in the arguments, and onActivityCreated fills the inherited fields from its
 * Address and phone media and wires the validate button to doUpdateAddress. doUpdateAddress writes
 * the form back into that same MediaCategory and sends it through CustomerHelper with
 * AccessType.Update. On success the customer data is refreshed and the screen closes, either by
 * popping the back stack inside MySpaceActivity or by finishing with RESULT_OK elsewhere; on
 * failure the form is shown again.
 */
package cdiscount.mobile.fragment.myspace;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.CreateAccountActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.Enums.MediaType;
import cdiscount.mobile.models.Services.Customer.InnerModels.Address;
import cdiscount.mobile.models.Services.Customer.InnerModels.Media;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.Services.Customer.Response.IMediaCategoryResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.Omniture;

import java.util.List;

@Omniture(pageID="UpdateAddress")
public class UpdateAddressFragment extends CreateAddressFragment {

    /**
     * Bundle key that newInstance and onActivityCreated share for the parcelled MediaCategory.
     */
    private static final String MEDIA_CATEGORY = "MediaCategory";

    /**
     * The address being edited. doUpdateAddress changes it in place, and the changed object is
     * what gets sent and then passed to updateUser.
     */
    private MediaCategory mMediaCategory;

    public static UpdateAddressFragment newInstance(MediaCategory mediaCategory) {
        UpdateAddressFragment fragment = new UpdateAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MEDIA_CATEGORY, mediaCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**************************************************************************************************/
    /*  LIFE CYCLE */
    /**************************************************************************************************/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments()!=null){
            // Without arguments mMediaCategory stays null, the form is not filled and validate is
            // never wired to doUpdateAddress.
            mMediaCategory = (MediaCategory) getArguments().getParcelable(MEDIA_CATEGORY);
        }

        // The logout control is hidden when the form is hosted during account creation.
        if(getActivity() instanceof CreateAccountActivity){
            mLogOutView.setVisibility(View.GONE);
        }

        Customer customer = CDiscountApplicationContext.getCurrentCustomer();
        // Both a current customer and a MediaCategory are needed; otherwise the fields and the
        // validate button keep whatever the parent set up.
        if(customer != null && mMediaCategory!=null){
            Address address = mMediaCategory.get_Address();
            List<Media> mediaList = mMediaCategory.get_MediaList();

            mTvTitle.setText(getResources().getString(R.string.user_account_sub_menu_my_addresses));
            mTvSubTitle.setText(getResources().getString(R.string.address_update_address_title));

            mEtAddressname.setText(mMediaCategory.get_Name());

            mEtLastname.setText(address.getLastname());
            mEtFirstname.setText(address.getFirstname());

            // At most one radio button ends up checked; a civility other than Mr, Mrs or Ms leaves
            // all three unchecked.
            mRbCivilityMr.setChecked(address.getCivility()== Civility.Mr);
            mRbCivilityMrs.setChecked(address.getCivility()==Civility.Mrs);
            mRbCivilityMs.setChecked(address.getCivility()==Civility.Ms);

            mEtAddressLine1.setText(address.getAddressLine1());
            mEtZipCode.setText(address.getZipCode());
            mEtCity.setText(address.getCity());

            mEtAddressOwner.setText(address.getAddressOwner());
            mEtDoorCode.setText(address.getDoorCode());
            mEtFloor.setText(address.getFloor());
            mEtLine2.setText(address.getAddressLine2());
            mEtAppartment.setText(address.getAppartment());

            // Each Phone or Mobile media with a non-empty value overwrites its field, so if there
            // are several of one type the last non-empty one is shown; empty values leave the
            // field as it was.
            for(Media m : mediaList){
                if(m.get_Type()== MediaType.Phone){
                    String text = m.get_Value();
                    if(!text.isEmpty()){
                        mEtPhoneNumber.setText(text);
                    }
                }
                else if(m.get_Type()==MediaType.Mobile){
                    String text = m.get_Value();
                    if(!text.isEmpty()){
                        mEtMobilePhoneNumber.setText(text);
                    }
                }
            }

            mBtnValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUpdateAddress();
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //Acengage
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    /**************************************************************************************************/
    /*  APPLICATIVE METHODS */
    /**************************************************************************************************/

    @Override
    protected void sendGaData() {
        GoogleAnalyticsUtils.sendGAUpdateAddressDisplay();
    }

    /**
     * Does nothing when validateForm rejects the input, so no request is sent and the form stays
     * visible.
     */
    private void doUpdateAddress(){
        if(validateForm()){

            // The form is swapped for the progress view until the request answers;
            // onSyncedTaskFailed swaps them back.
            mEtvsLayout.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);

            mMediaCategory.set_Name(mEtAddressname.getText().toString());

            // Ms is the fallback whenever neither Mr nor Mrs is checked, including when no button
            // is checked.
            Civility civility;
            if(mRbCivilityMr.isChecked()){
                civility = Civility.Mr;
            }
            else if(mRbCivilityMrs.isChecked()){
                civility = Civility.Mrs;
            }
            else{
                civility = Civility.Ms;
            }
            mMediaCategory.get_Address().setCivility(civility);

            mMediaCategory.get_Address().setAddressLine1(mEtAddressLine1.getText().toString());
            mMediaCategory.get_Address().setFirstname(mEtFirstname.getText().toString());
            mMediaCategory.get_Address().setLastname(mEtLastname.getText().toString());
            mMediaCategory.get_Address().setZipCode(mEtZipCode.getText().toString());
            mMediaCategory.get_Address().setCity(mEtCity.getText().toString());

            mMediaCategory.get_Address().setAppartment(mEtAppartment.getText().toString());
            mMediaCategory.get_Address().setAddressOwner(mEtAddressOwner.getText().toString());
            mMediaCategory.get_Address().setAddressLine2(mEtLine2.getText().toString());
            mMediaCategory.get_Address().setDoorCode(mEtDoorCode.getText().toString());
            mMediaCategory.get_Address().setFloor(mEtFloor.getText().toString());

            // Each flag has three states: null means the field is empty, true means a new media
            // must be added, and false means an existing media was updated. For example, a filled
            // phone field with no Phone media in the list keeps isPhoneNew true and appends a new
            // Media, while an empty phone field with an existing Phone media sets its value to an
            // empty string instead of removing it.
            Boolean isPhoneNew=null, isMobileNew=null;

            if(!StringUtils.isNullOrEmpty(mEtPhoneNumber.getText().toString())){
                isPhoneNew = true;
            }
            if(!StringUtils.isNullOrEmpty(mEtMobilePhoneNumber.getText().toString())){
                isMobileNew = true;
            }

            // Every media of a matching type is overwritten with the field text. After a failed
            // attempt has appended a new media, a retry finds it here and so does not append a
            // duplicate.
            for(Media m : mMediaCategory.get_MediaList()){
                if(m.get_Type()==MediaType.Phone){
                    m.set_Value(mEtPhoneNumber.getText().toString());
                    isPhoneNew = false;
                }
                else if(m.get_Type() == MediaType.Mobile){
                    m.set_Value(mEtMobilePhoneNumber.getText().toString());
                    isMobileNew = false;
                }
            }

            // The null check comes first because unboxing a null Boolean would throw a
            // NullPointerException.
            if(isPhoneNew!= null && isPhoneNew){
                mMediaCategory.get_MediaList().add(new Media(mEtPhoneNumber.getText().toString(),MediaType.Phone));
            }
            if(isMobileNew!= null && isMobileNew){
                mMediaCategory.get_MediaList().add(new Media(mEtMobilePhoneNumber.getText().toString(),MediaType.Mobile));
            }

            // Send request
            CustomerHelper.manageMediaCategory(getActivity(), getSpiceManager(), mMediaCategory, CustomerHelper.AccessType.Update, new SyncedTaskListener<IMediaCategoryResponse>() {
                @Override
                public void onSyncedTaskSuccess(IMediaCategoryResponse updateMediaCategoryResponse) {
                    // Success needs a non-null response that also reports isOperationSuccess;
                    // anything else goes to the failure branch.
                    if (updateMediaCategoryResponse != null && updateMediaCategoryResponse.isOperationSuccess()) {
                        Log.d("UpdateAddress", "Success : updateMediaCategoryResponse RESULT : " +  String.valueOf(updateMediaCategoryResponse.isOperationSuccess()));

                        // Update User values
                        updateUser(mMediaCategory);

                        // Inside MySpaceActivity the edit screen is a back-stack entry. Any other
                        // host is finished with RESULT_OK so its caller can react.
                        if(getActivity() instanceof MySpaceActivity){
                            // Close Fragment
                            getFragmentManager().popBackStack();
                        }
                        else{
                            // Return the result to the calling activity
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }

                    }
                    else {
                        // Restore the form
                        onSyncedTaskFailed(null);
                        // onSyncedTaskFailed is reused with null only to restore the form, because
                        // that method ignores its argument.
                        Log.e("UpdateAddress", "ERROR : RESPONSE IS NULL!");
                    }
                }

                @Override
                public void onSyncedTaskFailed(Object errorObject) {

                    // Only the views are restored. The form values already written into
                    // mMediaCategory stay in it, and the next validate rewrites them from the
                    // form.
                    mEtvsLayout.setVisibility(View.VISIBLE);
                    mProgressView.setVisibility(View.GONE);

                }
            });

        }
    }
}
