/*
 * Builds tablet list rows for user product reviews. Beyond what the phone rows show, each row
 * fills a LinearLayout with one criterion row per CriterionAndScore, each holding a name and a
 * star bar. getView inflates a row or reuses a recycled one through its ViewHolder tag, and
 * rebuilds the criterion rows on every bind. When a review has no criterion list, one invisible
 * placeholder row is added to the layout instead.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.CriterionAndScore;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.StringUtils;

import java.util.List;

public class ProductRatingsTabletAdapter extends BaseProductRatingsAdapter {

    // Private properties
    private static final String TAG = ProductRatingsTabletAdapter.class.getSimpleName();

    /**
     * Constructors
     *
     * @param context
     * @param unitRatingList
     * @param mediumCategoriesRatingBars
     */
    public ProductRatingsTabletAdapter(Context context, List<UnitRating> unitRatingList, boolean mediumCategoriesRatingBars)
    {
        super(context, unitRatingList, mediumCategoriesRatingBars);
    }

    /**
     * Get view. Transform not null UnitRating into view
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no inflater, the method returns null instead of a row.
        if (this.mInflater == null) {
            return null;
        }

        final UnitRating unitRating = this.mData.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.listitem_product_ratings_row_tablet, parent, false);

            holder.mIvLike = (ImageView) convertView.findViewById((R.id.listitem_product_ratings_tablet_iv_like));
            holder.mTvMostUseful = (TextView) convertView.findViewById((R.id.listitem_product_ratings_tablet_tv_mostuseful));
            holder.tvRatingValue = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tablet_tv_value);
            holder.rbRating = (RatingBar) convertView.findViewById(R.id.listitem_product_ratings_tablet_ratingbar);
            holder.tvRatingSubmissionDate = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tablet_tv_date);
            holder.mLlRatingCategories  = (LinearLayout) convertView.findViewById(R.id.listitem_product_ratings_tablet_ll_rating_categories);
            holder.tvRatingTitle = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tablet_tv_title);
            holder.tvRatingComment = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tablet_tv_comment);
            holder.tvRatingLikedValue = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tablet_tv_nb_like);
            holder.tvRatingDislikedValue = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tablet_tv_nb_dislike);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a null rating the row is returned as it is, so a recycled row keeps its earlier
        // content.
        if (unitRating != null) {

            // Display or not most useful
            if (position == 0 && this.mShowMostUseful) {
                holder.mIvLike.setVisibility(View.VISIBLE);
                holder.mTvMostUseful.setVisibility(View.VISIBLE);
            }
            else {
                holder.mIvLike.setVisibility(View.GONE);
                holder.mTvMostUseful.setVisibility(View.GONE);
            }

            // Score value
            holder.tvRatingValue.setText(String.format(this.context.getString(R.string.product_ratings_user_ratingvalue), Integer.valueOf((int) unitRating.getScore())));
            holder.rbRating.setRating((float) unitRating.getScore());

            // Display date
            if( unitRating.get_lastModificationTime() != null ) {
                String formattedDate = DateTimeUtils.getDateTimeFormattedDDMMMYYYY(unitRating.get_lastModificationTime());
                holder.tvRatingSubmissionDate.setText(formattedDate);
            } else {
                holder.tvRatingSubmissionDate.setText("");
            }

            // Display categories and rating bars
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(unitRating.get_criterionAndScoreList() != null){

                // Old criterion rows are removed first because a recycled row still holds those of
                // its earlier review; a non-null but empty list leaves a visible, empty container.
                holder.mLlRatingCategories.removeAllViews();
                holder.mLlRatingCategories.setVisibility(View.VISIBLE);

                for (CriterionAndScore cas : unitRating.get_criterionAndScoreList()) {
                    View v;
                    if(mediumCategoriesRatingBars){
                        // With a null root, the attachToRoot argument has no effect: the inflated
                        // view is returned unattached, and addView gives it default layout params.
                        v = inflater.inflate(R.layout.itemlist_product_criterion_and_average_medium, null, true);
                    }else{
                        v = inflater.inflate(R.layout.itemlist_product_criterion_and_average, null, true);
                    }

                    TextView mTvCriterion = (TextView) v.findViewById(R.id.itemlist_product_caa_criterion);
                    RatingBar mRatingBar = (RatingBar)  v.findViewById(R.id.itemlist_product_caa_rating);

                    mTvCriterion.setText(cas.get_criterion());
                    // Each criterion score is cast to float for its star bar.
                    mRatingBar.setRating((float) cas.get_score());

                    holder.mLlRatingCategories.addView(v);
                }
            }else{
                // With no criterion list, one placeholder row with empty text and 4 stars is
                // added, and the container is made INVISIBLE rather than GONE, so it keeps its
                // space and rows stay aligned.
                holder.mLlRatingCategories.removeAllViews();

                //ADD an hidden rating bar to not have an alignment issue
                View v = inflater.inflate(R.layout.itemlist_product_criterion_and_average_medium, null, true);
                TextView mTvCriterion = (TextView) v.findViewById(R.id.itemlist_product_caa_criterion);
                RatingBar mRatingBar = (RatingBar)  v.findViewById(R.id.itemlist_product_caa_rating);

                mTvCriterion.setText("");
                mRatingBar.setRating(4.0f);

                holder.mLlRatingCategories.addView(v);
                holder.mLlRatingCategories.setVisibility(View.INVISIBLE);
            }

            // Display title
            if (!StringUtils.isNullOrEmpty(unitRating.get_title())) {
                holder.tvRatingTitle.setText(unitRating.get_title());
            } else {
                holder.tvRatingTitle.setText("");
            }

            // Display comment
            if (!StringUtils.isNullOrEmpty(unitRating.get_content())) {
                holder.tvRatingComment.setText(unitRating.get_content());
            } else {
                holder.tvRatingComment.setText("");
            }

            // Display positive and negative
            if (unitRating.get_positiveReviews() != null) {
                holder.tvRatingLikedValue.setText(unitRating.get_positiveReviews().toString());
            } else {
                holder.tvRatingLikedValue.setText("");
            }

            if (unitRating.get_negativeReviews() != null) {
                holder.tvRatingDislikedValue.setText(unitRating.get_negativeReviews().toString());
            } else {
                holder.tvRatingDislikedValue.setText("");
            }
        }
        return convertView;
    }
    // Properties
    public static class ViewHolder {
        public ImageView mIvLike;
        public TextView mTvMostUseful;
        public TextView tvRatingValue;
        public RatingBar rbRating;
        public TextView tvRatingSubmissionDate;
        public TextView tvRatingTitle;
        public TextView tvRatingComment;
        public TextView tvRatingLikedValue;
        public TextView tvRatingDislikedValue;
        public LinearLayout mLlRatingCategories;

    }

}
