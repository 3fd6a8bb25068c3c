/*
 * Account screen for personal data: a push notification checkbox and three sections (navigation
 * history, search history, favorites) whose stored content can be erased after a confirmation
 * dialog. onActivityCreated sets the click listeners first, then refreshLayoutsContent dims every
 * empty section and removes its listener. That order matters, because setting the listeners
 * afterwards would make empty sections clickable again. Each erase action refreshes its own
 * section, so the section is disabled once its content is gone.
 */
package cdiscount.mobile.fragment.myspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.SearchHistoryList;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import com.ad4screen.sdk.A4S;

import java.util.Map;

@Omniture(pageID = "MyInfo")
public class PersonalDataFragment extends CDiscountBaseFragment implements IOmnitureDataHandler, View.OnClickListener {

    /**
     * Opacity given to the children of a section that has nothing to erase.
     */
    private static final float DEACTIVATED_ALPHA = 0.3f;

    private CheckBox mCbPush;

    private LinearLayout mLtNavHistory;
    private LinearLayout mLtSearchHistory;
    private LinearLayout mLtFavorites;
    private LogOutView mLogOutView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_space_personal_data, container, false);
        mCbPush = (CheckBox) v.findViewById(R.id.notification_push_check_box);
        mLtNavHistory = (LinearLayout) v.findViewById(R.id.navigation_history_delete_lyt);
        mLtSearchHistory = (LinearLayout) v.findViewById(R.id.search_history_delete_lyt);
        mLtFavorites = (LinearLayout) v.findViewById(R.id.favorite_delete_lyt);
        mLogOutView = (LogOutView) v.findViewById(R.id.logout);

        return v;
    }

    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyInfos();
        return aodr.getData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MySpaceActivity) {
            final MySpaceActivity mySpaceActivity = (MySpaceActivity) getActivity();
            mySpaceActivity.setPageIdBanner("");
        }

        mLtNavHistory.setOnClickListener(this);
        mLtSearchHistory.setOnClickListener(this);
        mLtFavorites.setOnClickListener(this);

        // A click listener rather than a checked-change listener is used, so this initial
        // setChecked does not write the preference back.
        mCbPush.setChecked(PreferenceHelper.getIsPushEnabled());
        mCbPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPushEnabled = ((CheckBox) v).isChecked();
                PreferenceHelper.setIsPushEnabled(isPushEnabled);
                // Do-not-track is the inverse of the push choice: enabling push turns do-not-track
                // off, and disabling push turns it on.
                A4S.setDoNotTrackEnabled(getActivity(), !isPushEnabled);
            }
        });

        // Casts without a check, so the host activity must be a MySpaceActivity.
        mLogOutView.setOnLogOutClickedListener(new LogOutView.OnLogOutClickedListener() {
            @Override
            public void onLogOutClicked() {
                ((MySpaceActivity)getActivity()).logOut();
            }
        });

        // Must run after the listeners above are set, since it clears the listener of each empty
        // section.
        refreshLayoutsContent();
        GoogleAnalyticsUtils.sendGAMyInfoDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    /**
     * Each refresh only dims a section; none of them restores an enabled look, so a dimmed section
     * stays dimmed until the view is rebuilt.
     */
    private void refreshLayoutsContent() {
        refreshNavHistory();
        refreshSearchHistory();
        refreshFavorites();
    }

    private void refreshNavHistory() {
        NavigationHistoryList historyList = NavigationHistoryList.getNavigationHistoryList();

        // A null or empty history counts as nothing to erase.
        if (historyList == null || historyList.isEmpty()) {
            switchChildAlpha(mLtNavHistory);
        }
    }

    private void refreshSearchHistory() {
        SearchHistoryList searchHistoryList = SearchHistoryList.getSearchHistoryList();

        if (searchHistoryList == null || searchHistoryList.isEmpty()) {
            switchChildAlpha(mLtSearchHistory);
        }
    }

    private void refreshFavorites() {
        FavoriteProductList productList = FavoriteProductList.getFavoriteProductList();

        if (productList == null || productList.isEmpty()) {
            switchChildAlpha(mLtFavorites);
        }
    }

    /**
     * Dims the children of a section layout and disables its click when there is no content to erase
     * in this section.
     *
     * @param linearLayout : Account Parent LinearLayout (Favorite, Navigation History ...)
     */
    private void switchChildAlpha(LinearLayout linearLayout) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = linearLayout.getChildAt(i);
            // Null children are skipped rather than dimmed.
            if (view != null)
                CDiscountUtils.setAlpha(view, DEACTIVATED_ALPHA);
        }

        // Removing the listener means taps on a dimmed section no longer open the confirmation
        // dialog.
        linearLayout.setOnClickListener(null);
    }

    /**
     * Erases, confirms with a toast, then re-checks the history so the section is dimmed if it is
     * now empty.
     */
    private void eraseNavHistory() {
        CDiscountUtils.eraseNavHistory((CDiscountBaseActivity) getActivity());
        Toast.makeText(getActivity(), R.string.personal_data_toast_navigation, Toast.LENGTH_SHORT).show();
        refreshNavHistory();
    }

    private void eraseSearchHistory() {
        // Storing null is how the search history preference is cleared here.
        PreferenceHelper.setSearchHistoryList(null);
        Toast.makeText(getActivity(), R.string.personal_data_toast_search_history, Toast.LENGTH_SHORT).show();
        refreshSearchHistory();
    }

    private void eraseFavorites() {
        CDiscountUtils.eraseFavorites((CDiscountBaseActivity) getActivity());
        Toast.makeText(getActivity(), R.string.personal_data_toast_favorite, Toast.LENGTH_SHORT).show();
        refreshFavorites();
    }

    /**
     * Shared by all three sections: v is captured as final so the dialog's positive button can
     * tell by reference which section was tapped, and Cancel only dismisses.
     */
    @Override
    public void onClick(final View v) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.personal_data_dialog_title)
                .setMessage(R.string.personal_data_dialog_msg)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A view that matches none of the three sections makes the Delete button
                        // do nothing.
                        if (v == mLtNavHistory) {
                            eraseNavHistory();
                        } else if (v == mLtSearchHistory) {
                            eraseSearchHistory();
                        } else if (v == mLtFavorites) {
                            eraseFavorites();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        dialog.show();

    }
}
