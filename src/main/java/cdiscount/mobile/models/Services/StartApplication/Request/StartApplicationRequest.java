/*
 * Request sent when the application starts. It adds no fields of its own and carries only what
 * BaseRequest provides.
 */
package cdiscount.mobile.models.Services.StartApplication.Request;

import cdiscount.mobile.models.Base.BaseRequest;

public class StartApplicationRequest extends BaseRequest {

    public StartApplicationRequest() {

    }
}
