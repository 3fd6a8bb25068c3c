/*
 * Supplies the Accengage SDK with its partner id and private key, read from ConfigHelper on every
 * call whatever Context is passed.
 */
package cdiscount.mobile.utils.accengage;

import android.content.Context;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.utils.Log;

import com.ad4screen.sdk.A4SIdsProvider;

public class MyA4SIdsProvider implements A4SIdsProvider{

    private static String TAG = MyA4SIdsProvider.class.getSimpleName();

    @Override
    public String getPartnerId(Context context) {
            // Reads the partner id twice: once for the debug log and once for the return value.
            Log.d(TAG, ConfigHelper.getLibraryA4SPartnerId());
        return ConfigHelper.getLibraryA4SPartnerId();
    }

    @Override
    public String getPrivateKey(Context context) {
        return ConfigHelper.getLibraryA4SPrivateKey();
    }
}
