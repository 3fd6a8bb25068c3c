package cdiscount.mobile.activity.startup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;

/**
 * Shown instead of home when the server requires a newer version: it tells the user to update and
 * opens the store page of the app.
 */
public class UpdateAppNeededActivity extends CDiscountNoActionBarBaseActivity implements View.OnClickListener {

    private static final String TAG = UpdateAppNeededActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app_needed);

        findViewById(R.id.update_app_needed_btn_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_app_needed_btn_update) {
            final String appPackageName = getPackageName();
            try {
                // The store app first, the web store page when no app handles the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }
}
