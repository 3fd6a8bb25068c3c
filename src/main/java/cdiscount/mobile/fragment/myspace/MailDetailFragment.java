/*
 * Shows one mailbox message in full. newInstance stores the summary mail as a parcelable argument,
 * and onCreateView finds the WebView and the progress container. On each resume the summary is
 * read again, and if the full mail hasn't been fetched yet, CustomerHelper runs a get-mail
 * request. On success the unescaped HTML is rendered, the progress is hidden, and markMailAsRead
 * sends a second request that sets the summary's status to READ once the server confirms it.
 * Because mMailComplete is kept on the instance, later resumes skip the fetch.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetMailResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.MarkMailAsReadResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.CustomerZone.GetMailSpiceRequest;
import cdiscount.mobile.network.Services.CustomerZone.MarkMailAsReadSpiceRequest;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;

import com.octo.android.robospice.persistence.DurationInMillis;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

@Omniture(pageID = "MyMessageDetail")
public class MailDetailFragment extends CDiscountBaseFragment implements IOmnitureDataHandler {
    /**
     * Argument key under which newInstance stores the summary and onResume reads it.
     */
    private static final String MAIL = "Mail";

    /**
     * The summary from the arguments. It supplies the type and id for both requests, and its
     * status is set to READ locally.
     */
    private EMailMobile mMail;

    /**
     * The full mail from the server. It stays null until the first successful fetch, and while it
     * is null every resume fetches again.
     */
    private EMailMobile mMailComplete;

    private WebView mWvContent;
    private View mVwProgress;

    public static MailDetailFragment newInstance(EMailMobile mail) {
        MailDetailFragment fragment = new MailDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(MAIL, mail);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout params are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.fragment_my_space_mail_detail, null);

        mWvContent = (WebView) v.findViewById(R.id.mail_detail_wv_content);

        mVwProgress = v.findViewById(R.id.progressContainer);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MySpaceActivity) {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set before the fetch, because both the fetch and the later mark-as-read request use its
        // type and id.
        mMail = (EMailMobile) getArguments().getParcelable(MAIL);

        // After one successful fetch, resumes skip the network call and the WebView keeps what it
        // already shows.
        if (mMailComplete == null) {
            GetMailSpiceRequest request = new GetMailSpiceRequest(mMail.getType(),
                    mMail.getMailId());
            // This call passes the request's cache key and DurationInMillis.ONE_MINUTE, while
            // markMailAsRead passes null and -1L.
            CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(),
                    request, request.getCacheKey(),
                    DurationInMillis.ONE_MINUTE,
                    new SyncedTaskListener<GetMailResponse>() {
                        @Override
                        public void onSyncedTaskSuccess(
                                GetMailResponse getMailResponse) {

                            // A null response or null mail info leaves the progress visible,
                            // mMailComplete null and the mail unmarked.
                            if (getMailResponse != null
                                    && getMailResponse.getEMailInfo() != null) {
                                mMailComplete = getMailResponse.getEMailInfo();

                                // The content arrives HTML-escaped. For example,
                                // "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>" before it is
                                // rendered.
                                String htmlData = StringEscapeUtils
                                        .unescapeHtml4(mMailComplete.getContent());

                                mWvContent.loadDataWithBaseURL("about:blank",
                                        htmlData, "text/html", "UTF-8", null);

                                // Zoom is enabled only after the content has been loaded.
                                mWvContent.getSettings().setSupportZoom(true);
                                mWvContent.getSettings()
                                        .setBuiltInZoomControls(true);

                                // The progress is swapped for the content only once the HTML is in
                                // the WebView.
                                mVwProgress.setVisibility(View.GONE);
                                mWvContent.setVisibility(View.VISIBLE);

                                // The mail is marked read only after its content has been fetched
                                // and shown.
                                markMailAsRead();
                            }
                        }

                        @Override
                        public void onSyncedTaskFailed(Object errorObject) {
                            // mMailComplete stays null here, so the next resume tries the fetch
                            // again.
                            mVwProgress.setVisibility(View.GONE);
                        }
                    });
        }
        GoogleAnalyticsUtils.sendGAMessageDetailDisplay();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    private void markMailAsRead() {
        // The callback can arrive after the fragment has detached; with no activity, no request is
        // sent.
        if (getActivity() != null) {
            MarkMailAsReadSpiceRequest request = new MarkMailAsReadSpiceRequest(
                    mMail.getType(), mMail.getMailId());
            // The local status changes only when the server reports success. Failures are ignored,
            // so the summary keeps its earlier status.
            CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(),
                    request, null, -1L, new SyncedTaskListener<MarkMailAsReadResponse>() {
                        @Override
                        public void onSyncedTaskSuccess(
                                MarkMailAsReadResponse markMailAsReadResponse) {
                            if (markMailAsReadResponse != null
                                    && markMailAsReadResponse
                                    .isOperationSuccess()) {
                                mMail.setStatus("READ");
                            }
                        }

                        @Override
                        public void onSyncedTaskFailed(Object errorObject) {
                        }
                    });
        }
    }

    @Override
    public Map<String, Object> getData() {
        // Builds fresh message-detail analytics data each time it is called.
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMessageDetails();
        return aodr.getData();
    }

}
