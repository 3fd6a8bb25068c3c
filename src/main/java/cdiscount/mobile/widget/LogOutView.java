package cdiscount.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cdiscount.mobile.R;
import cdiscount.mobile.context.CDiscountApplicationContext;

/**
 * Footer of the account screens: a log-out button, shown only while a user is logged in. Its click
 * goes to the {@link OnLogOutClickedListener}, which does the log-out.
 */
public class LogOutView extends LinearLayout implements View.OnClickListener {

    private Button mBtnLogOut;
    private OnLogOutClickedListener mListener;

    public LogOutView(Context context) {
        this(context, null);
    }

    public LogOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.view_log_out, this, true);
        mBtnLogOut = (Button) findViewById(R.id.logout_btn_log_out);
        mBtnLogOut.setOnClickListener(this);

        refreshUI();
    }

    /**
     * Sets the listener that logs the user out on a click.
     */
    public void setOnLogOutClickedListener(OnLogOutClickedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the view while a user is logged in and hides it otherwise; call it after the login
     * state changed.
     */
    public void refreshUI() {
        setVisibility(CDiscountApplicationContext.isUserLogged() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLogOut && mListener != null) {
            mListener.onLogOutClicked();
        }
    }

    /**
     * Receives the log-out clicks.
     */
    public interface OnLogOutClickedListener {
        void onLogOutClicked();
    }
}
