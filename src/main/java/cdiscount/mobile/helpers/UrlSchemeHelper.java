/*
 * Turns deep-link URIs into in-app navigation and records acquisition tracking parameters from
 * them. With fromURLScheme true, trackAcquisitionOmniture reads the tracking parameters, strips
 * them from the link and stores the rest in preferences as the pending URL scheme.
 * redirectFromURLScheme maps the URI authority (or, for branch links, the stored branch action) to
 * a screen. It does so by building an intent for the home, product, search or camera activity, or,
 * on tablets, by posting bus events or calling the current activity. A static flag shared by both
 * methods blocks a new redirect while one runs, and both clear the pending scheme when given a
 * null link.
 */
package cdiscount.mobile.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.search.SearchResultsActivity;
import cdiscount.mobile.activity.search.TakePictureActivity;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.NavigationTreeLeaf;
import cdiscount.mobile.models.UserAccountSubMenuItems;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureUtils;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

public class UrlSchemeHelper {

  /**
   * Re-entry guard: it is set when a redirect starts and cleared after the switch, or on a null
   * link in either public method. While it is true, redirectFromURLScheme returns without doing
   * anything.
   */
  private static boolean isProcessing = false;

  /**
   * Resolves the link to a target, runs the matching case, clears the pending scheme and guard,
   * then starts any built intent. Cases that post events or call the activity directly build no
   * intent, so nothing is started or finished for them.
   */
  public static void redirectFromURLScheme(final Activity currentActivity, String redirect) {

    if (!isProcessing) {
      isProcessing = true;

      Intent targetIntent = null;

      if (redirect == null) {
        PreferenceHelper.setURLSchemeToProcess(null);
        isProcessing = false;
      } else {
        // The link is parsed as it is; each parameter is decoded once when it is read.
        Uri uri = Uri.parse(redirect);
        boolean openHomeActivity = false;
        String target = uri.getAuthority() != null ? uri.getAuthority() : "";
        boolean isBranchSource = target.equals("branchLink");
        // Branch links carry no route of their own; the action and its single parameter come from
        // preferences (getBranchParam1ToProcess) instead of the query string.
        if (isBranchSource) {
          target = PreferenceHelper.getBranchActionToProcess();
        }
        // Orders need a logged-in user, so guests are sent to the account section instead; the
        // "orders" case below therefore only runs for logged-in users.
        if (target.equals("orders") && !CDiscountApplicationContext.isUserLogged()) {
          target = "account";
        }

        switch (target) {
          case "home":
            // On tablets the home link builds no intent, so nothing happens.
            if (UIUtils.isSmartPhone(currentActivity)) {
              targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
              targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              openHomeActivity = true;
            }
            break;

          case "account":
          case "account-created":
            // On tablets, any open dialog fragment is closed through the event bus before the
            // account screen opens, and only when the activity is the tablet base type.
            if (UIUtils.isTablet(currentActivity)) {
              if (currentActivity instanceof CDiscountTabletBaseActivity) {
                CDiscountApplication.getEventBus().post(new EventAccount(EventAccount.EventType.ForceCloseDialogFragment));
                ((CDiscountTabletBaseActivity) currentActivity).onClickAccount();
              }
            } else {
              targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
              targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              targetIntent.putExtra("extraSection", MenuElement.Account.getIndex());
              openHomeActivity = true;
            }
            break;

          case "orders":
            targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            targetIntent.putExtra("extraSection", MenuElement.Account.getIndex());
            targetIntent.putExtra("extraSubSection", UserAccountSubMenuItems.MyOrders.getIndex());
            openHomeActivity = true;
            break;

          case "basket":
            String basketID;
            if (isBranchSource) {
              basketID = PreferenceHelper.getBranchParam1ToProcess();
            } else {
              basketID = uri.getQueryParameter("basketID");
            }
            if (UIUtils.isTablet(currentActivity)) {
              EventBasket event = new EventBasket(EventBasket.BasketAction.ShowBasket);
              // Only a lowercase hex id in the 8-4-4-4-12 form is loaded by id; anything else,
              // including null or uppercase hex, just shows the current basket.
              if (basketID != null &&
                  basketID.matches("[0-9a-f]{8}(?:-[0-9a-f]{4}){3}-[0-9a-f]{12}")) {
                event = new EventBasket(EventBasket.BasketAction.GetBasketByIdAndShow);
                event.setShoppingCartID(basketID);
              }
              CDiscountApplication.getEventBus().post(event);
            } else {
              targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
              targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              if (basketID != null &&
                  basketID.matches("[0-9a-f]{8}(?:-[0-9a-f]{4}){3}-[0-9a-f]{12}")) {
                targetIntent.putExtra("extraBasketGUID", basketID);
              } else {
                targetIntent.putExtra("extraSection", MenuElement.Basket.getIndex());
              }

              openHomeActivity = true;
            }
            break;

          case "ronds":
            // Tablets get no action. On phones, home opens without a section when the deals module
            // is off.
            if (!UIUtils.isTablet(currentActivity)) {
              targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
              targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              if (ConfigHelper.isModuleDealsActivated()) {
                targetIntent.putExtra("extraSection", MenuElement.Ronds.getIndex());
              }
              openHomeActivity = true;
            }
            break;

          case "bombs":
            if (UIUtils.isTablet(currentActivity)) {
              CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction.ActionBarAction.Bomb));
            } else {
              targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
              targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              targetIntent.putExtra("extraSection", MenuElement.Bombs.getIndex());
              openHomeActivity = true;
            }
            break;

          case "search":
            String url_scheme_text;
            if (isBranchSource) {
              url_scheme_text = PreferenceHelper.getBranchParam1ToProcess();
            } else {
              url_scheme_text = uri.getQueryParameter("text");
            }
            // No home flag is set here, so the current activity is always finished after the
            // search starts.
            targetIntent = new Intent(currentActivity, SearchResultsActivity.class);
            targetIntent.putExtra("UrlSchemeSearchText", url_scheme_text);
            break;

          case "VisualSearch":
            // The camera search needs both a phone and the Camfind library enabled; otherwise no
            // intent is built.
            if (UIUtils.isSmartPhone(currentActivity) && ConfigHelper.isLibraryEnabled(Library.Camfind)) {
              targetIntent = new Intent(currentActivity, TakePictureActivity.class);
            }
            break;

          case "productDetail":
            String productID;

            if (isBranchSource) {
              productID = PreferenceHelper.getBranchParam1ToProcess();
            } else {
              // retrieve product ID if any
              productID = uri.getQueryParameter("productID");
            }
            // On tablets the pending scheme is cleared before the product page opens inside the
            // current activity, and no intent is built.
            if (UIUtils.isTablet(currentActivity)) {
              PreferenceHelper.setURLSchemeToProcess(null);
              ((CDiscountBaseActivity) currentActivity).redirectToProductId(productID);
            } else {
              // redirect to a specific ProductActivity
              targetIntent = new Intent(currentActivity, ProductActivity.class);
              targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              targetIntent.putExtra("ProductId", productID);
            }
            break;

          case "productList":
            String nodeID;
            if (isBranchSource) {
              nodeID = PreferenceHelper.getBranchParam1ToProcess();
            } else {
              nodeID = uri.getQueryParameter("nodeID");
            }
            Integer productlistID = null;
            try {
              // A null node ID also throws NumberFormatException here, so a missing parameter and
              // a non-numeric one both leave productlistID null and open nothing.
              productlistID = Integer.valueOf(nodeID);
            } catch (NumberFormatException e) {
              // missing or non-numeric node ID: nothing to open
            }
            if (productlistID != null) {
              if (UIUtils.isTablet(currentActivity)) {
                ((CDiscountBaseActivity) currentActivity).redirectToNodeID(nodeID, true);
              } else {
                targetIntent = new Intent(currentActivity, CDiscountHomeActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Navigation tree not loaded yet: keep the node ID for later
                if (PreferenceHelper.getNavigationTree() == null) {
                  PreferenceHelper.setBranchProdListNodeId(nodeID);
                } else {
                  // Search nodeID in menu leaf map
                  NavigationTreeLeaf navigationTreeLeaf =
                      PreferenceHelper.getNavigationTree().getNavigationTreeLeafMap().get(productlistID);
                  // The leaf map is keyed by the parsed integer. An unknown node opens nothing and
                  // only shows an error toast, since openHomeActivity stays false and no leaf is
                  // attached.
                  if (navigationTreeLeaf != null) {
                    targetIntent.putExtra("extraProductListNavigationTreeLeaf", navigationTreeLeaf);
                    openHomeActivity = true;
                  } else {
                    Toast.makeText(
                        currentActivity, currentActivity.getString(R.string.urlscheme_error_unknown_productlist),
                        Toast.LENGTH_SHORT
                    ).show();
                  }
                }
              }
            }
            break;

          default:
            break;
        }

        // The pending scheme and guard are reset before the activity starts, so the stored link is
        // not replayed and the next link can be handled.
        PreferenceHelper.setURLSchemeToProcess(null);
        isProcessing = false;

        // Starting redirecting intent
        if (targetIntent != null) {
          currentActivity.startActivity(targetIntent);

          if (!(currentActivity instanceof CDiscountHomeActivity) || !openHomeActivity) {
            // Keep the current activity only when it is the home activity and the target is the home activity
            currentActivity.finish();
          }
        }
      }
    }
  }

  /**
   * Tracks the acquisition parameters of the given URL without storing a cleaned URL scheme.
   */
  public static void trackAcquisitionOmniture(final Activity currentActivity, String redirect) {
    trackAcquisitionOmniture(currentActivity, redirect, false);
  }

  /**
   * Reads the four tracking parameters, falling back to a "cid;cm_mmc" fragment. If any is present
   * it passes them to the Omniture resolver. When fromURLScheme is set, it stores the link without
   * those parameters as the pending URL scheme.
   */
  public static void trackAcquisitionOmniture(final Activity currentActivity, String redirect, boolean fromURLScheme) {
    if (redirect == null) {
      PreferenceHelper.setURLSchemeToProcess(null);
      isProcessing = false;
    } else {

      Uri uri = Uri.parse(redirect);
      String cid = uri.getQueryParameter("cid");
      String cmmc = uri.getQueryParameter("cm_mmc");
      String refer = uri.getQueryParameter("refer");
      String tduid = uri.getQueryParameter("tduid");

      // See if url scheme comes from add acquisition deep link
      if (cid == null && uri != null && !TextUtils.isEmpty(uri.getFragment()) &&
          (uri.getQuery() == null || !uri.getQuery().contains("ADXID"))) {
        String[] urlSchemeTrackAcquisitionArray = uri.getFragment().split(";");
        if (urlSchemeTrackAcquisitionArray.length >= 1) {
          cid = urlSchemeTrackAcquisitionArray.length >= 1 ? urlSchemeTrackAcquisitionArray[0] : null;
          cmmc = urlSchemeTrackAcquisitionArray.length == 2 ? urlSchemeTrackAcquisitionArray[1] : null;
        }
      }

      // Tracking is recorded only when at least one of the four values was found.
      if (!(cid == null && cmmc == null && refer == null && tduid == null)) {
        NavigationOmnitureDataResolver.getInstance().setUrlSchemeTrack(cid, cmmc, refer, tduid);
        //Set Cid and Cmmc
        OmnitureUtils.setOrNotSetCid(cid, cmmc);
      }
      // The "deleteappsource" cid, in any letter case, shows a toast and passes the cid to
      // Omniture again.
      if (cid != null && cid.equalsIgnoreCase("deleteappsource")) {
        Toast.makeText(currentActivity, "Delete Tracking Acquisition", Toast.LENGTH_LONG).show();
        OmnitureUtils.setOrNotSetCid(cid, cmmc);
      }

      if (uri != null && fromURLScheme) {
        String query = uri.getEncodedQuery();
        if (query != null) {
          if (cid != null) {
            query = removeQueryParameter(query, "cid");
          }
          if (cmmc != null) {
            query = removeQueryParameter(query, "cm_mmc");
          }
          if (refer != null) {
            query = removeQueryParameter(query, "refer");
          }
          if (tduid != null) {
            query = removeQueryParameter(query, "tduid");
          }
          // The stored link keeps only scheme, authority and the remaining query; any path and
          // fragment are dropped.
          redirect = uri.getScheme() + "://" + uri.getAuthority() + "?" + query;
        } else if (!TextUtils.isEmpty(uri.getFragment())) {
          redirect = redirect.replaceAll("[#].*?(?=&|\\?|$)", "");
        }
        PreferenceHelper.setURLSchemeToProcess(redirect);
      }
    }
  }

  /**
   * Deletes '&' followed by the key and everything up to the next '&', '?' or the end. For
   * example, removing "cid" from "a=1&cid=x&b=2" gives "a=1&b=2".
   */
  private static String removeQueryParameter(String query, String queryParameterKey) {
    return query.replaceAll("[&]" + queryParameterKey + ".*?(?=&|\\?|$)", "");
  }
}
