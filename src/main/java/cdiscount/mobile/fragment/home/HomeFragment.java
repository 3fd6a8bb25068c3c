/*
 * Builds the home screen from an advertising wall, a rotating product carousel, catalog category
 * rows, navigation history, an account block and legal text. loadData overrides the base class and
 * starts each part. The carousel and the ad images finish asynchronously: initBOTD sets
 * isLoadBombs, each finished ad image sets isAdvertisingInitView, and nbPicturesToLoad counts the
 * ad downloads still running. refreshScreen runs after each of these completions. It hides the
 * progress view and shows the scroll view only once both flags are set and the counter is back at
 * zero. The load methods use the fields injected in onActivityCreated.
 */
package cdiscount.mobile.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.CatalogActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.EventSaleAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.Bombs.Response.GetBombsResponse;
import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleState;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Gamification.Response.GetEventSalesResponse;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.MediaItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.Enums.WallEnums;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Bombs.GetBombsSpiceRequest;
import cdiscount.mobile.network.Services.Gamification.GetEventSalesSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.widget.AspectRatioImageView;
import cdiscount.mobile.widget.NavigationHistoryView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Accueil
 * 
 */
@Omniture(pageID = "Home")
public class HomeFragment extends BaseHomeFragment implements IOmnitureDataHandler, CDiscountHomeActivity.FragmentRefreshable {
  /**
   * Reference sizes whose ratios scale ads to the window. Big ads use 240/640 of the width,
   * banners 330/640 and small ads 474/320. AD_SMALL_WIDTH is also the base width for the carousel
   * margins.
   */
  public final static float AD_BIG_WIDTH = 640;
  public final static float AD_BIG_HEIGHT = 240;
  public final static float AD_SMALL_WIDTH = 320;
  public final static float AD_SMALL_HEIGHT = 474;
  public final static float AD_VERY_BIG_HEIGHT = 330;
  private static final String ARG_SECTION_NUMBER = "section_number";
  @InjectView(R.id.home_ll_advertising) public LinearLayout mLlAdvertising;
  @InjectView(R.id.home_llt_account) public LinearLayout mLlMyAccount;
  @InjectView(R.id.home_ll_orderinfo) public LinearLayout mLlOrder;
  @InjectView(R.id.home_ll_category) public LinearLayout mLlCategories;
  @InjectView(R.id.home_navhistory) public NavigationHistoryView mNavHistory;
  @InjectView(R.id.home_tv_legal_mentions) public TextView mTvLegalMentions;
  @InjectView(R.id.home_ll_mesronds) public LinearLayout mLlMesRonds;
  @InjectView(R.id.progressContainerCarrousel) public LinearLayout mViewPagerProgress;
  @InjectView(R.id.home_scroll_view) public ScrollView mHomeScrollView;
  @InjectView(R.id.home_vf_bomb) public ViewFlipper vfBotd;
  /**
   * Declared as a plain View, but onActivityCreated adds a child to it as a RelativeLayout, so
   * home_rl_bombs must be a RelativeLayout in the layout.
   */
  @InjectView(R.id.home_rl_bombs) public View viewBombs;
  /**
   * Upper bound on the carousel entries kept from a bombs response, applied after filtering.
   */
  private static final int MAX_BOMBS_ITEMS = 5;
  private List<WallBlock> mBombWallBlockList;
  private EventSaleAdapter mEventSaleAdapter;
  private GetEventSalesResponse getEventSalesResponse;
  /**
   * Count of ad image downloads started but not finished. It goes up before each Picasso request
   * and down in both the success and the error callback, so a failed image still lets
   * refreshScreen proceed.
   */
  private int nbPicturesToLoad = 0;
  /**
   * Tracks whether vfBotd is flipping, so toggleFlipping skips repeated start or stop calls.
   */
  private boolean mFlippersActive = false;
  /**
   * Set false when an ad download starts and true when any download completes; it is one of the
   * three conditions refreshScreen waits for.
   */
  boolean isAdvertisingInitView = false;
  boolean isLoadBombs = false;

  /**
   * Returns a new instance of this fragment for the given section number.
   */
  public static HomeFragment newInstance(int sectionNumber) {
    // The section number travels in the arguments Bundle, which the system restores when it
    // recreates the fragment.
    HomeFragment fragment = new HomeFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_SECTION_NUMBER, sectionNumber);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Binds the @InjectView fields and the @OnClick handlers to the inflated layout; every later
    // method reads these fields.
    ButterKnife.inject(this, getView());
    // The background image goes in at index 0, so it is drawn behind the flipper and the other
    // children of the relative layout.
    AspectRatioImageView ivBombsBg = new AspectRatioImageView(getActivity());
    ivBombsBg.setImageResource(R.drawable.home_bomb_of_the_day);
    ((RelativeLayout) viewBombs).addView(ivBombsBg, 0);
    
    // When the deals module is off, the deals block is hidden from the start.
    if (!ConfigHelper.isModuleDealsActivated())
      mLlMesRonds.setVisibility(View.GONE);
  }
  
  @Override
  public void onPause() {
    super.onPause();
    
    // Stops the adapter's countdown while paused; the adapter only exists once an event-sales
    // response has arrived.
    if (mEventSaleAdapter != null)
      mEventSaleAdapter.stopCountDown();
  }

  @Override
  public void refreshUI() {
    // A refresh redoes only the user-dependent parts and leaves the carousel, ads and categories
    // as they are.
    loadUserData();
    loadHistory();
    loadMesRonds();
  }
  
  public void refreshScreen()
  {
    // Worked case: two ads start, so nbPicturesToLoad is 2. The first one finishes and sets
    // isAdvertisingInitView, but the count is 1, so nothing shows. The screen appears only after
    // the second finishes and initBOTD has set isLoadBombs.
    if (this.isAdvertisingInitView && this.isLoadBombs && nbPicturesToLoad == 0) {
      // On cache le logo de chargement
      mViewPagerProgress.setVisibility(View.GONE);
      
      // On scrolle vers le haut
      mHomeScrollView.fullScroll(ScrollView.FOCUS_UP);
      
      // Et seulement ensuite on affiche la ScrollView
      mHomeScrollView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void loadData() {
    loadUserData();
    loadBombs();
    // Ads load only while hasLoadedAdvertising is false; the other parts are rebuilt on every
    // call.
    if (!hasLoadedAdvertising)
      loadAdvertising();
    loadMesRonds();
    loadHistory();
    loadCatalogCategories();

    // When loadLegalMentions returns empty or null text, displayLegalMentions hides the legal
    // view.
    displayLegalMentions(loadLegalMentions());
  }

  /**
   * Afficher les informations utilisateur
   */
  private void loadUserData() {
    // info client connecté
    if (CDiscountApplicationContext.isUserLogged()) {
      // affichage bloc mon compte
      mLlMyAccount.setVisibility(View.VISIBLE);
    } else {
      // hiding boxes
      
      mLlMyAccount.setVisibility(View.GONE);
      // Logged-out users lose both blocks; for logged-in users mLlOrder keeps whatever visibility
      // it already has.
      mLlOrder.setVisibility(View.GONE);
    }
  }

  @Override
  protected void handleAdvertisingInitView(List<WallBlock> blockList,
      LinearLayout currentLinearLayout) {
    
    // Without an attached activity no image view can be created, so the whole list is dropped.
    if (getActivity() == null)
      return;
    
    // Blocks with a null value are skipped. An image view is built for every other block, but only
    // Big, Small and Banner640 sizes add it to the layout.
    for (WallBlock b : blockList) {
      if (b.getValue() != null) {
        AspectRatioImageView ivAdvertisement = new AspectRatioImageView(getActivity());
        // The block is stored in the tag so the click listener can read it back from the clicked
        // view.
        ivAdvertisement.setTag(b);

        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            WallBlock wallBlock = (WallBlock) view.getTag();

            // A block without a click target does nothing when tapped.
            if (wallBlock.getClickTarget() != null) {
              Intent resultIntent = null;

              switch (wallBlock.getActionType()) {
                // GoToWall navigates inside the host activity and leaves resultIntent null, so no
                // activity is started after the switch.
                case GoToWall:
                  final CDiscountBaseActivity activity = (CDiscountBaseActivity) getActivity();
                  activity.redirectToNodeID(wallBlock.getClickTarget(), false);
                  break;
                case GoToProductSheet:
                  resultIntent = new Intent(getActivity(), ProductActivity.class);
                  resultIntent.putExtra("ProductId", wallBlock.getClickTarget());
                  break;
                default:
                  break;
              }

              if (resultIntent != null) {
                startActivity(resultIntent);
              }
            }
          }
        });

        // Big ads fill the width. On a 1080-pixel window the image is resized to 1080 x 405 (1080
        // * 240 / 640).
        if (b.getSize() == WallEnums.BlockSize.Big) {
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          ivAdvertisement.setLayoutParams(params);
          mLlAdvertising.addView(ivAdvertisement);
          int pixelWidth = CDiscountUtils.getWindowSize(getActivity()).x;
          int pixelHeight = (int) (pixelWidth * AD_BIG_HEIGHT / AD_BIG_WIDTH);

          // The counter rises before the request, so a callback that runs at once, as Picasso can
          // do for a memory-cached image, does not push it below zero.
          nbPicturesToLoad++;
          isAdvertisingInitView = false;
          Picasso.with(getActivity()).load(b.getValue()).resize(pixelWidth, pixelHeight).into(ivAdvertisement, new Callback() {

            @Override
            public void onSuccess() {
              nbPicturesToLoad--;
              isAdvertisingInitView = true;
              refreshScreen();
            }

            @Override
            public void onError() {
              nbPicturesToLoad--;
              isAdvertisingInitView = true;
              refreshScreen();
            }
          });
        } else if (b.getSize() == WallEnums.BlockSize.Small) {
          // Small ads pair up in horizontal rows. A null currentLinearLayout opens a new row, and
          // a row with two children is reset to null so the next small ad starts a new one.
          // Reassigning the parameter does not reach the caller.
          if (currentLinearLayout == null) {
            currentLinearLayout = new LinearLayout(getActivity());
            currentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLlAdvertising.addView(currentLinearLayout);
          }

          // Width 0 with weight 1 splits a row's width evenly between its ads.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
          ivAdvertisement.setLayoutParams(params);
          currentLinearLayout.addView(ivAdvertisement);

          if (currentLinearLayout.getChildCount() == 2) {
            currentLinearLayout = null;
          }

          // Each small ad is resized to half the window width. On a 1080-pixel window that is 540
          // x 799 (540 * 474 / 320 = 799.875, truncated).
          int pixelWidth = CDiscountUtils.getWindowSize(getActivity()).x / 2;
          int pixelHeight = (int) (pixelWidth * AD_SMALL_HEIGHT / AD_SMALL_WIDTH);

          nbPicturesToLoad++;
          isAdvertisingInitView = false;
          Picasso.with(getActivity()).load(b.getValue()).resize(pixelWidth, pixelHeight).into(ivAdvertisement, new Callback() {

            @Override
            public void onSuccess() {
              nbPicturesToLoad--;
              isAdvertisingInitView = true;
              refreshScreen();
            }

            @Override
            public void onError() {
              nbPicturesToLoad--;
              isAdvertisingInitView = true;
              refreshScreen();
            }
          });
        } else if (b.getSize() == WallEnums.BlockSize.Banner640) {
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          ivAdvertisement.setLayoutParams(params);
          mLlAdvertising.addView(ivAdvertisement);
          int pixelWidth = CDiscountUtils.getWindowSize(getActivity()).x;
          // Banners are as wide as big ads but taller. At 1080 pixels: 1080 * 330 / 640 = 556.875,
          // truncated to 556.
          int pixelHeight = (int) (pixelWidth * AD_VERY_BIG_HEIGHT / AD_BIG_WIDTH);

          nbPicturesToLoad++;
          isAdvertisingInitView = false;
          Picasso.with(getActivity()).load(b.getValue()).resize(pixelWidth, pixelHeight).into(ivAdvertisement, new Callback() {

            @Override
            public void onSuccess() {
              nbPicturesToLoad--;
              isAdvertisingInitView = true;
              refreshScreen();
            }

            @Override
            public void onError() {
              nbPicturesToLoad--;
              isAdvertisingInitView = true;
              refreshScreen();
            }
          });
        }
      }
    }
  }

  @Override
  protected void handleAdvertisingContainerDisplay(boolean isVisible) {
    // The display conditions are checked again after the wall's visibility changes.
    mLlAdvertising.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    refreshScreen();
  }

  /**
   * Chargement des ronds<br>
   * Actuellement désactivé
   */
  private void loadMesRonds() {
    if (!ConfigHelper.isModuleDealsActivated()) {
    }
  }

  /**
   * Get the event sale from the server
   */
  private void getEventSales() {
    GetEventSalesSpiceRequest request = new GetEventSalesSpiceRequest(EventSaleState.Running);
    // Requests only running sales, served from cache for up to 30 minutes (1000 * 60 * 30 ms)
    // under the request's own cache key.
    getSpiceManager().execute(request, request.getCacheKey(), 1000 * 60 * 30,
        new CDiscountRequestListener<GetEventSalesResponse>()
    {
        @Override
        public void onRequestSuccess(GetEventSalesResponse getEventSalesResponse)
        {
          // HomeFragment.this is needed because the parameter shadows the field of the same name.
          HomeFragment.this.getEventSalesResponse = getEventSalesResponse;
          updateEventSales();
          
          if (getActivity() != null) {

            // A new adapter is built for each response; only the views it makes are added to
            // mLlMesRonds.
            mEventSaleAdapter = new EventSaleAdapter(getActivity(), getEventSalesResponse.getEventSaleList());
            
            if (getEventSalesResponse.getEventSaleList() != null)
            {
              // At most two sales are shown. With five running, only the first two are inflated;
              // with none, the block is hidden.
              int size = Math.min(getEventSalesResponse.getEventSaleList().size(), 2);
            
              if (size > 0)
              {
                if (mLlMesRonds != null) {
                  mLlMesRonds.removeAllViews();
                  mLlMesRonds.setVisibility(View.VISIBLE);
                }
                
                for (int i = 0 ; i < size ; i++)
                {
                  // Passing null as convertView makes the adapter build a fresh view for each
                  // position, because these views are added straight to a layout and never
                  // recycled.
                  View eventView = mEventSaleAdapter.getView(i, null, mLlMesRonds);
                  // The sale is captured in a final local so each listener opens its own sale.
                  final EventSale sale = (EventSale) mEventSaleAdapter.getItem(i);
                  
                  eventView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(final View v) {
                        goToEventSale(sale);
                      }
                  });
                  
                  mLlMesRonds.addView(eventView);
                }
              } else {
                mLlMesRonds.setVisibility(View.GONE);
              }
            } else {
              mLlMesRonds.setVisibility(View.GONE);
            }
          }
        }
      });
  }
  
  /**
   * Permet le data binding entre les ronds de la webapi et l'adapter
   */
  private void updateEventSales()
  {
    // The adapter is refreshed only when both the stored response and the adapter exist.
    if ((getEventSalesResponse != null)
        && (mEventSaleAdapter != null))
    {
      mEventSaleAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Delegates to the host activity, so the host must be a CDiscountHomeActivity or the cast throws
   * ClassCastException.
   */
  private void goToEventSale(EventSale sale) {
    // handling click on sale event
    ((CDiscountHomeActivity) getActivity()).handleEventSaleClick(sale);
  }

  /**
   * Chargement du bloc bombs
   */
  private void loadBombs() {

    // The request is added to the base class's list of cancellable requests before it is executed.
    final GetBombsSpiceRequest mGetBombsSpiceRequest = GetBombsSpiceRequest.getBombsRequest();
    getmCancellableSpiceRequestList().add(mGetBombsSpiceRequest);

    // The activity captured here is used by initBOTD for inflating; the callback itself checks
    // getActivity() again and skips the work after a detach.
    final Activity activity = getActivity();
    
    getSpiceManager().execute(mGetBombsSpiceRequest, mGetBombsSpiceRequest.getCacheKey(), 1000 * 60 * 30,
        new CDiscountRequestListener<GetBombsResponse>() {
          @Override
          public void onRequestSuccess(GetBombsResponse getBombsResponse) {
            // A null response is only logged, and the carousel is left as it was.
            if (getBombsResponse != null) {
              Log.d(CDiscountBaseFragment.TAG, "Success : BOTD get_wallblocklist count = "
                  + (getBombsResponse.getWallBlockList() != null ? String.valueOf(getBombsResponse.getWallBlockList().size()) : "NULL"));
              if (getActivity() != null) {
                // 1 - On garde les 5 premiers BOTD disponibles
                mBombWallBlockList = new LinkedList<WallBlock>();

                if (getBombsResponse.getWallBlockList() != null) {
                  for (Iterator<WallBlock> i = getBombsResponse.getWallBlockList().iterator()
                      ; i.hasNext()
                      ;) {

                    WallBlock wallBlock = i.next();

                    Product product = wallBlock.getProduct();
                    // A block is kept when its product has no offers at all, or when its best
                    // offer exists and is available. Blocks with no product, a missing best offer
                    // or an unavailable best offer are dropped.
                    if ((product != null) &&
                        ((product.getOffers() == null)
                        || (product.getOffers() != null
                        && (product.getOffers().getBestOffer() != null
                        && product.getOffers().getBestOffer().getIsAvailable()))))
                    {
                      mBombWallBlockList.add(wallBlock);
                    }
                  }
                }

                // Trimming comes after filtering, so the list keeps the first five available
                // products, not the first five blocks. subList returns a view backed by the new
                // LinkedList.
                if (mBombWallBlockList.size() > MAX_BOMBS_ITEMS) {
                  mBombWallBlockList = mBombWallBlockList.subList(0, MAX_BOMBS_ITEMS);
                }

                initBOTD(activity); //Init the view with the new wallblocklist got
              }
            } else {
              Log.e(CDiscountBaseFragment.TAG, "ERROR : RESPONSE IS NULL!");
            }
          }
        });
  }

  /**
   * Initialise the Bomb Of The Day flipper
   *
   * @param activity
   */
  private void initBOTD(Activity activity) {
    // Clearing the flipper and resetting mFlippersActive lets toggleFlipping(true) start it again
    // for the new list. Until that call, the flipper stays hidden.
    vfBotd.removeAllViews();
    mFlippersActive = false;
    vfBotd.setVisibility(View.GONE);

    // Worked size on a 1080-pixel window: the width is 1080 * 0.336 = 362.88, truncated to 362,
    // and the height is 362 * 1.246 = 451.05, truncated to 451.
    int newWidth = (int)(CDiscountUtils.getWindowSize(getActivity()).x * 0.336f);
    int newHeight = (int)(newWidth * 1.246f);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vfBotd.getLayoutParams();
    layoutParams.width = newWidth;
    layoutParams.height = newHeight;

    // Margins scale against the 320 base width. At 1080 pixels the ratio is 3.375, giving a top
    // margin of 30 (30.375) and a right margin of 40 (40.5).
    float ratio = CDiscountUtils.getWindowSize(getActivity()).x / AD_SMALL_WIDTH;
    int topMargin = (int)(9 * ratio);
    int rightMargin = (int)(12 * ratio);
    layoutParams.setMargins(0, topMargin, rightMargin, 0); // set the margins (left, top, right, bottom)
    
    // All of the view building below needs an attached activity; without one, isLoadBombs stays
    // false.
    if (getActivity() != null) {
      vfBotd.setInAnimation(getActivity(), R.anim.slide_in_right);
      vfBotd.setOutAnimation(getActivity(), R.anim.slide_out_left);
  
      if ((mBombWallBlockList != null) && (mBombWallBlockList.size() > 0)) {
        for (WallBlock wb : mBombWallBlockList) {
          Product p = wb.getProduct();
  
          View vwBotd = LayoutInflater.from(activity).inflate(R.layout.listitem_home_bomb_product, null);
          ImageView ivBomb = (ImageView) vwBotd.findViewById(R.id.product_iv_photo);
  
          TextView tvBombPrice = (TextView) vwBotd.findViewById(R.id.product_tv_price);
          TextView tvBombStrikePrice = (TextView) vwBotd.findViewById(R.id.product_tv_strike);
  
          //Set the images
          if (p.getMedias() != null) {
            // The media list is narrowed by the size string. Its first item supplies the image,
            // and the main media is the fallback only when the list is non-null but empty.
            List<MediaItem> mediaList = CDiscountUtils.generateMediaItemListBySize(p.getMedias().getItems(), "115");
  
            // A null list, or a width of zero or less, clears the image instead.
            if (mediaList != null && newWidth > 0) {

              String productUri = null;
              if (mediaList != null && mediaList.isEmpty() == false)
                productUri = mediaList.get(0).getUrl();
              else if (p.getMedias().getMainMedia() != null && TextUtils.isEmpty(p.getMedias().getMainMedia().getUrl()) == false)
                productUri = p.getMedias().getMainMedia().getUrl();

              if (productUri != null)
              {
                // The image is loaded as a square at the flipper's width, which is 362 x 362 in
                // the 1080-pixel example.
                Glide.with(getActivity())
                   .load(productUri)
                   .override(newWidth, newWidth)
                   .into(ivBomb);
              }
            } else {
              ivBomb.setImageDrawable(null);
            }
          }
          
          // getBestOffer() is not checked for null here. The filter in loadBombs keeps
          // offer-bearing products only when their best offer exists.
          if (p.getOffers() != null)
          {
            // The strike price shows only when it is set, non-zero and above the sale price. With
            // a sale price of 19.99 and a strike price of 29.99 it is shown crossed out; with
            // equal prices it is hidden.
            Price price = p.getOffers().getBestOffer().getPrice();
            // Setting prices
            if (price != null) {
              // Setting strike price
              if (price.getStrikeOutPrice() != null && price.getStrikeOutPrice().doubleValue() != price.getSalePrice() &&
                  price.getStrikeOutPrice().doubleValue() != 0.0 && price.getStrikeOutPrice() > price.getSalePrice()) {
                tvBombStrikePrice.setVisibility(View.VISIBLE);
                tvBombStrikePrice.setText(CDiscountUtils.getSimplePrice(price.getStrikeOutPrice().doubleValue()));
                tvBombStrikePrice.setPaintFlags(tvBombStrikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
              } else {
                tvBombStrikePrice.setVisibility(View.GONE);
              }
              
              double priceValue;
              
              // With the net-price setting on, the shown price is the net sale price plus the eco
              // tax; otherwise it is the sale price with eco tax.
              if (ConfigHelper.getPriceConfig().isPriceHTEnabled()) {
                priceValue = price.getSaleNetPrice() + price.getEcoTax();
              }
              else {
                priceValue = price.getSalePriceWithEcoTax();
              }
              
              tvBombPrice.setText(CDiscountUtils.getSpannedFormattedPrice(priceValue));                
            }
          }
  
          //Add the view to the flipper
          vfBotd.addView(vwBotd);
        }

        // One listener covers the whole carousel area and opens the bombs section, whichever
        // product is showing.
        viewBombs.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((CDiscountHomeActivity)getActivity()).goToSection(MenuElement.Bombs.getIndex());
          }
        });
        
        // Flipping starts only when at least one product view was added; otherwise the flipper
        // stays hidden.
        if (vfBotd.getChildCount() > 0)
          toggleFlipping(true);
      }
      
      // Set even when the list is empty, so an empty carousel does not hold back the screen.
      this.isLoadBombs = true;
      refreshScreen();
    }
  }

  /**
   * Start and stop the flipping animation
   *
   * @param active
   */
  private void toggleFlipping(boolean active) {
    // Start and stop are issued only on a change of state. The flipper becomes visible only when
    // starting, and stopping leaves it visible.
    if (mFlippersActive != active && vfBotd != null) {
      if (active) {
        vfBotd.setVisibility(View.VISIBLE);
        vfBotd.startFlipping();
      } else {
        vfBotd.stopFlipping();
      }
    }

    mFlippersActive = active;
  }

  /**
   * Chargement des thèmes de produits du catalogue
   */
  private void loadCatalogCategories() {
    // The rows are rebuilt from scratch, so repeated loads do not append duplicates.
    mLlCategories.removeAllViews();

    // Labels are picked by position, not by node id. With four configured categories, the appended
    // entry gets home_cat_other; more than four would index past this array.
    int[] textResIds = new int[] {
 R.string.home_cat_1, R.string.home_cat_2, R.string.home_cat_3,
        R.string.home_cat_4, R.string.home_cat_other
    };

    // The configured list is copied, so appending -1 leaves the configuration unchanged.
    List<Integer> nodeIds = (ArrayList<Integer>) new ArrayList<Integer>(ConfigHelper.getCdiscountConfig().getCatalog()
        .getHomeSmartphoneCategory()).clone();
    nodeIds.add(-1); // On ajoute le NodeId de la cat "autres"

    for (int i = 0; i < nodeIds.size(); i++) {
      final int nodeId = nodeIds.get(i);

      View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_home_catalog_category, null);
      TextView textView = (TextView) view.findViewById(android.R.id.text1);
      ImageView imageView = (ImageView) view.findViewById(android.R.id.icon);
      
      // The last row drops its separator.
      if (i == nodeIds.size() - 1) {
        view.findViewById(R.id.view_separator).setVisibility(View.GONE);
      }
      
      textView.setText(textResIds[i]);
      // A node without its own colours falls back to the -1 entry, the same id used for the
      // appended row.
      NavigationNodeColor colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(nodeIds.get(i));
      if (colorAndArrow == null) {
        colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
      }
      imageView.setBackgroundColor(colorAndArrow.getmSquareColor());
      imageView.setImageDrawable(colorAndArrow.getmArrow());
      int mStoreColor = colorAndArrow.getmMainColor();
      StateListDrawable states = new StateListDrawable();
      // Only the pressed state is defined, so the row shows the main colour while pressed and no
      // background otherwise.
      states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(mStoreColor));

      // setBackground requires API 16 or later
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        view.setBackground(states);
      }
      else {
        view.setBackgroundDrawable(states);
      }
      
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // -1 marks the appended row, which opens the stores instead of a catalog node.
          if (nodeId == -1) {
            ((CDiscountHomeActivity) getActivity()).goToStores();
          } else {
            Intent intent = new Intent(getActivity(), CatalogActivity.class);
            intent.putExtra("navNodeId", nodeId);
            startActivity(intent);
          }
        }
      });

      mLlCategories.addView(view);
    }
  }

  /**
   * Chargement de la navigation précédente
   */
  private void loadHistory() {
    // The cast requires the host to extend CDiscountBaseActivity.
    mNavHistory.loadHistory((CDiscountBaseActivity) getActivity());
  }
  
  /**
   * Affichage des mentions légales
   * @param legalMentions
   */
  @Override
  protected void displayLegalMentions(String legalMentions)
  {
    // TextUtils.isEmpty treats both null and empty text as empty, and either hides the view.
    if (TextUtils.isEmpty(legalMentions)) {
      mTvLegalMentions.setVisibility(View.GONE);
    } else {
      // The text is parsed as HTML, and LinkMovementMethod makes the links in it tappable.
      mTvLegalMentions.setText(Html.fromHtml(legalMentions));
      mTvLegalMentions.setMovementMethod(LinkMovementMethod.getInstance());
      mTvLegalMentions.setVisibility(View.VISIBLE);
    }
  }

  // region Click handlers --------------------------------------

  /**
   * Affiche l'activité de mon compte
   */
  @OnClick(R.id.home_llt_account)
  public void onClickAccount() {
    ((CDiscountHomeActivity)getActivity()).goToSection(MenuElement.Account.getIndex());
  }

  /**
   * Affiche l'activité des ronds
   */
  @OnClick(R.id.home_deals_btn_see_all)
  public void onClickSeeAllRonds() {
    ((CDiscountHomeActivity)getActivity()).goToSection(MenuElement.Ronds.getIndex());
  }

  // endregion
}
