// Stand-in for the Fyber SDK (not served by the registry): the result of a virtual currency request.
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {

    void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse);

    void onRequestError(RequestError requestError);
}
