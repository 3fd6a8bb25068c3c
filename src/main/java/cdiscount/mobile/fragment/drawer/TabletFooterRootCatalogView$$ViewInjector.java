/*
 * Binds four views of a TabletFooterRootCatalogView by id and routes their clicks to the view's
 * click methods; reset clears the same four fields. Each lookup uses findRequiredView, so a layout
 * missing any of the ids makes inject throw, with the description string as its message.
 */
package cdiscount.mobile.fragment.drawer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

public class TabletFooterRootCatalogView$$ViewInjector<T extends cdiscount.mobile.fragment.drawer.TabletFooterRootCatalogView>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.navigation_btn_connect, "field 'mBtnConnect' and method 'onClickConnect'");
        // Only the connect button is cast to its field type, Button; the other three fields take
        // the plain View.
        target.mBtnConnect = finder.castView(view, R.id.navigation_btn_connect, "field 'mBtnConnect'");
        // DebouncingOnClickListener ignores further taps until it re-enables itself on a later
        // main-thread pass, so rapid double taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickConnect();
            }
        });

        view = finder.findRequiredView(source, R.id.navigation_llt_logout, "field 'mLltDisconnect' and method 'onClickDisconnect'");
        target.mLltDisconnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDisconnect();
            }
        });
        view = finder.findRequiredView(source, R.id.tvCGV, "field 'tvCGV' and method 'onClickCVG'");
        target.tvCGV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCVG();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_legal_mentions, "field 'tvLegalMentions' and method 'onClickLegalMentions'");
        target.tvLegalMentions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLegalMentions();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Releases the view references; the click listeners stay set on the views themselves.
        target.mBtnConnect = null;
        target.mLltDisconnect = null;
        target.tvCGV = null;
        target.tvLegalMentions = null;
    }
}
