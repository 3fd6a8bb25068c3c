package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.activity.search.AnalysePictureActivity;
import cdiscount.mobile.activity.search.ProductNotFoundActivity;
import cdiscount.mobile.activity.search.SearchResultsActivity;
import cdiscount.mobile.adapter.AutoSuggestAdapter;
import cdiscount.mobile.adapter.SearchHistoryAdapter;
import cdiscount.mobile.fragment.catalog.TabletProductListFragment;
import cdiscount.mobile.fragment.search.TabletProductNotFoundDialogFragment;
import cdiscount.mobile.models.SearchHistoryList;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Keyword search (phone and tablet, with the deep link), barcode scan and picture search, from the app's
 * start against the replacement server. The camera is played by the test: Robolectric's camera hands the app the
 * frames and pictures the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Phone: the deep link's word has no match (not-found page); "Nouvelle recherche" opens the search, where 1–2
     * characters hide the list, 3 bring the server's suggestions and a word submitted by the keyboard lists its
     * products; the history then shows it first, and a row can be deleted.
     */
    @Test
    public void phoneKeywordSearchSuggestsListsAndKeepsHistory() {
        AppHost.prepare();
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cdiscountphone://search?text=zzqqxx")));
        Activity screen = AppHost.click(AppHost.view(R.id.login_bt_later));
        assertTrue(AppHost.screen(), screen instanceof ProductNotFoundActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Aucun résultat pour zzqqxx"));

        screen = AppHost.click(AppHost.view(R.id.product_not_found_btn_retry));
        assertTrue(AppHost.screen(), screen instanceof SearchResultsActivity);
        EditText field = AppHost.view(R.id.search_et_search);
        ListView list = AppHost.view(R.id.search_list);
        type(field, "te");
        assertEquals(View.GONE, list.getVisibility());
        type(field, "tel");
        assertTrue(list.getAdapter() instanceof AutoSuggestAdapter && list.isShown());
        assertTrue(values(list.getAdapter()).toString(), values(list.getAdapter()).containsAll(Arrays.asList("télévision", "téléviseurs")));

        type(field, "televiseur");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen = AppHost.settle();
        assertTrue(AppHost.screen(), screen instanceof ProductListActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("3 produits trouvés"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("Téléviseur LED 55 pouces 4K noir"));

        AppHost.back();
        AppHost.click(AppHost.view(R.id.search_btn_delete_search_content));
        assertTrue(list.getAdapter() instanceof SearchHistoryAdapter);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Scanner un code-barres | Rechercher par photo | televiseur | zzqqxx"));
        AppHost.click(list.getChildAt(3).findViewById(R.id.listitem_history_ib_remove));
        assertEquals(Arrays.asList("televiseur"), new ArrayList<>(SearchHistoryList.getSearchHistoryList()));
        assertTrue(AppHost.screen(), AppHost.screen().endsWith("Rechercher par photo | televiseur\n"));
    }

    /**
     * Tablet: the action-bar field shows the server's suggestions (its filter counts them, so its list opens), opens
     * the product list or the not-found dialog, and its history keeps the 5 latest words, newest first.
     */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletActionBarSearch() {
        AppHost.prepare();
        AppHost.launch();
        AutoCompleteTextView field = AppHost.view(R.id.etSearch);
        // On a device the field opens its list only when its adapter's filter, run on what was typed, counts some rows.
        type(field, "pull");
        int[] counted = {-1};
        ((Filterable) field.getAdapter()).getFilter().filter(field.getText(), count -> counted[0] = count);
        AppHost.settle();
        assertEquals(3, counted[0]);
        type(field, "tel");
        assertTrue(field.getAdapter() instanceof AutoSuggestAdapter);
        assertTrue(values(field.getAdapter()).toString(), values(field.getAdapter()).contains("téléviseurs"));

        submit(field, "televiseur");
        TabletProductListFragment results = (TabletProductListFragment) ((android.support.v4.app.FragmentActivity) AppHost.top())
                .getSupportFragmentManager().findFragmentByTag(TabletProductListFragment.TAG + "televiseur");
        assertTrue(AppHost.screen(), results != null && results.isVisible());
        assertTrue(AppHost.screen(), AppHost.screen().contains("televiseur (3 produits)"));

        submit(field, "zzqqxx");
        assertTrue(AppHost.screen(), AppHost.screen().contains("fragment: " + TabletProductNotFoundDialogFragment.class.getSimpleName()));
        assertTrue(AppHost.screen(), AppHost.screen().contains("dialog texts: zzqqxx | Aucun résultat pour zzqqxx"));
        field.clearFocus();
        AppHost.click(AppHost.view(R.id.product_not_found_btn_retry));
        assertTrue(AppHost.screen(), !AppHost.screen().contains(TabletProductNotFoundDialogFragment.class.getSimpleName()));
        assertTrue("retry leads back to the search field", field.hasFocus());

        for (String word : new String[] {"velo", "pull", "tapis", "coussin"}) {
            submit(field, word);
        }
        type(field, "");
        SearchHistoryAdapter history = (SearchHistoryAdapter) field.getAdapter();
        assertEquals(Arrays.asList("coussin", "tapis", "pull", "velo", "zzqqxx"), new ArrayList<>(history.getSearchHistoryList()));
        assertEquals(6, history.getCount());
    }

    /**
     * Phone: history row 0 opens the barcode capture; a frame holding a catalogue product's EAN-13 opens that product,
     * a frame holding an EAN-13 of no product opens the scan's not-found page.
     */
    @Test
    public void phoneBarcodeScanOpensProductByEan() {
        phoneSearchScreen();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity screen = scan("3760000010375");
        assertTrue(AppHost.screen(), screen instanceof ProductActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Téléviseur LED 55 pouces 4K noir | 649,99€"));

        AppHost.back();
        screen = scan("376000009999");
        assertTrue(AppHost.screen(), screen instanceof ProductActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Produit introuvable"));
    }

    /**
     * Phone: history row 1 opens the camera; a tap takes the picture, whose analysis by the image-recognition stand-in
     * names its colour ("rouge" for a red picture) and leads to the search for that word, stored in the history.
     */
    @Test
    public void phonePictureLeadsToSearchForRecognisedName() throws Exception {
        phoneSearchScreen();
        ListView list = AppHost.view(R.id.search_list);
        AppHost.click(list.getChildAt(1));
        AppHost.showWindow();
        AppHost.click(AppHost.view(R.id.preview));
        // The camera's part: the picture it takes comes to the callback that the tap handed it.
        Camera camera = ReflectionHelpers.getField(AppHost.top(), "mCamera");
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
        BufferedImage picture = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new Color(205, 30, 35));
        g.fillRect(0, 0, 480, 640);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
        AppHost.settle();

        Activity screen = AppHost.showWindow();
        // The picture is read and shrunk off the main thread, then the service is polled every 500 ms.
        for (int i = 0; i < 30 && screen instanceof AnalysePictureActivity; i++) {
            screen = AppHost.settle(1000);
        }
        assertTrue(AppHost.screen(), screen instanceof ProductListActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("4 produits trouvés"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("Bouilloire électrique 1,7 L rouge"));
        assertEquals("rouge", SearchHistoryList.getSearchHistoryList().get(0));
    }

    // region helpers

    private static void phoneSearchScreen() {
        AppHost.prepare();
        AppHost.launch();
        AppHost.click(AppHost.view(R.id.login_bt_later));
        shadowOf(AppHost.top()).clickMenuItem(R.id.action_search);
        assertTrue(AppHost.screen(), AppHost.settle() instanceof SearchResultsActivity);
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.setSelection(text.length());
        AppHost.settle();
    }

    private static void submit(EditText field, String text) {
        type(field, text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
    }

    private static List<String> values(ListAdapter adapter) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            values.add(((AutoSuggestAdapter) adapter).getItem(i).getValue());
        }
        return values;
    }

    /**
     * Taps the scan row of the search history, lets the capture screen show, and has the camera see a frame (NV21, its
     * preview size) holding the EAN-13 of the code (12 digits get their check digit); returns the screen reached.
     */
    private static Activity scan(String code) {
        ListView list = AppHost.view(R.id.search_list);
        AppHost.click(list.getChildAt(0));
        Activity capture = AppHost.showWindow();
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(capture, "mCameraSource"), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, size.width * 3 / 4, size.height / 3);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (size.width - bars.getWidth()) / 2;
        int top = (size.height - bars.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int bx = x - left;
                int by = y - top;
                boolean dark = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
                frame[y * size.width + x] = (byte) (dark ? 25 : 230);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        AppHost.settle();
        return AppHost.returnResults();
    }

    // endregion
}
