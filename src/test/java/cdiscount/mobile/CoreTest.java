package cdiscount.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.SearchHistoryList;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.PreferencesUtils;
import cdiscount.mobile.utils.SecurePreferences;
import cdiscount.mobile.utils.constants.PreferenceConstants;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The core the screens rest on: the config read from the raw resource, the secure preferences, and the stored lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** Phone: site id, base URLs, URL scheme, a URL with its placeholder and the library switches, all from the file. */
    @Test
    public void configAnswersFromTheRawResourceOnPhone() throws Exception {
        AppHost.prepare();
        JSONObject raw = rawConfig();
        int siteId = raw.getJSONObject("siteIds").getInt("androidPhone");
        JSONObject baseUrls = raw.getJSONObject("serverUrls").getJSONObject("baseUrls");

        assertEquals(siteId, ConfigHelper.getSiteId());
        assertEquals(baseUrls.getJSONObject("Orchestration").getString("PROD") + siteId + "/", ConfigHelper.getOrchestrationBaseUrl());
        assertEquals(baseUrls.getJSONObject("Order").getString("PROD"), ConfigHelper.getOrderBaseUrl());
        assertEquals(raw.getString("urlScheme") + "://", ConfigHelper.getUrlScheme(true));
        assertEquals(raw.getJSONObject("urls").getJSONObject("PROD").getString("ShareProductStrictUrl").replace("[SKU]", "TVLED55NOIR"),
                ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, Collections.<String, Object>singletonMap("SKU", "TVLED55NOIR")));
        assertTrue(ConfigHelper.isLibraryEnabled(Library.SmartAdServer));
        assertFalse(ConfigHelper.isLibraryEnabled(Library.AppsFlyer));
    }

    /** Tablet: its own site id and order page; ads are off whatever the file says. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void configAnswersForTheTablet() throws Exception {
        AppHost.prepare();
        JSONObject raw = rawConfig();
        assertEquals(raw.getJSONObject("siteIds").getInt("androidTablet"), ConfigHelper.getSiteId());
        assertEquals(raw.getJSONObject("serverUrls").getJSONObject("orderPageUrls").getString("androidTablet"), ConfigHelper.getOrderPageUrl());
        assertFalse(ConfigHelper.isLibraryEnabled(Library.SmartAdServer));
    }

    /** The stored login is unreadable in the preference files, reads back (also after a restart), and the old plain one moves over. */
    @Test
    public void securePreferencesHideWhatTheyStoreAndReadItBack() {
        AppHost.prepare();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.setUserPassword("motdepasse1");
        PreferenceHelper.setUserEmail("jean.martin@example.fr");

        for (SharedPreferences file : Arrays.asList(PreferenceManager.getDefaultSharedPreferences(context),
                context.getSharedPreferences(PreferenceConstants.PREFS_FILE, Context.MODE_PRIVATE))) {
            for (Map.Entry<String, ?> entry : file.getAll().entrySet()) {
                String text = entry.getKey() + "=" + entry.getValue();
                assertFalse(text, text.contains("motdepasse1") || text.contains("jean.martin") || text.contains("PrefsUser"));
            }
        }
        assertEquals("motdepasse1", PreferenceHelper.getUserPassword());
        assertEquals("jean.martin@example.fr", new SecurePreferences(context).getString("PrefsUserEmail2", null));

        // An e-mail an older version kept in plain text is moved into the secure preferences on first read.
        PreferenceHelper.setUserEmail(null);
        PreferencesUtils.setStringValueToPreferences("PrefsUserEmail", "claire.dubois@example.fr");
        assertEquals("claire.dubois@example.fr", PreferenceHelper.getUserEmail());
        assertNull(PreferencesUtils.getStringValueFromPreferences("PrefsUserEmail", null));
        assertEquals("claire.dubois@example.fr", new SecurePreferences(context).getString("PrefsUserEmail2", null));
    }

    /** Search history: newest first across screens, no duplicates, five at most; favourites keep their order and removals. */
    @Test
    public void storedListsKeepTheirRules() {
        AppHost.prepare();
        for (String word : new String[] {"tv", "pull", "tv", "bouilloire", "tapis", "casque", "velo", "smartphone"}) {
            // As SearchHelper does on each search screen: read, reverse, add the new word, save.
            SearchHistoryList history = SearchHistoryList.getSearchHistoryList();
            Collections.reverse(history);
            history.add(word);
            history.saveToPreferences();
        }
        SearchHistoryList shown = SearchHistoryList.getSearchHistoryList();
        Collections.reverse(shown);
        assertEquals(Arrays.asList("smartphone", "velo", "casque", "tapis", "bouilloire"), shown);

        FavoriteProductList favourites = FavoriteProductList.getFavoriteProductList();
        favourites.add("TVLED55NOIR");
        favourites.add("SMARTX12BLEU");
        favourites.add("TSHIRTROUGE");
        favourites.saveToPreferences();
        FavoriteProductList stored = FavoriteProductList.getFavoriteProductList();
        assertEquals(Arrays.asList("TVLED55NOIR", "SMARTX12BLEU", "TSHIRTROUGE"), stored);
        stored.remove("SMARTX12BLEU");
        stored.remove(0);
        assertEquals(Collections.singletonList("TSHIRTROUGE"), FavoriteProductList.getFavoriteProductList());
    }

    private static JSONObject rawConfig() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.config)) {
            return new JSONObject(IOUtils.toString(in, StandardCharsets.UTF_8));
        }
    }
}
