/*
 * Package-private contract of no-argument methods named after Activity lifecycle, menu and result
 * callbacks.
 */
package cdiscount.mobile.context;

interface ICDiscountContext {
	public void onCreate();
	public boolean onCreateOptionsMenu();
	public boolean onOptionsItemSelected();
	public void onStart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onActivityResult();
}
