package cdiscount.mobile.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private static Activity until(BooleanSupplier shown) {
        for (int i = 0; i < 20 && !shown.getAsBoolean(); i++) {
            AppHost.settle();
        }
        return AppHost.top();
    }

    private static void p(String tag) {
        System.out.println("=== " + tag + "\n" + AppHost.screen());
    }

    private static <T extends View> T scrollTo(ListView list, int id) {
        for (int i = 0; i < 30 && AppHost.view(id) == null; i++) {
            list.scrollListBy(list.getHeight() / 3);
            AppHost.settle();
        }
        return AppHost.view(id);
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), t);
            out.add(i + ": " + String.join(" | ", t));
        }
        return out;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }

    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void exploreTablet() {
        AppHost.prepare();
        AppHost.launch();
        until(() -> AppHost.screen().contains("TabletAccountDialogFragment"));
        p("start");
        for (Fragment f : ((FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) ((DialogFragment) f).getDialog().cancel();
        AppHost.settle();
        android.widget.EditText et = AppHost.view(R.id.etSearch);
        et.setText("televiseur");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until(() -> find(AppHost.top().getWindow().getDecorView(), "Téléviseur LED 55") != null);
        p("list");
        View cell = find(AppHost.top().getWindow().getDecorView(), "Téléviseur LED 55");
        while (!(cell instanceof cdiscount.mobile.widget.wallblock.BaseWallBlockView)) cell = (View) cell.getParent();
        AppHost.click(cell); AppHost.settle(1500); p("product");
        android.support.v4.view.ViewPager vp = AppHost.view(R.id.view_pager);
        System.out.println("pager count " + vp.getAdapter().getCount() + " cur " + vp.getCurrentItem());
        vp.setCurrentItem(1); AppHost.settle(1500); p("swiped");
        vp.setCurrentItem(0); AppHost.settle(1500);
        try { AppHost.click(AppHost.view(R.id.product_btn_othersellers)); AppHost.settle(1000); p("offers");
            Spinner sp = AppHost.view(R.id.product_offers_spinner_order); sp.setSelection(2); AppHost.settle(); p("by rating");
            sp.setSelection(1); AppHost.settle(); p("by price");
            AppHost.top().onBackPressed(); AppHost.settle(); p("after back");
        } catch (Throwable t) { t.printStackTrace(); }
        try { AppHost.click(AppHost.view(R.id.product_btn_read_opinion)); AppHost.settle(1000); p("ratings"); } catch (Throwable t) { t.printStackTrace(); }
    }

    @org.junit.Ignore @Test
    public void explore() {
        AppHost.prepare();
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cdiscountphone://productDetail?productID=TVLED55NOIR")));
        until(() -> AppHost.view(R.id.login_bt_later) != null);
        AppHost.click(AppHost.view(R.id.login_bt_later));
        until(() -> AppHost.top().getClass().getSimpleName().equals("ProductActivity") && AppHost.view(R.id.product_tv_name) != null);
        AppHost.settle(1500);
        try { AppHost.click(AppHost.view(R.id.product_ib_othersellers)); AppHost.settle(1000);
            ListView ol = (ListView) AppHost.top().findViewById(android.R.id.list); rows(ol).forEach(System.out::println);
            AppHost.click(AppHost.view(R.id.seller_btn_used)); rows(ol).forEach(System.out::println);
            AppHost.top().onBackPressed(); AppHost.settle(); p("after back"); } catch (Throwable t) { t.printStackTrace(); }
        try { AppHost.click(AppHost.view(R.id.product_btn_full_ratings)); AppHost.settle(1000);
            ListView rl = (ListView) AppHost.top().findViewById(android.R.id.list);
            rows(rl).forEach(System.out::println);
            Spinner sp = scrollTo(rl, R.id.product_ratings_spinner); sp.setSelection(2); AppHost.settle(1000);
            rows(rl).forEach(System.out::println);
            AppHost.top().onBackPressed(); AppHost.settle(); p("after back"); } catch (Throwable t) { t.printStackTrace(); }
        try { AppHost.click(AppHost.view(R.id.product_btn_full_tech_description)); AppHost.settle(1000); p("desc");
            rows((ListView) AppHost.top().findViewById(android.R.id.list)).forEach(System.out::println);
            AppHost.top().onBackPressed(); AppHost.settle(); p("after back"); } catch (Throwable t) { t.printStackTrace(); }
        try { ViewGroup g = AppHost.view(R.id.product_gallery); System.out.println("gallery " + g + " children " + g.getChildCount());
            for (int i = 0; i < g.getChildCount(); i++) System.out.println(" g " + g.getChildAt(i)); } catch (Throwable t) { t.printStackTrace(); }
        try { AppHost.click(AppHost.view(R.id.product_ibtn_share)); p("share");
            for (Fragment f : ((FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog) {
                    ListView lv = ((AlertDialog) ((DialogFragment) f).getDialog()).getListView();
                    shadowOf(lv).performItemClick(2);
                }
            }
            AppHost.settle(); p("after sms");
            for (Intent i : AppHost.otherIntents()) System.out.println("INTENT " + i + " " + i.getExtras());
        } catch (Throwable t) { t.printStackTrace(); }
    }
}
