/*
 * Broadcast receiver for the push SDK's notification events; intents without extras are ignored.
 * It keeps a preference flag for pending push tracking data, hands the cid and cm_mmc extras to
 * OmnitureUtils when a notification is clicked, and saves each notification to the database tagged
 * with the stored customer id.
 */
package cdiscount.mobile.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cdiscount.mobile.models.Custom.CDiscountNotification;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import java.sql.SQLException;

public class NotificationHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String ad4ScreenDataString = bundle.getString("a4scontent");

            // Displayed sets the pending-tracking flag; clicked and closed clear it, clicked after
            // passing the cid and cm_mmc extras on.
            if (intent.getAction() != null && intent.getAction().equals("com.ad4screen.sdk.intent.action.DISPLAYED")) {
                PreferenceHelper.setHasTrackingPushData(true);
            } else if (intent.getAction() != null && intent.getAction().equals("com.ad4screen.sdk.intent.action.CLICKED")) {
                String omnitureKey = bundle.getString("cid");
                String omnitureCMMC = bundle.getString("cm_mmc");
                OmnitureUtils.setOrNotSetCid(omnitureKey, omnitureCMMC);
                PreferenceHelper.setHasTrackingPushData(false);
            } else if (intent.getAction() != null && intent.getAction().equals("com.ad4screen.sdk.intent.action.CLOSED")) {
                PreferenceHelper.setHasTrackingPushData(false);
            }

            // Runs for every action, including ones matched by none of the branches above, so each
            // intent with extras is stored.
            final String customerID = PreferenceHelper.getCustomerID();

            CDiscountNotification notification = new CDiscountNotification(ad4ScreenDataString, customerID);

            try {

                // SQLException is caught and printed, so the receiver returns normally when the
                // save fails.
                CDiscountDatabaseHelper.getInstance(context).createOrUpdateInDatabase(notification);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
