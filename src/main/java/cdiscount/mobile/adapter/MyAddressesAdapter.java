/*
 * Backs a list of the customer's saved addresses. Each row is one MediaCategory and shows its
 * name, the address fields and any phone and mobile numbers, with edit and delete buttons. getView
 * inflates listitem_address only for a new row, caches its child views in a ViewHolder kept as the
 * view's tag, and refills them from the category at that position. Edit hands the category to an
 * UpdateAddressFragment shown by the hosting activity. Delete goes through alertMessage, which
 * confirms, calls CustomerHelper, and on success removes the category from this adapter's list and
 * from the application's current customer before redrawing. The list passed to the constructor is
 * held by reference and changed in place by deletions.
 */
package cdiscount.mobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.myspace.UpdateAddressFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.Customer.Enums.MediaType;
import cdiscount.mobile.models.Services.Customer.InnerModels.Address;
import cdiscount.mobile.models.Services.Customer.InnerModels.Media;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.Services.Customer.Response.IMediaCategoryResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.SpiceManager;

import java.util.List;

/**
 * Adapter for addresses list view
 *
 */
public class MyAddressesAdapter extends BaseAdapter {

    /**
     * Rows in display order. This is the same list object the caller passed in, and it shrinks in
     * place when a deletion succeeds. A null list means the adapter shows no rows.
     */
    private List<MediaCategory> mAddresses;

    private LayoutInflater mInflater;

    /**
     * Used for inflation, strings, dialogs and toasts. The edit button also casts it to
     * MySpaceActivity, so the adapter must be built with that activity or an edit click throws
     * ClassCastException.
     */
    private Context mContext;

    /**
     * Only passed on to CustomerHelper for the delete request; the adapter never starts or stops
     * it.
     */
    private SpiceManager mSpiceManager;

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every rebind.
     */
    public static class ViewHolder {

        public TextView tvAddressName, tvFirstname, tvLastname, tvAddressLine1, tvAddressLine2, tvZipCode, tvCity, tvPhoneNumber, tvMobilePhoneNumber;
        public Button btnEditAddress, btnDeleteAddress;

    }

    /**
     * A null list is only logged. getCount then reports zero rows, so getView is never asked for
     * one.
     */
    public MyAddressesAdapter(Context context, SpiceManager spiceManager, List<MediaCategory> mediaCategories) {

        // Log when the given list is null.
        if (mediaCategories == null)
            Log.e("NavigationGroupAdapter", "the list given to NavigationGroupAdapter is null !");

        mAddresses = mediaCategories;

        mContext = context;

        // To inflate our views
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSpiceManager = spiceManager;
    }

    @Override
    public int getCount() {
        return mAddresses == null ? 0 : mAddresses.size();
    }

    @Override
    public Object getItem(final int position) {
        return mAddresses.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids of later rows shift down by one after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        final MediaCategory mediaCategory = (MediaCategory) getItem(position);
        final Address address = mediaCategory.get_Address();
        // mediaList is iterated below without a null check, so each category needs a list, though
        // it may be empty.
        final List<Media> mediaList = mediaCategory.get_MediaList();

        ViewHolder viewHolder;

        // Set a view just to given model
        if (view == null) {

            viewHolder = new ViewHolder();

            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // row's root element.
            view = mInflater.inflate(R.layout.listitem_address, null);

            viewHolder.tvAddressName = (TextView) view.findViewById(R.id.listitem_address_tv_addressname);
            viewHolder.tvFirstname = (TextView) view.findViewById(R.id.listitem_address_tv_firstname);
            viewHolder.tvLastname = (TextView) view.findViewById(R.id.listitem_address_tv_lastname);
            viewHolder.tvAddressLine1 = (TextView) view.findViewById(R.id.listitem_address_tv_addressline1);
            viewHolder.tvAddressLine2 = (TextView) view.findViewById(R.id.listitem_address_tv_addressline2);
            viewHolder.tvZipCode = (TextView) view.findViewById(R.id.listitem_address_tv_zipcode);
            viewHolder.tvCity = (TextView) view.findViewById(R.id.listitem_address_tv_city);
            viewHolder.tvPhoneNumber = (TextView) view.findViewById(R.id.listitem_address_tv_phone_number);
            viewHolder.tvMobilePhoneNumber = (TextView) view.findViewById(R.id.listitem_address_tv_mobile_phone_number);

            viewHolder.btnEditAddress = (Button) view.findViewById(R.id.listitem_address_btnEditAddress);
            viewHolder.btnDeleteAddress = (Button) view.findViewById(R.id.listitem_address_btnDeleteAddress);

            // The holder rides on the view's tag, so a recycled view takes the else branch and
            // skips every lookup.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Fill view with content
        if (mediaCategory != null && address != null) {

            // Each field below follows one pattern: an empty value hides its TextView with GONE,
            // and anything else sets it VISIBLE and fills the text. Setting VISIBLE explicitly
            // matters because rows are recycled and may arrive with the view hidden by a previous
            // address.
            String propertyName;

            propertyName = mediaCategory.get_Name();
            // get_Name and every address getter except getAddressLine2 are dereferenced directly,
            // so they must return non-null strings.
            if (propertyName.isEmpty()) {
                viewHolder.tvAddressName.setVisibility(View.GONE);
            } else {
                viewHolder.tvAddressName.setVisibility(View.VISIBLE);
                viewHolder.tvAddressName.setText(propertyName);
            }

            propertyName = address.getFirstname();
            if (propertyName.isEmpty()) {
                viewHolder.tvFirstname.setVisibility(View.GONE);
            } else {
                viewHolder.tvFirstname.setVisibility(View.VISIBLE);
                viewHolder.tvFirstname.setText(propertyName);
            }

            propertyName = address.getLastname();
            if (propertyName.isEmpty()) {
                viewHolder.tvLastname.setVisibility(View.GONE);
            } else {
                viewHolder.tvLastname.setVisibility(View.VISIBLE);
                viewHolder.tvLastname.setText(propertyName);
            }

            propertyName = address.getAddressLine1();
            if (propertyName.isEmpty()) {
                viewHolder.tvAddressLine1.setVisibility(View.GONE);
            } else {
                viewHolder.tvAddressLine1.setVisibility(View.VISIBLE);
                viewHolder.tvAddressLine1.setText(propertyName);
            }

            propertyName = address.getAddressLine2();
            // This is the only address field checked for null, so a missing second line hides the
            // view rather than failing.
            if (propertyName == null || propertyName.isEmpty()) {
                viewHolder.tvAddressLine2.setVisibility(View.GONE);
            } else {
                viewHolder.tvAddressLine2.setVisibility(View.VISIBLE);
                viewHolder.tvAddressLine2.setText(propertyName);
            }

            propertyName = address.getZipCode();
            if (propertyName.isEmpty()) {
                viewHolder.tvZipCode.setVisibility(View.GONE);
            } else {
                viewHolder.tvZipCode.setVisibility(View.VISIBLE);
                viewHolder.tvZipCode.setText(propertyName);
            }

            propertyName = address.getCity();
            if (propertyName.isEmpty()) {
                viewHolder.tvCity.setVisibility(View.GONE);
            } else {
                viewHolder.tvCity.setVisibility(View.VISIBLE);
                viewHolder.tvCity.setText(propertyName);
            }

            // Phone and mobile numbers
            for (Media mediaPhoneOrMobile : mediaList) {
                // Each matching entry overwrites the view, so when several entries share a type
                // the last one wins, and types other than Phone and Mobile are ignored. Example:
                // entries [Phone "a", Mobile "", Phone "b"] show phone "b" and hide the mobile
                // line.
                if (mediaPhoneOrMobile.get_Type() == MediaType.Phone) {
                    propertyName = mediaPhoneOrMobile.get_Value();
                    if (propertyName.isEmpty()) {
                        viewHolder.tvPhoneNumber.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvPhoneNumber.setVisibility(View.VISIBLE);
                        // The number is substituted into the address_phone_number resource with
                        // String.format, so that string must take the number as its only format
                        // argument.
                        viewHolder.tvPhoneNumber.setText(String.format(mContext.getString(R.string.address_phone_number), propertyName));
                    }
                } else if (mediaPhoneOrMobile.get_Type() == MediaType.Mobile) {
                    propertyName = mediaPhoneOrMobile.get_Value();
                    if (propertyName.isEmpty()) {
                        viewHolder.tvMobilePhoneNumber.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvMobilePhoneNumber.setVisibility(View.VISIBLE);
                        viewHolder.tvMobilePhoneNumber.setText(String.format(mContext.getString(R.string.address_mobile_phone_number), propertyName));
                    }
                }
            }

            // Listeners are set again on every bind because the buttons are reused across rows.
            // The final mediaCategory captured here ties each click to the item the row currently
            // shows.
            viewHolder.btnEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit address
                    ((MySpaceActivity) mContext).setFragment(UpdateAddressFragment.newInstance(mediaCategory), true, null);
                }
            });

            // Delete only opens the confirmation dialog; nothing is removed until the user accepts
            // it.
            viewHolder.btnDeleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DELETE ADDRESS
                    alertMessage(mediaCategory);
                }
            });
        }

        return view;
    }


    /**
     * Asks for confirmation, then sends a delete request for the category. On a non-null response
     * reporting success it removes the category from this list and from the current customer's list and refreshes
     * the rows. Cancel does nothing, and a failed request changes nothing and shows nothing.
     */
    private void alertMessage(final MediaCategory mediaCategory) {
        // One listener serves both dialog buttons. The switch acts only on BUTTON_POSITIVE, so the
        // negative button just closes the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The delete runs asynchronously through CustomerHelper and the
                        // SpiceManager, and all list changes happen inside the success callback.
                        CustomerHelper.manageMediaCategory(mContext, mSpiceManager, mediaCategory, CustomerHelper.AccessType.Delete, new SyncedTaskListener<IMediaCategoryResponse>() {

                            @Override
                            public void onSyncedTaskSuccess(IMediaCategoryResponse deleteMediaCategoryResponse) {

                                // Only a non-null response reporting success removes the address;
                                // otherwise the row is kept.
                                if (deleteMediaCategoryResponse != null && deleteMediaCategoryResponse.isOperationSuccess()) {

                                    Log.d("DeleteAddress", "Success : updateMediaCategoryResponse RESULT : " + String.valueOf(deleteMediaCategoryResponse.isOperationSuccess()));

                                    // Removes the category from the constructor's list using
                                    // equals, so a caller holding that list sees the row disappear
                                    // as well.
                                    mAddresses.remove(mediaCategory);


                                    // update Updating Customer Infos
                                    Customer customer = CDiscountApplicationContext.getCurrentCustomer();
                                    // The same category is removed from the cached customer, and
                                    // the customer is stored back so the application-wide copy
                                    // matches this list. getCurrentCustomer must return non-null
                                    // here.
                                    List<MediaCategory> customerAddressList = customer.getMediaCategoryList();
                                    customerAddressList.remove(mediaCategory);
                                    CDiscountApplicationContext.setCurrentCustomer(customer);

                                    // Called after both removals so getCount already reports the
                                    // smaller size when the ListView redraws.
                                    notifyDataSetChanged();

                                    Toast.makeText(mContext, R.string.address_toast_deleted, Toast.LENGTH_LONG).show();

                                } else {
                                    Log.e("DeleteAddress", "ERROR : RESPONSE IS NULL!");
                                }
                            }


                            @Override
                            public void onSyncedTaskFailed(Object errorObject) {
                            }
                        });
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The category name is formatted into the confirmation message, and the same listener is
        // attached to both buttons.
        builder.setMessage(String.format(mContext.getString(R.string.address_delete_confirmation_msg), mediaCategory.get_Name())).setPositiveButton(mContext.getString(R.string.delete), dialogClickListener)
                .setNegativeButton(mContext.getString(R.string.cancel), dialogClickListener).setTitle(mContext.getString(R.string.address_delete_confirmation_title)).show();
    }

}
