/*
 * Keeps one process-wide copy of the catalog navigation state (store, rayon and sous-rayon
 * selection, search term, deal sale, analytics origin) and opens product lists, product pages, the
 * gallery and the shipping-country screen from it. On tablets it shows fragments and posts
 * event-bus messages, and on phones it starts activities with intent extras. getNavigation needs a
 * SpiceManager set beforehand; it fetches the navigation tree, turns a store id or store index
 * into nodes and indexes, and reports the result to the registered CatalogContextListener. The
 * store, rayon and sous-rayon getters recompute cached fields from the indexes, so getStoreNode
 * must run before getRayonNavGroup, and that before getSousRayonNode.
 */
package cdiscount.mobile.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountSubActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.activity.myspace.SelectShippingCountryActivity;
import cdiscount.mobile.busevents.EventA4S;
import cdiscount.mobile.busevents.EventRayon;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseTabletWithEdgesDialogFragment;
import cdiscount.mobile.fragment.catalog.ProductViewPagerFragment;
import cdiscount.mobile.fragment.catalog.TabletHistoryFragment;
import cdiscount.mobile.fragment.catalog.TabletProductListFragment;
import cdiscount.mobile.fragment.catalog.product.ProductGalleryFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("PMD.TooManyMethods")
public class CatalogNavigationContext {

    public static final String EXTRA_NAV_NODE_ID        = "navNodeId";
    public static final String EXTRA_NAV_NODE_INDEX     = "navNodeIndex";
    public static final String EXTRA_NAV_RAYON_INDEX    = "rayonIndex";

	private static final String TAG = CatalogNavigationContext.class.getSimpleName();
	/**
	 * Created on the first getInstance call; every caller then shares this one object and the
	 * state held in its fields.
	 */
	private static CatalogNavigationContext INSTANCE;

    private SpiceManager        spiceManager;

    private GetNavigationResponse   getNavigationResponse;
    private NavigationNode          navigationNode;

    /**
     * -1 means no id lookup is wanted; a real id combined with storeIndex -1 makes getNavigation
     * search the tree for that id.
     */
    private int                 storeId = -1;
    /**
     * Defaults to 0, so when neither an id nor an index is set, getNavigation picks the first
     * store in the reordered list.
     */
    private int                 storeIndex = 0;
    private NavigationNode      storeNode; // navGroup.getChildNodeList()
    /**
     * For rayonIndex and sousRayonIndex, -1 means "no index": the matching getter then returns its
     * cached group or node instead of recomputing it.
     */
    private int                 rayonIndex = -1;
    private NavigationGroup     rayonNavGroup;
    private int                 sousRayonIndex = -1;
    private NavigationNode      sousRayonNode;

    /**
     * -1 until navigateToProductList(Activity, int, int) sets it.
     */
    private int                 storeColor = -1;
    private String              omnitureOrigin;

    private String              searchTerm;
    private boolean             isVisualSearch = false;

    private EventSale           eventSale;

    private CatalogContextListener catalogContextListener;
    
    private CatalogNavigationContext() {}
    
    public static CatalogNavigationContext getInstance() {
        if (INSTANCE == null)
            INSTANCE = new CatalogNavigationContext();

        return INSTANCE;
    } 
    
    /**
     * Receives the outcome of getNavigation: failures, a null response or node, and which screen
     * to open next.
     */
    public static interface CatalogContextListener {
        void onRequestSuccess();
        void onRequestFailure();

        void onNullNavigationResponse();
        void onNullNavigationNode();

        void goToRayonIndex(int rayonIndex);
        void goToNodeID(NavigationNode node);
    }
    /**
     * Does nothing when no SpiceManager is set. Otherwise it requests the tree from the configured
     * root catalog id, cached under the request class name for the request's cache duration.
     */
    public void getNavigation() {
		if (this.getSpiceManager() != null) {
			// Cleared first so the fallback further down picks a fresh node from storeIndex and a
			// failed id lookup ends in onNullNavigationNode instead of reusing a stale node.
			this.setNavigationNode(null);
			this.getSpiceManager().execute(new GetNavigationSpiceRequest(Integer.valueOf(ConfigHelper.getCdiscountConfig ().getCatalog ().getRootCatalogId ()), Integer.valueOf(2)), GetNavigationSpiceRequest.class.getSimpleName(), GetNavigationSpiceRequest.getCacheDuration(), new RequestListener<GetNavigationResponse>() {

				@Override
				public void onRequestFailure(SpiceException e) {
					if (getCatalogContextListener () != null) {
						getCatalogContextListener ().onRequestFailure();
					}
				}

				@Override
				public void onRequestSuccess(GetNavigationResponse response) {
					if (response == null) {
						if (getCatalogContextListener () != null) {
							getCatalogContextListener ().onNullNavigationResponse();
						}
					} else {
						CatalogNavigationContext.getInstance().setNavigationResponse(response);

						// The stores are the children of the first group, reordered the same way
						// as in getStoreNode, so an index computed here points at the same node
						// there.
						List<NavigationNode> nodes = CDiscountApplicationContext.hardCodeNavigationNodesOrder(getGetNavigationResponse().get_groupList().get(0).get_childNodeList());

						// Look up the store, rayon or sous-rayon matching the requested node id
						if (CatalogNavigationContext.this.getStoreId() != -1 && CatalogNavigationContext.this.getStoreIndex() == -1) {
							// The search walks three levels: each store node, that store's child
							// groups (rayons) and each group's child nodes (sous-rayons). Each
							// break leaves only its own loop, so after a rayon or sous-rayon match
							// the outer loops keep scanning. Example: storeId 500 equals the id of
							// group 1 under nodes[2], so navigationNode becomes nodes[2],
							// storeIndex 2 and rayonIndex 1. If nothing matches, storeIndex stays
							// -1 and navigationNode stays null.
							int index = 0;
							for (NavigationNode n : nodes) {
								if (n.get_item().get_nodeid() == CatalogNavigationContext.this.getStoreId()) {
									CatalogNavigationContext.getInstance().setNavigationNode(n);
									CatalogNavigationContext.getInstance().setStoreIndex(index);
									break;
								} else {
									if (n.get_childcount().intValue() > 0) {
										int indexRayon = 0;
										for (NavigationGroup ng : n.get_childGroupList()) {
											if (ng.getNodeId() == CatalogNavigationContext.this.getStoreId()) {
												CatalogNavigationContext.getInstance().setNavigationNode(n);
                                                CatalogNavigationContext.getInstance().setRayonNavGroup (ng);
												CatalogNavigationContext.getInstance().setStoreIndex(index);
												CatalogNavigationContext.getInstance().setRayonIndex(indexRayon);
												break;
											} else {
												if (ng.get_childCount() > 0) {
													int indexSousRayon = 0;
													for (NavigationNode nn : ng.get_childNodeList()) {
                                                        if(nn.get_item().get_nodeid() == CatalogNavigationContext.this.getStoreId()) {
															CatalogNavigationContext.getInstance().setNavigationNode(n);
                                                            CatalogNavigationContext.getInstance().setRayonNavGroup (ng);
                                                            CatalogNavigationContext.getInstance().setSousRayonNode(nn);
															CatalogNavigationContext.getInstance().setStoreIndex(index);
															CatalogNavigationContext.getInstance().setRayonIndex(indexRayon);
															CatalogNavigationContext.getInstance().setSousRayonIndex(indexSousRayon);
															break;
														}
														indexSousRayon++;
													}
												}
											}
											indexRayon++;
										}
									}
								}
								index++;
							}
						} else {
                            // Reached when no id is set or an index is already known. storeIndex
                            // must then lie within 0 to nodes.size() - 1, because a -1 here makes
                            // get throw.
                            if (getNavigationNode() == null) {
								CatalogNavigationContext.getInstance().setNavigationNode(nodes.get(CatalogNavigationContext.this.getStoreIndex()));
							}
						}

						// A rayon index with no store id leads to goToRayonIndex. Any other case,
						// including a successful id lookup that also set rayonIndex, leads to
						// goToNodeID with the resolved node, and only when one was found.
						if (CatalogNavigationContext.this.getRayonIndex() != -1 && CatalogNavigationContext.this.getStoreId() == -1) {
							if (getCatalogContextListener () != null) {
								getCatalogContextListener ().goToRayonIndex(CatalogNavigationContext.this.getRayonIndex());
							}
						} else {
							if (getCatalogContextListener () != null && getNavigationNode () != null) {
								getCatalogContextListener ().goToNodeID(CatalogNavigationContext.getInstance().getNavigationNode());
							}
						}

						// Checked after the dispatch above, so a missing node is reported even
						// when a rayon index was passed on.
						if (CatalogNavigationContext.getInstance().getNavigationNode() == null) {
							if (getCatalogContextListener () != null) {
								getCatalogContextListener ().onNullNavigationNode();
							}
						}
					}
				}
			});
		}
	}

    /**
     * Returns null until a navigation response has been stored.
     */
    public NavigationNode getStoreNode() {
        if(getNavigationResponse == null) {
        	return null;
        }
        List<NavigationNode> nodes = CDiscountApplicationContext.hardCodeNavigationNodesOrder(getNavigationResponse.get_groupList().get(0).get_childNodeList());

		if (nodes == null)
		{
			Log.e("CatalogNavigationContext", "Error when getting hard coded Navigation nodes order.");
			return null;
		}

        // The index is applied first and a found id then overrides it. Example: storeIndex 0 and
        // storeId 500 matching nodes[3] returns nodes[3]. If neither applies or the id is not
        // found, the previously cached storeNode is returned.
        if (storeIndex != -1) {
            storeNode = nodes.get(storeIndex);
        }
        if (storeId != -1) {
            for (NavigationNode n : nodes) {
                if(n.get_item().get_nodeid() == storeId) {
                    storeNode = n;
                    break;
                }
            }
        }
        return storeNode;
    }

    /**
     * Reads the storeNode field, which only getStoreNode fills, so getStoreNode must be called
     * before this whenever rayonIndex is not -1.
     */
    public NavigationGroup getRayonNavGroup() {
        if (rayonIndex != -1) {
            List<NavigationGroup> navigationGroups = storeNode.get_childGroupList();
            rayonNavGroup = navigationGroups.get(rayonIndex);
        }
        return rayonNavGroup;
    }
    
    /**
     * Passing null also resets rayonIndex, so the getter returns the null group instead of
     * rebuilding it from the old index.
     */
    public void setRayonNavGroup(NavigationGroup navGroup) {
    	if(navGroup == null) {
    		rayonIndex = -1;
    	}
    	rayonNavGroup = navGroup;
    }

    public NavigationNode getSousRayonNode() {
        // Recomputes only when the index fits the cached rayonNavGroup's child list. Otherwise the
        // last node set is returned, which may be null.
        if (sousRayonIndex != -1 && rayonNavGroup != null && rayonNavGroup.get_childNodeList() != null && sousRayonIndex < rayonNavGroup.get_childNodeList ().size ()) {
            List<NavigationNode> childNodeList = rayonNavGroup.get_childNodeList();
            sousRayonNode = childNodeList.get(sousRayonIndex);
        }
        return sousRayonNode;
    }

    /**
     * Passing null resets sousRayonIndex for the same reason as setRayonNavGroup.
     */
    public void setSousRayonNode(NavigationNode navNode) {
    	if(navNode == null) {
    		sousRayonIndex = -1;
    	}
        this.sousRayonNode = navNode;
    }
        
    private SpiceManager getSpiceManager() {
		return spiceManager;
	}

	/**
	 * Must be set before getNavigation is called. Like most setters here it returns this for
	 * chaining.
	 */
	public CatalogNavigationContext setSpiceManager(SpiceManager spiceManager) {
		this.spiceManager = spiceManager;
		return this;
	}

    
    public GetNavigationResponse getGetNavigationResponse() {
		return getNavigationResponse;
	}

	public void setNavigationResponse(GetNavigationResponse getNavigationResponse) {
		this.getNavigationResponse = getNavigationResponse;
	}
    
    public NavigationNode getNavigationNode() {
		return navigationNode;
	}

	/**
	 * Private, so navigationNode changes only inside getNavigation.
	 */
	private CatalogNavigationContext setNavigationNode(NavigationNode navigationNode) {
		this.navigationNode = navigationNode;
		return this;
	}

	public int getStoreIndex() {
        return storeIndex;
    }

    public CatalogNavigationContext setStoreIndex(int storeIndex) {
        this.storeIndex = storeIndex;

        return this;
    }

	private int getStoreId() {
		return storeId;
	}

	public CatalogNavigationContext setStoreId(int storeId) {
		this.storeId = storeId;
		return this;
	}

	public int getRayonIndex() {
        return rayonIndex;
    }

    public CatalogNavigationContext setRayonIndex(int rayonIndex) {
        this.rayonIndex = rayonIndex;

        return this;
    }

	private int getSousRayonIndex() {
		return sousRayonIndex;
	}

	public CatalogNavigationContext setSousRayonIndex(int sousRayonIndex) {
		this.sousRayonIndex = sousRayonIndex;
		return this;
	}
	    
    public int getStoreColor() {
		return storeColor;
	}

	private CatalogNavigationContext setStoreColor(int storeColor) {
		this.storeColor = storeColor;
		return this;
	}

	private String getSearchTerm() {
		return searchTerm;
	}

	private CatalogNavigationContext setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
		return this;
	}
	
	private boolean isVisualSearch() {
		return isVisualSearch;
	}

    private CatalogNavigationContext setIsVisualSearch(boolean isVisualSearch) {
        this.isVisualSearch = isVisualSearch;
        return this;
    }

	public EventSale getEventSale() {
		return eventSale;
	}

	private CatalogNavigationContext setEventSale(EventSale eventSale) {
		this.eventSale = eventSale;
		return this;
	}
	
	public String getOmnitureOrigin() {
		return omnitureOrigin;
	}

	private void setOmnitureOrigin(String omnitureOrigin) {
		this.omnitureOrigin = omnitureOrigin;
	}
	
    private CatalogContextListener getCatalogContextListener() {
        return catalogContextListener;
    }

    public CatalogNavigationContext setCatalogContextListener(CatalogContextListener catalogContextListener) {
        this.catalogContextListener = catalogContextListener;

        return this;
    }

	public void navigateToProductList(Activity activity, int sousRayonIndex, int storeColor) {
		// setOmnitureOrigin returns void, so it has to come last in this chain.
		CatalogNavigationContext.getInstance().setSousRayonIndex(sousRayonIndex).setStoreColor(storeColor).setOmnitureOrigin(OmnitureOriginEnum.ProductList.toString());
		if (UIUtils.isTablet(activity)) {
			// Java evaluates the arguments left to right, so getStoreNode fills storeNode before
			// getRayonNavGroup reads it, and that fills rayonNavGroup before getSousRayonNode
			// reads it. Reordering them would read stale or null fields.
			TabletProductListFragment fragment = TabletProductListFragment.newInstance(getInstance().getStoreNode(), getInstance().getRayonNavGroup(), getInstance().getSousRayonNode(), true);
			((CDiscountTabletBaseActivity) activity).setFragment(fragment, TabletProductListFragment.TAG);
			// Hides the rayon list so the product list fragment is visible in its place.
			CDiscountApplication.getEventBus().post(new EventRayon(EventRayon.EventRayonAction.HideListRayon));
		} else {
			// Phones get plain extras (indexes, id, colour, origin) rather than nodes, so the
			// started activity has to rebuild the selection from them.
			Intent intent = new Intent(activity, ProductListActivity.class);
			intent.putExtra("StoreIndex", CatalogNavigationContext.getInstance().getStoreIndex());
			intent.putExtra("RayonIndex", CatalogNavigationContext.getInstance().getRayonIndex());
			intent.putExtra("SousRayonIndex", CatalogNavigationContext.getInstance().getSousRayonIndex());
			intent.putExtra("StoreColor", storeColor);
			intent.putExtra("StoreId", CatalogNavigationContext.getInstance().getStoreId());
			intent.putExtra("OmnitureOrigin", OmnitureOriginEnum.ProductList.toString());
			activity.startActivity(intent);
		}
	}

    public void navigateToProductList(Activity activity, String searchTerm, boolean isVisualSearch) {
        CatalogNavigationContext.getInstance().setSearchTerm(searchTerm).setIsVisualSearch(isVisualSearch);
        // Removes any product list fragment first, then adds the new one under a tag that includes
        // the search term, so each search gets its own tag. A tablet whose activity is not a
        // CDiscountTabletBaseActivity falls back to starting the activity.
        if (UIUtils.isTablet(activity) && activity instanceof CDiscountTabletBaseActivity) {
            ((CDiscountTabletBaseActivity) activity).removeFragment(TabletProductListFragment.TAG);

			TabletProductListFragment fragment = TabletProductListFragment.newInstance(getInstance().getSearchTerm(), getInstance().isVisualSearch());
			((CDiscountBaseActivity) activity).setFragment(fragment, true, TabletProductListFragment.TAG + searchTerm);
        } else {
            Intent intent = new Intent(activity, ProductListActivity.class);
            intent.putExtra("searchTerm", CatalogNavigationContext.getInstance().getSearchTerm());
            intent.putExtra("isVisualSearch", CatalogNavigationContext.getInstance().isVisualSearch());
            activity.startActivity(intent);
        }
    }

    public void navigateToProductList(FragmentActivity activity, EventSale sale) {
        // Stored before the null check, so passing null clears any earlier sale.
        CatalogNavigationContext.getInstance().setEventSale(sale);
		if(sale == null) {
            return;
        }
        // Only sales whose end date is still after the current time are opened. An ended sale
        // shows a toast and is cleared from the state.
        if (sale.get_endDate().after(new Date())) {
			// Logged-out users are asked to log in first. On tablets this is a dialog carrying an
			// EventSale request action. On phones it is the authentication activity carrying
			// intentToStart, a home intent set to the Ronds section with the sale attached.
			if (CDiscountApplicationContext.isUserLogged()) {
				if (UIUtils.isTablet(activity)) {
					TabletProductListFragment fragment = TabletProductListFragment.newInstance(getInstance().getEventSale());
					((CDiscountTabletBaseActivity) activity).setFragment(fragment, TabletProductListFragment.TAG);
				} else {
					Intent intent = new Intent(activity, ProductListActivity.class);
					intent.putExtra("dealsSale", CatalogNavigationContext.getInstance().getEventSale());
					activity.startActivity(intent);
				}
			} else {
				if (UIUtils.isTablet(activity)) {
					TabletAccountDialogFragment tabletAccountDialogFragment = TabletAccountDialogFragment.newInstance(new EventRequestAction(EventRequestAction.RequestAction.EventSale));
					tabletAccountDialogFragment.show(activity.getSupportFragmentManager(), "AskLogin");
				} else {
					Intent loginIntent = new Intent(activity, UserAuthenticationActivity.class);
					Intent intentToStart = new Intent(activity, CDiscountHomeActivity.class);
					intentToStart.putExtra("extraSection", MenuElement.Ronds.getIndex());
					intentToStart.putExtra("dealsSale", CatalogNavigationContext.getInstance().getEventSale());
					loginIntent.putExtra("intentToStart", intentToStart);
					activity.startActivity(loginIntent);
				}
			}
		} else {
			Toast.makeText(activity, R.string.deals_error_sale_ended, Toast.LENGTH_SHORT).show();
			getInstance().setEventSale(null);
		}
	}

	/**
	 * Assumes a CDiscountTabletBaseActivity, and hides the rayon list just as the tablet product
	 * list does.
	 */
	public void navigateToHistoryView(Activity activity) {
		TabletHistoryFragment fragment = TabletHistoryFragment.newInstance();
		((CDiscountTabletBaseActivity) activity).setFragment(fragment, TabletHistoryFragment.TAG);
		CDiscountApplication.getEventBus().post(new EventRayon(EventRayon.EventRayonAction.HideListRayon));
	}

	/**
	 * Wraps one product in a list and opens the pager on index 0.
	 */
	public void navigateToProduct(Activity activity, Product product) {
		ArrayList<Product> products = new ArrayList<>();
		products.add(product);
		showProductViewPagerFragment(activity, products, 0);
	}

	/**
	 * Hides the A4S element first. Products are listed in wall-block order, and indexOf compares
	 * with equals, giving -1 when the clicked block is not in the list.
	 */
	public void navigateToProduct(Activity activity, List<WallBlock> wallBlocks, WallBlock wallBlockClicked) {
		CDiscountApplication.getEventBus().post(new EventA4S(EventA4S.EventA4SType.HideA4S));
		ArrayList<Product> products = new ArrayList<>();
		for(WallBlock wb : wallBlocks) {
			products.add(wb.getProduct());
		}
		int indexSelected = wallBlocks.indexOf(wallBlockClicked);
		showProductViewPagerFragment(activity, products, indexSelected);
	}

	/**
	 * The pager reads the products from "preloadedProductList" and the starting page from
	 * "productIndex". With a null activity the fragment is built but not shown.
	 */
	private void showProductViewPagerFragment(Activity activity, ArrayList<Product> products, int indexSelected) {
		ProductViewPagerFragment f = new ProductViewPagerFragment();
		Bundle b = new Bundle();

		b.putParcelableArrayList("preloadedProductList", products);
		b.putInt("productIndex", indexSelected);

		f.setArguments(b);

		if(activity != null) {
			((CDiscountBaseActivity) activity).addFragment(f, true, ProductViewPagerFragment.TAG, false);
		}
	}

	/**
	 * Passes only the id, under "productIds", so the pager has to load the product itself.
	 */
	public void navigateToProduct(FragmentActivity activity, String productId) {
		CDiscountApplication.getEventBus().post(new EventA4S(EventA4S.EventA4SType.HideA4S));

		ArrayList<String> productIds = new ArrayList<>();
		productIds.add(productId);

		ProductViewPagerFragment f = new ProductViewPagerFragment();
		Bundle b = new Bundle();

		b.putStringArrayList("productIds", productIds);
		b.putInt("productIndex", 0);

		f.setArguments(b);

		if(activity != null) {
			// With no pager on screen the pager is added. When one already exists, a dialog
			// fragment carrying the product id is added on top of it instead.
			if(activity.getSupportFragmentManager ().findFragmentByTag (ProductViewPagerFragment.TAG) == null) {
				((CDiscountTabletBaseActivity) activity).addFragment(f, true, ProductViewPagerFragment.TAG, false);
			} else {
				CDiscountBaseTabletWithEdgesDialogFragment dialogFragment = new CDiscountBaseTabletWithEdgesDialogFragment();
				Bundle bundleNew = new Bundle();
				bundleNew.putBoolean("isInViewPager", true);
				bundleNew.putString("productId", productId);
				bundleNew.putInt("position", 0);
				dialogFragment.setArguments(bundleNew);

				((CDiscountTabletBaseActivity) activity).addFragment(dialogFragment, true, CDiscountBaseTabletWithEdgesDialogFragment.TAG, false);
			}
		}
	}

	/**
	 * Tablets post an event for another component to handle, while phones start
	 * SelectShippingCountryActivity directly.
	 */
	public void navigateToSelectShippingCountry(Activity activity) {
		if(UIUtils.isTablet(activity)) {
			CDiscountApplication.getEventBus().post(new EventShippingCountry(EventShippingCountry.EventShippingCountryAction.GoToSelectShippingCountryCode));
		} else {
			Intent i = new Intent(activity, SelectShippingCountryActivity.class);
			activity.startActivity(i);
		}
	}

	/**
	 * On tablets the gallery is added on top of the current content. On phones it is set in place
	 * through CDiscountSubActivity, so the activity must be of that type.
	 */
	public void showGallery(Activity activity, Product fullProduct, int position) {
		if (UIUtils.isTablet(activity))
			((CDiscountTabletBaseActivity)activity).addFragment(new ProductGalleryFragment(fullProduct, position), true, ProductGalleryFragment.TAG, true);
		else
			((CDiscountSubActivity)activity).setFragment(new ProductGalleryFragment(fullProduct, position), true, ProductGalleryFragment.TAG);
	}

}
