package cdiscount.mobile.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private static Activity until(BooleanSupplier shown) {
        for (int i = 0; i < 5 && !shown.getAsBoolean(); i++) {
            AppHost.settle();
        }
        return AppHost.top();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(Class<T> type) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    @Test
    @org.junit.Ignore
    public void zphoneBrowse() {
        AppHost.prepare();
        AppHost.launch();
        until(() -> AppHost.view(R.id.login_bt_later) != null);
        System.out.println(AppHost.screen());
        AppHost.click(AppHost.view(R.id.login_bt_later));
        System.out.println(AppHost.screen());
        shadowOf(AppHost.top()).clickMenuItem(R.id.action_stores);
        AppHost.settle();
        System.out.println(AppHost.screen());
        android.widget.ListView stores = (android.widget.ListView) fragment(cdiscount.mobile.fragment.catalog.RootCatalogFragment.class).getView().findViewById(android.R.id.list);
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        AppHost.settle();
        until(() -> AppHost.top() instanceof cdiscount.mobile.activity.catalog.CatalogActivity && ((android.view.ViewGroup) AppHost.view(R.id.rayon_ll_list)).getChildCount() > 0);
        System.out.println(AppHost.screen());
        AppHost.click(((android.view.ViewGroup) AppHost.view(R.id.rayon_ll_list)).getChildAt(0));
        until(() -> false);
        System.out.println(AppHost.screen());
        AppHost.click(((android.view.ViewGroup) AppHost.view(R.id.rayon_ll_list)).getChildAt(0));
        until(() -> false);
        System.out.println(AppHost.screen());
        System.out.println("NAMES " + names());
        AppHost.click(AppHost.view(R.id.product_list_rl_order));
        AppHost.drawFrames();
        System.out.println(AppHost.screen());
        android.support.v4.widget.DrawerLayout dl = AppHost.view(R.id.drawer_layout);
        System.out.println("DRAWER open=" + dl.isDrawerOpen(android.view.Gravity.END) + " visible=" + dl.isDrawerVisible(android.view.Gravity.END) + " w=" + dl.getWidth() + " fd=" + AppHost.view(R.id.filter_drawer).getLeft()+"/"+AppHost.view(R.id.filter_drawer).getVisibility());
        android.widget.ListView orders = (android.widget.ListView) fragment(cdiscount.mobile.fragment.catalog.OrderByFragment.class).getView().findViewById(android.R.id.list);
        for (int i = 0; i < orders.getCount(); i++) System.out.println("order " + i + " " + orders.getItemAtPosition(i));
        orders.performItemClick(orders.getChildAt(2), 2, 2);
        AppHost.drawFrames();
        until(() -> false);
        System.out.println(AppHost.screen());
        System.out.println("NAMES " + names());
        AppHost.click(AppHost.view(R.id.product_list_rl_filter));
        AppHost.drawFrames();
        System.out.println(AppHost.screen());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = AppHost.TABLET)
    public void tablet() {
        AppHost.prepare();
        AppHost.launch();
        until(() -> AppHost.view(R.id.actionRayon) != null);
        System.out.println(AppHost.screen());
        AppHost.click(AppHost.view(R.id.actionRayon));
        AppHost.drawFrames();
        System.out.println(AppHost.screen());
        android.widget.ListView stores = (android.widget.ListView) fragment2(cdiscount.mobile.fragment.catalog.RootCatalogFragment.class).getView().findViewById(android.R.id.list);
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        AppHost.settle(1500);
        AppHost.drawFrames();
        System.out.println(AppHost.screen());
        android.widget.AbsListView grid = AppHost.view(R.id.list_view);
        System.out.println("GRID count=" + grid.getAdapter().getCount() + " children=" + grid.getChildCount() + " first=" + grid.getFirstVisiblePosition() + " h=" + grid.getHeight());
        grid.scrollListBy(2000);
        AppHost.settle();
        grid.scrollListBy(2000);
        AppHost.settle();
        System.out.println("GRID count=" + grid.getAdapter().getCount() + " children=" + grid.getChildCount() + " first=" + grid.getFirstVisiblePosition() + " h=" + grid.getHeight());
        android.view.ViewGroup filters = AppHost.view(R.id.product_list_lyt_filters);
        AppHost.click(filters.getChildAt(0).findViewById(R.id.header_filter_rl_main));
        System.out.println(AppHost.screen());
        android.widget.ListView choices = AppHost.view(R.id.fragment_tablet_filter_order_by_listview);
        for (int i = 0; i < choices.getCount(); i++) System.out.println("choice " + i + " " + choices.getItemAtPosition(i));
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppHost.settle();
        AppHost.click(AppHost.view(R.id.fragment_tablet_filter_order_by_valid_button));
        System.out.println(AppHost.screen());
        System.out.println("GRID count=" + grid.getAdapter().getCount());
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment2(Class<T> type) {
        java.util.List<android.support.v4.app.Fragment> all = new java.util.ArrayList<>(((android.support.v4.app.FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            android.support.v4.app.Fragment f = all.get(i);
            if (f == null) continue;
            if (type.isInstance(f) && f.isAdded()) return (T) f;
            if (f.isAdded() && f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static java.util.List<String> names() {
        android.widget.ListAdapter a = ((android.widget.ListView) AppHost.view(R.id.grid_view)).getAdapter();
        java.util.List<String> r = new java.util.ArrayList<>();
        com.etsy.android.grid.StaggeredGridView g = AppHost.view(R.id.grid_view);
        for (int i = g.getHeaderViewsCount(); i < g.getCount() - g.getFooterViewsCount(); i++) {
            Object o = g.getItemAtPosition(i);
            r.add(String.valueOf(o instanceof java.util.List ? ((cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock) ((java.util.List) o).get(0)).getProduct().getName() : o));
        }
        return r;
    }
}
