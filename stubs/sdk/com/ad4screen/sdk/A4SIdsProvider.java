// Stand-in for com.ad4screen.sdk.A4SIdsProvider of the Ad4Screen (Accengage) SDK, which is not
// served: the app's source of its partner id and private key.
package com.ad4screen.sdk;

import android.content.Context;

/**
 * Gives the SDK the partner id and private key. The class is named in the manifest meta-data
 * "com.ad4screen.idsprovider".
 */
public interface A4SIdsProvider {

    /**
     * @param context any context
     * @return the partner id
     */
    String getPartnerId(Context context);

    /**
     * @param context any context
     * @return the private key
     */
    String getPrivateKey(Context context);
}
