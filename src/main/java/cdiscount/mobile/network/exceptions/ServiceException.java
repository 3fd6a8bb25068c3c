/*
 * Checked exception for service errors that can carry an HTTP status code, set after construction.
 */
package cdiscount.mobile.network.exceptions;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ServiceException extends Exception {
    private int HttpErrorCode;

    /**
     * JsonIgnore keeps the code out of Jackson serialization of this exception.
     */
    @JsonIgnore
    public int getHttpErrorCode() {
        return HttpErrorCode;
    }

    public void setHttpErrorCode(int httpErrorCode) {
        HttpErrorCode = httpErrorCode;
    }

    /**
     * All four constructors are package-private, so only code in this package can create
     * instances.
     */
    ServiceException() {
        super();
    }

    ServiceException(String detailMessage) {
        super(detailMessage);
    }

    ServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    ServiceException(Throwable throwable) {
        super(throwable);
    }
}
