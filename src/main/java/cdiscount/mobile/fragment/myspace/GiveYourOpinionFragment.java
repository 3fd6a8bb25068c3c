/*
 * Builds a feedback screen with four tappable views: rate the app in the store, write an email to
 * a fixed contact address, open the share dialog, and log out through the hosting MySpaceActivity.
 * onCreateView inflates the layout and attaches the listener fields. Those fields are assigned
 * when the fragment is constructed, so they already exist when the view is created.
 * onActivityCreated and onResume only update the host's banner and send a screen-view tag.
 */
package cdiscount.mobile.fragment.myspace;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.dialog.SharingDialogFragment;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.widget.LogOutView;

public class GiveYourOpinionFragment extends CDiscountBaseFragment {

    /**
     * Used as the recipient of the mailto Uri in mMailUsOnClickListener.
     */
    private static final String CDISCOUNT_CONTACT_EMAIL = "contact@store.example";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_space_give_your_opinion, container, false);

        View mStore = v.findViewById(R.id.give_your_opinion_tv_rate_us);
        mStore.setOnClickListener(mStoreOnClickListener);

        View mMail = v.findViewById(R.id.give_your_opinion_tv_mail_us);
        mMail.setOnClickListener(mMailUsOnClickListener);

        View mShare = v.findViewById(R.id.give_your_opinion_tv_share_app);
        mShare.setOnClickListener(mShareOnClickListener);

        // Log-out is handled by the host activity's logOut method. Here the host is cast to
        // MySpaceActivity directly, with no type check.
        LogOutView mLogOutView = (LogOutView) v.findViewById(R.id.logout);
        mLogOutView.setOnLogOutClickedListener(new LogOutView.OnLogOutClickedListener() {
            @Override
            public void onLogOutClicked() {
                ((MySpaceActivity) getActivity()).logOut();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner is set only when the host is a MySpaceActivity, so other hosts skip it.
        if (getActivity() instanceof MySpaceActivity) {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    /**
     * Tries the store app's market scheme first. If no app handles it, ActivityNotFoundException
     * is caught and the Play Store web page for the same package opens instead. For example,
     * package a.b opens details?id=a.b.
     */
    private View.OnClickListener mStoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final String appPackageName = getActivity().getPackageName(); // getPackageName()
                                                                          // from Context or
                                                                          // Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + appPackageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    };

    private View.OnClickListener mMailUsOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ACTION_SENDTO with a mailto Uri offers only apps that handle mailto. The subject and
            // the chooser title come from string resources.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", CDISCOUNT_CONTACT_EMAIL, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.give_your_opinion_mail_subject));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.give_your_opinion_send)));
        }
    };

    private View.OnClickListener mShareOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All four arguments are null, so what gets shared is left to SharingDialogFragment.
            // The dialog is shown on the activity's support fragment manager with the tag "share".
            SharingDialogFragment.newInstance(null, null, null, null).show(
                                getActivity().getSupportFragmentManager(),
                                "share");
        }
    };
}
