/*
 * Keeps a single object that drives the basket badge in the action bar. initInstance creates it
 * once from the application context and then binds whichever basket view it is given: it looks up
 * the count label, makes a tap open the basket, and refreshes the count. refreshBasketIcon shows
 * the local cart's article count. setBasketIconActive toggles the icon's selected state, and the
 * forced flag keeps it selected when set. goToBasket posts a bus event on tablets; on other
 * devices it starts the home activity on the basket section from the best context available.
 */
package cdiscount.mobile.context;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Custom.LocalShoppingCart;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.utils.UIUtils;

public class BasketNotificationContext {
    // Statics
    private static BasketNotificationContext INSTANCE;

    /**
     * Application context of the context given at creation, or null when none was given; used for
     * the tablet check and as the last launch fallback.
     */
    private final Context mContext;

    /**
     * While true, the icon stays selected even when setBasketIconActive(false) is called.
     */
    private boolean isForceBasketIconActive = false;

    /**
     * Both view fields stay null until initInstance runs, so refreshBasketIcon and
     * setBasketIconActive do nothing before then.
     */
    private TextView mBasketTvCount;
    private View mBasketView;

    // Private constructor
    private BasketNotificationContext(Context context) {
        // Only the application context is stored, so the singleton does not hold on to the
        // activity that was passed in.
        this.mContext = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Init singleton
     * @param context
     * @param basketView : Basket view
     * @return the singleton
     */
    public static BasketNotificationContext initInstance(Context context, View basketView) {
        // Only the application context of the first caller is kept. Later calls replace the
        // view, and goToBasket launches from the activity currently in front.
        if (INSTANCE == null) {
            INSTANCE = new BasketNotificationContext(context);
        }

        // Runs on every call, so the most recent view replaces the previous one.
        INSTANCE.initView(basketView);

        return INSTANCE;
    }

    /**
     * Get singleton, created for the current activity if needed.
     * @return the singleton
     */
    public static BasketNotificationContext getInstance() {
        if (INSTANCE == null) {
            // An instance created here has no view bound; if there is no current activity,
            // mContext ends up null.
            INSTANCE = new BasketNotificationContext(CDiscountActivityContext.getCurrentActivity());
        }

        return INSTANCE;
    }

    /**
     * Initiate view
     * @param basketView : Basket view
     */
    private void initView(View basketView) {

        mBasketView = basketView;

        // basketView must be non-null; if it has no notif_count descendant, mBasketTvCount stays
        // null and the badge is never updated.
        mBasketTvCount = (TextView) mBasketView.findViewById(R.id.notif_count);

        mBasketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBasket();
            }
        });

        // Shows the current count on the newly bound view straight away.
        refreshBasketIcon();
    }

    /**
     * Refresh icon
     */
    public void refreshBasketIcon() {
        if (mBasketTvCount != null) {
            LocalShoppingCart localShoppingCart = ShoppingCartHelper.getLocalShoppingCart();
            if (localShoppingCart != null) {
                int basketCount = localShoppingCart.getArticleCount();

                // A count of 3 shows "3"; a count of 0 or less, or no local cart, falls through
                // and hides the label.
                if (basketCount > 0) {
                    mBasketTvCount.setText(String.valueOf(basketCount));
                    mBasketTvCount.setVisibility(View.VISIBLE);
                    return;
                }
            }

            mBasketTvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Set active and force active
     * @param forceBasketIconActive
     * @return this
     */
    public BasketNotificationContext setForceBasketIconActive(boolean forceBasketIconActive) {
        this.isForceBasketIconActive = forceBasketIconActive;

        // Forced true selects the icon; forced false deselects it, because both branches then
        // yield false.
        setBasketIconActive(isForceBasketIconActive);

        return this;
    }

    /**
     * Set basket icon active, or fall back to the forced state.
     * @param basketIconActive : active status
     */
    public void setBasketIconActive(boolean basketIconActive) {
        if (mBasketView != null) {
            ImageView iv = (ImageView) mBasketView.findViewById(R.id.action_item_iv_icon);
            if (iv != null) {
                // Active true selects the icon; active false with forced true keeps it selected;
                // both false deselect it.
                if (basketIconActive) {
                    iv.setSelected(basketIconActive);
                } else {
                    iv.setSelected(isForceBasketIconActive);
                }
            }
        }
    }

    /**
     * Go to basket
     */
    public void goToBasket() {
        // On tablets no activity is started here; the basket action goes out on the event bus
        // instead.
        if (UIUtils.isTablet(mContext)) {
            CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction.ActionBarAction.Basket));
        } else {
            Context launchContext = getLaunchContext();
            Intent intent = new Intent(launchContext, CDiscountHomeActivity.class);
            // Passes the basket menu index under the extraSection key.
            intent.putExtra("extraSection", MenuElement.Basket.getIndex());
            // If the home activity is already in the task, the activities above it are finished
            // and it is brought back.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (launchContext == mContext) {
                // A non-activity context such as the application context needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            launchContext.startActivity(intent);
        }
    }

    /**
     * Tries the activity in front first, then the basket view's own context, and finally the
     * stored application context.
     */
    private Context getLaunchContext() {
        Context current = CDiscountActivityContext.getCurrentActivity();
        if (current != null) {
            return current;
        }
        return mBasketView != null ? mBasketView.getContext() : mContext;
    }
}
