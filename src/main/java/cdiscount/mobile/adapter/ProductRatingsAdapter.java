/*
 * Builds phone list rows for user product reviews, from the inherited mData list and inflater.
 * getView inflates a row or reuses a recycled one through its ViewHolder tag, then fills it with
 * the score as text and as stars, the modification date, the title, the content and the like and
 * dislike counts. A "most useful" banner appears only on the first position and only when the
 * inherited mShowMostUseful flag is set. Every optional field falls back to empty text so that
 * recycled rows never keep values from an earlier review.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.StringUtils;

import java.util.List;

public class ProductRatingsAdapter extends BaseProductRatingsAdapter {

    public ProductRatingsAdapter(Context context, List<UnitRating> unitRatingList) {
        super(context, unitRatingList);
    }

    /**
     * Get view. Transform not null element into view
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The position must lie within mData; a null entry at that position is allowed and handled
        // below.
        final UnitRating unitRating = this.mData.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row, since the list attaches it itself.
            convertView = this.mInflater.inflate(R.layout.listitem_product_ratings_row, parent, false);

            holder.llMostUsefulRating = (LinearLayout) convertView.findViewById(R.id.listitem_product_ratings_ll_mostuseful);
            holder.tvRatingValue = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_value);
            holder.tvRatingTitle = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_title);
            holder.tvRatingSubmissionDate = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_submissiondate);
            holder.tvRatingDescription = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_description);
            holder.tvRatingUseful = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_isuseful);
            holder.tvRatingLikedValue = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_liked);
            holder.tvRatingDislikedValue = (TextView) convertView.findViewById(R.id.listitem_product_ratings_tv_disliked);
            holder.rbRating = (RatingBar) convertView.findViewById(R.id.listitem_product_ratings_rb_medium);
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
                holder.llMostUsefulRating.setVisibility(View.VISIBLE);
            }
            else {
                // The banner is hidden explicitly so that a row recycled from position 0 does not
                // keep it.
                holder.llMostUsefulRating.setVisibility(View.GONE);
            }

            // Score value
            holder.tvRatingValue.setText(String.format(this.context.getString(R.string.product_ratings_user_ratingvalue), Integer.valueOf((int) unitRating.getScore())));
            holder.rbRating.setRating((float)unitRating.getScore());
            
            // Submission date
            if( unitRating.get_lastModificationTime() != null){
                String formattedDate = DateTimeUtils.getDateTimeFormattedDDMMMYYYY(unitRating.get_lastModificationTime());
                holder.tvRatingSubmissionDate.setText(formattedDate);
            }
            else {
                holder.tvRatingSubmissionDate.setText("");
            }
            
            // Title
            if (!StringUtils.isNullOrEmpty(unitRating.get_title())) {
                holder.tvRatingTitle.setText(unitRating.get_title());
            }
            else {
                holder.tvRatingTitle.setText("");
            }

            // Description
            if (!StringUtils.isNullOrEmpty(unitRating.get_content())) {
                holder.tvRatingDescription.setText(unitRating.get_content());
            }
            else {
                holder.tvRatingDescription.setText("");
            }

            // Positive
            if (unitRating.get_positiveReviews() != null) {
                // The counts are objects that can be null, and they are shown through toString.
                holder.tvRatingLikedValue.setText(unitRating.get_positiveReviews().toString());
            }
            else {
                holder.tvRatingLikedValue.setText("");
            }

            // Negative
            if (unitRating.get_negativeReviews() != null) {
                holder.tvRatingDislikedValue.setText(unitRating.get_negativeReviews().toString());
            }
            else {
                holder.tvRatingDislikedValue.setText("");
            }
        }
        return convertView;
    }

    // Properties
    public static class ViewHolder {
        public LinearLayout llMostUsefulRating;
        public TextView tvRatingValue;
        public RatingBar rbRating;
        public TextView tvRatingTitle;
        public TextView tvRatingSubmissionDate;
        public TextView tvRatingDescription;
        public TextView tvRatingUseful;
        public TextView tvRatingLikedValue;
        public TextView tvRatingDislikedValue;
    }

}
