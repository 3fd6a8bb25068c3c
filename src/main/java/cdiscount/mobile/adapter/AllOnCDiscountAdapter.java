/*
 * Supplies a list of titled links, each a pair of a label and a webview URL read from the app
 * config, and opens the one the user taps. getValues builds the pairs once, skipping each config
 * entry whose URL is empty, and caches them in a static array that getCount, getItem and getView
 * all read. getView binds each row's label and sets a click handler that asks the hosting
 * MySpaceActivity to open the URL in a webview, then reports the page title to Omniture and Google
 * Analytics.
 */
package cdiscount.mobile.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.ShippingCountryHelper;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllOnCDiscountAdapter extends BaseAdapter {
	public static final String ASSETS_HTML_FOLDER = "file:///android_asset/html/";

	/**
	 * Static cache shared by every instance: once built it is never rebuilt, so labels keep the
	 * locale and config values seen on the first call.
	 */
	private static Pair<String, String>[] mValues;
	private final CDiscountBaseFragment mParent;
	/**
	 * Pressed-state and icon color; -1 marks it as not yet resolved, so it is read from the
	 * resources of the first parent passed to getView.
	 */
	private int colorBlue;

	@SuppressWarnings("unchecked")
	private Pair<String, String>[] getValues() {
		// Entries are added in a fixed order, so a row's position depends on how many earlier URLs
		// were empty; e.g. with no Commitments URL, the AboutUs entry becomes item 0.
		if (mValues == null) {
			ArrayList<Pair> array = new ArrayList<Pair>();

			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.Commitments)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_our_commitments), ConfigHelper.getWebviewUrl(ConfigUrl.Commitments)));
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.AboutUs)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_who_are_we), ConfigHelper.getWebviewUrl(ConfigUrl.AboutUs)));
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.DiscoverCMarket)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_discover_c_market), ConfigHelper.getWebviewUrl(ConfigUrl.DiscoverCMarket)));
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.InternetSecurity)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_security_internet), ConfigHelper.getWebviewUrl(ConfigUrl.InternetSecurity)));
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.Insurances)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_insurances), ConfigHelper.getWebviewUrl(ConfigUrl.Insurances)));
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.ShippingFeesMode)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_mode_shipping_fees), ConfigHelper.getWebviewUrl(ConfigUrl.ShippingFeesMode)));
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.ShippingFeesMean)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_mean_shipping_fees), ConfigHelper.getWebviewUrl(ConfigUrl.ShippingFeesMean)));
			// The emptiness check uses the plain URL, while the stored URL is built with an extra
			// parameter map holding the key "ANCOR".
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.Gsc))) {
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("ANCOR", "");
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_gsc), ConfigHelper.getWebviewUrl(ConfigUrl.Gsc, paramsMap)));
			}			
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.LegalsAbout)))
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_legals), ConfigHelper.getWebviewUrl(ConfigUrl.LegalsAbout)));
			
			if (!TextUtils.isEmpty(ConfigHelper.getWebviewUrl(ConfigUrl.DefaultCountry))) {
				// The label is a formatted string with the name of the configured default shipping
				// country inserted into it.
				String countryName = ShippingCountryHelper.getCountryNameForCountryCode(ConfigHelper.getCdiscountConfig().getDefaultCountryCode());
				array.add(new Pair(CDiscountApplication.getAppContext().getString(R.string.aoc_default_country, countryName), ConfigHelper.getWebviewUrl(ConfigUrl.DefaultCountry)));
			}

			// An empty list gives a zero-length array, which is still cached, so the adapter then
			// shows no rows.
			mValues = new Pair[array.size()];
			array.toArray(mValues);
		}
		return mValues;
	}

	public AllOnCDiscountAdapter(CDiscountBaseFragment parent) {
		mParent = parent;
		colorBlue = -1;
	}

	@Override
	public int getCount() {
		return getValues().length;
	}

	@Override
	public Pair<String, String> getItem(int i) {
		// Out-of-range positions yield null instead of throwing, and getView turns that null into
		// a blank view.
		return i >= 0 && i < getCount() ? getValues()[i] : null;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (colorBlue == -1)
			colorBlue = viewGroup.getContext().getResources().getColor(R.color.account_blue_bg_arrow);

		final Pair<String, String> selectedItem = getItem(position);
		if (selectedItem == null)
			return new View(viewGroup.getContext());

		ViewHolder vh;
		if (view == null) {
			// Inflating against the parent with attachToRoot false gives the row the parent's
			// layout params without adding it to the parent.
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_catalog_category, viewGroup, false);
			// Null check, to avoid NPE in corner cases
			if (view == null)
				return new View(viewGroup.getContext());

			// Only the pressed state gets the blue color; in any other state no drawable matches,
			// so the row shows no background.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(colorBlue));
			// setBackground exists only from API 16; older devices need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				view.setBackground(states);
			else
				view.setBackgroundDrawable(states);

			// Associate the holder to the view
			vh = new ViewHolder();
			vh.tv = (TextView) view.findViewById(android.R.id.text1);

			// The icon color is set once at inflation, so recycled rows keep it without setting it
			// again.
			ImageView iv = (ImageView) view.findViewById(android.R.id.icon);
			iv.setBackgroundColor(colorBlue);

			// Storing the holder as the tag lets a recycled view skip the findViewById lookup on
			// later calls.
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		vh.tv.setText(selectedItem.first);
		// A new listener is set on every bind, so a recycled row always opens the item it
		// currently shows rather than the one it was first created for.
		view.setOnClickListener(new View.OnClickListener() {
			String mTitle;
			String mUrl;

			// Copies the title and URL into the listener and returns it, so it can be chained
			// right after construction.
			View.OnClickListener init(String title, String url) {
				mTitle = title;
				mUrl = url;
				return this;
			}

			// Requires the fragment to be attached to a MySpaceActivity, since the host activity
			// is cast to it; navigation happens first, then the title is sent as the page name to
			// Omniture and Google Analytics.
			@Override
			public void onClick(View v) {
				((MySpaceActivity) mParent.getActivity()).navigateToWebView(mTitle, mUrl);
				AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
				aodr.showAllOnDiscountPart(mTitle);
				OmnitureWrapper.trackPage(mTitle, aodr.getData(), CDiscountApplication.getAppContext());
				// Analytics
				GoogleAnalyticsUtils.sendGAAboutCDiscountSubScreenDisplay(mTitle);
			}
		}.init(selectedItem.first, selectedItem.second));

		return view;
	}

	/**
	 * Holds the row's label view so it is looked up only once per inflated row.
	 */
	private class ViewHolder {
		public TextView tv;
	}
}
