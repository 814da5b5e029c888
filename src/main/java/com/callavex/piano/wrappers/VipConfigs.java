/*
 * Holds a process-wide VipConfigs instance, created eagerly with empty video, playlist and channel
 * lists, plus static UI helpers for the VIP screens. retrieve starts a VipConfigsFetchThread,
 * whose run calls fetchVipConfigs with a VipConfigsLoadCallback. When that callback's done
 * receives no error, it replaces the shared instance through setInstance. The nested UI class
 * reads feature and purchase strings from app resources and parses per-cell colors from JSON.
 */
package com.callavex.piano.wrappers;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VipConfigs {

    private static final String TAG = VipConfigs.class.getSimpleName();
    /**
     * Created eagerly with empty lists, so getInstance returns a usable object unless setInstance
     * is passed null.
     */
    private static VipConfigs vipConfigsInstance = new VipConfigs();
    private List<String> videos = new ArrayList<String>();
    private List<String> playLists = new ArrayList<String>();
    private List<String> channels = new ArrayList<String>();

    private VipConfigs() {

    }

    /**
     * Sets the instance
     */
    public static void setInstance(VipConfigs instance) {
        // Every later getInstance call sees the replacement; VipConfigsLoadCallback calls this on
        // a successful result.
        vipConfigsInstance = instance;
    }

    public static void fetchVipConfigs(VipConfigsLoadCallback callback) {
        getVipConfigs(callback);
    }

    public static VipConfigs getInstance() {
        return vipConfigsInstance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns immediately because fetching runs on a new thread, so the closing log line does not
     * mean the configs have loaded.
     */
    public static void retrieve() {
        GalmefenLog.debug(TAG, ">> retrieve");
        new VipConfigsFetchThread().start();
        GalmefenLog.debug(TAG, "<< retrieve");
    }

    // Does nothing; the callback is never invoked.
    private static void getVipConfigs(final VipConfigsCallback callback) {
    }

    public List<String> getVideos() {
        return videos;
    }

    @Override
    public String toString() {
        return "VipConfigs [videos=" + videos + ", playLists=" + playLists
                + ", channels=" + channels + "]";
    }

    /**
     * Callback for vip configurations search
     */
    public interface VipConfigsCallback {

        /**
         * Callback when finished. Will have either the VIP configs or error
         */
        void done(VipConfigs vipConfigs, Throwable error);
    }

    public static class UI {

        public static long getDialogInterval() {
            return 2000;
        }

        public static String[] getListOfFeatures() {
            return GalmefenApplication.getInstance().getResources().getStringArray(
                    R.array.vip_features);
        }

        public static PurchaseConfigs getPurchaseConfigs(String conigName) {
            PurchaseConfigs purchaseConfigs = null;
            return purchaseConfigs;
        }

        public static class PurchaseConfigs {
            private int buttonColor;
            private int priceColor;
            private int textColor;
            private String ribbonText;

            public PurchaseConfigs(JSONObject json){
                try{
                    // A leading # is stripped, then the hex is parsed as a long and cast to int so
                    // an eight-digit ARGB value keeps its bits: FFFFFFFF parses to 4294967295 and
                    // becomes -1.
                    buttonColor = (int) (long) Long.parseLong(json.optString("cellBgColor", "FF00C7F2").replace("#", ""), 16);
                    priceColor = (int) (long) Long.parseLong(json.optString("cellPriceColor", "ffffffff").replace("#", ""), 16);
                    textColor = (int) (long) Long.parseLong(json.optString("cellTextColor", "FF00C7F2").replace("#", ""), 16);
                    ribbonText = json.optString("ribbonText", "");
                }catch(Throwable ignore){}
            }

            public String getRibbonText() {
                return ribbonText;
            }

            public int getButtonColor() {
                return buttonColor;
            }

            public int getTextColor() {
                return textColor;
            }

            public int getPriceColor() {
                return priceColor;
            }
        }

        public static List<String> getPurchasesDescription() {

            // Builds a new list on each call, with the month entry before the week entry.
            final List<String> purchases = new ArrayList<String>();
            purchases.add(GalmefenApplication.getInstance().getString(R.string.vip_dialog_month));
            purchases.add(GalmefenApplication.getInstance().getString(R.string.vip_dialog_week));
            return purchases;
        }

        public static int getTickColor() {
            return -16726030;
        }

    }

}
