/*
 * Static facade over the app's stored settings and session data, where most getter and setter
 * pairs read or write one fixed key through PreferencesUtils, each with its own default such as
 * null, true, false, -1 or a new empty model. User email and password are kept instead in a lazily
 * created SecurePreferences instance under keys ending in "2". Their getters move a value left
 * under the older plain key into the secure store on first read and then clear the old key.
 * setSecurityToken also stamps the time it was saved, which isSecurityTokenExpired checks against
 * a lifetime read from SettingsHelper.
 */
package cdiscount.mobile.helpers;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.models.DealsActionHistory;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.NavigationTree;
import cdiscount.mobile.models.SearchHistoryList;
import cdiscount.mobile.utils.PreferencesUtils;
import cdiscount.mobile.utils.SecurePreferences;
import cdiscount.mobile.utils.SecurityUtils;
import cdiscount.mobile.utils.StringUtils;

import java.util.Date;

import org.joda.time.DateTime;

public class PreferenceHelper {

	/**
	 * Built on first use by getSecurePreferencesInstance and then shared by every email and
	 * password read or write; nothing here resets it.
	 */
	private static SecurePreferences securePreferencesInstance;

	/**
	 * The first call needs CDiscountApplication.getAppContext() to be usable, so email or password
	 * access must not happen before the application context exists.
	 */
	private static SecurePreferences getSecurePreferencesInstance() {
		if (securePreferencesInstance == null) {
			securePreferencesInstance = new SecurePreferences(CDiscountApplication.getAppContext());
		}
		return securePreferencesInstance;
	}

	/**
	 * Passes null as the default, which is why the return type is a boxed Boolean rather than a
	 * primitive; callers must not unbox it blindly.
	 */
	public static Boolean getIsTablet() {
		return PreferencesUtils.getBooleanValueFromPreferences("PrefsIsTablet", null);
	}

	public static String getSessionID() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsHeaderSessionID", null);
	}

	public static String getCustomerNumber() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsHeaderCustomerNumber", null);
	}

	public static String getCustomerID() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsHeaderCustomerID", null);
	}

	public static String getTrackingID() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsHeaderTrackingID", null);
	}

	public static String getUserID() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsHeaderUserID", null);
	}

	public static String getSecurityToken() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsHeaderSecurityToken", null);
	}

	/**
	 * Written only through setSecurityToken and read only by isSecurityTokenExpired, which keeps
	 * the token and its timestamp in step.
	 */
	private static Date getSecurityTokenRecordDate() {
		return PreferencesUtils.getDateValueFromPreferences("PrefsHeaderSecurityTokenRecordDate", null);
	}

	/**
	 * Reads the secure store first and falls back to the older plain key only when that returns
	 * null. A value found there is copied into the secure store and the plain key is cleared, so
	 * later calls are served from the secure store. Only null is checked here, so an empty legacy
	 * email is moved as well.
	 */
	public static String getUserEmail() {
		String userEmail = getSecurePreferencesInstance().getString("PrefsUserEmail2", null);

		if (userEmail == null) {
			userEmail = PreferencesUtils.getStringValueFromPreferences("PrefsUserEmail", null);

			// one time - store in secure pref and destroy the old one
			if (userEmail != null) {
				setUserEmail(userEmail);
				PreferencesUtils.setStringValueToPreferences("PrefsUserEmail", null);
			}
		}

		return userEmail;
	}

	/**
	 * Unlike the email migration, an empty or null legacy password is returned as it is and
	 * nothing is moved. An empty string found there is returned and its key is left untouched.
	 */
	public static String getUserPassword() {
		String password = getSecurePreferencesInstance().getString("PrefsUserPassword2", null);

		if (password == null) {
			password = PreferencesUtils.getStringValueFromPreferences("PrefsUserPassword", null);

			// one time - store in secure pref and destroy the old one
			if (!StringUtils.isNullOrEmpty(password)) {
				// Decryption has to come before setUserPassword so that the secure store receives
				// the decrypted text and not the AES form kept under the old key.
				password = SecurityUtils.decryptAES(password);
				setUserPassword(password);
				PreferencesUtils.setStringValueToPreferences("PrefsUserPassword", null);
			}
		}

		return password;
	}

	/**
	 * Turns an empty stored string into null, so callers only need a null check to know there is
	 * no current cart.
	 */
	public static String getCurrentCartGuid() {
		String guid = PreferencesUtils.getStringValueFromPreferences("PrefsGetShoppingCartGuidCurrent", null);
		if (StringUtils.isNullOrEmpty(guid)) {
			guid = null;
		}
		return guid;
	}

	/**
	 * Reads whichever key the caller passes and applies the same empty-to-null rule, for example
	 * "" becomes null. It pairs with setCacheKey, which must be given the same key constant.
	 */
	public static String getCacheKey(String keyConstant) {
		String cachekey = PreferencesUtils.getStringValueFromPreferences(keyConstant, null);
		if (StringUtils.isNullOrEmpty(cachekey)) {
			cachekey = null;
		}
		return cachekey;
	}

	public static String getLocalShoppingCart() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsLocalBasket", null);
	}

	/**
	 * The empty FavoriteProductList default is built on every call, even when a stored list
	 * exists, because Java evaluates arguments before the call.
	 */
	public static FavoriteProductList getFavoriteProductList() {
		return PreferencesUtils.getSerializableValueFromPreferences("PrefsFavProducts",
				FavoriteProductList.class, new FavoriteProductList());
	}

	public static SearchHistoryList getSearchHistoryList() {
		return PreferencesUtils.getSerializableValueFromPreferences("PrefsSearchHistory",
				SearchHistoryList.class, new SearchHistoryList());
	}

	public static NavigationHistoryList getNavigationHistoryList() {
		return PreferencesUtils.getSerializableValueFromPreferences("PrefsNavigationHistory",
				NavigationHistoryList.class, new NavigationHistoryList());
	}

	public static String getLocalGetWallResponseProperties() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsLocalGetWallResponseProperties", null);
	}

	/**
	 * Defaults to true, so push counts as enabled until setIsPushEnabled(false) has been stored.
	 */
	public static boolean getIsPushEnabled() {
		return PreferencesUtils.getBooleanValueFromPreferences("PrefsIsPushEnabled", true);
	}

	public static String getURLSchemeToProcess() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsUrlSchemeToProcess", null);
	}

	public static String getBranchActionToProcess() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsBranchActionToProcess", null);
	}

	public static String getBranchParam1ToProcess() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsBranchParam1ToProcess", null);
	}

	/**
	 * Unlike the history and favourites getters, this falls back to null, so callers must handle a
	 * tree that has never been saved.
	 */
	public static NavigationTree getNavigationTree() {
		return PreferencesUtils.getSerializableValueFromPreferences("PrefsNavigationTree",
				NavigationTree.class, null);
	}

	/**
	 * -1 is the "never set" sentinel and maps to null. Any other value becomes a DateTime at that
	 * many milliseconds since the epoch, so a stored 1500 gives a time 1.5 s after the epoch.
	 */
	public static DateTime getLastAddToBasketDate() {
		long millisSinceEpoch = PreferencesUtils.getLongValueFromPreferences("PrefsLastAddToBasket", -1L);

		return millisSinceEpoch == -1L ? null : new DateTime(millisSinceEpoch);
	}

	/**
	 * The key is chosen by the caller and the result is null when nothing is stored; it must match
	 * the key given to setDealActionHistory.
	 */
	public static DealsActionHistory getDealActionHistory(String key) {
		return PreferencesUtils.getSerializableValueFromPreferences(key, DealsActionHistory.class,
				null);
	}

	/**
	 * The key string must stay identical to the one in setDeviceCode, or values already stored
	 * under it can no longer be read.
	 */
	public static String getDeviceCode() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsDevicCode", null);
	}

	public static String getUserShippingCountryCode() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsUserShippingCountryCode", null);
	}

	public static String getDetectedUserShippingCountryCode() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsDetectedUserShippingCountryCode", null);
	}

	public static String getTrackingCid() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsTrackingCid", null);
	}

	public static String getTrackingCmMmc() {
		return PreferencesUtils.getStringValueFromPreferences("PrefsTrackingCmMmc", null);
	}

	public static Date getTrackingPushDataLastUpdate() {
		return PreferencesUtils.getDateValueFromPreferences("PrefsTrackingPushDataLastUpdate", null);
	}

	public static boolean hasTrackingPushData() {
		return PreferencesUtils.getBooleanValueFromPreferences("PrefsTrackingHasPushData", false);
	}

	public static void setIsTablet(boolean isTablet) {
		PreferencesUtils.setBooleanValueToPreferences("PrefsIsTablet", isTablet);
	}

	public static void setSessionID(String sessionID) {
		PreferencesUtils.setStringValueToPreferences("PrefsHeaderSessionID", sessionID);
	}

	public static void setCustomerNumber(String customerNumber) {
		PreferencesUtils.setStringValueToPreferences("PrefsHeaderCustomerNumber", customerNumber);
	}

	public static void setCustomerId(String customerId) {
		PreferencesUtils.setStringValueToPreferences("PrefsHeaderCustomerID", customerId);
	}

	public static void setTrackingID(String trackingID) {
		PreferencesUtils.setStringValueToPreferences("PrefsHeaderTrackingID", trackingID);
	}

	public static void setUserID(String userID) {
		PreferencesUtils.setStringValueToPreferences("PrefsHeaderUserID", userID);
	}

	/**
	 * The token is written first, then its timestamp: now for a non-null token and null when
	 * clearing it. A cleared token therefore makes isSecurityTokenExpired report expired.
	 */
	public static void setSecurityToken(String securityToken) {
		PreferencesUtils.setStringValueToPreferences("PrefsHeaderSecurityToken", securityToken);
		setSecurityTokenRecordDate(securityToken != null ? new Date() : null);
	}

	private static void setSecurityTokenRecordDate(Date recordDate) {
		PreferencesUtils.setDateValueToPreferences("PrefsHeaderSecurityTokenRecordDate", recordDate);
	}

	/**
	 * Besides writing the secure key, this clears the older plain key, so the migration in
	 * getUserEmail has nothing left to move afterwards.
	 */
	public static void setUserEmail(String userEmail) {
		SecurePreferences prefs = getSecurePreferencesInstance();
		prefs.edit().putString("PrefsUserEmail2", userEmail).commit();

		PreferencesUtils.setStringValueToPreferences("PrefsUserEmail", null);

	}

	/**
	 * Stores the password as given and clears the older plain key that getUserPassword would
	 * otherwise decrypt and move.
	 */
	public static void setUserPassword(String password) {
		SecurePreferences prefs = getSecurePreferencesInstance();
		prefs.edit().putString("PrefsUserPassword2", password).commit();

		PreferencesUtils.setStringValueToPreferences("PrefsUserPassword", null);
	}

	public static void setCurrentCartGuid(String guidCacheKey) {
		PreferencesUtils.setStringValueToPreferences("PrefsGetShoppingCartGuidCurrent", guidCacheKey);
	}

	/**
	 * Shares its caller-supplied key space with getCacheKey; an empty value written here reads
	 * back as null there.
	 */
	public static void setCacheKey(String keyConstant, String cacheKey) {
		PreferencesUtils.setStringValueToPreferences(keyConstant, cacheKey);
	}

	public static void setLocalShoppingCart(String serializedJson) {
		PreferencesUtils.setStringValueToPreferences("PrefsLocalBasket", serializedJson);
	}

	public static void setFavoriteProductList(FavoriteProductList favoriteProductList) {
		PreferencesUtils.setSerializableValueToPreference("PrefsFavProducts", favoriteProductList);
	}

	public static void setSearchHistoryList(SearchHistoryList searchHistoryList) {
		PreferencesUtils.setSerializableValueToPreference("PrefsSearchHistory", searchHistoryList);
	}

	public static void setNavigationHistoryList(NavigationHistoryList navigationHistoryList) {
		PreferencesUtils.setSerializableValueToPreference("PrefsNavigationHistory",
				navigationHistoryList);
	}

	public static void setLocalGetWallResponseProperties(String serializedJson) {
		PreferencesUtils.setStringValueToPreferences("PrefsLocalGetWallResponseProperties", serializedJson);
	}

	public static void setIsPushEnabled(boolean isPushEnabled) {
		PreferencesUtils.setBooleanValueToPreferences("PrefsIsPushEnabled", isPushEnabled);
	}

	public static void setURLSchemeToProcess(String getURLSchemeToProcess) {
		PreferencesUtils.setStringValueToPreferences("PrefsUrlSchemeToProcess", getURLSchemeToProcess);
	}

	public static void setBranchActionToProcess(String branchAction) {
		PreferencesUtils.setStringValueToPreferences("PrefsBranchActionToProcess", branchAction);
	}

	public static void setBranchParam1ToProcess(String branchParam) {
		PreferencesUtils.setStringValueToPreferences("PrefsBranchParam1ToProcess", branchParam);
	}

	public static void setNavigationTree(NavigationTree navTree) {
		PreferencesUtils.setSerializableValueToPreference("PrefsNavigationTree", navTree);
	}

	/**
	 * Storing -1 reads back as null in getLastAddToBasketDate, since that value is the sentinel
	 * for "unset".
	 */
	public static void setLastAddToBasketDate(long millisSinceEpoch) {
		PreferencesUtils.setLongValueToPreferences("PrefsLastAddToBasket", millisSinceEpoch);
	}

	public static void setDealActionHistory(String key, DealsActionHistory dealActionHistory) {
		PreferencesUtils.setSerializableValueToPreference(key, dealActionHistory);
	}

	public static void setDeviceCode(String deviceCode) {
		PreferencesUtils.setStringValueToPreferences("PrefsDevicCode", deviceCode);
	}

	public static boolean getIsCtabAuthenticated() {
		return PreferencesUtils.getBooleanValueFromPreferences("PrefsCtabAuthenticated", false);
	}

	public static void setIsCtabAuthenticated(boolean isCtabAuthenticated) {
		PreferencesUtils.setBooleanValueToPreferences("PrefsCtabAuthenticated", isCtabAuthenticated);
	}

	// Launching app states
	public static boolean isFirstLaunch() {
		// Defaults to true, so a fresh install counts as a first launch until
		// setIsFirstLaunch(false) is stored.
		return PreferencesUtils.getBooleanValueFromPreferences("PrefsIsFirstLaunch", true);
	}

	public static void setIsFirstLaunch(boolean isFirstLaunch) {
		PreferencesUtils.setBooleanValueToPreferences("PrefsIsFirstLaunch", isFirstLaunch);
	}

	public static boolean getIsLaunching() {
		// Also defaults to true when the flag has never been written.
		return PreferencesUtils.getBooleanValueFromPreferences("PrefsIsLaunching", true);
	}

	public static void setIsLaunching(boolean isLaunching) {
		PreferencesUtils.setBooleanValueToPreferences("PrefsIsLaunching", isLaunching);
	}

	// Branch.io
	public static boolean getBranchCidChecked() {
		// Defaults to false until setBranchCidChecked(true) is stored.
		return PreferencesUtils.getBooleanValueFromPreferences("PrefBranchCidChecked", false);
	}

	public static void setBranchCidChecked(boolean branchCidChecked) {
		PreferencesUtils.setBooleanValueToPreferences("PrefBranchCidChecked", branchCidChecked);
	}

	public static boolean getNullCidToBeSent() {
		return PreferencesUtils.getBooleanValueFromPreferences("PrefNullCidToBeSent", false);
	}

	public static void setNullCidToBeSent(boolean nullCidToBeSent) {
		PreferencesUtils.setBooleanValueToPreferences("PrefNullCidToBeSent", nullCidToBeSent);
	}

	public static String getBranchProdListNodeId() {
		return PreferencesUtils.getStringValueFromPreferences("PrefBranchProdListNodeId", null);
	}

	public static void setBranchProdListNodeId(String branchProdListNodeId) {
		PreferencesUtils.setStringValueToPreferences("PrefBranchProdListNodeId", branchProdListNodeId);
	}
	// END Branch.io

	public static void setUserShippingCountryCode(String userShippingCountryCode) {
		PreferencesUtils.setStringValueToPreferences("PrefsUserShippingCountryCode", userShippingCountryCode);
	}

	public static void setDetectedUserShippingCountryCode(String detectedUserShippingCountryCode) {
		PreferencesUtils.setStringValueToPreferences("PrefsDetectedUserShippingCountryCode",
				detectedUserShippingCountryCode);
	}

	public static void setTrackingCid(String cid) {
		PreferencesUtils.setStringValueToPreferences("PrefsTrackingCid", cid);
	}

	public static void setTrackingCmMmc(String cmMmc) {
		PreferencesUtils.setStringValueToPreferences("PrefsTrackingCmMmc", cmMmc);
	}

	public static void setTrackingPushDataLastUpdate(Date updateDate) {
		PreferencesUtils.setDateValueToPreferences("PrefsTrackingPushDataLastUpdate", updateDate);
	}

	public static void setHasTrackingPushData(boolean hasTrackingPushData) {
		PreferencesUtils.setBooleanValueToPreferences("PrefsTrackingHasPushData", hasTrackingPushData);
	}

	public static boolean isSecurityTokenExpired() {
		// Starts as expired and changes only when a record date exists and still lies inside the
		// allowed lifetime.
		boolean isExpired = true;

		Date tokenRecordDate = getSecurityTokenRecordDate();

		if (tokenRecordDate != null) {
			// The lifetime is computed in int arithmetic before being compared with long
			// timestamps, which holds for settings up to 35,791 minutes.
			int expirationTokenTimeInMs = SettingsHelper.getSecurityTokenExpirationTimeMinutes() * 60 * 1000;

			long tokenRecordDateTimestamp = tokenRecordDate.getTime();
			long currentTimestamp = new Date().getTime();

			// Not expired while now minus the lifetime is still at or before the record time. With
			// 30 minutes (1,800,000 ms) and a record at 10,000,000 ms, a check at 11,800,000 gives
			// 10,000,000 <= 10,000,000, so the token is still valid, and it is expired 1 ms later.
			// A record time later than now also counts as valid.
			if (currentTimestamp - expirationTokenTimeInMs <= tokenRecordDateTimestamp) {
				isExpired = false;
			}
		}

		return isExpired;
	}
}
