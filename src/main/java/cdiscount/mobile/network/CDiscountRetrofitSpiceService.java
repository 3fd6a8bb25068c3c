package cdiscount.mobile.network;

import android.app.Application;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Base.Error.ServiceError;
import cdiscount.mobile.network.Services.CamFind.CamFindAPI;
import cdiscount.mobile.network.Services.Cookie.GetCookieAPI;
import cdiscount.mobile.network.Services.OrderProcess.OrderProcessAPI;
import cdiscount.mobile.network.exceptions.ServerException;
import cdiscount.mobile.utils.JsonUtils;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitSpiceService;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

/**
 * The spice service that runs every request of the app through Retrofit. The JSON services are
 * called on the Orchestration base URL (with the site id), the order pages (the interfaces of the
 * CDiscountOrderSpiceRequest subclasses) on the Order base URL and the picture recognition on the
 * CamFind URL, all from the config. Bodies are read and written with the shared Jackson mapper, and
 * responses are cached in files with the same converter.
 */
public class CDiscountRetrofitSpiceService extends RetrofitSpiceService {
    private static final String TAG = CDiscountRetrofitSpiceService.class.getSimpleName();

    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private OkClient mClient;

    // region Cache

    /**
     * Caches the responses in files, written and read with the same converter as the network.
     */
    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new RetrofitObjectPersisterFactory(application, getConverter()));
        return cacheManager;
    }

    // endregion

    // region Retrofit

    /**
     * @return the Orchestration endpoint, used by every JSON service
     */
    @Override
    protected String getServerUrl() {
        return ConfigHelper.getOrchestrationBaseUrl();
    }

    /**
     * @return the Jackson converter on the shared mapper of JsonUtils
     */
    @Override
    protected Converter createConverter() {
        return new JacksonConverter(JsonUtils.getObjectMapper());
    }

    /**
     * Every RestAdapter shares the OkHttp client (whose cookies go through the default CookieHandler,
     * the app's ITCookieStore), the request interceptor and the error handler.
     */
    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        if (mClient == null) {
            mClient = new OkClient(new OkHttpClient());
        }
        return super.createRestAdapterBuilder()
                .setClient(mClient)
                .setRequestInterceptor(ServiceContext.getInstance().getCDiscountRequestInterceptor())
                .setErrorHandler(new ServerErrorHandler());
    }

    /**
     * The order pages and the picture recognition have their own base URL. Every other interface
     * (most are package-private, so they are not listed here) is created on first use on the
     * Orchestration RestAdapter of RetrofitSpiceService.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T getRetrofitService(Class<T> serviceClass) {
        String endpoint;
        if (serviceClass == GetCookieAPI.class || serviceClass == OrderProcessAPI.class) {
            endpoint = ConfigHelper.getOrderBaseUrl();
        } else if (serviceClass == CamFindAPI.class) {
            endpoint = ConfigHelper.getLibraryCamfindUrl();
        } else {
            return super.getRetrofitService(serviceClass);
        }

        T service = (T) mServices.get(serviceClass);
        if (service == null) {
            service = createRestAdapterBuilder().setEndpoint(endpoint).build().create(serviceClass);
            mServices.put(serviceClass, service);
        }
        return service;
    }

    // endregion

    /**
     * Turns an HTTP error into a ServerException carrying the ServiceError of its body. Network and
     * conversion errors are passed on as they are.
     */
    private static class ServerErrorHandler implements ErrorHandler {

        @Override
        public Throwable handleError(RetrofitError cause) {
            Response response = cause.getResponse();
            if (cause.getKind() != RetrofitError.Kind.HTTP || response == null) {
                return cause;
            }

            ServiceError serviceError = null;
            try {
                serviceError = (ServiceError) cause.getBodyAs(ServiceError.class);
            } catch (RuntimeException e) {
                Log.e(TAG, "Unreadable fault from " + cause.getUrl() + " : " + e.getMessage());
            }

            ServerException serverException = new ServerException(serviceError, cause);
            serverException.setHttpErrorCode(response.getStatus());
            return serverException;
        }
    }
}
