/*
 * Shows a list screen filled by AllOnCDiscountAdapter. When the user is logged in at the moment
 * the activity is created, it also adds a logout footer. It reports analytics twice: a push-tag
 * screen view on every resume, and a page data map built through AccountOmnitureDataResolver. A
 * logout tap is passed on to the hosting MySpaceActivity.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.AllOnCDiscountAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import java.util.Map;

@Omniture(pageID = "AllOnCDiscount")
public class AllOnCDiscountFragment extends CDiscountBaseListFragment implements LogOutView.OnLogOutClickedListener, IOmnitureDataHandler
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_all_on_cdiscount, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not only on first display, so returning to this screen sends the
        // "screen_account" view again.
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    @Override
    public Map<String, Object> getData()
    {
        // Builds a fresh resolver on each call and marks it for this page, so the returned map
        // carries only this page's values.
        AccountOmnitureDataResolver resolver = new AccountOmnitureDataResolver();
        resolver.showAllOnDiscount();
        return resolver.getData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The login state is read once, here. If the user logs in or out while the fragment lives,
        // the footer is not added or removed.
        boolean isConnected = CDiscountApplicationContext.isUserLogged();

        if(isConnected)
        {
            LogOutView mLogOutView = new LogOutView(getActivity());
            mLogOutView.setOnLogOutClickedListener(this);

            // The footer is added before setListAdapter below. On older Android versions
            // addFooterView must come before the adapter is set, so keep this order.
            getListView().addFooterView(mLogOutView);
        }

        if(getActivity() instanceof MySpaceActivity)
        {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }

        getListView().setDividerHeight(0);
        setListAdapter(new AllOnCDiscountAdapter(this));

        GoogleAnalyticsUtils.sendGAAboutCDiscountDisplay();
    }

    @Override
    public void onLogOutClicked()
    {
        ((MySpaceActivity) getActivity()).logOut();
    }
}
