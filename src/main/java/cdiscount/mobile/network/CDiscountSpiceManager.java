package cdiscount.mobile.network;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

/**
 * The SpiceManager the base activities start in onStart and stop in onStop. It binds to the given
 * spice service (CDiscountRetrofitSpiceService), which runs the requests and holds the cache.
 */
public class CDiscountSpiceManager extends SpiceManager {
    private static final String TAG = CDiscountSpiceManager.class.getSimpleName();

    /**
     * @param spiceServiceClass the service to bind to
     */
    public CDiscountSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }
}
