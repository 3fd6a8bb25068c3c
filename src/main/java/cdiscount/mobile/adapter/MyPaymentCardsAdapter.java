/*
 * Backs a list of saved payment cards. Each row is one PaymentCard and shows its name, number,
 * expiry month and year, and card type, plus a delete button. getView reuses rows through a
 * ViewHolder kept in the view's tag and hides any field whose value is missing or empty. Delete
 * opens a yes/no dialog. On yes, CustomerHelper sends the request through the SpiceManager, and a
 * non-null response removes the card from the constructor's list and redraws the rows.
 */
package cdiscount.mobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.PaymentCard;
import cdiscount.mobile.models.Services.Customer.Response.IPaymentCardResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.SpiceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPaymentCardsAdapter extends BaseAdapter {

    /**
     * Held by reference, so deletions shrink the caller's list too. A null list means no rows.
     */
    private List<PaymentCard> mPaymentCards;
    private LayoutInflater mInflater;
    private Context mContext;

    private SpiceManager mSpiceManager;

    /**
     * Caches a row's views so lookups happen only on first inflation, and recycled rows reuse them
     * through the tag.
     */
    public static class ViewHolder {

        public TextView tvCardName, tvCardNumber, tvCardExpirationDate, tvCardType;
        public Button btnDeleteCard;
    }

    public MyPaymentCardsAdapter(Context context, SpiceManager spiceManager, List<PaymentCard> paymentCards) {
        mPaymentCards = paymentCards;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSpiceManager = spiceManager;
    }

    @Override
    public int getCount() {
        return mPaymentCards != null ? mPaymentCards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPaymentCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        final PaymentCard paymentCard = (PaymentCard) getItem(position);

        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.listitem_payment_card, null);

            viewHolder.tvCardName = (TextView) view.findViewById(R.id.listitem_card_tv_name);
            viewHolder.tvCardNumber = (TextView) view.findViewById(R.id.listitem_card_tv_number);
            viewHolder.tvCardType = (TextView) view.findViewById(R.id.listitem_card_tv_type);
            viewHolder.tvCardExpirationDate = (TextView) view.findViewById(R.id.listitem_card_tv_expiredate);
            viewHolder.btnDeleteCard = (Button) view.findViewById(R.id.listitem_card_btnDeleteCard);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Fill view with content
        if (paymentCard != null) {

            String propertyName;

            propertyName = paymentCard.getName();
            // getName is dereferenced directly, so it must be non-null. The number and type below
            // are null-checked instead.
            if (propertyName.isEmpty()) {
                viewHolder.tvCardName.setVisibility(View.GONE);
            } else {
                viewHolder.tvCardName.setVisibility(View.VISIBLE);
                viewHolder.tvCardName.setText(propertyName);
            }

            propertyName = paymentCard.getCardNumber();
            if (propertyName == null || propertyName.isEmpty()) {
                viewHolder.tvCardNumber.setVisibility(View.GONE);
            } else {
                viewHolder.tvCardNumber.setVisibility(View.VISIBLE);
                // The number goes into the payment_card_number resource through String.format as
                // its only argument.
                viewHolder.tvCardNumber.setText(String.format(mContext.getString(R.string.payment_card_number), propertyName));
            }

            // expirationDate
            String expiryDate = paymentCard.getExpiryDate();
            // The expiry arrives as text in the yyyy-MM-dd'T'HH:mm:ss form and is shown again as
            // MM/yyyy, dropping the day and time. Both formatters use the default locale and time
            // zone, so the parse-then-format round trip keeps the same month and year. Text that
            // cannot be parsed raises ParseException, which leaves propertyName null and hides the
            // expiry view.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date date = sdf.parse(expiryDate);
                sdf = new SimpleDateFormat("MM/yyyy");
                propertyName = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                propertyName = null;
            }
            if (propertyName == null || propertyName.isEmpty()) {
                viewHolder.tvCardExpirationDate.setVisibility(View.GONE);
            } else {
                viewHolder.tvCardExpirationDate.setVisibility(View.VISIBLE);
                viewHolder.tvCardExpirationDate.setText(String.format(mContext.getString(R.string.payment_card_expire_on), propertyName));
            }

            propertyName = paymentCard.getCardType();
            if (propertyName == null || propertyName.isEmpty()) {
                viewHolder.tvCardType.setVisibility(View.GONE);
            } else {
                viewHolder.tvCardType.setVisibility(View.VISIBLE);
                viewHolder.tvCardType.setText(propertyName);
            }

            // Rebound on every bind so a recycled button deletes the card its row now shows.
            viewHolder.btnDeleteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertMessage(paymentCard);
                }
            });
        }

        return view;
    }

    private void alertMessage(final PaymentCard paymentCard) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only BUTTON_POSITIVE triggers the request. The negative button matches no case
                // and just dismisses the dialog.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        CustomerHelper.managePaymentCard(paymentCard, CustomerHelper.AccessType.Delete, mSpiceManager, new SyncedTaskListener<IPaymentCardResponse>() {

                            @Override
                            public void onSyncedTaskSuccess(IPaymentCardResponse deletePaymentCardResponse) {

                                // Any non-null response counts as success; its contents are not
                                // inspected here, unlike the address deletion.
                                if (deletePaymentCardResponse != null) {

                                    Log.d("DeletePaymentCard", "Success : deletePaymentCardResponse");

                                    // Removal uses equals on PaymentCard. notifyDataSetChanged
                                    // then redraws with the shorter list, and a toast confirms.
                                    mPaymentCards.remove(paymentCard);

                                    notifyDataSetChanged();

                                    Toast.makeText(mContext, "paymentCard deleted", Toast.LENGTH_LONG).show();

                                } else {
                                    Log.e("DeleteAddress", "ERROR : RESPONSE IS NULL!");
                                }
                            }

                            // A failed request leaves the list unchanged and shows nothing.
                            @Override
                            public void onSyncedTaskFailed(Object errorObject) {
                            }
                        });
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The card name fills the confirmation text. Both buttons share the listener above, and
        // this dialog has no title.
        builder.setMessage(String.format(mContext.getString(R.string.payment_card_delete_confirmation_msg), paymentCard.getName())).setPositiveButton(mContext.getString(R.string.yes), dialogClickListener)
                .setNegativeButton(mContext.getString(R.string.no), dialogClickListener).show();
    }

    private String getCustomerName() {
        return "";
    }
}
