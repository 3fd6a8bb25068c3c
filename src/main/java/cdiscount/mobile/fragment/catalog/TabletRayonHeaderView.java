/*
 * A relative layout that inflates its own title and icon children and colors them for a store. All
 * three constructors go through init, so the children are bound before any bindView call. Both
 * bindView overloads look up the store's node id in the application color map, falling back to the
 * entry keyed -1, then give the icon the square color and the title the main color. The overloads
 * differ only in their text: one shows the store's name in upper case, the other shows a given
 * name. getBackButton returns the icon view.
 */
package cdiscount.mobile.fragment.catalog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;

public class TabletRayonHeaderView extends RelativeLayout {

    @InjectView(R.id.tvTitle)
    protected TextView tvTitle;
    @InjectView(R.id.ivIcon)
    protected ImageView ivIcon;

    public TabletRayonHeaderView(Context context) {
        super(context);
        init();
    }

    public TabletRayonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabletRayonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateView();
    }

    private void inflateView() {
        // Inflates with this as the root so the children attach directly to this view, which lets
        // ButterKnife.inject(this) find them.
        inflate(getContext(), R.layout.view_navigation_parent_rayon, this);
        ButterKnife.inject(this);
    }

    public ImageView getBackButton() {
        return ivIcon;
    }

    public void bindView(NavigationNode storeNode) {
        // toUpperCase follows the default locale.
        tvTitle.setText(storeNode.get_item().get_name().toUpperCase());


        NavigationNodeColor colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(storeNode.get_item().get_nodeid());
        // An id missing from the map uses the shared entry keyed -1.
        if(colorAndArrow == null){
            colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
        }
        ivIcon.setBackgroundColor(colorAndArrow.getmSquareColor());
        tvTitle.setBackgroundColor(colorAndArrow.getmMainColor());
    }

    public void bindView(String name, NavigationNode storeNode){
        tvTitle.setText(name);

        NavigationNodeColor colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(storeNode.get_item().get_nodeid());
        if(colorAndArrow == null){
            colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
        }
        ivIcon.setBackgroundColor(colorAndArrow.getmSquareColor());
        tvTitle.setBackgroundColor(colorAndArrow.getmMainColor());
    }
}
