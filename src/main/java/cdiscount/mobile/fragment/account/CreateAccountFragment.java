/*
 * Runs the account-creation form: it inflates a phone or tablet layout, wires listeners, checks
 * the input on the device and then sends create, login and customer-fetch requests one after
 * another before moving on to address creation. initUiControls stores every widget in fields that
 * the validators, the focus handler and the nested date picker all read, so it must run before any
 * of them. Each validator returns a result and also colors its fields black or red. The nested
 * picker reaches the form through its target fragment. getData supplies the page's analytics
 * values.
 */
package cdiscount.mobile.fragment.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.CreateAccountActivity;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.EventNavigation;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.CDiscountDatabaseHelper;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.SettingsHelper;
import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.CreateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Customer.GetCustomerSpiceRequest;
import cdiscount.mobile.network.exceptions.ServerException;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.constants.ServerErrorConstants;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The annotation's page ID and getData together give the analytics layer its values for this
 * screen.
 */
@Omniture(pageID = "CreateAccount")
public class CreateAccountFragment extends CDiscountBaseFragment implements View.OnFocusChangeListener, IOmnitureDataHandler
{
	/**
	 * Shared by the outer class and the nested picker as the log tag.
	 */
	public static final String TAG = CreateAccountFragment.class.getSimpleName();

	/**
	 * Variables views
	 */
	private ImageButton mIvBack;

	/**
	 * The group is null-checked before its listener is set, but the three buttons are read
	 * directly by validateCivility and doCreateAccount, so both layouts must define them.
	 */
	private RadioGroup mRbgpCivility;
	private RadioButton mRbCivilityMr, mRbCivilityMrs, mRbCivilityMs;
	/**
	 * mEtCeluda is never looked up in initUiControls, so validateAllEmptyFields checks it only
	 * when it is non-null.
	 */
	private EditText mEtLastname, mEtFirstname, mEtLogin, mEtPassword, mEtPasswordConfirm, mEtBirthdate, mEtCeluda;
	private RelativeLayout rlBirthdate;
	private CheckBox mCbOffers;
	private Button mBtValidate;

	// Security level views
	private View mFlSecurityLevelLow, mFlSecurityLevelMiddle, mFlSecurityLevelHigh;

	/**
	 * Either layout must contain every ID that initUiControls looks up. Fields used without a null
	 * check would otherwise throw on first use.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreateView");
		// Inflating the layout for the fragment depending on the Screen's
		// Size
		View fragmentView;

		if (UIUtils.isTablet(getActivity()))
		{ // For tablets
			fragmentView = inflater.inflate(R.layout.fragment_tablet_create_account, container, false);
		}
		else
		{ // For smartphones or phones
			fragmentView = inflater.inflate(R.layout.fragment_create_account, container, false);
		}

		initUiControls(fragmentView);
		return fragmentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Sends the form-display analytics hit once the view exists, on every creation of the
		// view.
		GoogleAnalyticsUtils.sendGAAccountCreationDisplay();
	}

	private void initUiControls(View fragmentView)
	{
		Log.d(TAG, "initUiControls");
		/*
		 * Views Widgets Components
		 */
		mIvBack = (ImageButton) fragmentView.findViewById(R.id.create_account_iv_back);

		mRbgpCivility = (RadioGroup) fragmentView.findViewById(R.id.create_account_rbgp_civility);
		mRbCivilityMr = (RadioButton) fragmentView.findViewById(R.id.create_account_rb_civility_mr);
		mRbCivilityMrs = (RadioButton) fragmentView.findViewById(R.id.create_account_rb_civility_mrs);
		mRbCivilityMs = (RadioButton) fragmentView.findViewById(R.id.create_account_rb_civility_ms);
		mEtLastname = (EditText) fragmentView.findViewById(R.id.create_account_et_lastname);
		mEtFirstname = (EditText) fragmentView.findViewById(R.id.create_account_et_firstname);
		mEtLogin = (EditText) fragmentView.findViewById(R.id.create_account_et_login);
		mEtPassword = (EditText) fragmentView.findViewById(R.id.create_account_et_password);
		mEtBirthdate = (EditText) fragmentView.findViewById(R.id.create_account_et_birthdate);
		rlBirthdate = (RelativeLayout) fragmentView.findViewById(R.id.create_account_rl_birthdate);
		mFlSecurityLevelLow = fragmentView.findViewById(R.id.create_account_fl_security_level_low);
		mFlSecurityLevelMiddle = fragmentView.findViewById(R.id.create_account_fl_security_level_middle);
		mFlSecurityLevelHigh = fragmentView.findViewById(R.id.create_account_fl_security_level_hight);
		mEtPasswordConfirm = (EditText) fragmentView.findViewById(R.id.create_account_et_password_confirm);
		mCbOffers = (CheckBox) fragmentView.findViewById(R.id.create_account_cb_offers);
		mBtValidate = (Button) fragmentView.findViewById(R.id.create_account_bt_validate);

		/*
		 * Set Events Listener
		 */
		mEtPassword.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Each edit recomputes the strength level from the full password text and repaints
				// the three bars, so the bars always match the current field.
				bindPasswordSecurityLevel(validatePasswordSecurityLevel());
			}
		});

		if (mRbgpCivility != null)
		{
			// The first civility choice turns all three buttons black again, clearing any red set
			// by validateCivility. The listener then removes itself, so later changes skip this
			// reset. A later failed validation can turn them red again, and they stay red until
			// the next submit.
			mRbgpCivility.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					bindRadioButtonValidationState(mRbCivilityMr, true);
					bindRadioButtonValidationState(mRbCivilityMrs, true);
					bindRadioButtonValidationState(mRbCivilityMs, true);
					mRbgpCivility.setOnCheckedChangeListener(null);
				}
			});
		}

		mBtValidate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.d(TAG, "onBtnValidateClick");
				// The keyboard is hidden through the first-name field's window token before
				// validation runs. Any field in the same window would give the same token.
				if (mEtFirstname != null)
				{
					Log.d(TAG, "name not null");
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEtFirstname.getWindowToken(), 0);
					doCreateAccount();
				}
			}
		});

		mIvBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// On tablets the form sits inside a host screen, so a Back navigation event is
				// posted on the bus. On phones the activity itself finishes with RESULT_CANCELED,
				// so the caller knows no account was created.
				if (UIUtils.isTablet(getActivity()))
				{
					CDiscountApplication.getEventBus().post(new EventNavigation(EventNavigation.NavigationType.Back));
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEtFirstname.getWindowToken(), 0);
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().finish();
				}
			}
		});

		/**
		 * Set Focus Listener for each EditText to change the color of the
		 * EditTexts while the different fields are being entered or selected
		 */
		if (mEtFirstname != null)
		{
			mEtFirstname.setOnFocusChangeListener(this);
		}
		if (mEtLastname != null)
		{
			mEtLastname.setOnFocusChangeListener(this);
		}
		if (mEtBirthdate != null)
		{
			mEtBirthdate.setOnFocusChangeListener(this);
		}
		mEtLogin.setOnFocusChangeListener(this);
		mEtPassword.setOnFocusChangeListener(this);
		mEtPasswordConfirm.setOnFocusChangeListener(this);
	}

	/**
	 * Bind the password level UI
	 * 
	 * @param passwordSecurityLevel Level from 0 to 3
	 */
	private void bindPasswordSecurityLevel(int passwordSecurityLevel)
	{
		// All three bars start in the "none" color. The switch then recolors only the bars the
		// level reaches. Any value outside 1 to 3, including 0 for an empty password, leaves all
		// three uncolored. Example: level 2 paints the low and middle bars in the middle color and
		// leaves the high bar as none.
		int lowLevelColor = R.color.create_account_security_level_none;
		int middleLevelColor = R.color.create_account_security_level_none;
		int hightLevelColor = R.color.create_account_security_level_none;

		switch (passwordSecurityLevel)
		{
			case 1:
				lowLevelColor = R.color.create_account_security_level_low;
				break;
			case 2:
				lowLevelColor = R.color.create_account_security_level_middle;
				middleLevelColor = R.color.create_account_security_level_middle;
				break;
			case 3:
				lowLevelColor = R.color.create_account_security_level_high;
				middleLevelColor = R.color.create_account_security_level_high;
				hightLevelColor = R.color.create_account_security_level_high;
				break;
		}

		mFlSecurityLevelLow.setBackgroundColor(getResources().getColor(lowLevelColor));
		mFlSecurityLevelMiddle.setBackgroundColor(getResources().getColor(middleLevelColor));
		mFlSecurityLevelHigh.setBackgroundColor(getResources().getColor(hightLevelColor));
	}

	/**
	 * Bind the State of an edittext
	 * 
	 * @param editText The edittext control
	 * @param isValid if we set the EditText valid return true
	 */
	private void bindEditTextValidationState(EditText editText, boolean isValid)
	{
		// An invalid field turns both text and hint red, so an empty field still shows red through
		// its hint. A valid field goes back to black text and the resource hint color.
		int textColor = isValid ? Color.BLACK : Color.RED;
		int hintColor = isValid ? getResources().getColor(R.color.account_hint_text_color) : Color.RED;
		editText.setTextColor(textColor);
		editText.setHintTextColor(hintColor);
	}

	/**
	 * Bind the State of a RadioButton of Civility
	 * 
	 * @param radioButton Civility RadioButton
	 * @param isValid Selected or not
	 */
	private void bindRadioButtonValidationState(RadioButton radioButton, boolean isValid)
	{
		int textColor = isValid ? Color.BLACK : Color.RED;
		radioButton.setTextColor(textColor);
	}

	private void showFormErrorDialog(int messageID)
	{
		// The message is a string resource ID, used for single-rule failures.
		CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.create_account_form_error_title, messageID, R.string.ok, null);
	}

	private void showFormErrorDialog(String message)
	{
		// The message is a ready-built string, used when validateForm joins several messages with
		// newlines.
		CDiscountUtils.showErrorAlertDialog(getActivity(), getString(R.string.create_account_form_error_title), message, getString(R.string.ok), null);
	}

	private void showBirthDatePickerDialog()
	{
		DialogFragment newFragment = new DatePickerFragment();
		// Setting this fragment as target is how DatePickerFragment finds the birthdate and login
		// fields. The fragment manager keeps that link across the dialog's lifetime.
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), "datePicker");
	}

	/**
	 * Uses the target fragment's fields, so it only works while that fragment's views exist.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		/**
		 * Casts the target set by showBirthDatePickerDialog. Every method below reads the owner's
		 * view fields, so the owner's views must still exist when they run.
		 */
		private CreateAccountFragment getOwner()
		{
			return (CreateAccountFragment) getTargetFragment();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// The system short date format for the device locale is used here, in onDateSet and in
			// the validators, so text written by the picker always parses back the same way.
			DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
			String birthDateString = "";
			if (getOwner().mEtBirthdate.getText() != null)
			{
				birthDateString = getOwner().mEtBirthdate.getText().toString();
			}
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			// If recall picker to change date
			if (!StringUtils.isNullOrEmpty(birthDateString))
			{
				try
				{
					Date birthDate = df.parse(birthDateString);
					if (birthDate != null)
					{
						c.setTime(birthDate);
					}
				}
				catch (ParseException e)
				{
					Log.w(TAG, "Error while parsing birthdate : " + e.getMessage());
				}
			}
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, the same as the month DatePickerDialog expects, so no
			// shift is needed here or in onDateSet.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDismiss(DialogInterface dialog)
		{
			// Moving focus off the birthdate field means a later tap gives it focus again. That
			// focus gain is what makes onFocusChange open the picker a second time.
			super.onDismiss(dialog);
			// Force the focus to go to the login
			getOwner().mEtLogin.requestFocus();
		}

		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// Show the chosen date in the birthdate field
			Calendar cal = Calendar.getInstance();
			// Only year, month and day are set; the time of day stays as the current time, which
			// the date-only format drops.
			cal.set(year, month, day);
			DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
			getOwner().mEtBirthdate.setText(df.format(cal.getTime()));
		}
	}

	private void doCreateAccount()
	{
		// All local checks must pass before any network call. validateForm has already shown its
		// own error dialog when it returns false.
		if (validateForm())
		{
			// Ms is the fallback only when neither Mr nor Mrs is checked. validateCivility has
			// already ensured that one of the three is checked.
			Civility civility = mRbCivilityMr.isChecked() ? Civility.Mr : (mRbCivilityMrs.isChecked() ? Civility.Mrs : Civility.Ms);
			DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
			Date birthDate = null;
			try
			{
				// The text is parsed with the locale format and then re-formatted with the pattern
				// from SettingsHelper, so the request gets a fixed date layout whatever the device
				// locale.
				birthDate = df.parse(mEtBirthdate.getText().toString());
			}
			catch (ParseException e)
			{
				Log.w(TAG, "Error while parsing birthdate : " + e.getMessage());
			}
			// validateBirthdate has already parsed this same text, so a null date here would only
			// mean no request is sent and no message is shown.
			if (birthDate != null)
			{
				DateFormat dfWCF = new SimpleDateFormat(SettingsHelper.getSimpleDateFormatString());
				String osName = "ANDROID";

				final String login = mEtLogin.getText().toString();
				final String password = mEtPassword.getText().toString();

				// The progress dialog stays up across the whole request chain. Each final success
				// or failure callback below hides it.
				showProgressDialog();
				CustomerHelper.createAccount(login, password, civility, mEtFirstname.getText().toString(), mEtLastname.getText().toString(),
						dfWCF.format(birthDate), osName, mCbOffers.isChecked(), getSpiceManager(), new SyncedTaskListener<CreateCustomerResponse>()
						{
							@Override
							public void onSyncedTaskSuccess(CreateCustomerResponse obj)
							{
								// Update notifications with userId
								CDiscountApplicationContext.setCurrentCustomer(obj.getCustomer());
								// A database error while moving stored notifications to the new
								// customer ID is only printed, and the login step still goes
								// ahead.
								try
								{
									CDiscountDatabaseHelper.getInstance(getApplicationContext()).updateAllNotificationsToUser(
											obj.getCustomer().getCustomerId());
								}
								catch (SQLException e)
								{
									e.printStackTrace();
								}
								// Login
								CustomerHelper.logIn(login, password, getSpiceManager(), new SyncedTaskListener<AuthenticateCustomerResponse>()
								{

									@Override
									public void onSyncedTaskSuccess(final AuthenticateCustomerResponse obj)
									{
										// Fetch the customer, then go to address creation
										GetCustomerSpiceRequest mGetCustomerSpiceRequest = new GetCustomerSpiceRequest(true);
										getSpiceManager().execute(mGetCustomerSpiceRequest, mGetCustomerSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE,
												new CDiscountRequestListener<GetCustomerResponse>()
												{
													@Override
													public void onRequestFailure(SpiceException spiceException)
													{
														super.onRequestFailure(spiceException);
														hideProgressDialog();
														CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_title,
																R.string.login_error_login_message, R.string.ok, null);
													}

													@Override
													public void onRequestSuccess(GetCustomerResponse getCustomerResponse)
													{
														hideProgressDialog();
														// Update the device info with the new member
														Bundle notificationBundleParams = new Bundle();
														// The member ID falls back to an empty string when
														// the response has none, so the bundle never holds a
														// null for it.
														String userId = "";
														if (getCustomerResponse.getCustomer().getCustomerId() != null)
															userId = getCustomerResponse.getCustomer().getCustomerId();
														notificationBundleParams.putString("IdMember", userId);
														notificationBundleParams.putString("statut", "new");
														notificationBundleParams.putString("prenom", getCustomerResponse.getCustomer().getFirstName());
														// The signup time is sent in this fixed pattern with
														// the time zone name. Example: a signup at noon UTC
														// gives a string such as 2020-01-01 12:00:00 UTC in
														// that layout.
														String pattern = "yyyy-MM-dd HH:mm:ss zzz";
														DateFormat df = new SimpleDateFormat(pattern);
														Date today = new Date();
														notificationBundleParams.putString("date_ins", df.format(today));
														getA4S().updateDeviceInfo(notificationBundleParams);
														// Phones call the hosting CreateAccountActivity
														// directly with the login response, so this fragment
														// must sit in that activity on phones. Tablets post
														// a GoToCreateAddress event with the customer number
														// instead.
														if (UIUtils.isSmartPhone(getActivity()))
														{ // For smartphone
															((CreateAccountActivity) (getActivity())).goToCreateAddress(obj);
														}
														else
														{ // For tablets
															CDiscountApplication.getEventBus().post(
																	new EventAccount(EventAccount.EventType.GoToCreateAddress, obj.getCustomerNumber()));
														}
													}
												});

									}

									@Override
									public void onSyncedTaskFailed(Object obj)
									{
										hideProgressDialog();
										CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_title, R.string.login_error_login_message,
												R.string.ok, null);
									}
								});
							}

							@Override
							public void onSyncedTaskFailed(Object obj)
							{
								hideProgressDialog();
								if (obj instanceof SpiceException)
								{
									SpiceException exception = (SpiceException) obj;
									// The server error sits two causes deep inside the
									// SpiceException. Only a fault code equal, ignoring case, to
									// the login-exists constant gets the specific message. Any
									// other failure, including a missing cause or a null service
									// error, falls through to the generic create-account error.
									if (exception.getCause() != null && exception.getCause().getCause() instanceof ServerException)
									{
										ServerException serverException = (ServerException) exception.getCause().getCause();
										if (serverException.getServiceError() != null
												&& serverException.getServiceError().getFaultCode().equalsIgnoreCase(ServerErrorConstants.EXCEPTION_LOGIN_ALREADY_EXISTS))
										{
											CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.create_account_error_create_title,
													R.string.create_account_error_create_message_login_exists, R.string.ok, null);
											// Returning here keeps the generic dialog below from
											// also showing.
											return;
										}
									}
								}

								CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.create_account_error_create_title, R.string.create_account_error_create_message,
										R.string.ok, null);
							}
						});
			}
		}
	}

	private boolean validateForm()
	{
		// The first three checks are collected into one message so the user sees all their
		// problems at once. The later checks run only when those pass, and they stop at the first
		// failure. Example: an empty first name with password "abc" and a civility chosen gives
		// the empty-fields text and the password-length text joined by a newline.
		boolean isValid = false;

		StringBuilder formErrorMessage = new StringBuilder();

		if (!validateAllEmptyFields())
		{
			formErrorMessage.append(getString(R.string.create_account_form_error_message_empty_fields));
		}

		if (!validateCivility())
		{
			if (formErrorMessage.length() > 0)
			{
				formErrorMessage.append("\n");
			}
			formErrorMessage.append(getString(R.string.create_account_form_error_message_civility));
		}

		if (!validatePasswordLength())
		{
			if (formErrorMessage.length() > 0)
			{
				formErrorMessage.append("\n");
			}
			formErrorMessage.append(getString(R.string.create_account_form_error_message_password_length));
		}

		if (formErrorMessage.length() > 0)
		{
			showFormErrorDialog(formErrorMessage.toString());
		}
		else if (!validateEmailLogin())
		{
			showFormErrorDialog(R.string.create_account_form_error_message_email);
		}
		else if (!validatePasswordConfirm())
		{
			showFormErrorDialog(R.string.create_account_form_error_message_password_confirm);
		}
		else if (!validateBirthdate())
		{
			showFormErrorDialog(R.string.create_account_form_error_message_birthdate);
		}
		else if (!validateNames())
		{
			showFormErrorDialog(R.string.create_account_form_error_message_names);
		}
		else
		{
			isValid = true;
		}

		return isValid;
	}

	private boolean validateAllEmptyFields()
	{
		// The &= keeps running after a failure, so every field is checked and colored red or black
		// in the same pass, not just the first empty one.
		boolean isValidEmptyFields = true;

		isValidEmptyFields &= validateEmptyField(mEtFirstname);
		isValidEmptyFields &= validateEmptyField(mEtLastname);
		isValidEmptyFields &= validateEmptyField(mEtBirthdate);
		isValidEmptyFields &= validateEmptyField(mEtLogin);
		isValidEmptyFields &= validateEmptyField(mEtPassword);
		isValidEmptyFields &= validateEmptyField(mEtPasswordConfirm);

		// When celudaEdittext is visible
		if (mEtCeluda != null)
		{
			isValidEmptyFields &= validateEmptyField(mEtCeluda);
		}
		return isValidEmptyFields;
	}

	/**
	 * Check if a EditText is null or empty
	 * 
	 * @param editText The EditText
	 * @return False if is empty
	 */
	private boolean validateEmptyField(EditText editText)
	{
		// Empty text is invalid. Because this also colors the field, each validator that calls it
		// again resets that field's color before applying its own rule.
		boolean isValidEmptyField = false;
		String textString = "";
		if (editText.getText() != null)
		{
			textString = editText.getText().toString();
		}
		if (!StringUtils.isNullOrEmpty(textString))
		{
			isValidEmptyField = true;
		}
		bindEditTextValidationState(editText, isValidEmptyField);
		return isValidEmptyField;
	}

	/**
	 * Validate the choice Civility in the form
	 * 
	 * @return true if one RadioButton is selected
	 */
	private boolean validateCivility()
	{
		// All three buttons share one result, so none checked turns all three red together and any
		// checked turns all three black.
		boolean isValid = mRbCivilityMr.isChecked() || mRbCivilityMrs.isChecked() || mRbCivilityMs.isChecked();
		bindRadioButtonValidationState(mRbCivilityMr, isValid);
		bindRadioButtonValidationState(mRbCivilityMrs, isValid);
		bindRadioButtonValidationState(mRbCivilityMs, isValid);
		return isValid;
	}

	private boolean validateEmailLogin()
	{
		boolean isValidateEmail = false;
		if (validateEmptyField(mEtLogin))
		{
			String emailString = "";
			if (mEtLogin.getText() != null)
			{
				emailString = mEtLogin.getText().toString();
			}
			// The pattern comes from SettingsHelper and is compiled on each call. matches()
			// requires the whole login text to fit it, not just a part.
			Pattern sPattern = Pattern.compile(SettingsHelper.getEmailValidationRegex());

			isValidateEmail = sPattern.matcher(emailString).matches();
			bindEditTextValidationState(mEtLogin, isValidateEmail);
		}
		return isValidateEmail;
	}

	/**
	 * Validate the length of the password
	 * 
	 * @return True if the length is >= 5
	 */
	private boolean validatePasswordLength()
	{
		boolean isValid = false;
		// An empty password returns false without the length rule, leaving the red color that
		// validateEmptyField applied.
		if (validateEmptyField(mEtPassword))
		{
			String passwordString = "";
			if (mEtPassword.getText() != null)
			{
				passwordString = mEtPassword.getText().toString();
			}
			// Five characters is the minimum. Example: "abcd" fails and turns red, "abcde" passes.
			if (passwordString.length() >= 5)
			{
				isValid = true;
			}
			bindEditTextValidationState(mEtPassword, isValid);
		}
		return isValid;
	}

	/**
	 * Validate the password's confirmation
	 * 
	 * @return True if the two fields are identical
	 */
	private boolean validatePasswordConfirm()
	{
		boolean isValid = false;
		if (validateEmptyField(mEtPassword) && validateEmptyField(mEtPasswordConfirm))
		{
			String passwordString = "";
			if (mEtPassword.getText() != null)
			{
				passwordString = mEtPassword.getText().toString();
			}
			String passwordConfirmString = "";
			if (mEtPasswordConfirm.getText() != null)
			{
				passwordConfirmString = mEtPasswordConfirm.getText().toString();
			}
			// The comparison is exact and case-sensitive. Both fields get the same color, so a
			// mismatch marks both red.
			isValid = passwordString.equals(passwordConfirmString);
			bindEditTextValidationState(mEtPassword, isValid);
			bindEditTextValidationState(mEtPasswordConfirm, isValid);
		}
		return isValid;
	}

	/**
	 * Validate the birthDate required by format
	 * 
	 * @return True if correct format and date is not in futur
	 */
	private boolean validateBirthdate()
	{
		boolean isValidBirthDate = true;
		if (!validateEmptyField(mEtBirthdate))
		{
			isValidBirthDate = false;
		}
		else
		{
			String birthDateString = "";
			if (mEtBirthdate.getText() != null)
			{
				birthDateString = mEtBirthdate.getText().toString();
			}

			DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
			try
			{
				// Parsing uses the locale short format that the picker writes. A parsed date later
				// than now, even later today, is rejected.
				Date birthDate = df.parse(birthDateString);
				Date today = new Date();
				// A date equal to today passes, since only a strictly later time fails.
				if (birthDate.getTime() > today.getTime())
				{
					isValidBirthDate = false;
				}
			}
			catch (ParseException e)
			{
				Log.w(TAG, "Error while parsing birthdate : " + e.getMessage());
				isValidBirthDate = false;
			}
			bindEditTextValidationState(mEtBirthdate, isValidBirthDate);
		}

		return isValidBirthDate;
	}

	/**
	 * Validate the password's security && return the level of security 0 :
	 * None, 1 : Low, 2 : Middle, 3 : Hight
	 * 
	 * @return The Password's security level
	 */
	private int validatePasswordSecurityLevel()
	{
		// Levels come from length alone: 0 for empty, 1 for 1 to 4 characters, 2 for 5 to 9, and 3
		// for 10 or more. Example: an 8-character password gives 2. The 5 boundary matches the
		// minimum in validatePasswordLength.
		int passwordSecurityLevel = 0;
		String passwordString = "";

		if (mEtPassword.getText() != null)
		{
			passwordString = mEtPassword.getText().toString();
		}
		if (!StringUtils.isNullOrEmpty(passwordString))
		{
			int passwordSize = passwordString.length();

			passwordSecurityLevel = passwordSize >= 10 ? 3 : (passwordSize >= 5 ? 2 : 1);

		}
		return passwordSecurityLevel;
	}

	private boolean validateNames()
	{
		boolean isValid = false;
		// The block runs when at least one name is non-empty. Both names are then tested against
		// the pattern, which allows only letters a-z and A-Z, characters from U+00C0 to U+00FF,
		// apostrophes, hyphens and whitespace. The * lets an empty string match.
		if (validateEmptyField(mEtFirstname) || validateEmptyField(mEtLastname))
		{
			String pattern = "(^['a-zA-Z\u00c0-\u00ff\\-\\s]*$)";
			Pattern sPattern = Pattern.compile(pattern);

			boolean isFirstValid = sPattern.matcher(mEtFirstname.getText()).matches();
			bindEditTextValidationState(mEtFirstname, isFirstValid);
			boolean isLastnameValid = sPattern.matcher(mEtLastname.getText()).matches();
			// The non-short-circuit & means both matches have already run and both fields are
			// colored before the result is combined.
			isValid = isFirstValid & isLastnameValid;
			bindEditTextValidationState(mEtLastname, isLastnameValid);
		}
		return isValid;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		// Losing focus does nothing, so a red field stays red until it is focused again or the
		// form is checked.
		EditText editText = (EditText) view;
		if (hasFocus)
		{
			bindEditTextValidationState(editText, true);
			// Focusing the birthdate field opens the picker in place of typing.
			// DatePickerFragment.onDismiss then moves focus to the login field.
			if (editText == mEtBirthdate)
			{
				// Call birth date picker if gets focus
				showBirthDatePickerDialog();
			}
			else if (editText == mEtLogin)
			{
				InputMethodManager imm = (InputMethodManager) (getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED opens the keyboard for the login field right away, since focus often
				// lands there through the picker's onDismiss and not through a tap.
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	@Override
	public Map<String, Object> getData()
	{
	      // A fresh resolver is built on each call, and showCreateAccount sets the create-account
	      // values that getData then returns.
	      AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
	      aodr.showCreateAccount();
	      return aodr.getData();
	}
}
