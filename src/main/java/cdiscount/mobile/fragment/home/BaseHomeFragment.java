/*
 * Abstract home screen that, on every resume, asks the subclass to load its content, sends a
 * Google Analytics home display hit and, when enabled, an A4S "screen_home" view. loadAdvertising
 * resets the page and both block lists, then runs a cached home wall request. Its success callback
 * splits the returned blocks into header (Image) and body (Product) lists and passes them to the
 * subclass hooks in this order: header view, body wall, container display. A failure or a null
 * response only hides the advertising container. loadLegalMentions joins up to three property
 * strings, and getData reports home navigation data to Omniture.
 */
package cdiscount.mobile.fragment.home;

import android.content.Intent;
import android.widget.LinearLayout;

import cdiscount.mobile.activity.search.TakePictureActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.ResourceUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Omniture(pageID = "Home")
public abstract class BaseHomeFragment extends CDiscountBaseFragment implements IOmnitureDataHandler {
    //
    // Constants
    //

    private static final String HOME_LEGAL_MENTIONS = "LegalMention";

    //
    // Fields
    //

    // CDiscount
    List<WallBlock> mBodyWallBlockList = new ArrayList<>();
    /**
     * Holds only Image-type blocks, while mBodyWallBlockList holds only Product-type blocks; both
     * are cleared at the start of each loadAdvertising and refilled in its success callback.
     */
    private List<WallBlock> mHeaderWallBlockList = new ArrayList<>();
    /**
     * Taken from the wall response's pagination on success; stays 0 until a response arrives.
     */
    int mTotalPageCount = 0;
    int mCurrentPage = 0;
    /**
     * Set to true on both success and failure, so it marks that the wall request finished, not
     * that it succeeded.
     */
    boolean hasLoadedAdvertising = false;
    /**
     * Gates callA4S; while false, resuming the screen sends no A4S view.
     */
    boolean showA4sAds = true;

    //
    // Inherited Methods
    //

    @Override
    public void onResume() {
        // The base fragment's resume logic runs before content loading and tracking.
        super.onResume();

        // Load fragment content
        this.loadData();

        // GA Tracking
        GoogleAnalyticsUtils.sendGAHomePageDisplay();

        // Call A4S
        callA4S();
    }

    //
    // Methods
    //

    /**
     * Call A4S
     */
    void callA4S() {
        if (showA4sAds) {
            Ad4PushTags.sendView(this.getA4S(), "screen_home");
        }
    }

    /**
     * Generates body wall spice request
     */
    void loadAdvertising() {
        // Load first page
        this.mCurrentPage = 0;

        // Clear wall blocks
        this.mHeaderWallBlockList.clear();
        this.mBodyWallBlockList.clear();

        // Always requests page 0, because mCurrentPage was reset just above.
        GetWallSpiceRequest mGetWallSpiceRequest = GetWallSpiceRequest.getHomeWallRequest(this.mCurrentPage);
        // Registered in the base fragment's cancellable request list before it is executed.
        this.getmCancellableSpiceRequestList().add(mGetWallSpiceRequest);

        // Cached for 30 minutes
        this.getSpiceManager().execute(mGetWallSpiceRequest, mGetWallSpiceRequest.getCacheKey(), 1800000L, new CDiscountRequestListener<GetWallResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Callbacks can arrive after the fragment has left its activity; the null check
                // skips all UI work in that case.
                if (getActivity() != null) {
                    // Default error handling
                    super.onRequestFailure(spiceException);

                    // Hide progress dialog
                    hideProgressDialog();

                    // Hide advertising container
                    handleAdvertisingContainerDisplay(false);

                    // Loaded advertising
                    hasLoadedAdvertising = true;
                }
            }

            @Override
            public void onRequestSuccess(GetWallResponse getWallResponse) {
                if (getActivity() != null) {
                    // Hide progress dialog
                    hideProgressDialog();

                    // Loaded advertising
                    hasLoadedAdvertising = true;

                    // Container display is only requested as visible when there is a response; a
                    // null response hides it and logs an error.
                    if (getWallResponse != null) {
                        // Init pagination during home loading, pagination managed inside response
                        mTotalPageCount = getWallResponse.getPagination().getTotalPageCount();

                        // Add wall blocks
                        for (WallBlock wallBlock : getWallResponse.getWallBlockList()) {
                            // Only Image and Product blocks are kept; blocks of any other type
                            // match neither case and are dropped.
                            switch (wallBlock.getBlockType()) {
                                case Image:
                                    mHeaderWallBlockList.add(wallBlock);
                                    break;

                                case Product:
                                    mBodyWallBlockList.add(wallBlock);
                                    break;
                            }
                        }

                        // Handle advertising view: header and banners and last containerView to complete display if needed
                        handleAdvertisingInitView(mHeaderWallBlockList, null);

                        // Init Body wall
                        handleBodyWall(mBodyWallBlockList, getWallResponse.getTotalResultCount());

                        // Handle advertising container display (visible or not) depending of contents
                        handleAdvertisingContainerDisplay(true);
                    }
                    else {
                        // Hide advertising container
                        handleAdvertisingContainerDisplay(false);
                        // Logged under the base fragment's tag, not a home-specific one.
                        Log.e(CDiscountBaseFragment.TAG, "ERROR : RESPONSE IS NULL!");
                    }
                }
            }
        });
    }

    protected abstract void loadData();

    protected abstract void handleAdvertisingContainerDisplay(boolean isDisplayed);

    protected abstract void handleAdvertisingInitView(List<WallBlock> wallBlockList, LinearLayout lastContainerView);

    /**
     * Default does nothing; subclasses that show a body wall override it to receive the Product
     * blocks and the response's total result count.
     */
    void handleBodyWall(List<WallBlock> wallBlockList, int totalResultCount) {
    }

    /**
     * Generate and return the legal mentions
     *
     * @return the legal mentions separated by line breaks
     */
    String loadLegalMentions() {
        StringBuilder legalMentionStringBuilder = new StringBuilder();

        // Reads the keys LegalMention1 to LegalMention3 in order and skips missing ones, adding
        // "<br />" only between present entries; for example, if only keys 1 and 3 exist, the
        // result is "A<br />C", and if none exist it is "".
        for (int i = 1; i <= 3; i++) {
            String legalMention = ResourceUtils.getStringFromProperties(HOME_LEGAL_MENTIONS + i);
            if (legalMention != null) {
                if (legalMentionStringBuilder.length() > 0) {
                    legalMentionStringBuilder.append("<br />");
                }
                legalMentionStringBuilder.append(legalMention);
            }
        }

        return legalMentionStringBuilder.toString();
    }

    protected abstract void displayLegalMentions(String legalMentions);

    protected void launchCamera() {
        // The activity is used as the intent context, so this must be called while the fragment is
        // attached.
        Intent intent = new Intent(this.getActivity(), TakePictureActivity.class);
        this.startActivity(intent);
    }

    //
    // IOmnitureDataHandler interface implementation
    //

    @Override
    public Map<String, Object> getData() {
        // setHome must come before getData so that the resolver's data describes the home page.
        NavigationOmnitureDataResolver.getInstance().setHome();
        return NavigationOmnitureDataResolver.getInstance().getData();
    }
}
