/*
 * Robolectric tests that drive the catalogue screens the way a user would, each from a fresh
 * launch through phoneHome, tabletHome or searchOnPhone. Every step taps a row, header or cell
 * found by its shown text, then waits with AppHost.until for the next screen before asserting
 * titles, colours, counts and intent extras. The helpers read the screen by walking the shown view
 * tree: cells come back sorted into reading order, titles are their trimmed texts, and
 * scrollThrough swipes a list while collecting titles. The class keeps no state of its own besides
 * the title constants; touchScreen has to run before AppHost.launch.
 */
package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.CatalogActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.fragment.catalog.FilterFragment;
import cdiscount.mobile.fragment.catalog.OrderByFragment;
import cdiscount.mobile.fragment.catalog.ProductViewPagerFragment;
import cdiscount.mobile.fragment.catalog.RootCatalogFragment;
import cdiscount.mobile.fragment.catalog.SousRayonFragment;
import cdiscount.mobile.fragment.catalog.TabletFilterFragment;
import cdiscount.mobile.fragment.catalog.TabletProductListFragment;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.widget.AdFrameLayout;
import cdiscount.mobile.widget.wallblock.BaseWallBlockView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Catalogue browsing, product lists, sort and filter: from the app's start, against the replacement
 * server, on phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Expected product titles; the served order of the Téléviseurs list is TV55, TV43, OLED65, and
     * the tests compare against exactly that order.
     */
    private static final String TV55 = "Téléviseur LED 55 pouces 4K noir";
    private static final String TV43 = "Téléviseur LED 43 pouces Full HD noir";
    private static final String OLED65 = "Téléviseur OLED 65 pouces gris";

    // region browse the catalogue

    @Test
    public void storeRayonSousRayonShowsThatNodesProductsOnPhone() {
        phoneHome();
        // The shadow fires the options item directly, without the overflow menu being opened.
        shadowOf(AppHost.top()).clickMenuItem(R.id.action_stores);
        AppHost.settle();
        tapRow(list(RootCatalogFragment.class), "HIGH-TECH");
        // Both parts are needed: the activity can be on top before its rayon rows have been built,
        // and row returns null until they are.
        AppHost.until(() -> AppHost.top() instanceof CatalogActivity && row("Télévision") != null);
        // Read from resources, so the check follows whatever value the colour resource holds.
        int grey = AppHost.top().getResources().getColor(R.color.store_main_grey);
        TextView storeTitle = AppHost.view(R.id.rayon_tv_title);
        assertEquals("High-Tech", storeTitle.getText().toString());
        // The cast fails, and the test with it, if the title background is anything other than a
        // plain colour drawable.
        assertEquals(grey, ((ColorDrawable) storeTitle.getBackground()).getColor());
        assertTrue("the store's push image carousel", AppHost.view(R.id.cv_image_push).isShown());
        assertNotNull(row("Téléphonie"));

        AppHost.click(row("Télévision"));
        AppHost.until(() -> AppHost.fragment(SousRayonFragment.class) != null && row("Téléviseurs") != null);
        // Texts are gathered from the whole window, so the sous-rayon rows and the rayon's
        // top-product block are searched together.
        List<String> texts = AppHost.texts(AppHost.top().getWindow().getDecorView());
        assertTrue("top products of the rayon: " + texts, texts.contains("Câble HDMI 2 m haute vitesse") && texts.contains(TV55));
        // A product from another rayon must not leak into this rayon's top products.
        assertFalse(texts.contains("Smartphone X12 128 Go bleu"));

        AppHost.click(row("Téléviseurs"));
        AppHost.until(() -> AppHost.top() instanceof ProductListActivity && !titles().isEmpty());
        TextView title = AppHost.view(R.id.product_list_tv_title);
        assertEquals("Téléviseurs", title.getText().toString());
        assertEquals(grey, ((ColorDrawable) title.getBackground()).getColor());
        // scrollThrough keeps first-seen order in a LinkedHashSet; copying it to a list makes the
        // comparison order-sensitive.
        assertEquals(Arrays.asList(TV55, TV43, OLED65), new ArrayList<>(scrollThrough(AppHost.view(R.id.grid_view))));
        ((AbsListView) AppHost.view(R.id.grid_view)).setSelection(0);
        AppHost.settle();
        texts = AppHost.texts(AppHost.view(R.id.grid_view));
        // Both price formats are expected as shown, together with the sale badge and the add
        // button.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("3 produits trouvés", "649,99€", "499€99", "Soldes\n-23%", "Ajouter")));
        View tv55 = cell(TV55);
        // Compared with a tolerance of 0.01, since ratings are floats.
        assertEquals(3.8f, ((RatingBar) tv55.findViewById(R.id.product_ratingbar)).getRating(), 0.01f);
        assertTrue(tv55.findViewById(R.id.product_btn_addtofavorites).isShown());

        AppHost.click(tv55);
        Activity product = AppHost.top();
        assertEquals(ProductActivity.class, product.getClass());
        // The tapped cell's product reaches the product screen through the PreloadedProduct extra.
        assertEquals("TVLED55NOIR", ((Product) product.getIntent().getParcelableExtra("PreloadedProduct")).getProductId());
        assertTrue(AppHost.texts(product.getWindow().getDecorView()).contains(TV55));
    }

    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void drawerLeadsFromStoreToSousRayonListOnTablet() {
        tabletHome();
        AppHost.click(AppHost.view(R.id.actionRayon));
        // Frames are drawn so the opened drawer lays out its catalogue list before a row is
        // tapped.
        AppHost.drawFrames();
        tapRow(list(RootCatalogFragment.class), "HIGH-TECH");
        AppHost.until(() -> listTitle().startsWith("High-Tech") && row("Télévision") != null);
        assertEquals("High-Tech (13 produits)", listTitle());
        // The second page comes through the endless scroll as the first is shown.
        Set<String> store = scrollThrough(AppHost.view(R.id.list_view));
        // 13 distinct titles means both pages were seen; a missing second page would leave the set
        // smaller.
        assertEquals(store.toString(), 13, store.size());
        assertTrue(AppHost.texts(AppHost.view(R.id.list_view)).contains("Épuisé"));

        AppHost.click(row("Télévision"));
        AppHost.until(() -> listTitle().startsWith("Télévision") && row("Téléviseurs") != null);
        assertEquals("Télévision (7 produits)", listTitle());

        AppHost.click(row("Téléviseurs"));
        AppHost.until(() -> listTitle().startsWith("Téléviseurs") && !titles().isEmpty());
        AppHost.drawFrames();
        // Choosing a sous-rayon has to close the start drawer, or the product cells below would
        // stay covered.
        assertFalse(((DrawerLayout) AppHost.view(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertEquals(Arrays.asList(TV55, TV43, OLED65), titles());

        AppHost.click(cell(OLED65));
        AppHost.until(() -> AppHost.fragment(ProductViewPagerFragment.class) != null);
        assertTrue(AppHost.texts(AppHost.fragment(ProductViewPagerFragment.class).getView()).contains(OLED65));
    }

    // endregion

    // region product lists

    @Test
    public void scrollingLoadsTheNextPageOnPhone() {
        // The "noir" search gives a 10-product result, enough to need a second page.
        searchOnPhone("noir");
        assertTrue(AppHost.texts(AppHost.view(R.id.grid_view)).contains("10 produits trouvés"));
        Set<String> firstPage = new LinkedHashSet<>(titles());
        List<String> adCells = new ArrayList<>();
        // Keyed by adapter position, so a row seen during several swipes is overwritten rather
        // than counted again, and the rows stay in order.
        Map<Integer, List<View>> rows = new TreeMap<>();
        Set<String> seen = scrollThrough(AppHost.view(R.id.grid_view), () -> {
            AbsListView grid = AppHost.view(R.id.grid_view);
            for (View ad : shown(grid, AdFrameLayout.class)) {
                adCells.addAll(AppHost.texts(ad));
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                // A child's adapter position is the first visible position plus its index; for
                // example, child 2 with first visible 4 is stored under 6.
                rows.put(grid.getFirstVisiblePosition() + i, shown(grid.getChildAt(i), BaseWallBlockView.class));
            }
        });
        assertEquals(seen.toString(), 10, seen.size());
        assertTrue(seen.containsAll(firstPage));
        // The partial last page (8 + 2) gets no ad slot past its blocks, so no cell repeats a product.
        int productCells = 0;
        for (List<View> row : rows.values()) {
            productCells += row.size();
        }
        // Each row is counted once, so the total must equal the 10 products; a repeated cell would
        // raise it.
        assertEquals(10, productCells);
        // The list's native ad cell holds the ad service's banner.
        assertTrue(adCells.toString(), adCells.contains("Publicité"));
    }

    // endregion

    // region sort and filter

    @Test
    public void priceAscendingAndATickedCategoryReloadTheListOnPhone() {
        searchOnPhone("noir");
        assertEquals(TV55, titles().get(0));

        AppHost.click(AppHost.view(R.id.product_list_rl_order));
        AppHost.drawFrames();
        tapRow(list(OrderByFragment.class), "Prix croissant");
        AppHost.drawFrames();
        // The sort reloads the list asynchronously, so the wait lasts until the first title is no
        // longer TV55.
        AppHost.until(() -> !titles().isEmpty() && !TV55.equals(titles().get(0)));
        assertEquals(Arrays.asList("Câble HDMI 2 m haute vitesse", "Coque silicone pour smartphone X12 noire"), titles().subList(0, 2));

        AppHost.click(AppHost.view(R.id.product_list_rl_filter));
        AppHost.drawFrames();
        AbsListView groups = list(FilterFragment.class);
        // Tapping the group opens its choices in the same list, which is why the next taps use the
        // same view.
        tapRow(groups, "Catégorie");
        tapRow(groups, "High-Tech");
        // A category group takes one choice: ticking another replaces the first.
        tapRow(groups, "Maison");
        AppHost.click(AppHost.view(R.id.fragment_filter_btn_validate));
        AppHost.drawFrames();
        // The filtered reload is complete once exactly one cell remains.
        AppHost.until(() -> titles().size() == 1);
        assertEquals(Arrays.asList("Poêle antiadhésive 28 cm noire"), titles());
        assertTrue(AppHost.texts(AppHost.view(R.id.grid_view)).contains("1 produit trouvé"));
        // The filter badge shows how many choices are applied: one, since Maison replaced
        // High-Tech.
        assertEquals("1", ((TextView) AppHost.view(R.id.product_list_tv_filter_count)).getText().toString());
    }

    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void filterHeaderReloadsTheListOnTablet() {
        tabletHome();
        AppHost.click(AppHost.view(R.id.actionRayon));
        AppHost.drawFrames();
        tapRow(list(RootCatalogFragment.class), "HIGH-TECH");
        AppHost.until(() -> listTitle().startsWith("High-Tech") && !titles().isEmpty());
        // The rayon action is clicked again once the store list is shown, before the filter
        // headers are used.
        AppHost.click(AppHost.view(R.id.actionRayon));
        AppHost.drawFrames();

        AppHost.click(header("Catégorie"));
        tapRow(AppHost.view(R.id.fragment_tablet_filter_order_by_listview), "Téléphonie");
        AppHost.click(AppHost.view(R.id.fragment_tablet_filter_order_by_valid_button));
        // Téléphonie narrows High-Tech to 6 products, which shows in the title count.
        AppHost.until(() -> listTitle().startsWith("High-Tech (6"));
        // Validating the choice has to remove the filter panel.
        assertTrue(AppHost.fragment(TabletFilterFragment.class) == null);
        assertEquals("1", ((TextView) header("Catégorie").findViewById(R.id.header_filter_tv_count)).getText().toString());

        AppHost.click(header("Trier"));
        tapRow(AppHost.view(R.id.fragment_tablet_filter_order_by_listview), "Prix croissant");
        AppHost.click(AppHost.view(R.id.fragment_tablet_filter_order_by_valid_button));
        AppHost.until(() -> titles().size() > 1 && titles().get(0).startsWith("Coque"));
        assertEquals(Arrays.asList("Coque silicone pour smartphone X12 noire", "Chargeur rapide USB-C 25 W blanc",
                "Écouteurs sans fil rose"), titles().subList(0, 3));
        // The whole sorted list, read across every swipe, still holds the 6 filtered products.
        assertEquals(6, scrollThrough(AppHost.view(R.id.list_view)).size());
    }

    // endregion

    // region helpers

    /** Starts the phone app and goes past the first-launch login ("later") to the home screen. */
    private static void phoneHome() {
        touchScreen();
        AppHost.launch();
        // The login screen comes first on a fresh launch, so the test waits for its "later"
        // button.
        AppHost.until(() -> AppHost.view(R.id.login_bt_later) != null);
        AppHost.click(AppHost.view(R.id.login_bt_later));
    }

    /** Starts the tablet app and closes the first-launch login dialog with the back key. */
    private static void tabletHome() {
        touchScreen();
        AppHost.launch();
        // Both must be present: the home action bar and the login dialog, found by its
        // DialogFragment type.
        AppHost.until(() -> AppHost.view(R.id.actionRayon) != null && AppHost.fragment(DialogFragment.class) != null);
        // A back press on the dialog dismisses it, as the back key would.
        AppHost.fragment(DialogFragment.class).getDialog().onBackPressed();
        AppHost.settle();
    }

    /**
     * Prepares the host for a touch screen: its windows open in touch mode, as a phone's or tablet's do (a list then
     * keeps no selected row that would pull it back to the top as it scrolls).
     */
    private static void touchScreen() {
        AppHost.prepare();
        // Set after prepare and before launch, so that the windows are created in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Searches the term from the phone home's search action; settles on the result list. */
    private static void searchOnPhone(String term) {
        phoneHome();
        shadowOf(AppHost.top()).clickMenuItem(R.id.action_search);
        AppHost.settle();
        EditText field = AppHost.view(R.id.search_et_search);
        field.setText(term);
        // Sends the keyboard's search action, which is what starts the search; setting the text
        // alone does not.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.until(() -> AppHost.top() instanceof ProductListActivity && !titles().isEmpty());
    }

    /**
     * The fragment's list under android.R.id.list; it throws if the fragment is absent or has no
     * view yet.
     */
    private static AbsListView list(Class<? extends Fragment> type) {
        return (AbsListView) ((Fragment) AppHost.fragment(type)).getView().findViewById(android.R.id.list);
    }

    /** Taps the shown row of the list that holds the text, as a finger on it would. */
    private static void tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && AppHost.texts(row).contains(text)) {
                // getPositionForView gives the adapter position, header rows included, which is
                // what the item click listener receives.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppHost.settle();
                return;
            }
        }
        // The failure lists every text in the list, so a renamed or unloaded row can be spotted.
        throw new AssertionError("no row " + text + " in " + AppHost.texts(list));
    }

    /** The last shown rayon or sous-rayon row (of the screen's catalogue levels) that reads the text; null if none. */
    private static View row(String text) {
        View found = null;
        for (View view : shown(AppHost.top().getWindow().getDecorView(), View.class)) {
            if (view.getParent() instanceof View && ((View) view.getParent()).getId() == R.id.rayon_ll_list
                    && AppHost.texts(view).contains(text)) {
                found = view;
            }
        }
        return found;
    }

    /** The tablet list's filter header button of that name. */
    private static View header(String name) {
        ViewGroup filters = AppHost.view(R.id.product_list_lyt_filters);
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (AppHost.texts(filters.getChildAt(i)).contains(name)) {
                // Returns the header's inner clickable layout rather than the whole child, since
                // that is the view that takes the click.
                return filters.getChildAt(i).findViewById(R.id.header_filter_rl_main);
            }
        }
        throw new AssertionError("no filter " + name + " in " + AppHost.texts(filters));
    }

    private static String listTitle() {
        TabletProductListFragment list = AppHost.fragment(TabletProductListFragment.class);
        // An empty string when the fragment is missing, so startsWith checks in the waits stay
        // false instead of throwing.
        return list == null ? "" : ((TextView) list.getView().findViewById(R.id.product_list_tv_title)).getText().toString();
    }

    /** The product cells shown by the top list, in reading order (row by row). */
    private static List<View> cells() {
        View grid = AppHost.top().findViewById(R.id.grid_view);
        // On a phone the grid sits in the top activity; on a tablet the search falls back to the
        // product list fragment's view.
        List<View> cells = shown(grid != null ? grid : AppHost.fragment(TabletProductListFragment.class).getView(), BaseWallBlockView.class);
        cells.sort((a, b) -> {
            int[] pa = new int[2];
            int[] pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            // Sorts by screen y, then x: cells at (0,100), (300,100) and (0,400) come out in that
            // order, left to right and row by row.
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        return cells;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View cell : cells()) {
            // Titles are trimmed because the title views may carry surrounding whitespace or line
            // breaks.
            titles.add(((TextView) cell.findViewById(R.id.product_tv_title)).getText().toString().trim());
        }
        return titles;
    }

    private static View cell(String title) {
        for (View cell : cells()) {
            if (title.equals(((TextView) cell.findViewById(R.id.product_tv_title)).getText().toString().trim())) {
                return cell;
            }
        }
        // The failure shows the titles currently shown, to help find a mismatch.
        throw new AssertionError("no cell " + title + " in " + titles());
    }

    /** Swipes the list down to its end, half a screen at a time; the product titles seen on the way. */
    private static Set<String> scrollThrough(AbsListView list) {
        return scrollThrough(list, () -> { });
    }

    /** {@link #scrollThrough(AbsListView)}, running the look after each swipe. */
    private static Set<String> scrollThrough(AbsListView list, Runnable look) {
        Set<String> seen = new LinkedHashSet<>(titles());
        // Always 16 swipes, with no stop at the end, so a list longer than 16 half-screens is not
        // fully read.
        for (int i = 0; i < 16; i++) {
            // Half a height per swipe means each row is shown on screen at least once between two
            // readings.
            list.scrollListBy(list.getHeight() / 2);
            // Settling lets the endless scroll fetch and bind the next page before the titles are
            // read.
            AppHost.settle();
            seen.addAll(titles());
            look.run();
        }
        return seen;
    }

    /** The shown views of that type below the root, the root included. */
    private static List<View> shown(View root, Class<? extends View> type) {
        List<View> found = new ArrayList<>();
        // The pending list is a FIFO queue, so the walk is breadth-first and the results come in
        // that order.
        List<View> pending = new ArrayList<>(List.of(root));
        while (!pending.isEmpty()) {
            View view = pending.remove(0);
            // isShown also requires every ancestor to be visible, so rows inside hidden containers
            // are skipped.
            if (type.isInstance(view) && view.isShown()) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                pending.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    // endregion
}
