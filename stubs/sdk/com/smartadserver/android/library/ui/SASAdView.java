// Stand-in for com.smartadserver.android.library.ui.SASAdView of the SmartAdServer display SDK
// (an ad service, not served). Its ads "load" on the main looper and show a plain placeholder
// ("Publicité"); a load for an empty or "0" page id fails, as a placement with no ad would.
// The response handler and the state listeners are called as a real load calls them.
package com.smartadserver.android.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the banner and interstitial ad views.
 */
public class SASAdView extends RelativeLayout {

    private static final String TAG = SASAdView.class.getSimpleName();

    private static final int VIEW_DEFAULT = 1;
    private static final int VIEW_HIDDEN = 2;

    private static boolean sLogging;

    /** The frame the ad is shown in. */
    public SASWebView mWebView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> mStateListeners = new ArrayList<>();
    private View mLoaderView;
    private boolean mOverlay;
    private Button mCloseButton;

    // region Listener types

    /**
     * Told when an ad load ends.
     */
    public interface AdResponseHandler {

        /**
         * The ad loaded and is shown.
         * @param adElement the ad
         */
        void adLoadingCompleted(SASAdElement adElement);

        /**
         * No ad could be loaded.
         * @param e the reason
         */
        void adLoadingFailed(Exception e);
    }

    /**
     * Told when the ad view changes state (0 expanded, 1 default, 2 hidden).
     */
    public interface OnStateChangeListener {

        /**
         * @param stateChangeEvent the new state
         */
        void onStateChanged(StateChangeEvent stateChangeEvent);
    }

    /**
     * A state change of the ad view.
     */
    public static class StateChangeEvent {

        private final int mType;

        private StateChangeEvent(int type) {
            mType = type;
        }

        /**
         * @return 0 expanded, 1 default, 2 hidden
         */
        public int getType() {
            return mType;
        }
    }

    // endregion

    /**
     * Creates an empty ad view.
     * @param context the context, an activity for interstitials
     */
    public SASAdView(Context context) {
        super(context);
        mWebView = new SASWebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // region Public calls

    /**
     * Turns the SDK's logging on.
     */
    public static void enableLogging() {
        sLogging = true;
    }

    /**
     * Sets the view shown while an ad loads.
     * @param loaderView the loading view
     */
    public void setLoaderView(View loaderView) {
        mLoaderView = loaderView;
    }

    /**
     * Adds a listener of state changes.
     * @param listener the listener
     */
    public void addStateChangeListener(OnStateChangeListener listener) {
        mStateListeners.add(listener);
    }

    /**
     * Loads an ad for a placement and shows it; the handler is called on the main thread when the
     * load ends. A placement with an empty or "0" page id has no ad and fails.
     * @param siteId site id
     * @param pageId page id
     * @param formatId format id
     * @param master true for the master call of the page
     * @param target targeting string
     * @param handler told of the result, may be null
     */
    public void loadAd(final int siteId, final String pageId, final int formatId, boolean master, final String target,
                       final AdResponseHandler handler) {
        log("load site " + siteId + " page " + pageId + " format " + formatId + " target " + target);
        showLoader(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoader(false);
                if (pageId == null || pageId.trim().isEmpty() || "0".equals(pageId.trim())) {
                    mWebView.removeAllViews();
                    onAdFailed();
                    if (handler != null) {
                        handler.adLoadingFailed(new Exception("No ad for page id '" + pageId + "'"));
                    }
                } else {
                    showPlaceholder();
                    onAdShown();
                    if (handler != null) {
                        handler.adLoadingCompleted(new SASAdElement(siteId, pageId, formatId));
                    }
                    fireStateChange(VIEW_DEFAULT);
                }
            }
        });
    }

    /**
     * Hands a key release to the ad: BACK closes an ad shown over the screen.
     * @param keyCode the key
     * @param event the event
     */
    public void handleKeyUpEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mOverlay) {
            close();
        }
    }

    /**
     * Releases the view: pending loads are dropped and an ad shown over the screen is removed.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeOverlay();
        mStateListeners.clear();
    }

    // endregion

    // region For the subclasses

    /**
     * Called on the main thread when an ad is shown.
     */
    protected void onAdShown() {
    }

    /**
     * Called on the main thread when a load fails.
     */
    protected void onAdFailed() {
    }

    /**
     * Shows this view over the whole content of its activity, with a close button.
     */
    protected void showOverlay() {
        if (mOverlay || !(getContext() instanceof Activity)) {
            return;
        }
        final ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setBackgroundColor(Color.parseColor("#263238"));
        setClickable(true);
        content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mOverlay = true;
    }

    /**
     * Adds the close button of an ad shown over the screen.
     */
    protected void addCloseButton() {
        if (mCloseButton != null) {
            return;
        }
        mCloseButton = new Button(getContext());
        mCloseButton.setText("Fermer");
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(mCloseButton, params);
    }

    /**
     * Closes an ad shown over the screen and tells the listeners it is hidden.
     */
    protected void close() {
        if (mOverlay) {
            removeOverlay();
            fireStateChange(VIEW_HIDDEN);
        }
    }

    /**
     * Removes this view from the screen when it was shown over it.
     */
    protected void removeOverlay() {
        if (mOverlay) {
            mOverlay = false;
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    // endregion

    // region Helpers

    private void showLoader(boolean show) {
        if (mLoaderView == null) {
            return;
        }
        if (mLoaderView.getParent() != null) {
            ((ViewGroup) mLoaderView.getParent()).removeView(mLoaderView);
        }
        if (show) {
            addView(mLoaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void showPlaceholder() {
        final float density = getResources().getDisplayMetrics().density;
        final TextView placeholder = new TextView(getContext());
        placeholder.setText("Publicité");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.parseColor("#212121"));
        placeholder.setBackgroundColor(Color.parseColor("#FFC107"));
        placeholder.setMinHeight((int) (50 * density));
        mWebView.removeAllViews();
        mWebView.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mWebView.setVisibility(VISIBLE);
    }

    private void fireStateChange(int type) {
        final StateChangeEvent event = new StateChangeEvent(type);
        for (OnStateChangeListener listener : new ArrayList<>(mStateListeners)) {
            listener.onStateChanged(event);
        }
    }

    private void log(String message) {
        if (sLogging) {
            Log.i(TAG, message);
        }
    }

    // endregion
}
