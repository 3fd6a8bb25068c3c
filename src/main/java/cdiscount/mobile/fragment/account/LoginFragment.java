/*
 * Shows the sign-in screen and runs the login flow, where either an email and password or a
 * Facebook session token is authenticated through CustomerHelper. The current customer is then
 * fetched and stored in the app context, preferences and the notification database, reported to
 * several tracking helpers, and the local shopping cart is linked before the screen finishes. A
 * progress dialog opened when a login attempt starts is hidden by the branches that end that
 * chain. On tablets, completion is announced on the application event bus together with the
 * pending RequestAction; on phones, the hosting activity gets RESULT_OK, an optional Intent from
 * the arguments is started and the activity finishes. One SessionStatusCallback ties the Facebook
 * session to this flow: when the session opens, its token is stored and the token login starts.
 */
package cdiscount.mobile.fragment.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.CreateAccountActivity;
import cdiscount.mobile.activity.startup.InterstitielActivity;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.busevents.response.EventResponseRequestAction;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.AppsFlyerHelper;
import cdiscount.mobile.helpers.CDiscountDatabaseHelper;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.SettingsHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.SendPasswordResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Customer.GetCustomerSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.ad4screen.sdk.analytics.Lead;
import com.facebook.Session;
import com.facebook.SessionState;
import com.octo.android.robospice.persistence.DurationInMillis;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 
 * This fragment displays Login screen
 */
@Omniture(pageID = "Login")
public class LoginFragment extends CDiscountBaseFragment implements View.OnClickListener, IOmnitureDataHandler {

	// //////////////////////////////////////
	// Constants
	// //////////////////////////////////////
	public static final String TAG = LoginFragment.class.getSimpleName();
	/**
	 * Request code for the account creation activity; onActivityResult treats an OK result for it
	 * as a successful login.
	 */
	private static final int REQUEST_CODE_CREATE_ACCOUNT = 1;
	private static final String URL_PREFIX_FRIENDS = "https://graph.facebook.com/me/friends?access_token=";

	// //////////////////////////////////////
	// Members
	// //////////////////////////////////////
	// UI Controls
	private EditText mEtLoginMailAddress;
	private EditText mEtPassword;
	private Button mBtConnect;
	private Button mBtCreate;
	private Button mBtLater;
	private Button mBtForgotPassword;
	private LinearLayout mMlLoginButton;

	/**
	 * Access token of the open Facebook session, set by SessionStatusCallback. It is reset to an
	 * empty string when the session is not open, and doLoginWithFb does nothing while it is null
	 * or empty.
	 */
	private String facebookToken;
	/**
	 * Action to report on the event bus after a tablet login. It stays null when the fragment was
	 * built from the Intent factory, because that factory does not put EXTRA_REQUEST_ACTION.
	 */
	private EventRequestAction.RequestAction requestAction;
	
	/**
	 * One callback instance is shared by addCallback in onStart, removeCallback in onStop and each
	 * session open request, so the removal matches the registration.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback(); 

	// //////////////////////////////////////
	// Methods
	// //////////////////////////////////////
	/**
	 * 
	 * @param mIntentToStart
	 *            : [Nullable] Start the given intent if login is a success
	 * @return
	 */
	public static LoginFragment newInstance(Intent mIntentToStart) {
		// Stores the intent under intentToStart, where finishWithSuccess on phones and
		// finishToHome start it; a null intent is allowed and simply starts nothing.
		LoginFragment f = new LoginFragment();
		Bundle args = new Bundle();
		args.putParcelable("intentToStart", mIntentToStart);
		f.setArguments(args);
		return f;
	}

	/**
	 * Used when a login is requested on behalf of another action; on tablets, finishWithSuccess
	 * maps the stored RequestAction to an EventResponseRequestAction.
	 */
	public static LoginFragment newInstance(EventRequestAction.RequestAction requestAction) {
		LoginFragment f = new LoginFragment();
		Bundle args = new Bundle();
		args.putSerializable("EXTRA_REQUEST_ACTION", requestAction);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both factories set arguments, so getArguments is not null here; with the Intent factory
		// this read yields null and no follow-up action is posted.
		requestAction = (EventRequestAction.RequestAction) getArguments().getSerializable("EXTRA_REQUEST_ACTION");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onCreateView runs before onStart and sets an active session when none exists, so
		// getActiveSession is expected to return a session here.
		Session.getActiveSession().addCallback(statusCallback);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView;
		// The tablet layout is chosen here; initUiControls tolerates a layout without the later
		// button because mBtLater is null-checked before use.
		if (UIUtils.isTablet(getActivity())){
			fragmentView = inflater.inflate(R.layout.fragment_tablet_login, container, false);
		} else {
			fragmentView = inflater.inflate(R.layout.fragment_login, container, false);
		}

		initUiControls(fragmentView);
		
		// Facebook 
        Session session = Session.getActiveSession();
        // Session setup runs only when no session is active yet. It restores a session from the
        // state written by onSaveInstanceState, otherwise creates a new one, and then makes it the
        // active session.
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(getActivity());
            }
            Session.setActiveSession(session);
            // A session created with a cached token is opened for read straight away, so
            // SessionStatusCallback runs doLoginWithFb without any tap.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            }
        }
		
		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The login display event is sent each time the view is created, including after
		// recreation.
		GoogleAnalyticsUtils.sendGALoginDisplay();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the active session first so that a Facebook login activity
		// can complete the session and fire the status callback.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
		
		// An OK result from the account creation activity counts as a login and ends the screen
		// the same way a normal login does.
		if ((requestCode == REQUEST_CODE_CREATE_ACCOUNT || requestCode == 10) && resultCode == Activity.RESULT_OK) {
			finishWithSuccess();
		}
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // This saved state is read back by Session.restoreSession in onCreateView when the
        // fragment is recreated.
        Session.saveSession(session, outState);
    }
    
	/**
	 * Initialize all UI controls and apply events
	 * 
	 * @param fragmentView
	 */
	private void initUiControls(View fragmentView) {
		// Setup edittexts
		mEtLoginMailAddress = (EditText) fragmentView.findViewById(R.id.login_et_login);
		mEtPassword = (EditText) fragmentView.findViewById(R.id.login_et_password);

		// Setup buttons
		mBtConnect = (Button) fragmentView.findViewById(R.id.login_bt_connect);
		mBtCreate = (Button) fragmentView.findViewById(R.id.login_bt_create_account);
		mBtLater = (Button) fragmentView.findViewById(R.id.login_bt_later);
		mBtForgotPassword = (Button) fragmentView.findViewById(R.id.login_bt_forgot_password);

		// Setup events
		mBtCreate.setOnClickListener(this);
		mBtConnect.setOnClickListener(this);

		// If intersticial and has back to home button
		if (mBtLater != null) {
			mBtLater.setOnClickListener(this);
		}
		mBtForgotPassword.setOnClickListener(this);

		// The keyboard's Go action submits the same way as the connect button; other actions
		// return false so their default handling still applies.
		mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					doLogin();
					return true;
				}
				return false;
			}

		});

		// /!\ Controls must be initialized to bind validation to events.
		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				// Gaining focus always paints the field as valid so the user can edit without red
				// text. Losing focus revalidates both fields through validateForm, which recolors
				// each of them.
				if (hasFocus) {
					bindEditTextValidationState(et, true);
				} else {
					// If out focus revalidate form
					validateForm();
				}
			}
		};

		// Bind events
		mEtLoginMailAddress.setOnFocusChangeListener(onFocusChangeListener);
		mEtPassword.setOnFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * Bind edittext text and hint color to indicate edittext state
	 * 
	 * @param editText
	 * @param isValid
	 */
	private void bindEditTextValidationState(EditText editText, boolean isValid) {
		// Valid text is black with the account hint color; invalid text and hint both turn red, so
		// an empty field still shows red through its hint.
		int validColor = Color.BLACK;
		int invalidColor = Color.RED;

		editText.setTextColor(isValid ? validColor : invalidColor);
		editText.setHintTextColor(isValid ? getResources().getColor(R.color.account_hint_text_color) : invalidColor);
	}

	/**
	 * Call service authenticate with login and password, then retrieve the customer.
	 */
	private void doLogin() {
		// Nothing is sent unless the form validates, and validateForm also colors the failing
		// fields so the user sees why.
		if (validateForm()) {
			CDiscountUtils.hideKeyboard(getActivity());
			final String userEmail = mEtLoginMailAddress.getText().toString();
			final String userPassword = mEtPassword.getText().toString();

			// The progress dialog opened here is hidden by the failure branch below, by
			// doGetCustomer on a null response, or by doLinkShoppingCartAfterAuth at the end of
			// the chain.
			showProgressDialog();
			CustomerHelper.logIn(userEmail, userPassword, getSpiceManager(), new SyncedTaskListener<AuthenticateCustomerResponse>() {

				@Override
				public void onSyncedTaskSuccess(AuthenticateCustomerResponse response) {
					// Authentication alone does not finish the screen; the customer is fetched
					// next, and CLASSIC is passed on for the analytics event.
					doGetCustomer(GoogleAnalyticsUtils.ConnectionMode.CLASSIC);
				}

				@Override
				public void onSyncedTaskFailed(Object errorObject) {
					hideProgressDialog();

					CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_title, R.string.login_error_login_message, R.string.ok,
							null);
				}

			});
		}
	}
	
	
	/**
	 * Call service authenticate with the Facebook token, then retrieve the customer.
	 */
	private void doLoginWithFb() {
		// Skips the call when the session has closed, because SessionStatusCallback then sets the
		// token to an empty string.
		if (facebookToken != null && !facebookToken.equals("")) {
			showProgressDialog();
			// The typed email and password are sent along with the token, and below they also
			// decide which failure message appears.
			final String userEmail = mEtLoginMailAddress.getText().toString();
			final String userPassword = mEtPassword.getText().toString();
			CustomerHelper.logInWithFaceBook(userEmail, userPassword, facebookToken, getSpiceManager(), new SyncedTaskListener<AuthenticateCustomerResponse>() {

				@Override
				public void onSyncedTaskSuccess(AuthenticateCustomerResponse response) {
					doGetCustomer(GoogleAnalyticsUtils.ConnectionMode.FACEBOOK);
				}

				@Override
				public void onSyncedTaskFailed(Object errorObject) {
					hideProgressDialog();
					
					if (userEmail != null && !userEmail.equals("") && userPassword != null && !userPassword.equals("")) {
						// Login with fb token failed but with username and password entered
						// => Inform user he could link its account with this fb account
						CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_fb_title,
								R.string.login_error_login_fb_link_message, R.string.ok, null);
					}
					else {
						// Login failed with fb token, inform user that he need to connect with creating an account
						// or entering username/password
						CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_fb_title,
								R.string.login_error_login_fb_message, R.string.ok, null);
					}
				}

			});
		}
	}

	/**
	 * Update the logged customer in application and shopping cart
	 */
	private void doGetCustomer(final GoogleAnalyticsUtils.ConnectionMode connectionMode) {
		// Retreive connected customer
		GetCustomerSpiceRequest mGetCustomerSpiceRequest = new GetCustomerSpiceRequest(true);
		// The request runs with its own cache key and a one-minute cache duration, so a customer
		// cached within that minute may be returned instead of a fresh one.
		getSpiceManager().execute(mGetCustomerSpiceRequest, mGetCustomerSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<GetCustomerResponse>() {

			@Override
			public void onRequestSuccess(GetCustomerResponse getCustomerResponse) {

				// In this case, the customer can be null (no cookie existing...)
				if (getCustomerResponse != null) {
					Customer customer = getCustomerResponse.getCustomer();

					// Set current customer in application context
					CDiscountApplicationContext.setCurrentCustomer(customer);

					// Set customer id in preferences
					PreferenceHelper.setCustomerId(customer.getCustomerId());

					// Set email address
					PreferenceHelper.setUserEmail(customer.getLogin());

					try {
						// An SQLException here is only printed, so the login chain still goes on
						// to tracking and cart linking.
						CDiscountDatabaseHelper.getInstance(getApplicationContext()).updateAllNotificationsToUser(customer.getCustomerId());
					} catch (SQLException e) {
						e.printStackTrace();
					}

					// Send tracking infos for Omniture
					Map<String, Object> userInfos = new HashMap<String, Object>();
					// Keys are the tracking variable names the wrapper receives; eVar31 and the
					// address keys are added only when that data exists.
					userInfos.put("events", "event17");
					userInfos.put("eVar30", customer.getCustomerId());
					// Stays 0 when no birth date is known; the same value goes into the usr_age
					// entry of the customs array.
					int customerAge = 0; 
					if(customer.getBirthDate() != null){
						Calendar birthdateCalendar = Calendar.getInstance();
						birthdateCalendar.setTime(customer.getBirthDate());
						// Age is the difference of calendar years alone, ignoring month and day;
						// for example, birth year N and current year N+30 give 30 even before the
						// birthday.
						customerAge = Calendar.getInstance().get(Calendar.YEAR) - birthdateCalendar.get(Calendar.YEAR);
						userInfos.put("eVar31", customerAge);
					}
					userInfos.put("eVar32", customer.getCivility().toString().toUpperCase());
					MediaCategory defaultAddress = null;
					// Takes the first media entry flagged as the default billing address; when
					// there is none, the zip and city keys are left out.
					for(MediaCategory currentAddress : customer.getMediaCategoryList()){
						if(currentAddress.is_IsDefaultBillingAddress()){
							defaultAddress = currentAddress;
							break;
						}
					}
					if(defaultAddress != null){
						userInfos.put("eVar34", defaultAddress.get_Address().getZipCode());
						userInfos.put("eVar35", defaultAddress.get_Address().getCity());
						userInfos.put("eVar36", "TODO");
					}
					OmnitureWrapper.userHasJustLogged(userInfos);
					
					// Send google analytics user login event
					GoogleAnalyticsUtils.sendGAConnectedEvent(customer, connectionMode);

					// Send apps flyer track login
					String[] customs = new String[] {"g:3wregie", "d:cdiscount", "flt:1", "usr_id:" + customer.getCustomerId(),
							 "usr_gender:"+customer.getCivility(), "usr_age:"+customerAge};
					if(defaultAddress != null){
						customs = ArrayUtils.add(customs, "usr_postalcode:"+defaultAddress.get_Address().getZipCode());
					}
					AppsFlyerHelper.trackLogin(getApplicationContext());

					//a4skit
					Bundle bundle = new Bundle();
					// The device info sent through getA4S() carries the customer id, a fixed
					// statut of old and the first name.
					bundle.putString("IdMember", customer.getCustomerId());
					bundle.putString("statut", "old");
					bundle.putString("prenom", customer.getFirstName());
					getA4S().updateDeviceInfo(bundle);
					
					Lead lead = new Lead("10", "YES");
					getA4S().trackLead(lead);
					// End a4skit

					// Link local shoppingCart to user
					doLinkShoppingCartAfterAuth();
				} else {
					// A null response ends the chain here, so the progress dialog must be hidden
					// before the error alert is shown.
					Log.e(TAG, "ERROR : RESPONSE IS NULL!");
					hideProgressDialog();
					CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_title, R.string.login_error_login_message, R.string.ok,
							null);
				}
			}

		});
	}

	private void doLinkShoppingCartAfterAuth() {
		// Both outcomes hide the progress dialog and finish with success, because authentication
		// has already succeeded by the time the cart is linked.
		ShoppingCartHelper.linkShoppingCartToUser(getSpiceManager(), new SyncedTaskListener<GetShoppingCartResponse>() {

			@Override
			public void onSyncedTaskSuccess(GetShoppingCartResponse response) {
				hideProgressDialog();
				finishWithSuccess();

			}

			@Override
			public void onSyncedTaskFailed(Object errorObject) {
				hideProgressDialog();
				// Even if there is an error we logged in
				finishWithSuccess();
			}

		});

	}

	/**
	 * The forgot-password dialog checks the email against the validation regex before calling
	 * this, and both outcomes are shown as an alert.
	 */
	private void doSendForgotPassword(String email) {
		// Send request
		CustomerHelper.requestSendPassword(email, getSpiceManager(), new SyncedTaskListener<SendPasswordResponse>() {

			@Override
			public void onSyncedTaskSuccess(SendPasswordResponse response) {
				// The success message reuses the error alert helper, with the success strings and
				// a close button.
				CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_forgot_pwd_success_alert_title, R.string.login_forgot_pwd_success_alert_message,
						R.string.close, null);
			}

			@Override
			public void onSyncedTaskFailed(Object errorObject) {
				CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.error, R.string.login_error_forgot_password_message, R.string.ok, null);
			}

		});
	}

	/**
	 * Start create account activity
	 */
	private void doCreateAccount() {
		// On tablets, account creation is requested through the event bus and no activity result
		// comes back here. On phones, the result returns to onActivityResult with
		// REQUEST_CODE_CREATE_ACCOUNT.
		if(UIUtils.isTablet(getActivity())) {
			CDiscountApplication.getEventBus().post(new EventAccount(EventAccount.EventType.GoToCreateAccount));
		} else {
			Intent createAccountIntent = new Intent(getActivity(), CreateAccountActivity.class);
			startActivityForResult(createAccountIntent, REQUEST_CODE_CREATE_ACCOUNT);
		}
	}

	/**
	 * Sets result code OK and finish activity
	 */
	private void finishWithSuccess() {
		// Tablets stay on this screen and only post events: LoginSuccess always, then a matching
		// response when requestAction is one of the three mapped values. Any other value posts
		// nothing more.
		if (UIUtils.isTablet(getActivity())) {
			CDiscountApplication.getEventBus().post(new EventAccount(EventAccount.EventType.LoginSuccess));

			// Post event if another action is in waiting
			if (requestAction != null) {
				if (requestAction == EventRequestAction.RequestAction.LoginSuccess) {
					CDiscountApplication.getEventBus().post(new EventResponseRequestAction(EventResponseRequestAction.ActionResult.LoginSuccess));
				} else if (requestAction == EventRequestAction.RequestAction.LoginSuccessAndGoToCheckout) {
					CDiscountApplication.getEventBus().post(new EventResponseRequestAction(EventResponseRequestAction.ActionResult.LoginSuccessAndGoToCheckout));
				} else if (requestAction == EventRequestAction.RequestAction.EventSale) {
					CDiscountApplication.getEventBus().post(new EventResponseRequestAction(EventResponseRequestAction.ActionResult.EventSale));
				}
			}

		} else {
			/* If you're in interstitial or in tunnel do */
			if (PreferenceHelper.getIsLaunching()) {
				// Clearing the launching flag makes getData and the later button stop taking their
				// interstitial branches.
				PreferenceHelper.setIsLaunching(false);
			}
			// RESULT_OK is set before finish so that a caller waiting for a result sees a
			// successful login.
			getActivity().setResult(Activity.RESULT_OK);
			if (getArguments() != null) {
				Intent intentToStart = (Intent) getArguments().getParcelable("intentToStart");
				if (intentToStart != null) {
					startActivity(intentToStart);
				}
			}

			getActivity().finish();
		}

	}

	/**
	 * Start the given intent, or the interstitial screen, and finish activity
	 */
	private void finishToHome() {
		// Without arguments nothing is started and the activity just finishes; with arguments, the
		// given intent wins over the interstitial screen.
		if (getArguments() != null) {
			Intent intentToStart = (Intent) getArguments().getParcelable("intentToStart");
			if (intentToStart != null) {
				startActivity(intentToStart);
			} else {
				startActivity(new Intent(getActivity(), InterstitielActivity.class));
			}
		}
		getActivity().finish();
	}

	/**
	 * Validate form fields
	 * 
	 * @return true if login and password are valid
	 */
	private boolean validateForm() {
		String login;
		if (mEtLoginMailAddress.getText() != null) {
			login = mEtLoginMailAddress.getText().toString();
		} else {
			login = "";
		}
		// The login check sets isValid outright and the password check can only clear it, so the
		// result means a matching email and a non-empty password. Both fields are recolored on
		// every call.
		boolean isValid = true;
		if (StringUtils.isNullOrEmpty(login)) {
			isValid = false;
			bindEditTextValidationState(mEtLoginMailAddress, false);
		} else {
			// The pattern comes from SettingsHelper and is compiled on each call, so a changed
			// setting takes effect at the next validation.
			Pattern sPattern = Pattern.compile(SettingsHelper.getEmailValidationRegex());
			isValid = sPattern.matcher(mEtLoginMailAddress.getText().toString()).matches();
			bindEditTextValidationState(mEtLoginMailAddress, isValid);
		}

		// Validate password
		String password;
		if (mEtPassword.getText() != null) {
			password = mEtPassword.getText().toString();
		} else {
			password = "";
		}
		if (StringUtils.isNullOrEmpty(password)) {
			isValid = false;
			bindEditTextValidationState(mEtPassword, false);
		} else {
			bindEditTextValidationState(mEtPassword, true);
		}
		return isValid;
	}

	/**
	 * UIControls on click listener
	 */
	@Override
	public void onClick(View view) {
		// Views are compared by identity with the fields set in initUiControls, so only those
		// buttons reach these branches.
		if (view == mBtConnect) {
			doLogin();
		} else if (view == mBtCreate) {
			doCreateAccount();
		} else if (view == mBtLater) {
			// If you're in interstitial or in tunnel than finish add finish to home
			if (PreferenceHelper.getIsLaunching()) {
				PreferenceHelper.setIsLaunching(false);
				finishToHome();
			} else {
				getActivity().finish();
			}

		} else if (view == mBtForgotPassword) {

			final EditText textEntryView = new EditText(getActivity());
			// Combines the email variation with the text class for the keyboard; the field is
			// prefilled with whatever the login field holds.
			textEntryView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
			if (mEtLoginMailAddress.getText() != null) {
				textEntryView.setText(mEtLoginMailAddress.getText());
			}

			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.login_forgot_password_title))
					.setMessage(getString(R.string.login_forgot_password_message)).setView(textEntryView)
					.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							String email;
							if (textEntryView.getText() != null) {
								email = textEntryView.getText().toString();
							} else {
								email = "";
							}

							boolean isValid;
							// Empty input is invalid without running the regex; otherwise the same
							// email pattern as the login form decides.
							if (StringUtils.isNullOrEmpty(email)) {
								isValid = false;
							} else {
								isValid = true;
							}

							if (isValid) {
								Pattern sPattern = Pattern.compile(SettingsHelper.getEmailValidationRegex());
								isValid = sPattern.matcher(email).matches();
							}

							// If there is an error show a new UIAlert
							if (isValid) {
								// Only a valid address dismisses the dialog and sends the request;
								// an invalid one opens a separate alert over it.
								dialog.dismiss();
								doSendForgotPassword(email);
							} else {
								CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_forgot_pwd_email_invalid_alert_title,
										R.string.login_forgot_pwd_email_invalid_alert_message, R.string.close, null);
							}
						}
					}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked cancel so dismiss dialog */
							dialog.dismiss();
						}
					}).create();

			dialog.show();
		}
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> data;
		// While launching, the shared navigation resolver describes the login interstitial;
		// otherwise a fresh account resolver describes the plain login page.
		if (PreferenceHelper.getIsLaunching()) {
			NavigationOmnitureDataResolver.getInstance().setLoginInterstitial();
			data = NavigationOmnitureDataResolver.getInstance().getData();
		} else {
			AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
			aodr.showLogin();
			data = aodr.getData();
		}
		return data;
	}

    /**
     * Start Facebook Login
     */
	@SuppressWarnings("unused")
	private void onClickFbLogin() {
		
		Session session = Session.getActiveSession();
        // A session that is neither opened nor closed, such as one just created in onCreateView,
        // is opened in place. An opened or closed session is replaced through openActiveSession,
        // with the login UI allowed.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
        } else {
            Session.openActiveSession(getActivity(), this, true, statusCallback);
        }
	}
	
    
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	// Each callback with an opened session stores the token and starts doLoginWithFb, so
        	// every such notification runs a token login.
        	if (session.isOpened()) {
        		facebookToken = session.getAccessToken();
        		doLoginWithFb(); 
        	} else {
        		// session closed
        		facebookToken = "";
        		
        		// Only a failed login attempt is reported to the user; other states that are not
        		// open just clear the token silently.
        		if (session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
        			CDiscountUtils.showErrorAlertDialog(getActivity(), R.string.login_error_login_fb_title, R.string.login_error_login_fb_connect_message, R.string.ok, null);
        		}
        	}
            
        }
    }
	
}
