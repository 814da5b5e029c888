/*
 * Each run posts a fresh MainActivity.TriggerLuckyPiano event to the default EventBus, where
 * subscribers registered for that event receive it.
 */
package ads;

import com.callavex.piano.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

public final class LuckyPianoTrigger implements Runnable {
    @Override
    public void run() {
        final MainActivity.TriggerLuckyPiano triggerLuckyPiano = new MainActivity.TriggerLuckyPiano();
        EventBus.getDefault().post(triggerLuckyPiano);
    }
}
