package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.widget.TouchImageView;
import cdiscount.mobile.widget.wallblock.BaseWallBlockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.List;

/**
 * The product page from the app's start: detail, seller offers, ratings, favourites and share.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    // region helpers

    /** Phone: opens the product by the app's product link, past the first-launch login screen ("Plus tard"). */
    private static ProductActivity openProduct(String productId) {
        AppHost.prepare();
        return link(productId);
    }

    /** Phone: opens the product link in the running app, past the login screen; returns once its page shows. */
    private static ProductActivity link(String productId) {
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cdiscountphone://productDetail?productID=" + productId)));
        AppHost.until(() -> AppHost.view(R.id.login_bt_later) != null);
        AppHost.click(AppHost.view(R.id.login_bt_later));
        AppHost.until(() -> AppHost.top() instanceof ProductActivity && !AppHost.screen().contains("ProgressFragment"));
        AppHost.settle(1000);
        return (ProductActivity) AppHost.top();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a view shows (shown or not yet laid out), depth first. */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
                out.add(((TextView) v).getText().toString().trim());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** One line of texts per row of the list, as a person scrolling it reads them. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.join(" | ", texts(adapter.getView(i, null, list), new ArrayList<>())));
        }
        return rows;
    }

    /** One line of texts per row laid out in the group. */
    private static List<String> rows(ViewGroup rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(String.join(" | ", texts(rows.getChildAt(i), new ArrayList<>())));
        }
        return out;
    }

    private static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the entry with this label in a spinner or list, as a tap on it would. */
    private static void choose(AdapterView<?> view, String label) {
        int position = indexOf(rows(view), label);
        assertTrue(label + " in " + rows(view), position >= 0);
        if (view instanceof ListView) {
            shadowOf((ListView) view).performItemClick(position);
        } else {
            view.setSelection(position);
        }
        AppHost.settle();
    }

    /** The first shown view under root whose text contains this, or null. */
    private static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the product cell (list, grid) showing this text. */
    private static void tapCell(String text) {
        View cell = find(AppHost.top().getWindow().getDecorView(), text);
        while (!(cell instanceof BaseWallBlockView)) {
            cell = (View) cell.getParent();
        }
        AppHost.click(cell);
    }

    private static AlertDialog dialog() {
        for (Fragment f : ((FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog) {
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** Tablet: the product page the pager shows. */
    private static View page() {
        ViewPager pager = AppHost.view(R.id.view_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    // endregion

    /**
     * Phone, by id: the server's title, prices and image, its accessories, insurance, similar products and "à
     * volonté" offer; choosing the 256 Go variant shows its price; scrolling down hides the bar, back up shows it; a tap
     * on the image opens the zoomable gallery; similar products open after the full description. An unknown id gives
     * the not-found page.
     */
    @Test
    public void phoneProductShowsServerDataAndVariantPrice() {
        ProductActivity screen = openProduct("SMARTX12BLEU");
        View page = screen.findViewById(R.id.product_scroll_view);
        assertEquals("Smartphone X12 128 Go bleu", text(page, R.id.product_tv_name));
        assertEquals("329€00", text(page, R.id.product_tv_price));
        assertEquals("399,00€", text(page, R.id.product_tv_price_strike));
        String shown = AppHost.screen();
        assertTrue(shown, shown.contains("Coque silicone pour smartphone X12 noire"));
        assertTrue(shown, shown.contains("Extension de garantie 2 ans"));
        assertTrue(shown, shown.contains("Smartphone A5 64 Go noir"));
        assertTrue(shown, shown.contains("Avec la livraison à volonté, pour 3 € par mois"));
        ViewPager gallery = AppHost.view(R.id.gallery_viewPager);
        ImageView image = (ImageView) gallery.getChildAt(0);
        assertNotNull("image from the server", image.getDrawable());

        choose(AppHost.view(R.id.product_spinner_size), "256 Go");
        assertEquals("389€00", text(page, R.id.product_tv_price));
        assertEquals("Smartphone X12 128 Go bleu", text(page, R.id.product_tv_name));

        ScrollView scroll = (ScrollView) page;
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppHost.settle();
        assertFalse("bar hidden, sticky header shown", screen.getSupportActionBar().isShowing());
        scroll.scrollTo(0, 0);
        AppHost.settle();
        assertTrue("bar back", screen.getSupportActionBar().isShowing());

        AppHost.click(image);
        assertTrue(AppHost.screen(), AppHost.screen().contains("ProductGalleryFragment"));
        assertTrue(((ViewGroup) screen.findViewById(R.id.gallery_viewPager)).getChildAt(0) instanceof TouchImageView);
        // Built again after the app was ended in the background, the screen shows the product's page.
        View restored = AppHost.restore().findViewById(R.id.product_scroll_view);
        assertEquals(AppHost.screen(), "Smartphone X12 128 Go bleu", text(restored, R.id.product_tv_name));

        // After the full description and back, a tap on a similar product still opens it.
        link("BARSON300NOIR");
        AppHost.click(AppHost.view(R.id.product_btn_full_tech_description));
        AppHost.back();
        AdapterView<?> similar = AppHost.view(R.id.twListView1);
        similar.performItemClick(similar.getChildAt(0), 0, similar.getItemIdAtPosition(0));
        AppHost.settle(1000);
        assertEquals(AppHost.screen(), "Barre de son compacte 120 W blanche", text(AppHost.top().findViewById(R.id.product_scroll_view), R.id.product_tv_name));

        link("INCONNU");
        assertTrue(AppHost.screen(), AppHost.screen().contains("ProductNotFoundFragment"));
    }

    /** Tablet: boots, searches "televiseur" and opens the 55" TV from the results list; returns its page. */
    private static View tabletProduct() {
        AppHost.prepare();
        AppHost.launch();
        AppHost.until(() -> AppHost.screen().contains("TabletAccountDialogFragment"));
        for (Fragment f : ((FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().cancel();
            }
        }
        EditText search = AppHost.view(R.id.etSearch);
        search.setText("televiseur");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.until(() -> find(AppHost.top().getWindow().getDecorView(), "Téléviseur LED 55 pouces 4K noir") != null);
        tapCell("Téléviseur LED 55 pouces 4K noir");
        AppHost.settle(1000);
        assertEquals("Téléviseur LED 55 pouces 4K noir", text(page(), R.id.product_tv_title));
        return page();
    }

    /**
     * Tablet: a product opened from the search list swipes to the list's next product; its other sellers come
     * sorted by price with shipping, then by seller rating or by price as chosen.
     */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletOffersSortByPrice() {
        tabletProduct();
        ViewPager pager = AppHost.view(R.id.view_pager);
        pager.setCurrentItem(1);
        AppHost.settle(1000);
        assertEquals("Téléviseur LED 43 pouces Full HD noir", text(page(), R.id.product_tv_title));
        pager.setCurrentItem(0);
        AppHost.settle(1000);

        AppHost.click(page().findViewById(R.id.product_btn_othersellers));
        AppHost.settle(1000);
        ViewGroup offers = AppHost.view(R.id.product_offers);
        List<String> rows = rows(offers);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Électro Lyon") && rows.get(1).contains("La Boutique"));
        choose(AppHost.view(R.id.product_offers_spinner_order), "Note du vendeur");
        rows = rows(offers);
        assertTrue(rows.toString(), rows.get(0).contains("La Boutique") && rows.get(1).contains("Électro Lyon"));
        choose(AppHost.view(R.id.product_offers_spinner_order), "Prix");
        rows = rows(offers);
        assertTrue(rows.toString(), rows.get(0).contains("479€00") && rows.get(1).contains("499€99"));
    }

    /**
     * Tablet: the product page's reviews load once (no reload loop); "Voir tous les avis" lists them with the
     * average; "Plus récents" puts the newest first.
     */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletRatingsNewestFirst() {
        View product = tabletProduct();
        Adapter orders = ((AdapterView<?>) product.findViewById(R.id.rating_summary_spinner_order_by)).getAdapter();
        AppHost.settle();
        assertSame("reviews not loaded again and again", orders,
                ((AdapterView<?>) product.findViewById(R.id.rating_summary_spinner_order_by)).getAdapter());
        AppHost.click(product.findViewById(R.id.product_btn_see_all_ratings));
        View ratings = page();
        assertNotNull("reviews page", ratings.findViewById(R.id.product_ratings));
        assertEquals("3.8/5", text(ratings, R.id.rating_summary_tv_ratings_average));
        choose((AdapterView<?>) ratings.findViewById(R.id.rating_summary_spinner_order_by), "Plus récents");
        List<String> rows = rows((ViewGroup) ratings.findViewById(R.id.product_ratings));
        assertEquals(rows.toString(), 5, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Superbe image") && rows.get(1).contains("Bon rapport qualité prix")
                && rows.get(4).contains("Panne après un mois"));
    }

    /** Phone: "all reviews" lists the server's reviews with the average; "Plus récents" puts the newest first. */
    @Test
    public void phoneRatingsNewestFirst() {
        openProduct("TVLED55NOIR");
        AppHost.click(AppHost.view(R.id.product_btn_full_ratings));
        assertTrue(AppHost.screen(), AppHost.screen().contains("ProductRatingsFragment"));
        ListView list = AppHost.view(android.R.id.list);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(1).contains("3.8/5") && rows.get(1).contains("(5 avis)"));
        assertTrue(rows.toString(), indexOf(rows, "Superbe image") < indexOf(rows, "Parfait pour le salon"));
        assertTrue(rows.toString(), indexOf(rows, "Parfait pour le salon") < indexOf(rows, "Bon rapport qualité prix"));

        for (int i = 0; i < 20 && AppHost.view(R.id.product_ratings_spinner) == null; i++) {
            list.scrollListBy(list.getHeight() / 3);
            AppHost.settle();
        }
        choose(AppHost.view(R.id.product_ratings_spinner), "Plus récents");
        rows = rows(list);
        int first = indexOf(rows, "Superbe image");
        assertTrue(rows.toString(), first > 0);
        assertTrue(rows.toString(), rows.get(first + 1).contains("Bon rapport qualité prix")
                && rows.get(first + 2).contains("Télécommande décevante")
                && rows.get(first + 3).contains("Parfait pour le salon")
                && rows.get(first + 4).contains("Panne après un mois"));
    }

    /**
     * Phone: the star on the product page puts the product in the drawer's "Favoris"; a tap there opens it; its star
     * tapped again takes it out of the list.
     */
    @Test
    public void phoneStarAddsToFavoritesAndUnstarRemoves() {
        ProductActivity product = openProduct("TVLED55NOIR");
        AppHost.click(product.findViewById(R.id.product_ibtn_fav));
        shadowOf(product).clickMenuItem(R.id.home);
        assertTrue("up leaves the product page", product.isFinishing());
        AppHost.until(() -> AppHost.top() instanceof CDiscountHomeActivity);
        choose(AppHost.view(R.id.navigation_drawer_lv_menu), "Mes favoris");
        AppHost.until(() -> find(AppHost.top().getWindow().getDecorView(), "Téléviseur LED 55 pouces 4K noir") != null);

        tapCell("Téléviseur LED 55 pouces 4K noir");
        AppHost.until(() -> AppHost.top() instanceof ProductActivity && AppHost.view(R.id.product_tv_name) != null);
        assertEquals("Téléviseur LED 55 pouces 4K noir", text(AppHost.top().getWindow().getDecorView(), R.id.product_tv_name));
        AppHost.click(AppHost.view(R.id.product_ibtn_fav));
        AppHost.back();
        AppHost.until(() -> AppHost.top() instanceof CDiscountHomeActivity);
        String shown = AppHost.screen();
        assertTrue(shown, shown.contains("MyFavoritesFragment") && !shown.contains("Téléviseur LED 55 pouces 4K noir"));
    }

    /** Phone: the product's share button, then "SMS", hands the SMS app a text with the product's link. */
    @Test
    public void phoneShareBySmsCarriesProductLink() {
        openProduct("TVLED55NOIR");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        AppHost.click(AppHost.view(R.id.product_ibtn_share));
        choose(dialog().getListView(), "SMS");
        Intent sms = AppHost.otherIntents().get(AppHost.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("com.example.sms", sms.getPackage());
        String body = sms.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Téléviseur LED 55 pouces 4K noir") && body.endsWith("/web/p/TVLED55NOIR"));
    }
}
