package cdiscount.mobile.network.exceptions;

import cdiscount.mobile.models.Base.Error.ServiceError;

/**
 * A fault answered by the server: a non-2xx HTTP response whose body is a ServiceError. The Retrofit
 * error handler of the spice service returns it, so listeners find it at
 * spiceException.getCause().getCause().
 */
public class ServerException extends ServiceException {
    private static final String TAG = ServerException.class.getSimpleName();

    private ServiceError serviceError;

    /**
     * @param serviceError the fault read from the response body, null when the body was not a ServiceError
     * @param throwable    the Retrofit error that carried the response
     */
    public ServerException(ServiceError serviceError, Throwable throwable) {
        super(serviceError != null ? serviceError.getFaultCode() + " : " + serviceError.getFaultReason() : null, throwable);
        this.serviceError = serviceError;
    }

    /**
     * @return the fault sent by the server, or null when the body could not be read as one
     */
    public ServiceError getServiceError() {
        return serviceError;
    }
}
