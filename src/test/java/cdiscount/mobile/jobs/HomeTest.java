package cdiscount.mobile.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.fragment.home.HomeFragment;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.MenuElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static void p(String s) {
        System.out.println("=== " + s + "\n" + AppHost.screen());
    }

    static void drawer(MenuElement e) {
        ListView lv = AppHost.view(R.id.navigation_drawer_lv_menu);
        int pos = e.getIndex();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        AppHost.settle(1500);
    }

    static boolean ALL = false;

    static void clickText(String t) {
        java.util.List<View> tvs = find(AppHost.top().getWindow().getDecorView(), TextView.class, new java.util.ArrayList<>());
        for (View v : tvs) {
            if (((TextView) v).getText().toString().startsWith(t)) {
                View c = v;
                while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
                System.out.println("clicking " + c);
                if (c.performClick()) { AppHost.settle(1500); return; }
                if (c.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView a = (android.widget.AdapterView) c.getParent();
                    int pos = a.getPositionForView(c);
                    a.performItemClick(c, pos, 0); AppHost.settle(1500); return;
                }
            }
        }
        throw new AssertionError("no text " + t);
    }

    static java.util.List<View> find(View v, Class<?> type, java.util.List<View> out) {
        if (type.isInstance(v) && (v.isShown() || ALL)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void exploreTablet() throws Exception {
        AppHost.prepare();
        AppHost.launch();
        AppHost.settle(2000);
        AppHost.click(AppHost.view(R.id.ivClose));
        p("T home");
        ViewGroup tl = AppHost.view(R.id.tlAdvertising);
        System.out.println("header rows=" + tl.getChildCount());
        android.widget.GridView grid = AppHost.view(R.id.list_view);
        System.out.println("grid count=" + grid.getCount() + " adapter=" + grid.getAdapter().getCount());
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        android.widget.AbsListView.OnScrollListener l = (android.widget.AbsListView.OnScrollListener) f.get(grid);
        l.onScroll(grid, grid.getCount() - 4, 4, grid.getCount());
        AppHost.settle(1500);
        System.out.println("grid count after page=" + grid.getCount());
        ViewGroup row2 = (ViewGroup) tl.getChildAt(1);
        AppHost.click(row2.getChildAt(0));
        AppHost.settle(1500);
        p("T after header tap");
        java.util.List<View> cells = find(AppHost.top().getWindow().getDecorView(), cdiscount.mobile.widget.wallblock.BaseWallBlockView.class, new java.util.ArrayList<>());
        System.out.println("cells=" + cells.size());
        AppHost.click(AppHost.view(R.id.actionBomb));
        AppHost.settle(1500);
        p("T bombs");
        cells = find(AppHost.top().getWindow().getDecorView(), cdiscount.mobile.widget.wallblock.BaseWallBlockView.class, new java.util.ArrayList<>());
        System.out.println("bomb cells=" + cells.size());
        AppHost.click(cells.get(0));
        AppHost.settle(1500);
        p("T after bomb tap");
        System.out.println("history=" + PreferenceHelper.getNavigationHistoryList());
        while (AppHost.view(R.id.ivClose) != null) { AppHost.click(AppHost.view(R.id.ivClose)); }
        AppHost.click(AppHost.view(R.id.actionRayon));
        AppHost.settle(1500);
        p("T drawer");
        android.support.v4.widget.DrawerLayout dl = AppHost.view(R.id.drawer_layout);
        System.out.println("open=" + dl.isDrawerOpen(android.view.Gravity.START) + " vis=" + dl.isDrawerVisible(android.view.Gravity.START));
        for (int i = 0; i < dl.getChildCount(); i++) { View c = dl.getChildAt(i); System.out.println(" child " + c + " vis=" + c.getVisibility() + " l=" + c.getLeft() + " w=" + c.getWidth()); }
        java.util.List<String> tx = new java.util.ArrayList<>();
        for (int i = 0; i < dl.getChildCount(); i++) { View c = dl.getChildAt(i); find(c, TextView.class, new java.util.ArrayList<>()).forEach(v -> tx.add(((TextView) v).getText().toString())); }
        System.out.println("drawer texts " + tx);
        ALL = true;
        clickText("Votre historique");
        ALL = false;
        p("T history");
        AppHost.click(AppHost.view(R.id.product_list_history_btn_edit));
        cells = find(AppHost.top().getWindow().getDecorView(), cdiscount.mobile.widget.wallblock.BaseWallBlockView.class, new java.util.ArrayList<>());
        System.out.println("hist cells=" + cells.size());
        AppHost.click(cells.get(0));
        AppHost.click(AppHost.view(R.id.product_list_history_btn_valid));
        p("T after delete selected");
        System.out.println("history=" + PreferenceHelper.getNavigationHistoryList());
        AppHost.click(AppHost.view(R.id.product_list_history_btn_edit));
        AppHost.click(AppHost.view(R.id.product_list_history_tv_delete_all_history));
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog=" + d);
        AppHost.click(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        p("T after delete all");
        System.out.println("history=" + PreferenceHelper.getNavigationHistoryList());
    }

    public void explorePhone() {
        AppHost.prepare();
        AppHost.launch();
        AppHost.settle(2000);
        AppHost.click(AppHost.view(R.id.login_bt_later));
        AppHost.settle(2000);
        p("home");
        System.out.println("cart pref=" + PreferenceHelper.getLocalShoppingCart() + " props=" + PreferenceHelper.getLocalGetWallResponseProperties());
        ViewGroup ads = AppHost.view(R.id.home_ll_advertising);
        System.out.println("ads children=" + ads.getChildCount() + " vis=" + ads.isShown());
        TextView legal = AppHost.view(R.id.home_tv_legal_mentions);
        System.out.println("legal=" + legal.isShown() + " " + legal.getText());
        View nav = AppHost.view(R.id.home_navhistory);
        System.out.println("nav=" + nav.isShown());
        ViewGroup row = (ViewGroup) ads.getChildAt(1);
        AppHost.click(row.getChildAt(0));
        AppHost.settle(1500);
        p("after ad tap");
        AppHost.back();
        p("after back");
        // bombs
        drawer(MenuElement.Bombs);
        p("bombs");
        ListView bl = (ListView) AppHost.top().findViewById(android.R.id.list);
        System.out.println("bombs count=" + bl.getCount() + " adapter=" + bl.getAdapter());
        for (int i = 0; i < bl.getCount(); i++) System.out.println(" b " + i + " " + bl.getItemAtPosition(i));
        int first = bl.getHeaderViewsCount();
        bl.performItemClick(bl.getAdapter().getView(first, null, bl), first, 0);
        AppHost.settle(1500);
        p("after bomb tap");
        AppHost.back();
        drawer(MenuElement.Home);
        p("home again");
        System.out.println("history=" + PreferenceHelper.getNavigationHistoryList());
        AppHost.click(AppHost.view(R.id.navhistory_btn_history_empty));
        p("after delete");
        drawer(MenuElement.Ronds);
        p("ronds");
        com.etsy.android.grid.StaggeredGridView g = AppHost.view(R.id.deals_home_gridview);
        System.out.println("grid count=" + g.getCount() + " headers=" + g.getHeaderViewsCount() + " children=" + g.getChildCount());
        for (int i = 0; i < g.getCount(); i++) System.out.println(" item " + i + " " + g.getItemAtPosition(i));
        int pos = g.getHeaderViewsCount();
        g.performItemClick(g.getChildAt(pos), pos, 0);
        AppHost.settle(1500);
        p("after sale tap");
        ((EditText) AppHost.view(R.id.login_et_login)).setText("jean.martin@example.fr");
        ((EditText) AppHost.view(R.id.login_et_password)).setText("motdepasse1");
        AppHost.click(AppHost.view(R.id.login_bt_connect));
        AppHost.settle(2000);
        p("after login");
    }
}
