/*
 * Collapsible legal-conditions footer for the tablet home screen. Construction inflates the
 * layout, binds the views and makes the title tappable. loadLegalMentions fills the body from up
 * to three property entries as HTML with clickable links. Each tap on the title toggles the body.
 * On API 14 and above the container slides by the body's height, with an isAnimated flag that
 * blocks a new toggle while one is running. Older devices just switch visibility.
 * autoHideWhenLoaded performs one instant toggle, which hides the body because it starts out
 * shown.
 */
package cdiscount.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.utils.ResourceUtils;

public class TabletHomeFooterConditions extends LinearLayout implements
        View.OnClickListener {

    /**
     * Prefix of the property keys; the loader appends 1, 2 and 3 to it.
     */
    private static final String HOME_LEGAL_MENTIONS = "LegalMention";

    @InjectView(R.id.mainContainer)
    View mainContainer;


    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.home_tv_legal_mentions)
    TextView tvHomeLegalMention;

    /**
     * Slide time in milliseconds, replaced by 0 for an instant toggle.
     */
    private final static int ANIMATION_DURATION = 750;

    /**
     * True from the start to the end of a slide; performToggleConditionWithAnimation ignores
     * toggles while it is set.
     */
    private boolean isAnimated = false;

    /**
     * Starts true because the body is laid out visible; every toggle reads this flag to decide
     * which way to go.
     */
    private boolean isConditionsShow = true;

    /**
     * Constructor.
     *
     * @param context:
     *            The current context
     */
    public TabletHomeFooterConditions(final Context context) {
        super(context);
        init();
    }

    public TabletHomeFooterConditions(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize the class.
     */
    private void init() {

        // Inflate view.
        inflateView();

        // Bind UI controls and actions.
        bindUIControls();

    }

    /**
     * Inflate the view.
     */
    private void inflateView() {
        // Must come before ButterKnife.inject, which looks up the ids among the freshly inflated
        // children.
        inflate(getContext(), R.layout.view_tablet_home_footer_conditions, this);
        ButterKnife.inject(this);
    }

    /**
     * Bind UI controls and actions.
     */
    private void bindUIControls() {
        tvTitle.setOnClickListener(this);
    }

    public TextView getTvHomeLegalMention() {
        return tvHomeLegalMention;
    }

    /**
     * Load legal mentions if existing
     */

    public void loadLegalMentions() {

        StringBuilder lbuilder = new StringBuilder();
        // Keys LegalMention1 to LegalMention3 are read in order, skipping any that are null.
        // Entries are joined with a break tag, so entries 1 and 3 give "m1<br />m3".
        for (int lIndex = 1; lIndex <= 3; lIndex++) {
            String lMention = ResourceUtils.getStringFromProperties(HOME_LEGAL_MENTIONS + String.valueOf(lIndex));
            if (lMention != null) {
                if (lbuilder.length() > 0) {
                    lbuilder.append("<br />");
                }
                lbuilder.append(lMention);
            }
        }

        if (lbuilder.length() > 0) {
            // Html.fromHtml turns the markup into spans, and LinkMovementMethod makes any anchors
            // in them respond to taps.
            getTvHomeLegalMention().setText(Html.fromHtml(lbuilder.toString()));
            getTvHomeLegalMention().setMovementMethod(LinkMovementMethod.getInstance());
            getTvHomeLegalMention().setVisibility(View.VISIBLE);
        } else {

            // With no entries the body is removed from the layout entirely.
            getTvHomeLegalMention().setVisibility(View.GONE);
        }

    }



    @Override
    public void onClick(View pView) {
        // This view is only registered as the listener for the title, and a tap always uses the
        // timed slide.
        if (pView == tvTitle) {
            toggleVersionApi(false);
        }
    }



    private boolean isAnimated() {
        return isAnimated;
    }

    private void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    private boolean isConditionsShow() {
        return isConditionsShow;
    }

    private void setIsConditionsShow(boolean isConditionsShow) {
        this.isConditionsShow = isConditionsShow;
    }

    private void toggleVersionApi(final boolean isInstantAnimation) {
        // ViewPropertyAnimator.translationY needs API 14, which is why it is guarded; below that,
        // the instant flag has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            performToggleConditionWithAnimation(isInstantAnimation);
        } else {
            performToggleConditionWithOutAnimation();
        }

    }


    /**
     * Changes visibility immediately, so the layout reflows instead of sliding, and the isAnimated
     * flag is never involved.
     */
    private void performToggleConditionWithOutAnimation() {

        // Hide tvHomeLegalMention
        if(isConditionsShow()){
            tvHomeLegalMention.setVisibility(View.GONE);
            setIsConditionsShow(false);
        }
        // Show tvHomeLegalMention
        else {
            tvHomeLegalMention.setVisibility(View.VISIBLE);
            setIsConditionsShow(true);
        }
    }


    private void performToggleConditionWithAnimation(final boolean isInstantAnimation) {
        if (!isAnimated()) {
            if (isConditionsShow()) {
                hideCondition(isInstantAnimation);
            } else {
                showCondition(isInstantAnimation);
            }
        }
    }


    /**
     * The container ends at translationY 0, which is its normal position. isConditionsShow flips
     * only in onAnimationEnd, so the flag is true only once the slide has finished.
     */
    @TargetApi(14)
    private void showCondition(final boolean isInstantAnimation) {

        mainContainer.animate().translationYBy(tvHomeLegalMention.getMeasuredHeight()).translationY(0)
                .setDuration(isInstantAnimation ? 0 : ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setIsAnimated(false);
                        setIsConditionsShow(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setIsAnimated(true);
                    }
                })
                .start();
    }



    /**
     * Shifts the container down by the body's current height, for example 120 pixels for a body
     * 120 high. This moves the body out of view without changing its visibility.
     */
    @TargetApi(14)
    private void hideCondition(final boolean isInstantAnimation) {
        mainContainer.animate()
                .translationYBy(0)
                .translationY(tvHomeLegalMention.getHeight())
                .setDuration(isInstantAnimation ? 0 : ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setIsAnimated(false);
                        setIsConditionsShow(false);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setIsAnimated(true);
                    }
                })
                .start();
    }


    public void autoHideWhenLoaded() {
        // Posting defers the toggle until the view's message queue runs, after the pending layout
        // pass, so the body's height is normally known by then. With a height of 0 the hide would
        // slide nothing, yet it would still mark the body as hidden.
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                toggleVersionApi(true);
            }
        };
        post(hideRunnable);
    }
}
