// Stand-in for the Vungle SDK (not served by the registry): told how VunglePub.init ended.
package com.vungle.publisher;

public interface VungleInitListener {

    void onSuccess();

    void onFailure(Throwable throwable);
}
