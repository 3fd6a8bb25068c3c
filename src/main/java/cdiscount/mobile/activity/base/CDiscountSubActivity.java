/*
 * Base for CDiscount sub pages, which share one layout, a custom action bar title and up
 * navigation. onCreate may request an overlay action bar, then sets the layout through the
 * overridable subSetContentView, then installs the custom title view. Fragments go into the
 * subactivity container through a chain of setFragment overloads that ends in one commit routine.
 * Menu items and title taps pass through onOptionsItemSelected; setActionBarTitle relies on the
 * title view inflated in onCreate.
 */
package cdiscount.mobile.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.search.SearchResultsActivity;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.utils.CDHomeMenuItem;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

/**
 * Specialized class for interesting set pages for CDiscount app.
 * Provides methods helping in this use case.
 */
public abstract class CDiscountSubActivity extends CDiscountBaseActivity
{	
	/**
	 * Set at true to overlay the action bar on content
	 */
	protected boolean mActionBarOverlayMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before the content view is set, so
		// subclasses must set this flag before calling super.onCreate.
		if ( mActionBarOverlayMode )
			supportRequestWindowFeature(android.view.Window.FEATURE_ACTION_BAR_OVERLAY );
		// Any layout a subclass supplies here must contain subactivity_container, the target of
		// every setFragment call.
		subSetContentView();		
				
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This inflated view provides ac_tv_title, which setActionBarTitle looks up later.
        View actionBarView = inflater.inflate(R.layout.actionbar_custom_title, null);
        getSupportActionBar().setCustomView(actionBarView);
	}
	
	protected void subSetContentView()
	{
		setContentView(R.layout.activity_subactivity);
	}
	
	public void setFragment(Fragment frag)
	{
		setFragment(frag,false, null);
	}
	
	@Override
	public void setFragment(Fragment frag, String fragmentTag)
	{
		setFragment(frag, false, fragmentTag);
	}
	
	@Override
	public void setFragment(Fragment frag, boolean addToBackStack, String tag)
	{
		setFragment(frag, addToBackStack, false, tag);
	}
	
	protected void setFragment(Fragment frag, boolean addToBackStack, boolean allowStateLoss, String tag)
	{	
		// Assigned before committing, so the field is also set when the commit falls back to the
		// state-loss path below.
		mCurrentFragment = frag;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if ( !StringUtils.isNullOrEmpty(tag) )
			ft.replace(R.id.subactivity_container, frag,tag);
		else
			ft.replace(R.id.subactivity_container, frag);
		// Only back-stack entries get the fade transition; plain replacements switch with no
		// animation.
		if ( addToBackStack )	
		{
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
		}
		if( allowStateLoss )
			ft.commitAllowingStateLoss();
		else
		{
			// commit throws IllegalStateException once the activity state has been saved, so the
			// same call is repeated with allowStateLoss true. That takes the
			// commitAllowingStateLoss branch, so it recurses at most once. The return skips a
			// second executePendingTransactions, since the recursive call already ran it.
			try{
				ft.commit();
			}
			catch(IllegalStateException e){
				Log.w(getLocalClassName(), "Error while trying to commit the fragment after onSaveInstanceState");
				setFragment(frag, addToBackStack, true, tag);
				return;
			}
		}
		// Runs the queued replace at once, so the fragment is attached when this method returns.
		fragmentManager.executePendingTransactions();
	}			
	    
	/**
	 * Get home section of the item
	 * @return home section's id
	 */
	protected abstract int getHomeSection();
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean result = true;
    	if(item.getItemId()==R.id.home)
   	 	{
    		Intent upIntent = NavUtils.getParentActivityIntent(this);
    		// The parent activity receives this page's home section under the key "extraSection".
    		upIntent.putExtra("extraSection", getHomeSection());
    		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// When the parent is not already below this activity in its task, a new back stack is
    		// built from the parent chain. Otherwise navigateUpTo clears back to the existing
    		// parent. The activity finishes in both cases.
    		if ( NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()  )
    		{
    			TaskStackBuilder.create(this)
    	        .addNextIntentWithParentStack(upIntent)
    	        .startActivities();
    		}
    		else
    		{
    			NavUtils.navigateUpTo(this, upIntent);
    		}
    		finish();
    	}    			
    	else if( item.getItemId()== R.id.action_search)
    	{
    		Intent i = new Intent(this,SearchResultsActivity.class);
    		startActivity(i); 
    	}
    	else if (item.getItemId() == R.id.action_basket)
		{
    		// go to basket
            BasketNotificationContext.getInstance().goToBasket();
		}
        else if (item.getItemId() == R.id.action_stores)
		{
            goToStores();
		}
        else 
        	result =  super.onOptionsItemSelected(item);
    			
    	return result;
    }
    
    protected void setActionBarTitle(int titleId)
    {   	    	        
    	SpannableString spanString = new SpannableString(getString(titleId).toUpperCase(CDiscountUtils.getLocale()));
    	int length = spanString.length();
    	// The whole upper-cased title is drawn at 15 dip, because the true argument makes the size
    	// density-independent.
    	spanString.setSpan(new AbsoluteSizeSpan(15, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
    	((TextView)findViewById(R.id.ac_tv_title)).setText(spanString);
        findViewById(R.id.ac_tv_title).setOnClickListener(new View.OnClickListener()
        {			
			@Override
			public void onClick(View v) {					
				// A title tap goes through the same menu handling as a selected item, using a
				// CDHomeMenuItem.
				onOptionsItemSelected(new CDHomeMenuItem());
			}
		});
    }
    
}
