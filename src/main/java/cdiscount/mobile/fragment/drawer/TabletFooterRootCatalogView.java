/*
 * Footer of the tablet catalog drawer, with connect, logout, terms and legal-notice controls. The
 * constructor inflates the layout into this RelativeLayout and injects the views. Each click
 * handler forwards to the optional listener set through setListener. refreshConnectButton shows
 * either the connect button or the logout block, according to the login state.
 */
package cdiscount.mobile.fragment.drawer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.R;
import cdiscount.mobile.context.CDiscountApplicationContext;

public class TabletFooterRootCatalogView extends RelativeLayout {

    /**
     * Fields are protected rather than private so the generated injector in this package can
     * assign them.
     */
    @InjectView(R.id.navigation_btn_connect)
    protected Button mBtnConnect;

    @InjectView(R.id.navigation_llt_logout)
    protected View mLltDisconnect;

    @InjectView(R.id.tvCGV)
    protected View tvCGV;

    @InjectView(R.id.tv_legal_mentions)
    protected View tvLegalMentions;

    private TabletFooterRootCatalogViewListener tabletFooterRootCatalogViewListener;

    public TabletFooterRootCatalogView(Context context) {
        super(context);
        inflateView();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.view_tablet_footer_navigation, this);
        // Must follow the inflate call, since injection looks up views that exist only once the
        // layout is attached to this view.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.navigation_btn_connect)
    public void onClickConnect() {
        // With no listener set, or after setListener(null), a click does nothing.
        if(getListener() != null) {
            getListener().showConnectDialog();
        }
    }

    @OnClick(R.id.navigation_llt_logout)
    public void onClickDisconnect() {
        if(getListener() != null) {
            getListener().showDisconnectDialog();
        }
    }

    @OnClick(R.id.tv_legal_mentions)
    public void onClickLegalMentions() {
        if(getListener() != null) {
            getListener().showLegalMentionDialog();
        }
    }
    @OnClick(R.id.tvCGV)
    public void onClickCVG() {
        if(getListener() != null) {
            getListener().showCVGDialog();
        }
    }

    /**
     * Exactly one of the two controls is visible afterwards; login is checked only when this runs,
     * so the footer does not follow later login changes on its own.
     */
    public void refreshConnectButton() {
        if (CDiscountApplicationContext.isUserLogged()) {
            mLltDisconnect.setVisibility(View.VISIBLE);
            mBtnConnect.setVisibility(View.GONE);
        } else {
            mLltDisconnect.setVisibility(View.GONE);
            mBtnConnect.setVisibility(View.VISIBLE);
        }
    }

    private TabletFooterRootCatalogViewListener getListener() {
        return tabletFooterRootCatalogViewListener;
    }

    public void setListener(TabletFooterRootCatalogViewListener tabletFooterRootCatalogViewListener) {
        this.tabletFooterRootCatalogViewListener = tabletFooterRootCatalogViewListener;
    }

    public interface TabletFooterRootCatalogViewListener {
        void showConnectDialog();

        void showDisconnectDialog();

        void showLegalMentionDialog();

        void showCVGDialog();
    }
}
