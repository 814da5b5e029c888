/*
 * Reads the JSON array in the asset iapConfig.json once into a static field and builds offer items
 * from it on demand. Each entry's "type" decides whether it is an install offer or an offer-wall
 * item. String and icon names are resolved to resource ids of the app's own package at lookup
 * time. init must succeed before lookups find anything; until then lookups return null or an empty
 * list. Only the raw JSON is kept, so each call rebuilds its items and reloads drawables.
 */
package com.callavex.piano.ui.iap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.callavex.piano.utils.GalmefenLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapManager {

    private static final String TAG = IapManager.class.getSimpleName();
    /**
     * This stays null until init parses the asset; a failed read or parse leaves it null, so a
     * later init call tries again.
     */
    private static JSONArray config;

    /**
     * "stringId" names a string resource, "iconId" names a drawable and "id" is the product id,
     * defaulting to "". An unknown name makes getIdentifier return 0, and getString(0) then throws
     * Resources.NotFoundException.
     */
    private static IapOfferItem createFromJson(JSONObject jsonOfferObject, Context ctx) {
        String productName = jsonOfferObject.optString("stringId");
        Resources res = ctx.getResources();
        int productNameId = res.getIdentifier(productName, "string",
                                              ctx.getPackageName());

        String displayName = ctx.getString(productNameId);
        String iconName = jsonOfferObject.optString("iconId");
        int iconId = res.getIdentifier(iconName, "drawable",
                                       ctx.getPackageName());
        Drawable iconDrawable = res.getDrawable(iconId);
        String productId = jsonOfferObject.optString("id", "");
        return new IapOfferItem(displayName, iconDrawable, productId);
    }

    /**
     * This reuses createFromJson for name, icon and id, then adds "packageName", "coins" (optInt
     * gives 0 when missing) and the string resource named by "rewardMessageId".
     */
    private static InstallIOfferItem createInstallItemFromJson(JSONObject jsonOfferObject, Context ctx) {

        String packageName = jsonOfferObject.optString("packageName");
        IapOfferItem iapOfferItem = createFromJson(jsonOfferObject, ctx);

        String rewardMessage = jsonOfferObject.optString("rewardMessageId");
        Resources res = ctx.getResources();
        int rewardMessageId = res.getIdentifier(
                rewardMessage, "string", ctx.getPackageName());

        return new InstallIOfferItem(
                iapOfferItem,
                jsonOfferObject.optInt("coins"),
                packageName,
                ctx.getString(rewardMessageId));
    }

    /**
     * @param ctx         app context
     * @param packageName package name. must not be null.
     * @return {@link InstallIOfferItem}
     */
    public static InstallIOfferItem getInstallOffer(Context ctx,
                                                    String packageName) {
        GalmefenLog.debug(TAG, ">> getInstallOffer");
        if (config != null) {
            JSONObject offerObj;
            // Linear scan: the first "installOffer" entry whose packageName matches wins, and
            // later duplicates are ignored. The method returns null when config is null or nothing
            // matches.
            for (int i = 0; i < config.length(); i++) {
                offerObj = config.optJSONObject(i);
                if (offerObj != null) {
                    if ("installOffer".equals(offerObj.optString("type"))) {
                        if (packageName.equals(offerObj.optString("packageName"))) {
                            return createInstallItemFromJson(offerObj, ctx);
                        }
                    }
                }
            }
        }
        GalmefenLog.debug(TAG, "<< getInstallOffer");
        return null;
    }

    /**
     * This builds one item per "installOffer" entry in array order. It uses the same field mapping
     * as createInstallItemFromJson, written out inline. It returns an empty list when config is
     * null.
     */
    public static List<InstallIOfferItem> getInstallOffers(Context ctx) {
        GalmefenLog.debug(TAG, ">> getInstallOffers");
        List<InstallIOfferItem> res = new ArrayList<>();
        if (config != null) {
            JSONObject offerObj;
            for (int i = 0; i < config.length(); i++) {
                // optJSONObject returns null for elements that are not objects, so those elements
                // are skipped, just like entries of other types.
                offerObj = config.optJSONObject(i);
                if (offerObj != null) {
                    if ("installOffer".equals(offerObj.optString("type"))) {
                        String packageName = offerObj.optString("packageName");
                        String productId = offerObj.optString("id", "");
                        String productName = offerObj.optString("stringId");

                        Resources res2 = ctx.getResources();
                        int productNameId = res2.getIdentifier(productName, "string", ctx.getPackageName());
                        String displayName = ctx.getString(productNameId);

                        String iconName = offerObj.optString("iconId");
                        int iconId = res2.getIdentifier(iconName, "drawable", ctx.getPackageName());
                        Drawable iconDrawable = res2.getDrawable(iconId);

                        IapOfferItem iapOfferItem = new IapOfferItem(displayName, iconDrawable, productId);
                        String rewardMessage = offerObj.optString("rewardMessageId");
                        int rewardMessageId = res2.getIdentifier(rewardMessage, "string", ctx.getPackageName());
                        res.add(new InstallIOfferItem(iapOfferItem, offerObj.optInt("coins"), packageName,
                                                      ctx.getString(rewardMessageId)));
                    }
                }
            }
        }
        GalmefenLog.debug(TAG, "<< getInstallOffers");
        return res;
    }

    /**
     * Only "offerWall" entries are used; they carry no package, coins or reward message.
     */
    public static List<IapOfferItem> getWallOffers(Context ctx) {
        GalmefenLog.debug(TAG, ">> getWallOffers");
        List<IapOfferItem> res = new ArrayList<>();
        if (config != null) {
            JSONObject offerObj;
            for (int i = 0; i < config.length(); i++) {
                offerObj = config.optJSONObject(i);
                if (offerObj != null) {
                    if ("offerWall".equals(offerObj.optString("type"))) {
                        String productId = offerObj.optString("id", "");
                        String productName = offerObj.optString("stringId");
                        Resources res2 = ctx.getResources();
                        int productNameId = res2.getIdentifier(productName, "string", ctx.getPackageName());
                        String displayName = ctx.getString(productNameId);
                        String iconName = offerObj.optString("iconId");
                        int iconId = res2.getIdentifier(iconName, "drawable", ctx.getPackageName());
                        Drawable iconDrawable = res2.getDrawable(iconId);
                        res.add(new IapOfferItem(displayName, iconDrawable, productId));
                    }
                }
            }
        }
        GalmefenLog.debug(TAG, "<< getWallOffers");
        return res;
    }

    public static void init(final Context ctx) {

        GalmefenLog.debug(TAG, ">> init");
        // A second call after a successful parse returns at once, so init may be called
        // repeatedly.
        if (config != null) {
            GalmefenLog.debug(TAG, "<< init already initialized");
            return;
        }

        String jString;
        StringBuilder buf = new StringBuilder();
        InputStream json;
        BufferedReader in;
        try {
            json = ctx.getAssets().open("iapConfig.json");
            in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            // readLine drops line breaks; joining lines without them still parses, because JSON
            // strings cannot hold raw newlines.
            while ((jString = in.readLine()) != null) {
                buf.append(jString);
            }

            in.close();
            config = new JSONArray(buf.toString());

        } catch (IOException | JSONException e) {
            GalmefenLog.error(TAG, "init, " + e.getMessage());
        }

        GalmefenLog.debug(TAG, "<< init");
    }
}
