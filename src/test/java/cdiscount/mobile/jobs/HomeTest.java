/*
 * Robolectric tests that drive the phone and tablet home screens through AppHost. Each test starts
 * the app with phoneHome or tabletHome, which call prepare before launch and dismiss the
 * first-launch login. The tests then tap views, drawer entries and product cells, and check the
 * screens that open and the navigation history stored by PreferenceHelper. Product cells are found
 * by walking the view tree in layout order, and a list's product ids are read from its innermost
 * BaseWallBlockAdapter. Because the recent-history assertions read the stored list, each test's
 * clicks must happen in the order written.
 */
package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.WrapperListAdapter;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.adapter.BaseWallBlockAdapter;
import cdiscount.mobile.fragment.catalog.TabletHistoryFragment;
import cdiscount.mobile.fragment.catalog.ProductViewPagerFragment;
import cdiscount.mobile.fragment.deals.DealsHomeFragment;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.widget.wallblock.BaseWallBlockView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home page, bombs, event sales and recently viewed, from the app's start against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Title expected on the product screen once the smartphone image block is tapped, on both
     * phone and tablet.
     */
    private static final String SMARTPHONE = "Smartphone X12 128 Go bleu";
    /**
     * Ids that every bomb list must hold; counts are compared with its size, so a served bomb
     * outside this list makes them differ.
     */
    private static final List<String> AVAILABLE_BOMBS = Arrays.asList("BOUILLOIREROUGE", "ECOUTEURSROSE", "PULLLAINEGRIS",
            "TAPISYOGAVIOLET");

    /**
     * Phone: the root wall's image blocks, the available bombs, 4 categories + "other", the legal mentions; an
     * image block opens its product.
     */
    @Test
    public void phoneHomeShowsServerBlocksAndImageBlockOpensProduct() {
        phoneHome();
        ViewGroup ads = AppHost.view(R.id.home_ll_advertising);
        assertEquals("the Big block, then a row of the two Small ones", 2, ads.getChildCount());
        // Child 1 of the advertising layout is a row ViewGroup, not a block, so its own children
        // are the Small blocks.
        ViewGroup smallRow = (ViewGroup) ads.getChildAt(1);
        assertEquals(2, smallRow.getChildCount());
        // Each block view carries its WallBlock as its tag, whose value is the image URL; only the
        // path suffix is compared.
        assertTrue(((WallBlock) ads.getChildAt(0).getTag()).getValue().endsWith("/img/banner-soldes.png"));
        assertTrue(((WallBlock) smallRow.getChildAt(0).getTag()).getValue().endsWith("/img/banner-smartx12.png"));
        ViewFlipper bombOfTheDay = AppHost.view(R.id.home_vf_bomb);
        assertEquals("the out-of-stock bomb is left out", AVAILABLE_BOMBS.size(), bombOfTheDay.getChildCount());
        assertEquals(5, ((ViewGroup) AppHost.view(R.id.home_ll_category)).getChildCount());
        assertTrue(AppHost.screen(), AppHost.screen().contains("Prix valables en France métropolitaine."));
        assertFalse("no account block while logged out", AppHost.view(R.id.home_llt_account).isShown());

        // AppHost.click returns the activity on top after settling, so the product screen can be
        // checked directly.
        Activity product = AppHost.click(smallRow.getChildAt(0));
        assertTrue(AppHost.screen(), product instanceof ProductActivity);
        assertEquals("SMARTX12BLEU", product.getIntent().getStringExtra("ProductId"));
        assertTrue(AppHost.screen(), AppHost.screen().contains(SMARTPHONE));
    }

    /** Phone: the drawer's Bombs lists the available bombs only; a bomb opens its product. */
    @Test
    public void bombsListOnlyAvailableProductsAndOpenTheTappedOne() {
        phoneHome();
        drawer(MenuElement.Bombs);
        AdapterView<?> list = AppHost.top().findViewById(android.R.id.list);
        List<String> ids = productIds(list);
        assertEquals(AppHost.screen(), AVAILABLE_BOMBS.size(), ids.size());
        assertTrue(ids.toString(), ids.containsAll(AVAILABLE_BOMBS));

        // The list brought down to the at-cost bomb's cell, whose counters then tick for a few seconds.
        AbsListView bombs = (AbsListView) list;
        // Moves the selection one row at a time, settling after each, until the at-cost bomb's
        // title is on screen or the list ends; if it never appears, the check below fails with the
        // screen dump.
        for (int position = 0; position < bombs.getCount() && !AppHost.screen().contains("Pull en laine gris"); position++) {
            bombs.setSelection(position);
            AppHost.settle();
        }
        // Lets the cell's counters run for three seconds before the screen is read again.
        AppHost.settle(3000);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Pull en laine gris"));

        // Back to the top so that cells().get(0) is the cell of ids.get(0), since cells are
        // returned in layout order.
        bombs.setSelection(0);
        AppHost.settle();
        Activity product = AppHost.click(cells().get(0));
        assertTrue(AppHost.screen(), product instanceof ProductActivity);
        assertEquals(ids.get(0), product.getIntent().getStringExtra("ProductId"));
        assertEquals("BombsProduct", product.getIntent().getStringExtra("OmnitureOrigin"));
    }

    /**
     * Phone: running then scheduled sales; a running sale asks a logged-out user to log in, then lists its products.
     */
    @Test
    public void runningSaleLoggedOutAsksForLoginThenShowsItsList() {
        phoneHome();
        drawer(MenuElement.Ronds);
        FragmentActivity home = (FragmentActivity) AppHost.top();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(DealsHomeFragment.TAG));
        StaggeredGridView grid = AppHost.view(R.id.deals_home_gridview);
        // Header views take the first positions, so this is the adapter position of the first
        // sale.
        int first = grid.getHeaderViewsCount();
        assertEquals("701", ((EventSale) grid.getItemAtPosition(first)).get_id());
        assertEquals("702", ((EventSale) grid.getItemAtPosition(first + 1)).get_id());
        // The scheduled sale ends in 10 days: its countdown keeps the whole number of days.
        List<String> texts = AppHost.texts(grid);
        // The regex accepts both 09 and 10 days, because the whole-day count of a 10-day span can
        // drop by one depending on the time left.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("Fin dans (09|10)j .*")));

        // Clicks the first sale's cell at its adapter position; logged out, this opens the login
        // screen instead of the sale.
        grid.performItemClick(grid.getChildAt(first), first, 0);
        Activity login = AppHost.settle();
        assertTrue(AppHost.screen(), login instanceof UserAuthenticationActivity);

        ((EditText) AppHost.view(R.id.login_et_login)).setText("jean.martin@example.fr");
        ((EditText) AppHost.view(R.id.login_et_password)).setText("motdepasse1");
        Activity sale = AppHost.click(AppHost.view(R.id.login_bt_connect));
        assertTrue(AppHost.screen(), sale instanceof ProductListActivity);
        assertEquals("701", ((EventSale) sale.getIntent().getParcelableExtra("dealsSale")).get_id());
        // The sale's banner image stands between the list's header and its products.
        StaggeredGridView products = AppHost.view(R.id.grid_view);
        assertEquals(2, products.getHeaderViewsCount());
        // Scrolls by the height of child 1, the banner, so that the first products come into view.
        products.scrollListBy(products.getChildAt(1).getHeight());
        AppHost.settle();
        assertTrue(AppHost.screen(), AppHost.screen().contains("Grille-pain 2 fentes rouge"));
    }

    /** Phone: two products viewed show newest first in the home strip; "delete" empties the history. */
    @Test
    public void viewedProductsShowNewestFirstOnHomeAndDeleteEmptiesThem() {
        phoneHome();
        ViewGroup ads = AppHost.view(R.id.home_ll_advertising);
        // Opens the smartphone product, then returns, so that it is the older of the two history
        // entries.
        AppHost.click(((ViewGroup) ads.getChildAt(1)).getChildAt(0));
        AppHost.back();
        drawer(MenuElement.Bombs);
        AppHost.click(cells().get(0));
        // The bomb's id is taken from the head of the history right after opening it, since the
        // newest entry comes first.
        String bomb = PreferenceHelper.getNavigationHistoryList().get(0);
        AppHost.back();
        drawer(MenuElement.Home);

        assertEquals(Arrays.asList(bomb, "SMARTX12BLEU"), PreferenceHelper.getNavigationHistoryList());
        View strip = AppHost.view(R.id.home_navhistory);
        assertTrue(strip.isShown());
        // The home strip must show the same ids in the same order as the stored history.
        assertEquals(Arrays.asList(bomb, "SMARTX12BLEU"), productIds((AdapterView<?>) strip.findViewById(R.id.twListView1)));

        // The empty button clears the stored history and hides the strip.
        AppHost.click(AppHost.view(R.id.navhistory_btn_history_empty));
        assertFalse(strip.isShown());
        assertTrue(PreferenceHelper.getNavigationHistoryList().isEmpty());
    }

    /**
     * Tablet: the header image blocks, the product grid loading its next page on scroll; a header block opens its
     * product.
     */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletHomePagesTheGridAndHeaderBlockOpensProduct() {
        tabletHome();
        ViewGroup header = AppHost.view(R.id.tlAdvertising);
        assertEquals("the VeryBig row, then the Medium row", 2, header.getChildCount());
        GridView grid = AppHost.view(R.id.list_view);
        int firstPage = productIds(grid).size();
        // First page of the tablet grid: 30 products.
        assertEquals(30, firstPage);

        // Selecting the last item scrolls to the end, which must make the grid load and append its
        // next page.
        grid.setSelection(grid.getCount() - 1);
        AppHost.settle();
        assertTrue("next page loaded", productIds(grid).size() > firstPage);

        // Header child 1 is the Medium row; its first block opens the smartphone inside the
        // product pager fragment.
        AppHost.click(((ViewGroup) header.getChildAt(1)).getChildAt(0));
        assertNotNull(AppHost.screen(), ((FragmentActivity) AppHost.top()).getSupportFragmentManager()
                .findFragmentByTag(ProductViewPagerFragment.TAG));
        assertTrue(AppHost.screen(), AppHost.screen().contains(SMARTPHONE));
    }

    /**
     * Tablet: the action-bar bomb lists the available bombs; the products viewed fill the history screen,
     * which deletes the selected ones, then all.
     */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletBombsAndHistoryScreenWithDeletes() {
        tabletHome();
        AppHost.click(AppHost.view(R.id.actionBomb));
        assertTrue(AppHost.screen(), AppHost.screen().contains("fragment: BombsFragment"));
        GridView bombs = AppHost.view(R.id.list_view);
        assertEquals(AVAILABLE_BOMBS.size(), productIds(bombs).size());
        assertTrue(productIds(bombs).containsAll(AVAILABLE_BOMBS));
        AppHost.click(cells().get(0));
        // A copy, since the stored history changes below and the later checks compare against this
        // snapshot.
        List<String> viewed = new ArrayList<>(PreferenceHelper.getNavigationHistoryList());
        assertTrue(viewed.toString(), viewed.size() >= 1 && AVAILABLE_BOMBS.contains(viewed.get(0)));
        // Closes each view with this id until none is found, returning to the home.
        while (AppHost.view(R.id.ivClose) != null) {
            AppHost.click(AppHost.view(R.id.ivClose));
        }

        // The drawer's footer "history" (the drawer's slide needs drawing, which the host doesn't do: tap it as it is).
        assertTrue(clickText(AppHost.top().findViewById(R.id.tablet_navigation_drawer), "Votre historique"));
        assertNotNull(((FragmentActivity) AppHost.top()).getSupportFragmentManager().findFragmentByTag(TabletHistoryFragment.TAG));
        GridView history = AppHost.view(R.id.list_view);
        assertEquals(viewed, productIds(history));

        // Edit mode: tapping cell 0 marks it, and validating deletes it, so the stored list loses
        // its head, e.g. [a, b] becomes [b].
        AppHost.click(AppHost.view(R.id.product_list_history_btn_edit));
        AppHost.click(cells().get(0));
        AppHost.click(AppHost.view(R.id.product_list_history_btn_valid));
        assertEquals(viewed.subList(1, viewed.size()), PreferenceHelper.getNavigationHistoryList());

        AppHost.click(AppHost.view(R.id.product_list_history_btn_edit));
        // Delete-all asks for confirmation; only the positive button of the latest dialog empties
        // the history and sets the count to 0.
        AppHost.click(AppHost.view(R.id.product_list_history_tv_delete_all_history));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(PreferenceHelper.getNavigationHistoryList().isEmpty());
        assertTrue(AppHost.screen(), AppHost.screen().contains("Votre historique (0)"));
    }

    // region helpers

    /** Starts the phone app and goes home past the first-launch login ("Plus tard"). */
    private static void phoneHome() {
        AppHost.prepare();
        AppHost.launch();
        // The phone's first launch shows the login screen; "later" must lead to the home activity.
        Activity home = AppHost.click(AppHost.view(R.id.login_bt_later));
        assertTrue(AppHost.screen(), home instanceof CDiscountHomeActivity);
    }

    /** Starts the tablet app and closes the first-launch login dialog. */
    private static void tabletHome() {
        AppHost.prepare();
        AppHost.launch();
        AppHost.click(AppHost.view(R.id.ivClose));
        // The dialog's close view must be gone once tapped.
        assertNull(AppHost.view(R.id.ivClose));
    }

    /** Taps this entry of the phone home's drawer. */
    private static void drawer(MenuElement entry) {
        AdapterView<?> list = AppHost.view(R.id.navigation_drawer_lv_menu);
        // The entry's index serves as the list position and the item id; getView with a null
        // convertView builds a fresh row, so the tap works even if the row is not laid out.
        int position = entry.getIndex();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.settle();
    }

    /** The product ids of the wall blocks of a list or grid, in order. */
    private static List<String> productIds(AdapterView<?> view) {
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        // getAdapter may return wrappers, such as the header adapter; unwrapping reaches the wall
        // block adapter whose blocks hold the products.
        while (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        List<String> ids = new ArrayList<>();
        for (WallBlock block : ((BaseWallBlockAdapter) adapter).getWallBlocks()) {
            ids.add(block.getProduct().getProductId());
        }
        return ids;
    }

    /** The product cells shown on the top activity's screen, in layout order. */
    private static List<View> cells() {
        List<View> found = new ArrayList<>();
        // Depth-first walk: children are inserted at the front in their own order, so cells come
        // out in layout order. For a decor with A(c1, c2) and B(c3), pending goes [decor], [A, B],
        // [c1, c2, B], giving c1, c2, c3.
        List<View> pending = new ArrayList<>(List.of(AppHost.top().getWindow().getDecorView()));
        while (!pending.isEmpty()) {
            View view = pending.remove(0);
            // A shown wall block is collected and not descended into, so views inside a cell are
            // never counted.
            if (view instanceof BaseWallBlockView && view.isShown()) {
                found.add(view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    pending.add(i, ((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return found;
    }

    /** Taps the clickable view holding the text that starts so, under the root. */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            View target = root;
            // Climbs from the matching text to its nearest clickable ancestor, or stops at the
            // text itself if it is clickable, and taps that.
            while (!target.isClickable()) {
                target = (View) target.getParent();
            }
            AppHost.click(target);
            return true;
        }
        // Searches children depth-first and stops at the first match; returns false when no text
        // under the root starts with the given one.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // endregion
}
