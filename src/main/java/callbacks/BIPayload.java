package callbacks;

import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.ads.CoinsEarnedCallback;

/**
 * End of the rewarded ad watched for coins: a completed ad earns the callback the coins the "more
 * coins" button promises (its 5 coins badge); an ad that was not completed earns nothing.
 */
public final class BIPayload implements OnCompleteListener {

    private static final int COINS_FOR_AD = 5;

    private final CoinsEarnedCallback callback;

    public BIPayload(CoinsEarnedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(boolean result) {
        // The callback hears only of completed ads; it is never called for the others.
        if (result) {
            callback.coinsEarned(COINS_FOR_AD, null);
        }
    }
}
