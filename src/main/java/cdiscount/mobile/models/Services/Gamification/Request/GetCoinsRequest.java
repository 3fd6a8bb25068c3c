/*
 * Adds no fields or getters to BaseRequest; it only calls the parent constructor.
 */
package cdiscount.mobile.models.Services.Gamification.Request;

import cdiscount.mobile.models.Base.BaseRequest;

public class GetCoinsRequest extends BaseRequest {
    public GetCoinsRequest() {
        super();
    }
}
