// Stand-in for com.ad4screen.sdk.A4S of the Ad4Screen (Accengage) push and tracking SDK, which is
// not served. It keeps the do-not-track choice and the push lock, logs the events and views it is
// sent, and shows pushes: a push handed to handlePushMessage is posted as a system
// notification and announced with the broadcasts the real SDK sends (DISPLAYED, then CLICKED or
// CLOSED when the notification is tapped or dismissed), each carrying the push content as extras.
package com.ad4screen.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ad4screen.sdk.analytics.Cart;
import com.ad4screen.sdk.analytics.Lead;
import com.ad4screen.sdk.analytics.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the push and tracking SDK, one instance per application.
 */
public class A4S {

    private static final String TAG = A4S.class.getSimpleName();

    /** Broadcast sent when a push is shown. */
    private static final String ACTION_DISPLAYED = "com.ad4screen.sdk.intent.action.DISPLAYED";
    /** Broadcast sent when the user taps a push. */
    private static final String ACTION_CLICKED = "com.ad4screen.sdk.intent.action.CLICKED";
    /** Broadcast sent when the user dismisses a push. */
    private static final String ACTION_CLOSED = "com.ad4screen.sdk.intent.action.CLOSED";
    /** Push extra holding the message text. */
    private static final String EXTRA_CONTENT = "a4scontent";
    /** Push extra holding the title (optional). */
    private static final String EXTRA_TITLE = "a4stitle";

    private static final String PREFS = "com.ad4screen.sdk";
    private static final String PREF_DO_NOT_TRACK = "doNotTrack";
    private static final String META_IDS_PROVIDER = "com.ad4screen.idsprovider";
    private static final String CHANNEL_ID = "a4s_push";

    private static A4S sInstance;

    private final Context mContext;
    private String mPartnerId;
    private boolean mPushNotificationLocked;
    private int mNotificationId;
    private final List<Bundle> mPendingPushes = new ArrayList<>();

    private A4S(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        readIds();
    }

    // region Instance and settings

    /**
     * Returns the SDK instance of the application.
     * @param context any context of the application
     * @return the shared instance
     */
    public static synchronized A4S get(Context context) {
        if (sInstance == null) {
            sInstance = new A4S(context);
        }
        return sInstance;
    }

    /**
     * Turns all tracking and pushes off (true) or on (false). The choice is stored and kept across
     * restarts.
     * @param context any context
     * @param enabled true to stop tracking and pushes
     */
    public static void setDoNotTrackEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(PREF_DO_NOT_TRACK, enabled).apply();
        Log.d(TAG, "do not track: " + enabled);
    }

    private static boolean isDoNotTrackEnabled(Context context) {
        return prefs(context).getBoolean(PREF_DO_NOT_TRACK, false);
    }

    /**
     * Holds pushes back while locked; unlocking shows the pushes received meanwhile.
     * @param locked true to hold pushes back
     */
    public void setPushNotificationLocked(boolean locked) {
        mPushNotificationLocked = locked;
        if (!locked) {
            final List<Bundle> pending = new ArrayList<>(mPendingPushes);
            mPendingPushes.clear();
            for (Bundle content : pending) {
                handlePushMessage(content);
            }
        }
    }

    /**
     * Holds in-app messages back while locked.
     * @param locked true to hold in-app messages back
     */
    public void setInAppDisplayLocked(boolean locked) {
        // The stand-in shows no in-app messages.
    }

    /**
     * Sets the name of the screen shown, used to target in-app messages.
     * @param view the view name
     */
    public void setView(String view) {
        track("view", view);
    }

    /**
     * Called when an activity of the app starts.
     * @param activity the activity
     */
    public void startActivity(Activity activity) {
        // Nothing to do in the stand-in.
    }

    /**
     * Called when an activity of the app stops.
     * @param activity the activity
     */
    public void stopActivity(Activity activity) {
        // Nothing to do in the stand-in.
    }

    // endregion

    // region Tracking

    /**
     * Sends the fields of the device profile.
     * @param fields field names and values
     */
    public void updateDeviceInfo(Bundle fields) {
        track("device info", String.valueOf(fields));
    }

    /**
     * Sends a custom event.
     * @param eventId event id
     * @param value event value
     */
    public void trackEvent(long eventId, String value) {
        track("event " + eventId, value);
    }

    /**
     * Sends an add-to-cart event.
     * @param cart the event
     */
    public void trackAddToCart(Cart cart) {
        track("add to cart", String.valueOf(cart));
    }

    /**
     * Sends a lead event.
     * @param lead the event
     */
    public void trackLead(Lead lead) {
        track("lead", String.valueOf(lead));
    }

    /**
     * Sends a purchase event.
     * @param purchase the event
     */
    public void trackPurchase(Purchase purchase) {
        track("purchase", String.valueOf(purchase));
    }

    // endregion

    // region Push

    /**
     * Receives a push (what the push service would hand the SDK): unless tracking is off, it is
     * posted as a notification and announced with a DISPLAYED broadcast; tapping the notification
     * sends CLICKED, dismissing it sends CLOSED. While pushes are locked it is kept and shown on
     * unlock.
     * @param content the push content ("a4scontent" the text, optional "a4stitle", and any custom
     *                field such as "cid" or "cm_mmc"), sent as the broadcasts' extras
     * @return true when the push was shown
     */
    public boolean handlePushMessage(Bundle content) {
        if (isDoNotTrackEnabled(mContext)) {
            Log.d(TAG, "push dropped: do not track");
            return false;
        }
        if (mPushNotificationLocked) {
            mPendingPushes.add(content);
            return false;
        }
        final int id = ++mNotificationId;
        final NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        final String title = content.getString(EXTRA_TITLE) != null ? content.getString(EXTRA_TITLE)
                : String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
        final int icon = mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        final Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, CHANNEL_ID) : new Notification.Builder(mContext);
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content.getString(EXTRA_CONTENT))
                .setAutoCancel(true)
                .setContentIntent(broadcast(ACTION_CLICKED, content, id))
                .setDeleteIntent(broadcast(ACTION_CLOSED, content, id));
        manager.notify(id, builder.build());
        mContext.sendBroadcast(intent(ACTION_DISPLAYED, content));
        return true;
    }

    // endregion

    // region Helpers

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Intent intent(String action, Bundle content) {
        return new Intent(action).setPackage(mContext.getPackageName()).putExtras(content);
    }

    private PendingIntent broadcast(String action, Bundle content, int id) {
        return PendingIntent.getBroadcast(mContext, id, intent(action, content),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void track(String what, String value) {
        if (!isDoNotTrackEnabled(mContext)) {
            Log.d(TAG, what + ": " + value);
        }
    }

    /**
     * Reads the partner id through the ids provider named in the manifest, as the SDK does at start.
     */
    private void readIds() {
        try {
            final ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            final String providerClass = info.metaData != null ? info.metaData.getString(META_IDS_PROVIDER) : null;
            if (providerClass != null) {
                final A4SIdsProvider provider = (A4SIdsProvider) Class.forName(providerClass).getDeclaredConstructor().newInstance();
                mPartnerId = provider.getPartnerId(mContext);
                Log.d(TAG, "partner id: " + mPartnerId);
            }
        } catch (Exception e) {
            Log.e(TAG, "ids provider not usable: " + e);
        }
    }

    // endregion
}
