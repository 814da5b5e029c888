package listeners;

import com.android.volley.Response;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Used in two places: built with the lucky piano controller and the settings it is the listener
 * of the prizes configuration request, which stores the configuration and lets the controller
 * apply it; built without arguments it is the Gson serializer GalmefenAppConfig registers for
 * Double, which writes whole numbers without a fraction (3.0 as 3).
 */
public final class BaseEvent implements Response.Listener<String>, JsonSerializer<Double> {

    private final LuckyPianoController luckyPianoController;
    private final GalmefenSettings settings;

    public BaseEvent() {
        this(null, null);
    }

    public BaseEvent(LuckyPianoController luckyPianoController, GalmefenSettings settings) {
        this.luckyPianoController = luckyPianoController;
        this.settings = settings;
    }

    /**
     * The response is the configuration JSON, stored as it came; the controller then reads it back
     * through GalmefenSettings.getPrizesConfiguration().
     */
    @Override
    public void onResponse(String response) {
        // The controller reads the configuration back from the settings, so it must be stored
        // before settings() is called.
        settings.setSetting("prizesConfiguration", response);
        luckyPianoController.settings();
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // Equal only for a whole number within long range: 3.0 is written as 3, 3.5 stays 3.5. NaN
        // and infinities never compare equal, so they stay Doubles.
        if (src == src.longValue()) {
            return new JsonPrimitive(src.longValue());
        }
        return new JsonPrimitive(src);
    }
}
