/*
 * Model base whose constructor only calls ServiceContext.getInstance() and keeps nothing from it.
 */
package cdiscount.mobile.models.Base;

import cdiscount.mobile.network.ServiceContext;

class BaseResponse {

    public BaseResponse() {
        ServiceContext.getInstance();
    }
}
