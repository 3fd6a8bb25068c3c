package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.CDiscountRetrofitSpiceService;
import cdiscount.mobile.network.CDiscountSpiceManager;
import cdiscount.mobile.network.Services.ShoppingCart.GetShoppingCartSpiceRequest;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;
import cdiscount.mobile.network.exceptions.ServerException;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The network layer: the app's requests run through its spice manager and the real spice service (RoboSpice,
 * Retrofit, the Jackson converter, the header interceptor and the fault handler) to the replacement server and back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private CDiscountSpiceManager mSpiceManager;

    @Before
    public void setUp() {
        AppHost.prepare();
        mSpiceManager = new CDiscountSpiceManager(CDiscountRetrofitSpiceService.class);
        mSpiceManager.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mSpiceManager.shouldStop();
    }

    /** The start-up's wall request for the root node comes back as the app's model, products and properties read. */
    @Test
    public void wallOfRootNodeComesBackAsModel() {
        final AtomicReference<GetWallResponse> result = new AtomicReference<>();
        GetWallSpiceRequest request = GetWallSpiceRequest.getHomeWallRequest(0);
        mSpiceManager.execute(request, request.getCacheKey(), -1L, new CDiscountRequestListener<GetWallResponse>() {
            @Override
            public void onRequestSuccess(GetWallResponse response) {
                result.set(response);
            }
        });
        await(() -> result.get() != null);

        GetWallResponse wall = result.get();
        assertTrue(wall.getTotalResultCount() > 0);
        assertFalse(wall.getWallBlockList().isEmpty());
        WallBlock product = null;
        for (WallBlock block : wall.getWallBlockList()) {
            if (product == null && block.getProduct() != null) {
                product = block;
            }
        }
        assertNotNull("a product block", product);
        assertNotNull(product.getProduct().getProductId());
        assertNotNull(product.getProduct().getName());
        assertFalse("department properties", wall.getPropertyList().isEmpty());
    }

    /** A server fault reaches the listener as a ServerException carrying the fault code and the HTTP status. */
    @Test
    public void faultReachesListenerAsServerExceptionWithItsCode() {
        final AtomicReference<ServerException> fault = new AtomicReference<>();
        GetShoppingCartSpiceRequest request = new GetShoppingCartSpiceRequest("0123abcd-0000-0000-0000-0123456789ab");
        mSpiceManager.execute(request, new CDiscountRequestListener<GetShoppingCartResponse>() {
            @Override
            public void onRequestFailure(SpiceException exception) {
                super.onRequestFailure(exception);
                fault.set(getServerException());
            }
        });
        await(() -> fault.get() != null);

        assertEquals("ShoppingCartNotFoundException", fault.get().getServiceError().getFaultCode());
        assertEquals(500, fault.get().getHttpErrorCode());
    }

    /**
     * A customer request refused with AuthorizationFailureException (the stored token is stale) logs in again with
     * the stored credentials and is sent again: the listener gets the customer and a new token is kept.
     */
    @Test
    public void customerRequestLogsInAgainAfterAuthorizationFailure() {
        PreferenceHelper.setUserEmail("jean.martin@example.fr");
        PreferenceHelper.setUserPassword("motdepasse1");
        PreferenceHelper.setCustomerNumber("N100001");
        PreferenceHelper.setSecurityToken("stale-token");

        final AtomicReference<Object> result = new AtomicReference<>();
        CustomerHelper.getCustomer(RuntimeEnvironment.getApplication(), mSpiceManager, new SyncedTaskListener<GetCustomerResponse>() {
            @Override
            public void onSyncedTaskSuccess(GetCustomerResponse response) {
                result.set(response);
            }

            @Override
            public void onSyncedTaskFailed(Object error) {
                result.set("failed");
            }
        });
        await(() -> result.get() != null);

        assertTrue(String.valueOf(result.get()), result.get() instanceof GetCustomerResponse);
        assertEquals("jean.martin@example.fr", ((GetCustomerResponse) result.get()).getCustomer().getLogin());
        assertNotEquals("stale-token", PreferenceHelper.getSecurityToken());
    }

    /** Runs the main looper until the condition holds (the listeners are called on it); fails after 30 s. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
