/*
 * Opens the customer's address list as a web page instead of a native list, and reports the same
 * analytics as the native addresses screen. newInstance builds the fragment's arguments, which
 * WebViewFragment reads to load and title the page.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureUtils;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;

import java.util.Map;

@Omniture(pageID = "MyAddresses")
public class MyAddressesWebViewFragment extends WebViewFragment implements IOmnitureDataHandler {
    public static MyAddressesWebViewFragment newInstance(String title) {
        MyAddressesWebViewFragment frag = new MyAddressesWebViewFragment();

        // The page address comes from the app configuration and is then passed through the
        // analytics URL update before it is stored.
        String url = ConfigHelper.getWebviewUrl(ConfigUrl.AccountAddressList);
        String omnitureUrl = OmnitureUtils.updateUrlForOmniture(url);

        // The number is only an initial capacity hint; the Bundle grows, so all four entries are
        // kept.
        Bundle bundle = new Bundle(3);
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_URL", omnitureUrl);
        // The title bar stays visible and shows the given title, not the title of the loaded page.
        bundle.putBoolean("EXTRA_HIDE_TITLE", false);
        bundle.putBoolean("EXTRA_USE_WEBVIEW_TITLE", false);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Send analytics
        GoogleAnalyticsUtils.sendGAMyAddressesDisplay();
        // Sends the same analytics and push view events as the native addresses screen.
        Ad4PushTags.sendView(getA4S(),"screen_account");
    }

    @Override
    public Map<String, Object> getData() {
        // Reports the same page data as the native addresses screen, so both count as the same
        // page.
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyAddresses();
        return aodr.getData();
    }
}
