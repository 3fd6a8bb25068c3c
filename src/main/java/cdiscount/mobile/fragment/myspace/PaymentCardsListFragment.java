/*
 * Lists the customer's saved payment cards under a fixed footer. onCreateView builds the list and
 * hides the empty view. onActivityCreated requests the card list through
 * CustomerHelper.getCustomerExtra. A successful non-null response fills the adapter, hides
 * progress and registers the logout handler. A null response is only logged, and a failure only
 * hides progress.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.MyPaymentCardsAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.PaymentCard;
import cdiscount.mobile.models.Services.Customer.Response.GetPaymentCardListResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Customer.GetPaymentCardListSpiceRequest;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import java.util.List;
import java.util.Map;

@Omniture(pageID = "MyPaymentCards")
public class PaymentCardsListFragment extends CDiscountBaseFragment implements IOmnitureDataHandler {

    private Button mBtnAddAddress;
    private View mTvEmpty;
    private ListView mListView;
    private View mProgressView;
    private MyPaymentCardsAdapter mAdapter;
    private List<PaymentCard> mPaymentCards;
    private LogOutView mLogOutView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_space_payment_card_list, null);
        mListView = (ListView) v.findViewById(R.id.list);
        // Fails fast when the layout lacks the list, since everything else writes to it.
        if (mListView == null) {
            throw new IllegalStateException("ListView not found in layout !");
        }

        mListView.setDividerHeight(0);

        View footerView = inflater.inflate(R.layout.view_my_payment_card_list_footer, null, false);
        // The footer is added before any adapter is set, which older ListView versions require.
        mListView.addFooterView(footerView);
        mProgressView = v.findViewById(R.id.progressContainer);
        mTvEmpty = v.findViewById(android.R.id.empty);
        TextView view = (TextView) v.findViewById(R.id.payment_card_list_tv_title);
        // The empty view stays hidden unless the response holds a null card list.
        mTvEmpty.setVisibility(View.GONE);

        mLogOutView = (LogOutView) v.findViewById(R.id.address_logout);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner page id is reset only when the host is a MySpaceActivity; other hosts are
        // left alone.
        if (getActivity() instanceof MySpaceActivity) {
            final MySpaceActivity mySpaceActivity = (MySpaceActivity) getActivity();
            mySpaceActivity.setPageIdBanner("");
        }


        final GetPaymentCardListSpiceRequest mGetPaymentCardsSpiceRequest = new GetPaymentCardListSpiceRequest(false);
        // -1L is passed as the cache duration for this request.
        cdiscount.mobile.helpers.CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(), mGetPaymentCardsSpiceRequest, mGetPaymentCardsSpiceRequest.getCacheKey(), -1l,
                new SyncedTaskListener<GetPaymentCardListResponse>() {
                    @Override
                    public void onSyncedTaskSuccess(GetPaymentCardListResponse getPaymentCardListResponse) {
                        // A null response is only logged, so the progress view stays visible and
                        // no adapter is set.
                        if (getPaymentCardListResponse == null) {
                            Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                        } else {
                            mPaymentCards = getPaymentCardListResponse.getPaymentCardList();

                            // The adapter is built even when the list is null, and that case is
                            // the one that reveals the empty view.
                            mAdapter = new MyPaymentCardsAdapter(getActivity(), getSpiceManager(), mPaymentCards);
                            mListView.setAdapter(mAdapter);

                            if (mPaymentCards == null)
                                mTvEmpty.setVisibility(View.VISIBLE);

                            mProgressView.setVisibility(View.GONE);

                            // The logout handler is wired only after a successful non-null
                            // response; until then, taps on the logout view reach no handler here.
                            mLogOutView.setOnLogOutClickedListener(new LogOutView.OnLogOutClickedListener() {
                                @Override
                                public void onLogOutClicked() {
                                    // Unlike the other account screens, this checks the host type
                                    // before the cast.
                                    if (getActivity() instanceof MySpaceActivity)
                                        ((MySpaceActivity)getActivity()).logOut();
                                }
                            });

                            Log.d(TAG, "Success : GetPaymentCardListResponse OK");

                        }
                    }

                    // Failure only hides progress; the list stays without an adapter.
                    @Override
                    public void onSyncedTaskFailed(Object errorObject) {
                        // TODO : Gérer l'erreur
                        mProgressView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    /**
     * Page data for analytics, marked as the cards section of the account.
     */
    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyCards();
        return aodr.getData();
    }

}
