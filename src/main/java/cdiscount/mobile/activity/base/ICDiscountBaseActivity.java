/*
 * Declares what the base activities expose to their fragments and helpers: a RoboSpice manager for
 * network requests, the A4S instance, a settable list of cancellable requests, progress dialog
 * control and the activity context.
 */
package cdiscount.mobile.activity.base;

import cdiscount.mobile.context.CDiscountActivityContext;

import com.ad4screen.sdk.A4S;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;

public interface ICDiscountBaseActivity {


    public SpiceManager getSpiceManager();

    public A4S getA4S();

    public List<SpiceRequest> getmCancellableSpiceRequestList();

    public void setmCancellableSpiceRequestList(List<SpiceRequest> mCancellableSpiceRequestList);

    public void showProgressDialog();

    public void hideProgressDialog();


    public CDiscountActivityContext getCDiscountActivityContext();
}
