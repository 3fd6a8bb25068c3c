/*
 * Tablet home header that lays out advertising wall blocks as rows of a TableLayout. bindView
 * clears the table and walks the block list in order: each VeryBig block becomes a full-width row,
 * and each run of consecutive Medium blocks is packed three to a row, with empty cells padding the
 * last row. Images are loaded by Glide at sizes derived from the window width, and clicks and
 * finished loads are reported to the listener given to bindView. A constructor must inflate and
 * inject the views before bindView is called.
 */
package cdiscount.mobile.widget.wallblock;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Wall.Enums.WallEnums;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.widget.AspectRatioImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class TabletHomeHeaderProductView extends LinearLayout {

    private static final String ARG_SECTION_NUMBER = "section_number";
    public static final float AD_SMALL_WIDTH = 320;
    public static final float AD_SMALL_HEIGHT = 474;
    /**
     * AD_BIG_WIDTH and AD_BIG_HEIGHT give the 640:240 ratio used to derive image heights from the
     * window width.
     */
    private static final float AD_BIG_HEIGHT = 240;
    private static final float AD_BIG_WIDTH = 640;
    public static final float AD_VERY_BIG_HEIGHT = 330;
    private final static int MAX_BOMBS_ITEMS = 5;
    private static final int MP_C4TIMER = 3000;

    /**
     * Replaced on each bindView call and read only when a click or image load happens, so after a
     * rebind, callbacks from images already created also go to the new listener.
     */
    private TabletHomeHeaderProductViewListener listener;

    @InjectView(R.id.tlAdvertising)
    TableLayout tlAdvertising;

    /**
     * Receives the block whose image was tapped, and one onImageLoaded call for each ad image that
     * finishes loading.
     */
    public interface TabletHomeHeaderProductViewListener {
        void goToWallBlock(WallBlock wallBlock);

        void onImageLoaded();
    }

    public TabletHomeHeaderProductView(final Context context) {
        super(context);
        mapViews();
    }

    public TabletHomeHeaderProductView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mapViews();
    }

    private void mapViews() {
        inflate(getContext(), R.layout.view_tablet_home_header_product_, this);
        ButterKnife.inject(this);
    }

    public void bindView(List<WallBlock> wallBlockList, TabletHomeHeaderProductViewListener listener) {
        this.listener = listener;
        // Removes the rows from any earlier bind, so calling bindView again replaces the table
        // instead of appending to it.
        tlAdvertising.removeAllViews();
        bindTableRow(wallBlockList);

        invalidate();
    }

    private void bindTableRow(List<WallBlock> wallBlockList) {
        List<WallBlock> wallBlockMediumList = new ArrayList<>();
        for (final WallBlock block : wallBlockList) {
            // Starts fetching every block's image, including blocks of sizes other than VeryBig
            // and Medium, which are preloaded but get no row.
            Glide.with(getContext()).load(block.getValue()).preload();
            // A VeryBig block first flushes the pending Medium blocks so rows keep the list order;
            // for example M, M, VB, M gives a row of two Mediums and one empty cell, then the VB
            // row, then one Medium with two empty cells.
            if (block.getSize() == WallEnums.BlockSize.VeryBig) {
                if (!wallBlockMediumList.isEmpty()) {
                    bindAdMediumSize(wallBlockMediumList);
                    wallBlockMediumList.clear();
                }
                bindTopAdvertise(block);
            } else if (block.getSize() == WallEnums.BlockSize.Medium) {
                wallBlockMediumList.add(block);
            }
        }
        // Flushes the Medium blocks that follow the last VeryBig block, or the whole list when it
        // has no VeryBig block.
        if (!wallBlockMediumList.isEmpty()) {
            bindAdMediumSize(wallBlockMediumList);
        }
    }

    private void bindTopAdvertise(final WallBlock block) {
        TableRow tableRow = new TableRow(getContext());
        final AspectRatioImageView imageView = new AspectRatioImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.goToWallBlock(block);
            }
        });
        // Width 0 with weight 1 makes the single image take the full width of its row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
        int margin = (int) CDiscountUtils.convertDpToPixel(5, getContext());
        params.setMargins(margin, 0, margin, margin);
        imageView.setLayoutParams(params);
        // The cast requires this view to be created with an Activity context. For a 1280 px wide
        // window the height is 1280 * 240 / 640 = 480 px.
        int pixelWidth = CDiscountUtils.getWindowSize((Activity) getContext()).x;
        int pixelHeight = (int) (pixelWidth * AD_BIG_HEIGHT / AD_BIG_WIDTH);
        // override makes Glide decode the image at that size rather than the view's measured size;
        // a SimpleTarget lets the code set the drawable itself and then notify the listener.
        Glide.with(getContext())
                .load(block.getValue())
                .override(pixelWidth, pixelHeight)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        listener.onImageLoaded();
                    }
                });
        tableRow.addView(imageView);
        tlAdvertising.addView(tableRow);
    }

    /**
     * Packs blocks into rows of MAX_ROW_ITEMS and adds a row when it fills or when the last block
     * is placed; for example, five blocks give a full row tagged 0 and a row tagged 1 holding two
     * blocks and one empty cell.
     */
    private void bindAdMediumSize(final List<WallBlock> wallBlocks) {
        final int MAX_ROW_ITEMS = 3;
        int indexRows = 0;
        int indexNbItemAddedInRows = 0;
        TableRow tableRow = new TableRow(getContext());
        for (int indexItem = 0; indexItem < wallBlocks.size(); indexItem++) {
            // A new row is started after each row is added, so the row created before the loop is
            // replaced on the first pass.
            if (indexNbItemAddedInRows == 0) {
                tableRow = new TableRow(getContext());
            }
            if (indexNbItemAddedInRows < MAX_ROW_ITEMS) {
                addWallBlockInTableRow(wallBlocks.get(indexItem), tableRow);
                indexNbItemAddedInRows++;
                if (indexNbItemAddedInRows == MAX_ROW_ITEMS || indexItem == wallBlocks.size() - 1) {
                    // if last item is not full
                    if (indexItem == wallBlocks.size() - 1) {
                        if (indexNbItemAddedInRows > 0 && indexNbItemAddedInRows < MAX_ROW_ITEMS) {
                            int emptyViewCount = MAX_ROW_ITEMS - indexNbItemAddedInRows;
                            for (int i = 0; i < emptyViewCount; i++) {
                                addWallBlockInTableRow(null, tableRow);
                            }
                        }
                    }
                    addTabletRowInTableLayout(indexRows, tableRow);
                    // Resetting the counter makes the next block open a fresh row.
                    indexNbItemAddedInRows = 0;
                    indexRows++;
                }
            }
        }
    }

    private void addWallBlockInTableRow(WallBlock wallBlock, TableRow row) {
        // A null block becomes a blank View with the same weight and margins as an image, so a
        // short last row keeps its cells the same width as those of full rows.
        if (wallBlock == null) {
            View emptyView = new View(getContext());
            LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            int margin = (int) CDiscountUtils.convertDpToPixel(5, getContext());
            params.setMargins(margin, 0, margin, margin);
            emptyView.setLayoutParams(params);
            row.addView(emptyView);
        } else {
            final AspectRatioImageView imageView = new AspectRatioImageView(getContext());

            final WallBlock finalBlock = wallBlock;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.goToWallBlock(finalBlock);
                }
            });
            int margin = (int) CDiscountUtils.convertDpToPixel(5, getContext());
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(margin, 0, margin, margin);
            imageView.setLayoutParams(params);

            int pixelWidth = CDiscountUtils.getWindowSize((Activity) getContext()).x;
            int pixelHeight = (int) (pixelWidth * AD_BIG_HEIGHT / AD_BIG_WIDTH);
            // Medium images use the big-ad height plus half again: a 1280 px window gives 480 and
            // then 720 px, while the full window width is still requested.
            pixelHeight = (int) (pixelHeight + pixelHeight * 0.5);
            Glide.with(getContext())
                    .load(wallBlock.getValue())
                    .override(pixelWidth, pixelHeight)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            listener.onImageLoaded();
                        }
                    });
            row.addView(imageView);
        }
    }

    private void addTabletRowInTableLayout(int indexRows, TableRow tableRow) {
        // The tag is the row's index within this group of Medium blocks; numbering restarts at 0
        // for each group.
        tableRow.setTag(indexRows);
        tlAdvertising.addView(tableRow);
    }
}
