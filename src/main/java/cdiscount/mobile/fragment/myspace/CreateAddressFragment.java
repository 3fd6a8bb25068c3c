/*
 * Runs a form for adding a home address to the customer held in the application context.
 * onCreateView binds the widgets, and onActivityCreated wires the validate button only when a
 * customer is cached. On a tap, doCreateAddress runs validateForm, builds a MediaCategory holding
 * an Address and the phone numbers, and sends it through CustomerHelper with the Create access
 * type. On success it pops the back stack and merges the category into the cached customer. On
 * failure it shows the form again. The validation helpers recolour fields red or black as a side
 * effect. validateForm stops at the first failing group and shows one dialog for it.
 */
package cdiscount.mobile.fragment.myspace;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.Customer.Enums.CategoryType;
import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.Enums.MediaType;
import cdiscount.mobile.models.Services.Customer.InnerModels.Address;
import cdiscount.mobile.models.Services.Customer.InnerModels.Media;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.Services.Customer.Response.IMediaCategoryResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class CreateAddressFragment extends CDiscountBaseFragment implements View.OnClickListener, IOmnitureDataHandler
{

    /**
     * Holds the form fields. It is swapped with mProgressView while a create request runs.
     */
    LinearLayout mEtvsLayout;
    View mProgressView;
    TextView mTvTitle;
    TextView mTvSubTitle;

    LogOutView mLogOutView;

    RadioButton mRbCivilityMr;
    RadioButton mRbCivilityMrs;
    RadioButton mRbCivilityMs;

    EditText mEtAddressname;
    EditText mEtLastname;
    EditText mEtFirstname;
    EditText mEtAddressLine1;
    EditText mEtZipCode;
    EditText mEtCity;
    EditText mEtPhoneNumber;
    EditText mEtMobilePhoneNumber;
    EditText mEtAppartment;
    EditText mEtDoorCode;
    EditText mEtFloor;
    EditText mEtAddressOwner;
    EditText mEtLine2;

    /**
     * Acts as a toggle: tapping it shows or hides mComplementLayout through onClick.
     */
    private EditText mComlpementOptional;

    /**
     * Holds the optional complement fields (flat, door code, district, building, company). They
     * are still read on submit even while this layout is hidden.
     */
    private LinearLayout mComplementLayout;

    protected Spinner mSpinnerDepartment;
    protected Spinner mSpinnerCity;

    Button mBtnValidate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_add_address, container, false);

        //INFOS LAYOUTS
        mEtvsLayout = (LinearLayout) fragmentView.findViewById(R.id.address_tvs_layout);
        mProgressView = fragmentView.findViewById(R.id.progressContainer);

        mTvTitle = (TextView) fragmentView.findViewById(R.id.create_address_tv_title);
        mTvSubTitle = (TextView) fragmentView.findViewById(R.id.address_tv_subtitle);

        // CIVILITES
        RadioGroup radioGroupCivility = (RadioGroup) fragmentView.findViewById(R.id.create_address_rbgp_civility);
        mRbCivilityMr = (RadioButton) fragmentView.findViewById(R.id.create_address_rb_civility_mr);
        mRbCivilityMrs = (RadioButton) fragmentView.findViewById(R.id.create_address_rb_civility_mrs);
        mRbCivilityMs = (RadioButton) fragmentView.findViewById(R.id.create_address_rb_civility_ms);

        // PARTIE 1
        mEtAddressname = (EditText) fragmentView.findViewById(R.id.address_etv_addressname);
        mEtLastname = (EditText) fragmentView.findViewById(R.id.address_etv_lastname);
        mEtFirstname = (EditText) fragmentView.findViewById(R.id.address_etv_firstname);
        mEtAddressLine1 = (EditText) fragmentView.findViewById(R.id.address_etv_addressline1);
        mEtZipCode = (EditText) fragmentView.findViewById(R.id.address_etv_zipcode);
        mEtCity = (EditText) fragmentView.findViewById(R.id.address_etv_city);
        mEtPhoneNumber = (EditText) fragmentView.findViewById(R.id.address_etv_phone_number);
        mEtMobilePhoneNumber = (EditText) fragmentView.findViewById(R.id.address_etv_mobile_phone_number);
        // PARTIE 2
        mComlpementOptional = (EditText) fragmentView.findViewById(R.id.address_etv_complement_optional);
        // This fragment is the click listener only for this field. onClick relies on that when it
        // casts the clicked view to EditText.
        mComlpementOptional.setOnClickListener(this);

        mComplementLayout = (LinearLayout) fragmentView.findViewById(R.id.address_complement_optional);
        mEtAppartment = (EditText) fragmentView.findViewById(R.id.address_etv_flat);
        mEtDoorCode = (EditText) fragmentView.findViewById(R.id.address_etv_shipping_complement);
        mEtLine2 = (EditText) fragmentView.findViewById(R.id.address_etv_district);
        mEtFloor = (EditText) fragmentView.findViewById(R.id.address_etv_building);
        mEtAddressOwner = (EditText) fragmentView.findViewById(R.id.address_etv_company_name);

        // BOUTON
        mBtnValidate = (Button) fragmentView.findViewById(R.id.address_btn_validate);

        // PROGRESS CONTAINER INVISIBLE
        mProgressView.setVisibility(View.GONE);

        mLogOutView = (LogOutView) fragmentView.findViewById(R.id.logout);
        // The logout delegates to the host activity. The cast assumes the host is a
        // MySpaceActivity.
        mLogOutView.setOnLogOutClickedListener(new LogOutView.OnLogOutClickedListener()
        {

            @Override
            public void onLogOutClicked()
            {
                ((MySpaceActivity) getActivity()).logOut();
            }
        });

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if(getActivity() instanceof MySpaceActivity)
        {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }

        Customer currentCustomer = CDiscountApplicationContext.getCurrentCustomer();

        // The validate button gets its listener only when a customer is cached. Without one,
        // tapping it does nothing.
        if(currentCustomer != null)
        {
            mTvTitle.setText(getResources().getString(R.string.user_account_sub_menu_my_addresses));
            mTvSubTitle.setText(getResources().getString(R.string.address_add_address_title));

            mBtnValidate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    doCreateAddress();
                }
            });
        }

        // The display event is sent each time the activity is created, whether or not a customer
        // is cached.
        sendGaData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    void sendGaData()
    {
        GoogleAnalyticsUtils.sendGAAddAddressDisplay();
    }

    /**
     * Does nothing when validateForm fails, since validateForm has already shown the error dialog
     * and coloured the bad fields.
     */
    private void doCreateAddress()
    {
        if(validateForm())
        {
            // Hides the form and shows progress until the callback restores or leaves the screen.
            mEtvsLayout.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);

            final MediaCategory mediaCategory = new MediaCategory();
            mediaCategory.set_Name(mEtAddressname.getText().toString());
            // The checks run in order Mr, Mrs, then Ms as the fallback. validateCivility has
            // already ensured that one of the three is checked.
            Civility civility;
            if(mRbCivilityMr.isChecked())
            {
                civility = Civility.Mr;
            }
            else if(mRbCivilityMrs.isChecked())
            {
                civility = Civility.Mrs;
            }
            else
            {
                civility = Civility.Ms;
            }

            Address address = new Address();
            address.setCivility(civility);
            address.setAddressLine1(mEtAddressLine1.getText().toString());
            address.setFirstname(mEtFirstname.getText().toString());
            address.setLastname(mEtLastname.getText().toString());
            address.setZipCode(mEtZipCode.getText().toString());
            address.setCity(mEtCity.getText().toString());
            address.setAppartment(mEtAppartment.getText().toString());
            address.setDoorCode(mEtDoorCode.getText().toString());
            address.setAddressLine2(mEtLine2.getText().toString());
            address.setFloor(mEtFloor.getText().toString());
            address.setAddressOwner(mEtAddressOwner.getText().toString());
            mediaCategory.set_Address(address);

            // Adds only the numbers that were filled in. For example, an empty fixed number with
            // mobile "0612345678" gives a single Mobile entry. validateAllEmptyFields ensures at
            // least one number exists.
            List<Media> mediaList = new ArrayList<Media>();
            if(!StringUtils.isNullOrEmpty(mEtPhoneNumber.getText().toString()))
            {
                mediaList.add(new Media(mEtPhoneNumber.getText().toString(), MediaType.Phone));
            }
            if(!StringUtils.isNullOrEmpty(mEtMobilePhoneNumber.getText().toString()))
            {
                mediaList.add(new Media(mEtMobilePhoneNumber.getText().toString(), MediaType.Mobile));
            }
            mediaCategory.set_MediaList(mediaList);

            // Every address created here is typed as Home.
            mediaCategory.set_Type(CategoryType.Home);

            // Sends the category with the Create access type. The listener below handles both the
            // response and the failure path.
            CustomerHelper.manageMediaCategory(getActivity(), getSpiceManager(), mediaCategory, CustomerHelper.AccessType.Create, new SyncedTaskListener<IMediaCategoryResponse>()
            {

                @Override
                public void onSyncedTaskSuccess(IMediaCategoryResponse service)
                {

                    // A null response and one without operation success are both treated as
                    // failure.
                    if(service != null && service.isOperationSuccess())
                    {
                        Log.d("CreateAddress", "Success : updateMediaCategoryResponse RESULT : " + String.valueOf(service.isOperationSuccess()));

                        // Leaves this screen first, then updates the cached customer with the
                        // submitted category.
                        getFragmentManager().popBackStack();

                        updateUser(mediaCategory);
                    }
                    else
                    {
                        // Reuses the failure handler with a null error object, so the form comes
                        // back and the progress view is hidden.
                        onSyncedTaskFailed(null);
                        Log.e("CreateAddress", "ERROR : RESPONSE IS NULL!");
                    }
                }

                @Override
                public void onSyncedTaskFailed(Object errorObject)
                {
                    mEtvsLayout.setVisibility(View.VISIBLE);
                    mProgressView.setVisibility(View.GONE);
                }

            });
        }
    }

    /**
     * Merges the category into the cached customer's list. It assumes a cached customer exists.
     * The first entry whose id equals the new category's id (compared with ==) is replaced at the
     * same index, keeping list order; otherwise the category is appended at the end. The customer
     * is then stored back in the context.
     */
    void updateUser(MediaCategory mediaCategory)
    {
        Customer currentCustomer = CDiscountApplicationContext.getCurrentCustomer();

        int i = 0;
        boolean isMediaUpdated = false;
        List<MediaCategory> myMediaCategory = currentCustomer.getMediaCategoryList();

        for(MediaCategory m : myMediaCategory)
        {
            if(m.get_MediaCategoryId() == mediaCategory.get_MediaCategoryId())
            {
                // The break right after remove and add stops the for-each loop before it moves on
                // over the modified list.
                myMediaCategory.remove(m);
                myMediaCategory.add(i, mediaCategory);
                isMediaUpdated = true;
                break;
            }
            i++;
        }

        if(!isMediaUpdated)
        {
            myMediaCategory.add(mediaCategory);
        }
        CDiscountApplicationContext.setCurrentCustomer(currentCustomer);
    }

    /**
     * MET LA COULEUR ROUGE DANS L'EDITTEXTVIEW ET LE HINT SI LE FORMAT N'EST
     * PAS CORRECT
     *
     * @param et      : EditText a tester
     * @param isValid : boolean
     */
    private void bindEditTextValidationState(EditText et, boolean isValid)
    {
        // A valid field goes back to black text with the account hint colour. An invalid one turns
        // both text and hint red, so an empty field shows a red hint.
        int color = isValid ? Color.BLACK : Color.RED;
        int hintColor = isValid ? getResources().getColor(R.color.account_hint_text_color) : Color.RED;
        et.setTextColor(color);
        et.setHintTextColor(hintColor);
    }

    private void bindRadioButtonValidationState(RadioButton rb, boolean isValid)
    {
        int color = isValid ? Color.BLACK : Color.RED;
        rb.setTextColor(color);
    }


    private void showFormErrorDialog(int messageId)
    {
        CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.create_account_form_error_title,
                messageId, R.string.ok, null);
    }

    /**
     * Hides the keyboard first so the dialog is visible. The groups are then checked in order, and
     * only the first failure shows a dialog. Fields from groups that already ran stay recoloured.
     * The phone checks run only for a non-empty field, so a blank number is accepted here when the
     * other one was given.
     */
    boolean validateForm()
    {
        boolean isValidForm = false;

        // On ferme le clavier
        CDiscountUtils.hideKeyboard(getActivity());
        if(!validateAllEmptyFields())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_empty_fields);
        }
        else if(!validateCivility())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_civility);
        }
        else if(!validateNames())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_names);
        }
        else if(!validateAddress())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_address);
        }
        else if(!validateZipcode())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_zipcode);
        }
        else if(!validateCity())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_city);
        }
        else if(validateEmptyField(mEtPhoneNumber) && !validateFixPhoneNumber())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_phone_incorrect);
        }
        else if(validateEmptyField(mEtMobilePhoneNumber) && !validateMobilePhoneNumber())
        {
            showFormErrorDialog(R.string.create_account_form_error_message_phone_incorrect);
        }
        else
        {
            isValidForm = true;
        }

        return isValidForm;
    }

    /**
     * Uses &= so that every required field is evaluated and recoloured, even after one has failed.
     * The last line parses as isValid & (phone || mobile). Because || short-circuits, a filled
     * fixed number means the mobile field is not checked or recoloured here.
     */
    private boolean validateAllEmptyFields()
    {
        boolean isValid = true;
        isValid &= validateEmptyField(mEtFirstname);
        isValid &= validateEmptyField(mEtLastname);
        isValid &= validateEmptyField(mEtAddressname);
        isValid &= validateEmptyField(mEtAddressLine1);
        isValid &= validateEmptyField(mEtZipCode);
        isValid &= validateEmptyField(mEtCity);
        isValid &= validateEmptyField(mEtPhoneNumber) || validateEmptyField(mEtMobilePhoneNumber);
        return isValid;
    }

    /**
     * A null Editable is treated as empty text. Every call recolours the field, so calling this on
     * an optional field turns it red when it is blank.
     */
    private boolean validateEmptyField(EditText editText)
    {
        String text = "";
        if(editText.getText() != null)
        {
            text = editText.getText().toString();
        }
        boolean isNotEmpty;
        if(!StringUtils.isNullOrEmpty(text))
        {
            isNotEmpty = true;
        }
        else
        {
            isNotEmpty = false;
        }

        bindEditTextValidationState(editText, isNotEmpty);
        return isNotEmpty;
    }

    private boolean validateCivility()
    {
        boolean isTitleValid;

        // Civility is valid when any one of the three buttons is checked.
        if(mRbCivilityMr.isChecked() || mRbCivilityMrs.isChecked() || mRbCivilityMs.isChecked())
        {

            isTitleValid = true;
        }
        else
        {
            isTitleValid = false;
        }

        // All three buttons are recoloured together, since the error belongs to the group as a
        // whole.
        bindRadioButtonValidationState(mRbCivilityMr, isTitleValid);
        bindRadioButtonValidationState(mRbCivilityMrs, isTitleValid);
        bindRadioButtonValidationState(mRbCivilityMs, isTitleValid);

        return isTitleValid;
    }

    private boolean validateNames()
    {
        boolean isNamesValid;

        // At least one name must be non-empty to reach the regex. The two names are then checked
        // separately.
        if(validateEmptyField(mEtFirstname) || validateEmptyField(mEtLastname))
        {
            // Accepts letters, the accented range À to ÿ, apostrophes, hyphens and whitespace. The
            // * means an empty value also matches. For example, "Anne-Marie" passes and "Anne2"
            // fails.
            String regex = "(^['a-zA-ZÀ-ÿ\\-\\s]*$)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mEtLastname.getText());
            boolean isLastNameValid = matcher.matches();
            bindEditTextValidationState(mEtLastname, isLastNameValid);

            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(mEtFirstname.getText());
            boolean isFirstNameValid = matcher.matches();
            bindEditTextValidationState(mEtFirstname, isFirstNameValid);

            // Uses a non-short-circuit & on booleans. Both fields have already been recoloured
            // above.
            isNamesValid = isLastNameValid & isFirstNameValid;
        }
        else
        {
            isNamesValid = false;
        }

        return isNamesValid;
    }

    private boolean validateAddress()
    {
        boolean isAddressValid;

        // Because || short-circuits, once mEtAddressLine1 is non-empty the optional fields are not
        // passed through validateEmptyField here.
        if(validateEmptyField(mEtAddressLine1) || validateEmptyField(mEtFloor) || validateEmptyField(mEtDoorCode) || validateEmptyField
                (mEtLine2)){
            // Adds digits, periods, semicolons and commas to the name characters. For example,
            // "12, rue de la Paix" passes and "12 rue #3" fails on the '#'. Empty optional fields
            // match because of the *.
            String addressRegex = "(^['0-9a-zA-ZÀ-ÿ\\-\\s.;,]*$)";
            Pattern pattern = Pattern.compile(addressRegex);
            Matcher matcher = pattern.matcher(mEtAddressLine1.getText());
            boolean isAddressNumAndRoadNameValid = matcher.matches();
            bindEditTextValidationState(mEtAddressLine1, isAddressNumAndRoadNameValid);

            pattern = Pattern.compile(addressRegex);
            matcher = pattern.matcher(mEtFloor.getText());
            boolean isFloorValid = matcher.matches();
            bindEditTextValidationState(mEtFloor, isFloorValid);

            pattern = Pattern.compile(addressRegex);
            matcher = pattern.matcher(mEtDoorCode.getText());
            boolean isShippingComplementValid = matcher.matches();
            bindEditTextValidationState(mEtDoorCode, isShippingComplementValid);

            pattern = Pattern.compile(addressRegex);
            matcher = pattern.matcher(mEtLine2.getText());
            boolean isDistrictValid = matcher.matches();
            bindEditTextValidationState(mEtLine2, isDistrictValid);

            isAddressValid = isAddressNumAndRoadNameValid & isFloorValid & isShippingComplementValid & isDistrictValid;
        }
        else
        {
            isAddressValid = false;
        }

        return isAddressValid;
    }

    private boolean validateZipcode()
    {
        boolean isZipcodeValid;

        if(validateEmptyField(mEtZipCode))
        {
            // Requires exactly 4 or 5 digits, since matches() tests the whole text. "75001" and
            // "7500" pass, while "750" and "75 001" fail.
            String ZipCodeRegex = "\\d{4,5}";
            Pattern zipCodePattern = Pattern.compile(ZipCodeRegex);
            Matcher zipCodeMatcher = zipCodePattern.matcher(mEtZipCode.getText());
            boolean isCodeValid = zipCodeMatcher.matches();
            bindEditTextValidationState(mEtZipCode, isCodeValid);

            isZipcodeValid = isCodeValid;
        }
        else
        {
            isZipcodeValid = false;
        }

        return isZipcodeValid;
    }

    private boolean validateCity()
    {
        boolean isCityValid;

        if(validateEmptyField(mEtCity))
        {
            // Uses the same character rule as the names: "Saint-Malo" passes and "Paris 15" fails
            // on the digits.
            String regex = "(^['a-zA-ZÀ-ÿ\\-\\s]*$)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mEtCity.getText());
            boolean isCityNameValid = matcher.matches();
            bindEditTextValidationState(mEtCity, isCityNameValid);

            isCityValid = isCityNameValid;
        }
        else
        {
            isCityValid = false;
        }

        return isCityValid;
    }

    private boolean validateFixPhoneNumber()
    {
        boolean isPhoneValid;

        if(validateEmptyField(mEtPhoneNumber))
        {
            // Requires a leading 0 followed by 8 or 9 digits. "0123456789" (10 characters) passes,
            // and "123456789" fails for lacking the leading 0.
            Pattern pattern = Pattern.compile("0\\d{8,9}");
            Matcher matcher = pattern.matcher(mEtPhoneNumber.getText());
            boolean isPhoneNumberValid = matcher.matches();
            bindEditTextValidationState(mEtPhoneNumber, isPhoneNumberValid);

            isPhoneValid = isPhoneNumberValid;
        }
        else
        {
            isPhoneValid = false;
        }

        return isPhoneValid;
    }

    private boolean validateMobilePhoneNumber()
    {
        boolean isMobilePhoneValid;

        if(validateEmptyField(mEtMobilePhoneNumber))
        {
            // Accepts 0 then 6 to 9 then 8 digits, or 04 then 7 to 9 then 7 digits, so both forms
            // are 10 characters. "0612345678" and "0471234567" pass, and "0512345678" fails.
            Pattern pattern = Pattern.compile("(0[6-9]\\d{8})|(04[7-9]\\d{7})");
            Matcher matcher1 = pattern.matcher(mEtMobilePhoneNumber.getText());
            boolean isMobilePhoneNumberValid = matcher1.matches();
            bindEditTextValidationState(mEtMobilePhoneNumber, isMobilePhoneNumberValid);

            isMobilePhoneValid = isMobilePhoneNumberValid;
        }
        else
        {
            isMobilePhoneValid = false;
        }

        return isMobilePhoneValid;
    }

    @Override
    public void onClick(View v)
    {
        // The cast holds because the only view registered with this listener is
        // mComlpementOptional.
        EditText view = (EditText) v;

        if(view == mComlpementOptional)
        {
            // Toggles the complement block between VISIBLE and GONE, so hiding it also frees its
            // space in the layout.
            if(mComplementLayout.getVisibility() == View.VISIBLE)
            {
                mComplementLayout.setVisibility(View.GONE);
            }
            else
            {
                mComplementLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public Map<String, Object> getData()
    {
        // Builds a fresh resolver on each call and marks it for the add-address page. The returned
        // map is the one that resolver produces.
        AccountOmnitureDataResolver resolver = new AccountOmnitureDataResolver();
        resolver.showAddAddress();
        return resolver.getData();
    }
}
