/*
 * Tablet history cell that reuses the phone cell's inflation and image loading and adds an
 * add-to-basket button. The matching injector wires the button's click, which sends the bound
 * block's product to the hosting activity's basket with the History origin.
 */
package cdiscount.mobile.widget.wallblock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

public class TabletProductWallBlockHistoryView extends PhoneWallBlockView {

    @InjectView(R.id.rlBtAddProduct)
    View rlBtAddProduct;

    public TabletProductWallBlockHistoryView(Context context, int layoutResID, ViewGroup parent, GenericItemClickListener<WallBlock> itemClickedListener) {
        super(context, layoutResID, parent, itemClickedListener);
    }


    @OnClick(R.id.rlBtAddProduct)
    public void onClickAddProduct() {
        // The cast requires the view's context to be the app's base activity, and wallBlock must
        // already be bound before the button is tapped.
        CDiscountBaseActivity baseActivity = (CDiscountBaseActivity)getContext();

        baseActivity.addProductToBasket(wallBlock.getProduct(), OmnitureOriginEnum.History, null);

    }

}
