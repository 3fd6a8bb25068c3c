/*
 * An Android test screen that sends one backend service call through RoboSpice each time it
 * resumes. It shows the call's name, an OK/KO/ERROR verdict and a detail string in three
 * TextViews. onPostResume hands a ServiceMethod to doRequest, whose switch dispatches to one do*
 * method. Most of those first check the service header and, when it is invalid, run the
 * StartApplication call and wait on a latch before sending their own request. Results arrive in
 * RoboSpice listeners, or in SyncedTaskListener callbacks from the helper classes, which all write
 * into the same views; login and session results are stored in PreferenceHelper for later calls.
 * The mResult text is both the on-screen verdict and the flag the header gate reads, so its value
 * depends on which callback ran last.
 */
package cdiscount.mobile.activity.test;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Services.CMS.Response.GetContentResponse;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.CreateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.UpdateMediaCategoryResponse;
import cdiscount.mobile.models.Services.GetHomeCarrousel.Response.GetHomeCarrouselResponse;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;
import cdiscount.mobile.models.Services.RatingReviews.Request.GetDetailedReviewListRequest;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;
import cdiscount.mobile.models.Services.SearchEngine.Request.AutoSuggestRequest;
import cdiscount.mobile.models.Services.SearchEngine.Request.SearchRequest;
import cdiscount.mobile.models.Services.SearchEngine.Response.AutoSuggestResponse;
import cdiscount.mobile.models.Services.SearchEngine.Response.SearchResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Enums.ShoppingCartAssociationTypeEnum;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineGroupInput;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartDetailResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartLineItemResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Request.GetShoppingCartRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Request.PushShoppingCartLineListRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.PushShoppingCartLineListResponse;
import cdiscount.mobile.models.Services.StartApplication.Response.StartApplicationResponse;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.ServiceContext;
import cdiscount.mobile.network.Services.CMS.GetContentSpiceRequest;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.network.Services.Customer.AuthenticateCustomerSpiceRequest;
import cdiscount.mobile.network.Services.Customer.GetCustomerSpiceRequest;
import cdiscount.mobile.network.Services.Customer.UpdateMediaCategorySpiceRequest;
import cdiscount.mobile.network.Services.GetHomeCarrousel.GetHomeCarrouselSpiceRequest;
import cdiscount.mobile.network.Services.RatingReviews.GetRatingReviewsSpiceRequest;
import cdiscount.mobile.network.Services.SearchEngine.AutoSuggestSpiceRequest;
import cdiscount.mobile.network.Services.SearchEngine.SearchSpiceRequest;
import cdiscount.mobile.network.Services.ShoppingCart.GetShoppingCartSpiceRequest;
import cdiscount.mobile.network.Services.ShoppingCart.PushShoppingCartLineListSpiceRequest;
import cdiscount.mobile.network.Services.StartApplication.StartApplicationSpiceRequest;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServicesTestActivity extends CDiscountBaseActivity
{
	// ===========================================================
	// Constants
	// ===========================================================

	private final static String TAG = ServicesTestActivity.class.getSimpleName();

	/**
	 * Verdicts written to mResult: OK when a response object arrived or a helper task succeeded,
	 * KO when the response was null or a helper task failed, and ERROR when the request failed or
	 * threw.
	 */
	private final static String RESULT_OK = "RESULT : OK";
	private final static String RESULT_KO = "RESULT : KO";
	private final static String RESULT_ERROR = "RESULT : ERROR";

	// ===========================================================
	// Fields
	// ===========================================================

	private enum ServiceMethod
	{
		/**
		 * Each constant has exactly one case in doRequest's switch; a constant added here without
		 * a matching case would make doRequest do nothing, because the switch has no default.
		 */
		StartApplication, AuthenticateCustomer, CreateCustomer, GetCustomer, GetNavigation, GetContent, GetWall, GetProduct, AutoSuggest, Search, GetBasket,
		PushBasket, InitBasket, GetBasketFromCache, GetContentFromDB, AddAndRemoveFromBasket, GetRatings, GetHomeCarrousel, UpdateMediaCategory
	}

	/**
	 * Single-use latch that is counted down only by the StartApplication callbacks. A new one is
	 * created on each doStartApplicationRequest call, so each await waits for its own request.
	 */
	private CountDownLatch lockCDL = new CountDownLatch(1);

	/**
	 * Shared by every request path: mApiname names the call under test, mResult holds one of the
	 * three verdict strings, and mResultDetail holds a per-call message or the failure text.
	 */
	private TextView mApiname;
	private TextView mResult;
	private TextView mResultDetail;

	// ===========================================================
	// Activity Lifecycle
	// ===========================================================

	private void assignViews()
	{
		mApiname = (TextView) findViewById(R.id.apiname);
		mResult = (TextView) findViewById(R.id.result);
		mResultDetail = (TextView) findViewById(R.id.resultdetail);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicestest);
		// Must follow setContentView, since findViewById only finds these views once the layout is
		// inflated; every do* method writes into the fields this assigns.
		this.assignViews();

	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();

		// Runs after onResume has finished, so the views from onCreate are already assigned; it
		// fires again each time the activity comes back to the foreground, which sends the request
		// again.
		doRequest(ServiceMethod.UpdateMediaCategory); // PLACER ICI LA SERVICE A TESTER
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private void doRequest(ServiceMethod api)
	{
		// Maps each ServiceMethod to its do* method; only one request flow starts per call, and
		// doRequest returns as soon as that method has queued its request.
		switch (api)
		{
		case StartApplication:
			doStartApplicationRequest();
			break;
		case AuthenticateCustomer:
			doAuthenticateCustomer();
			break;
		case CreateCustomer:
			doCreateCustomer();
			break;
		case GetCustomer:
			// Null makes doGetCustomer use its own default listener, which writes the verdict and
			// detail itself.
			doGetCustomer(null);
			break;
		case GetNavigation:
			doGetNavigation();
			break;
		case GetContent:
			doGetContent();
			break;
		case GetWall:
			doGetWall();
			break;
		case GetProduct:
			doGetProduct();
			break;
		case Search:
			doSearch();
			break;
		case AutoSuggest:
			doAutoSuggest();
			break;
		case GetBasket:
			doGetBasket();
			break;
		case PushBasket:
			doPushBasket();
			break;
		case InitBasket:
			doInitBasket();
			break;
		case GetBasketFromCache:
			doGetBasketFromCache();
			break;
		case GetContentFromDB:
			doGetContentFromDB();
			break;
		case AddAndRemoveFromBasket:
			doAddAndRemoveFromBasket();
			break;
		case GetRatings:
			doGetRatings();
			break;
		case GetHomeCarrousel:
			doGetHomeCarrousel();
			break;
		case UpdateMediaCategory:
			doUpdateMediaCategory();
			break;
		}
	}

	private void doStartApplicationRequest()
	{
		try
		{
			// A CountDownLatch cannot be reset, so reusing one that had already reached zero would
			// let the await below return at once, before this request's callback had run.
			lockCDL = new CountDownLatch(1);
			mApiname.setText(ServiceMethod.StartApplication.toString());
			StartApplicationSpiceRequest mStartApplicationSpiceRequest = new StartApplicationSpiceRequest();
			// The cache key is the spice class name and the expiry is -1, so a cached
			// StartApplication response is never reused and each call asks the server for fresh
			// session data.
			getSpiceManager().execute(mStartApplicationSpiceRequest, StartApplicationSpiceRequest.class.getSimpleName(), -1L,
					new CDiscountRequestListener<StartApplicationResponse>()
					{

						@Override
						public void onRequestFailure(SpiceException exception)
						{
							super.onRequestFailure(exception);
							mResult.setText(RESULT_ERROR);
							// Counted down on failure as well, so a caller waiting on the latch is
							// released as soon as the error is known rather than after the full
							// timeout.
							lockCDL.countDown();
						}

						@Override
						public void onRequestSuccess(StartApplicationResponse result)
						{
							// A null result logs "NULL"; a non-null result is assumed to carry a
							// non-null tracking object.
							Log.d(TAG, "Success :" + (result != null ? result.getTracking().getSessionId() : "NULL"));

							if (result != null)
							{
								// Session id and user id go into PreferenceHelper, so the requests
								// sent after this gate can read them.
								PreferenceHelper.setSessionID(result.getTracking().getSessionId());
								PreferenceHelper.setUserID(result.getTracking().getUserId());
								mResult.setText(RESULT_OK);
							}
							else
							{
								mResult.setText(RESULT_KO);
							}
							lockCDL.countDown();
						}
					});
			// Blocks for at most 3000 ms; on timeout await returns false without throwing, and
			// that return value is not checked here.
			lockCDL.await(3000, TimeUnit.MILLISECONDS);
		} catch (Exception e)
		{
			// Reached when building or dispatching the request throws, or when the waiting thread
			// is interrupted; the verdict becomes ERROR.
			mResult.setText(RESULT_ERROR);
			Log.e(TAG, "ERROR : TIMEOUT");
		}
	}

	private void doAuthenticateCustomer()
	{
		// Header gate: when isHeaderValid(false) reports an invalid header, StartApplication runs
		// first and this method continues only if mResult reads exactly RESULT_OK afterwards;
		// otherwise it returns and leaves the StartApplication verdict on screen.
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.AuthenticateCustomer.toString());
		// Login and password are fixed; the onRequestSuccess branch below stores the same two
		// values in PreferenceHelper.
		AuthenticateCustomerSpiceRequest mAuthenticateCustomerSpiceRequest = new AuthenticateCustomerSpiceRequest("test@shop.example", "PASSWORD_PLACEHOLDER");

		// Expiry -1 means a cached login response is never reused, so the credentials are sent to
		// the server every time.
		getSpiceManager().execute(mAuthenticateCustomerSpiceRequest, AuthenticateCustomerSpiceRequest.class.getSimpleName(), -1L,
				new CDiscountRequestListener<AuthenticateCustomerResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(RESULT_ERROR);
					}

					@Override
					public void onRequestSuccess(AuthenticateCustomerResponse result)
					{
						if (result != null)
						{
							// Rejected credentials still produce RESULT_OK, because the service
							// did answer; only the detail text tells AUTH OK apart from AUTH NOK.
							if (result.isAuthenticate())
							{
								// Customer number, security token and the credentials are stored
								// only on an accepted login, so a rejected login leaves any
								// earlier stored values in place.
								PreferenceHelper.setCustomerNumber(result.getCustomerNumber());
								PreferenceHelper.setSecurityToken(result.getSecurityToken());
								PreferenceHelper.setUserEmail("test@shop.example");
								PreferenceHelper.setUserPassword("PASSWORD_PLACEHOLDER");

								cdiscount.mobile.utils.Log.d(TAG, "Success : AUTH OK");
								mResult.setText(RESULT_OK);
								mResultDetail.setText("AUTH OK");
							}
							else
							{
								cdiscount.mobile.utils.Log.d(TAG, "Success : AUTH NOK");
								mResult.setText(RESULT_OK);
								mResultDetail.setText("AUTH NOK");
							}
						}
						else
						{
							// A null response counts as KO rather than ERROR, because the request
							// itself did not fail.
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("AUTH ERROR");
						}
					}
				});
	}

	private void doCreateCustomer()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.CreateCustomer.toString());

		String osName = "ANDROID";
		boolean subscribePartnerNewsletter = false;
		String firstName = "johnny";
		String lastName = "doe";
		String birthStringDate = "26/04/1985";

		Civility civility = Civility.Mr;
		String login = "test@shop.example";
		String password = "PASSWORD_PLACEHOLDER";

		// Delegates to CustomerHelper.createAccount, which runs with this activity's SpiceManager;
		// the verdict comes only from the SyncedTaskListener's success or failure callback.
		CustomerHelper.createAccount(login, password, civility, firstName, lastName, birthStringDate, osName, subscribePartnerNewsletter, getSpiceManager(),
				new SyncedTaskListener<CreateCustomerResponse>()
				{
					@Override
					public void onSyncedTaskSuccess(CreateCustomerResponse response)
					{
						// The success response is assumed to hold a customer with a login; a null
						// response or customer here would throw a NullPointerException inside the
						// callback.
						cdiscount.mobile.utils.Log.d(TAG, "Success CreateCustomer : " + response.getCustomer().getLogin());
						mResult.setText(RESULT_OK);
						mResultDetail.setText("CREATECUSTOMER OK");
					}

					@Override
					public void onSyncedTaskFailed(Object result)
					{
						mResult.setText(RESULT_KO);
						mResultDetail.setText("CREATECUSTOMER ERROR");
					}
				});
	}

	private void doGetCustomer(CDiscountRequestListener<GetCustomerResponse> optionalRequestListener)
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		// execute only queues the login request and returns, so the GetCustomer request below is
		// sent without waiting for the login callback to store the token.
		doAuthenticateCustomer();

		mApiname.setText(ServiceMethod.GetCustomer.toString());

		GetCustomerSpiceRequest mGetCustomerSpiceRequest = new GetCustomerSpiceRequest(true);

		// The cache key comes from the request itself and the expiry is one minute, so a
		// GetCustomer response cached less than a minute ago is returned without calling the
		// server. A non-null optionalRequestListener replaces the default listener entirely, so
		// that caller must set the verdicts itself.
		getSpiceManager().execute(mGetCustomerSpiceRequest, mGetCustomerSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE,
				optionalRequestListener != null ? optionalRequestListener : new CDiscountRequestListener<GetCustomerResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(RESULT_ERROR);
					}

					@Override
					public void onRequestSuccess(GetCustomerResponse result)
					{
						super.onRequestSuccess(result);

						if (result != null)
						{
							// The customer object inside the response is assumed non-null when its
							// id is logged.
							cdiscount.mobile.utils.Log.d(TAG, "Success : GetCustomer = " + result.getCustomer().getCustomerId());
							mResult.setText(RESULT_OK);
							mResultDetail.setText("GETCUSTOMERRESPONSE OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("GETCUSTOMERRESPONSE ERROR");
						}
					}
				});
	}

	private void doGetNavigation()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetNavigation.toString());

		// The node comes from the app config, so ConfigHelper must have a loaded config with a
		// catalog section; a null config or catalog would throw a NullPointerException here.
		int nodeID = ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId();
		int depth = 2;

		GetNavigationSpiceRequest mNavigationSpiceRequest = new GetNavigationSpiceRequest(nodeID, depth);

		// Expiry -1, so navigation is always fetched again rather than read from the cache.
		getSpiceManager().execute(mNavigationSpiceRequest, GetNavigationSpiceRequest.class.getSimpleName(), -1L,
				new CDiscountRequestListener<GetNavigationResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(RESULT_ERROR);
					}

					@Override
					public void onRequestSuccess(GetNavigationResponse result)
					{
						if (result != null)
						{
							// A null group list is logged as "NULL" but still counts as OK, since
							// only the response object itself is checked.
							cdiscount.mobile.utils.Log.d(TAG, "Success : GroupList count = "
									+ (result.get_groupList() != null ? String.valueOf(result.get_groupList().size()) : "NULL"));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("GETNAVIGATION OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("GETNAVIGATION ERROR");
						}
					}
				});
	}

	private void doGetContent()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetContent.toString());

		String version = "2014-01-20T00:00:00";
		GetContentSpiceRequest mGetContentSpiceRequest = new GetContentSpiceRequest(version);

		// This class-name key is also used by doGetContentFromDB, and the cache key does not
		// include the version. With a one-minute expiry, a response stored by either method less
		// than a minute earlier is returned here without a network call, even though it was
		// fetched for the other version.
		getSpiceManager().execute(mGetContentSpiceRequest, GetContentSpiceRequest.class.getSimpleName(), DurationInMillis.ONE_MINUTE,
				new CDiscountRequestListener<GetContentResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(RESULT_ERROR);
					}

					@Override
					public void onRequestSuccess(GetContentResponse result)
					{
						if (result != null)
						{
							cdiscount.mobile.utils.Log.d(TAG,
									"Success : GroupList count = "
											+ (result.get_groupList() != null ? String.valueOf(result.get_groupList().size()) : "NULL"));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("GETCONTENT OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("GETCONTENT ERROR");
						}
					}
				});
	}

	private void doGetContentFromDB()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetContentFromDB.toString());

		String version = "2012-01-20T00:00:00";
		GetContentSpiceRequest mGetContentSpiceRequest = new GetContentSpiceRequest(version);

		// Expiry 0 makes RoboSpice return any cached response under this key whatever its age; the
		// network is used only when nothing is cached yet.
		getSpiceManager().execute(mGetContentSpiceRequest, GetContentSpiceRequest.class.getSimpleName(), 0L,
				new CDiscountRequestListener<GetContentResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(RESULT_ERROR);
					}

					@Override
					public void onRequestSuccess(GetContentResponse result)
					{
						if (result != null)
						{
							cdiscount.mobile.utils.Log.d(TAG,
									"Success : GroupList count = "
											+ (result.get_groupList() != null ? String.valueOf(result.get_groupList().size()) : "NULL"));

							// Stores the response a second time under GetContentSpiceRequest.TAG,
							// so code that reads that key finds this content; the returned future
							// is not awaited, so the write may finish after the verdict is shown.
							getSpiceManager().putInCache(result, GetContentSpiceRequest.TAG);

							mResult.setText(RESULT_OK);
							mResultDetail.setText("GETCONTENT OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("GETCONTENT ERROR");
						}
					}
				});
	}

	private void doGetWall()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetWall.toString());

		// Asks for the first page (offset 0) of 10 wall blocks in the given category, sorted by
		// relevance in ascending order.
		int size = 10;
		SortField sortField = SortField.Relevance;
		SortOrder sortOrder = SortOrder.Ascending;
		int categoryId = 227;
		int offset = 0;

		GetWallSpiceRequest mGetWallSpiceRequest = new GetWallSpiceRequest(categoryId, sortField, sortOrder, offset, size);

		// Cached under the spice class name for one minute; the key ignores category, sort and
		// paging, so a second call within that minute gets the earlier response even if those
		// values change.
		getSpiceManager().execute(mGetWallSpiceRequest, GetWallSpiceRequest.class.getSimpleName(), DurationInMillis.ONE_MINUTE,
				new CDiscountRequestListener<GetWallResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						// getFailureDetail prefers the cause's message, which usually carries more
						// detail than the SpiceException wrapper's own message.
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(GetWallResponse result)
					{
						if (result != null)
						{
							// A null block list is logged as "NULL" and still counts as OK.
							cdiscount.mobile.utils.Log.d(TAG,
									"Success : get_wallblocklist count = "
											+ (result.getWallBlockList() != null ? String.valueOf(result.getWallBlockList().size()) : "NULL"));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("GETWALL OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("GETWALL ERROR");
						}
					}
				});
	}

	private void doGetProduct()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetProduct.toString());
	}

	private void doSearch()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.Search.toString());

		String keyword = "tablettes";
		int nbResultPerPage = 10;
		int pageNumber = 0;
		SortOrder sortOrder = SortOrder.Ascending;
		SortField sortField = SortField.Relevance;
		boolean businessSellerFlag = true;
		// An empty filter list is passed rather than null.
		List<CategoryFilter> categoryFilterList = new ArrayList<CategoryFilter>();
		boolean isSynchronous = false;

		SearchSpiceRequest mSearchSpiceRequest = new SearchSpiceRequest(keyword, nbResultPerPage, pageNumber, sortOrder, sortField, businessSellerFlag,
				categoryFilterList, isSynchronous);

		// The key is the request model's class name, not the spice class, and it does not include
		// the keyword. For example, searching "tablettes" and then another word within one minute
		// returns the first search's cached response.
		getSpiceManager().execute(mSearchSpiceRequest, SearchRequest.class.getSimpleName(), DurationInMillis.ONE_MINUTE,
				new CDiscountRequestListener<SearchResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(SearchResponse result)
					{
						if (result != null)
						{
							cdiscount.mobile.utils.Log.d(TAG,
									"Success : SearchResponse result count = "
											+ (result.getSearchAnswer() != null ? String.valueOf(result.getSearchAnswer().getTotalResultCount()) : "NULL"));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("SEARCH OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("SEARCH ERROR");
						}
					}
				});
	}

	private void doAutoSuggest()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.AutoSuggest.toString());

		// A short prefix; the response's suggestion list size is what gets logged.
		String keyword = "tab";

		AutoSuggestSpiceRequest mAutoSuggestSpiceRequest = new AutoSuggestSpiceRequest(keyword);

		// Cached for one minute under the request model's class name, so other prefixes sent
		// within that minute get this cached answer.
		getSpiceManager().execute(mAutoSuggestSpiceRequest, AutoSuggestRequest.class.getSimpleName(), DurationInMillis.ONE_MINUTE,
				new CDiscountRequestListener<AutoSuggestResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(AutoSuggestResponse result)
					{
						if (result != null)
						{
							cdiscount.mobile.utils.Log.d(TAG,
									"Success : AutoSuggest result count = "
											+ (result.getSuggestionResults() != null ? String.valueOf(result.getSuggestionResults().size()) : "NULL"));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("AUTOSUGGEST OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("AUTOSUGGEST ERROR");
						}
					}
				});
	}

	private void doGetBasket()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetBasket.toString());
		// The same fixed cart GUID is used by doPushBasket, so running PushBasket and then
		// GetBasket reads back the cart the line was pushed to, unless a GetBasket response under
		// this key is less than one minute old.
		String shoppingCartGuid = "ad69d00e-6e22-4d08-be06-69d74a5fd37b"; // TODO
		// Mettre
		// le
		// bon
		// guid
		// ici

		GetShoppingCartSpiceRequest mGetShoppingCartSpiceRequest = new GetShoppingCartSpiceRequest(shoppingCartGuid);

		getSpiceManager().execute(mGetShoppingCartSpiceRequest, GetShoppingCartRequest.class.getSimpleName(), DurationInMillis.ONE_MINUTE,
				new CDiscountRequestListener<GetShoppingCartResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(GetShoppingCartResponse result)
					{
						if (result != null)
						{
							// The article count is logged as a string; the verdict depends only on
							// the response being non-null.
							cdiscount.mobile.utils.Log.d(TAG, "Success : GetShoppingCart article count = " + String.valueOf(result.get_articlecount()));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("GETSHOPPINGCART OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("GETSHOPPINGCART ERROR");
						}
					}
				});
	}

	private void doPushBasket()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.PushBasket.toString());

		String shoppingCartGuid = "ad69d00e-6e22-4d08-be06-69d74a5fd37b"; // TODO
		// Mettre
		// le
		// bon
		// guid
		// ici

		List<ShoppingCartLineInput> shoppingCartLineInputList = new ArrayList<ShoppingCartLineInput>();

		// A single cart line with quantity 2, whose associated group uses the List association
		// type; the group is attached to the line, not added to the list.
		ShoppingCartLineInput product = new ShoppingCartLineInput();
		product.setProductId("F75ATY288H"); // TODO : remplacer par le
		// productId
		product.setQuantity(2);
		ShoppingCartLineGroupInput group = new ShoppingCartLineGroupInput();
		group.setAssociationType(ShoppingCartAssociationTypeEnum.List);
		product.setAssociatedGroup(group);

		shoppingCartLineInputList.add(product);

		PushShoppingCartLineListSpiceRequest mPushShoppingCartLineListSpiceRequest = new PushShoppingCartLineListSpiceRequest(shoppingCartGuid,
				shoppingCartLineInputList);

		// Expiry -1 means a response cached under this class-name key is never reused, so the
		// line is pushed again on each run.
		getSpiceManager().execute(mPushShoppingCartLineListSpiceRequest, PushShoppingCartLineListRequest.class.getSimpleName(),
				-1L, new CDiscountRequestListener<PushShoppingCartLineListResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(PushShoppingCartLineListResponse result)
					{
						if (result != null)
						{
							// isSuccess is only logged: the verdict is OK whenever any response
							// object arrives, even if the service reports the push as
							// unsuccessful.
							cdiscount.mobile.utils.Log.d(TAG, "Success : PushShoppingCart SUCCESS " + String.valueOf(result.isSuccess()));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("PUSHSHOPPINGCART OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("PUSHSHOPPINGCART ERROR");
						}
					}
				});
	}

	private void doInitBasket()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.InitBasket.toString());

		// Clears the saved current cart GUID in PreferenceHelper before ShoppingCartHelper runs,
		// so the init does not start from a GUID saved by an earlier run.
		PreferenceHelper.setCurrentCartGuid(null);

		final SpiceManager spiceManager = getSpiceManager();
		ShoppingCartHelper.initShoppingCart(spiceManager, new SyncedTaskListener<GetShoppingCartResponse>()
		{

			@Override
			public void onSyncedTaskSuccess(GetShoppingCartResponse result)
			{
				mResult.setText(RESULT_OK);
				// Shows the GUID of the cart that ShoppingCartHelper returned, so it can be
				// compared with the GUID that was cleared.
				mResultDetail.setText("INITSHOPPINGCART : initSuccessful True > " + result.get_shoppingcartguid());
			}

			@Override
			public void onSyncedTaskFailed(Object result)
			{
				mResult.setText(RESULT_KO);
				mResultDetail.setText("INITSHOPPINGCART : initSuccessful False");
			}
		});
	}

	private void doGetBasketFromCache()
	{
		if (!ServiceContext.getInstance().isHeaderValid(false))
		{
			doStartApplicationRequest();
			if (!mResult.getText().toString().equals(RESULT_OK))
				return;
		}

		mApiname.setText(ServiceMethod.GetBasketFromCache.toString());

		SpiceManager spiceManager = getSpiceManager();
		// Delegates cart loading to ShoppingCartHelper; the verdict follows the helper's success
		// or failure callback, not any cache flag of its own.
		ShoppingCartHelper.getShoppingCart(spiceManager, false, new SyncedTaskListener<GetShoppingCartResponse>()
		{
			@Override
			public void onSyncedTaskFailed(Object result)
			{
				mResult.setText(RESULT_KO);
				mResultDetail.setText("GetBasketFromCache : False");
			}

			@Override
			public void onSyncedTaskSuccess(GetShoppingCartResponse response)
			{
				mResult.setText(RESULT_OK);
				// The article count of the returned cart is shown, so a cart read from an earlier
				// state can be told apart by its count.
				mResultDetail.setText("GetBasketFromCache : " + response.get_articlecount());
			}
		});
	}

	private void doAddAndRemoveFromBasket()
	{
		// Unlike most methods there is no header gate here, so this relies on a valid session
		// already being in place.
		final String productId = "GTA5PS3";
		// On a besoin d'un produit.
		ShoppingCartHelper.addProductToShoppingCart(productId, null, null, null, null, null, null, null, getSpiceManager(),
				new SyncedTaskListener<GetShoppingCartResponse>()
				{

					@Override
					public void onSyncedTaskSuccess(GetShoppingCartResponse shoppingCartResponse)
					{
						// Set before the search below, so the verdict stays OK even when the added
						// line cannot be found in the returned cart.
						mResult.setText(RESULT_OK);

						ShoppingCartDetailResponse addedProduct = null;

						// Only ShoppingCartDetailResponse lines are compared, and the loop does
						// not stop at the first match, so if several lines carry this product id
						// the last one is removed.
						for (ShoppingCartLineItemResponse line : shoppingCartResponse.get_shoppingcartgrouplist())
						{
							if (line instanceof ShoppingCartDetailResponse)
							{
								if (((ShoppingCartDetailResponse) line).get_productid().equals(productId))
									addedProduct = (ShoppingCartDetailResponse) line;
							}
						}

						// When no matching line is found, the removal is skipped and the detail
						// text is left as it was.
						if (addedProduct != null)
						{
							mResultDetail.setText("AddToShoppingCart SUCCESS : " + addedProduct.get_productid());
							// The removal is nested in the add callback so it starts only after
							// the add has finished; both outcomes append to the existing detail,
							// so the add and remove results show one above the other.
							ShoppingCartHelper.removeLineFromShoppingCart(addedProduct, getSpiceManager(), new SyncedTaskListener<GetShoppingCartResponse>()
							{

								@Override
								public void onSyncedTaskSuccess(GetShoppingCartResponse response)
								{
									mResult.setText(RESULT_OK);
									mResultDetail.setText(mResultDetail.getText() + "\nRemoveFromShoppingCart : SUCCESS");
								}

								@Override
								public void onSyncedTaskFailed(Object result)
								{
									mResult.setText(RESULT_KO);
									mResultDetail.setText(mResultDetail.getText() + "\nRemoveFromShoppingCart : False");
								}
							});
						}
					}

					@Override
					public void onSyncedTaskFailed(Object result)
					{
						mResult.setText(RESULT_KO);
						mResultDetail.setText("AddToShoppingCart : False");
					}
				});
	}

	private void doGetRatings()
	{
		final String productId = "F75ATY288H";
		List<String> productIdList = new ArrayList<String>();
		productIdList.add(productId);
		// A one-item product id list; the two numbers are passed as they stand, and the sort uses
		// the numeric value of the usefulness-descending enum.
		GetRatingReviewsSpiceRequest mGetRatingReviewsSpiceRequest = new GetRatingReviewsSpiceRequest(productIdList, 4, 0,
				RatingOrderByEnum.UsefulnessDescending.getValue());

		// Expiry 0 returns any cached review list under this class-name key whatever its age;
		// because the key ignores the product list, a cached answer for another product would also
		// be returned.
		getSpiceManager().execute(mGetRatingReviewsSpiceRequest, GetDetailedReviewListRequest.class.getSimpleName(), 0L,
				new CDiscountRequestListener<GetDetailedReviewListResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(GetDetailedReviewListResponse result)
					{
						if (result != null)
						{
							// The rating list is assumed non-null; only the response object itself
							// is null-checked.
							cdiscount.mobile.utils.Log.d(TAG, "Success : getDetailedReviewListResponse SUCCESS " + String.valueOf(result.get_ratingList().size()));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("getDetailedReviewListResponse OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("getDetailedReviewListResponse ERROR");
						}
					}
				});

	}

	private void doGetHomeCarrousel()
	{
		boolean launchGPR = true;
		GetHomeCarrouselSpiceRequest mGetHomeCarrouselSpiceRequest = new GetHomeCarrouselSpiceRequest(launchGPR);

		// The cache key comes from the request, and expiry 0 means a cached carrousel under that
		// key is always returned when present.
		getSpiceManager().execute(mGetHomeCarrouselSpiceRequest, mGetHomeCarrouselSpiceRequest.getCacheKey(), 0L,
				new CDiscountRequestListener<GetHomeCarrouselResponse>()
				{

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						super.onRequestFailure(spiceException);
						mResult.setText(RESULT_ERROR);
						mResultDetail.setText(getFailureDetail(spiceException));
					}

					@Override
					public void onRequestSuccess(GetHomeCarrouselResponse result)
					{
						if (result != null)
						{
							// The carrousel item list is assumed non-null when its size is logged.
							cdiscount.mobile.utils.Log.d(TAG, "Success : getHomeCarrouselResponse SUCCESS " + String.valueOf(result.get_homeCarrouselItemList().size()));
							mResult.setText(RESULT_OK);
							mResultDetail.setText("getHomeCarrouselResponse OK");
						}
						else
						{
							cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
							mResult.setText(RESULT_KO);
							mResultDetail.setText("getHomeCarrouselResponse ERROR");
						}
					}
				});

	}

	private void doUpdateMediaCategory()
	{
		// This queues one login, and doGetCustomer below queues a second one itself before sending
		// GetCustomer; neither is awaited.
		doAuthenticateCustomer();
		// This listener overrides only onRequestSuccess, so a failed GetCustomer is handled by
		// CDiscountRequestListener's own onRequestFailure, and this class does not write a verdict
		// for it.
		doGetCustomer(new CDiscountRequestListener<GetCustomerResponse>()
		{
			@Override
			public void onRequestSuccess(GetCustomerResponse result)
			{
				// MODIFIER LA VILLE DE L ADRESSE
				super.onRequestSuccess(result);
				if (result == null)
				{
					cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
					mResult.setText(RESULT_KO);
					mResultDetail.setText("GETCUSTOMERRESPONSE ERROR");
					return;
				}
				// Takes the customer's first media category; an empty list throws
				// IndexOutOfBoundsException, and a null customer or list throws a
				// NullPointerException.
				MediaCategory mediaCategory = result.getCustomer().getMediaCategoryList().get(0);
				// The city is changed on the object taken from the response, and that same object
				// is then sent in the update request.
				mediaCategory.get_Address().setCity("ANDROID VILLE");

				UpdateMediaCategorySpiceRequest mUpdateMediaCategorySpiceRequest = new UpdateMediaCategorySpiceRequest(mediaCategory);
				// Expiry -1, so a cached update response is never reused and the update is always
				// sent to the server.
				getSpiceManager().execute(mUpdateMediaCategorySpiceRequest, mUpdateMediaCategorySpiceRequest.getCacheKey(), -1L,
						new CDiscountRequestListener<UpdateMediaCategoryResponse>()
						{

							@Override
							public void onRequestFailure(SpiceException spiceException)
							{
								super.onRequestFailure(spiceException);
								mResult.setText(RESULT_ERROR);
								mResultDetail.setText(getFailureDetail(spiceException));
							}

							@Override
							public void onRequestSuccess(UpdateMediaCategoryResponse result)
							{
								if (result != null)
								{
									// isOperationSuccess is only logged: the verdict is OK
									// whenever a response object arrives, whatever that flag says.
									cdiscount.mobile.utils.Log.d(TAG, "Success : updateMediaCategoryResponse RESULT : " + String.valueOf(result.isOperationSuccess()));
									mResult.setText(RESULT_OK);
									mResultDetail.setText("updateMediaCategoryResponse OK");
								}
								else
								{
									cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
									mResult.setText(RESULT_KO);
									mResultDetail.setText("updateMediaCategoryResponse ERROR");
								}
							}
						});

			}
		});
	}

	/**
	 * The failure's cause message, or the failure's own message when it has no cause (no network).
	 */
	private static String getFailureDetail(SpiceException spiceException)
	{
		return spiceException.getCause() != null ? spiceException.getCause().getMessage() : spiceException.getMessage();
	}

}
