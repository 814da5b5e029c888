/*
 * Checks by reflection whether a report's properties object has every required field non-null.
 * Required fields are Field arrays: a 24-field base list declared on BasePropertiesObject, which
 * is extended by one or two subclass fields for IAP-complete, song-end and song-error objects.
 * These arrays are cached per exact class in fClassMap when the class loads. The two public
 * checkers read each listed field from the object, log the required, present and missing names
 * through toStrings, and return whether none is null.
 */
package com.callavex.piano.wrappers.analytics.bq;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.bq.dto.ABTestStartPropertiesObject;
import com.callavex.piano.wrappers.analytics.bq.dto.BasePropertiesObject;
import com.callavex.piano.wrappers.analytics.bq.dto.IapCompletePropertiesObject;
import com.callavex.piano.wrappers.analytics.bq.dto.SongEndPropertiesObject;
import com.callavex.piano.wrappers.analytics.bq.dto.SongErrorPropertiesObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtils {

    private static final String TAG = "ReportUtils";


    /**
     * Keyed by exact runtime class, so a subclass not listed here misses the lookup;
     * ABTestStartPropertiesObject reuses the base list. The map is built during class
     * initialization, so a base field name that no longer exists makes getBaseRequiredFields throw
     * there and ReportUtils fails to load.
     */
    private static final Map<Class, Field[]> fClassMap = new HashMap<Class, Field[]>() {{
        put(BasePropertiesObject.class, getBaseFields());
        put(IapCompletePropertiesObject.class, getIapCompleteFields());
        put(SongErrorPropertiesObject.class, getSongErrorFields());
        put(SongEndPropertiesObject.class, getSongEndFields());
        put(ABTestStartPropertiesObject.class, getBaseFields());
    }};

    /**
     * Each call looks the 24 base fields up again and returns a new array.
     */
    public static Field[] getBaseFields() {
        return getBaseRequiredFields();
    }

    /**
     * Returns true only when every required field for the object's class reads non-null; any
     * reflection failure is logged and answered with false rather than thrown.
     */
    public static <T extends BasePropertiesObject> boolean areAllABTestRequiredFieldsExist(final T propertiesObject) {
        try {
            Field[] baseProperties = fClassMap.get(propertiesObject.getClass());
            // An unmapped class is still checked, against the 24 base fields.
            if (baseProperties == null) {
                GalmefenLog.error(TAG, "failed to find required fields for :" + propertiesObject.getClass().getSimpleName());
                baseProperties = getBaseRequiredFields();
            }
            //filter the properties data by required fields
            List<Field> filteredRequiredFields = new ArrayList<>();
            for (Field baseProperty : baseProperties) {
                // Field.get boxes primitive values, so a primitive field is never null and always
                // counts as present; a null slot in the array throws here and ends in the catch
                // below.
                Object value = baseProperty.get(propertiesObject);
                if (value != null) {
                    filteredRequiredFields.add(baseProperty);
                }
            }

            List<Field> resolvedMissingRequiredFields = new ArrayList<>(filteredRequiredFields);
            GalmefenLog.debug(TAG, "Req fields = " + toStrings(Arrays.asList(baseProperties)));
            GalmefenLog.debug(TAG, "Filtered fields = " + toStrings(resolvedMissingRequiredFields));
            GalmefenLog.debug(TAG, "Req fields size = " + baseProperties.length + "Filtered fields size = " + resolvedMissingRequiredFields.size());

            //resolve the missing fields - hold only the fields that are missing
            List<Field> resolvedFields = new ArrayList<>(Arrays.asList(baseProperties));
            // Removing the present fields leaves the missing ones: with 24 required and songId and
            // price null, 22 are present, this list holds songId and price, and the method returns
            // false since 22 != 24.
            resolvedFields.removeAll(resolvedMissingRequiredFields);
            GalmefenLog.error(TAG, "Missing fields = " + toStrings(resolvedFields));
            return filteredRequiredFields.size() == baseProperties.length;
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Same steps as areAllABTestRequiredFieldsExist: look up the class's list, fall back to the
     * base list, count non-null fields and log the missing ones; returns true only if none is
     * null.
     */
    public static <T extends BasePropertiesObject> boolean areAllSongRequiredFieldsExist(final T propertiesObject) {
        try {
            Field[] baseProperties = fClassMap.get(propertiesObject.getClass());
            if (baseProperties == null) {
                GalmefenLog.error(TAG, "failed to find required fields for :" + propertiesObject.getClass().getSimpleName());
                baseProperties = getBaseRequiredFields();
            }
            //filter the properties data by required fields
            List<Field> filteredRequiredFields = new ArrayList<>();
            for (Field baseProperty : baseProperties) {
                // A null slot or a field that can't be read throws here, and the catch turns that
                // into false.
                Object value = baseProperty.get(propertiesObject);
                if (value != null) {
                    filteredRequiredFields.add(baseProperty);
                }
            }

            List<Field> resolvedMissingRequiredFields = new ArrayList<>(filteredRequiredFields);
            GalmefenLog.debug(TAG, "Req fields = " + toStrings(Arrays.asList(baseProperties)));
            GalmefenLog.debug(TAG, "Filtered fields = " + toStrings(resolvedMissingRequiredFields));
            GalmefenLog.debug(TAG, "Req fields size = " + baseProperties.length + "Filtered fields size = " + resolvedMissingRequiredFields.size());

            //resolve the missing fields - hold only the fields that are missing
            List<Field> resolvedFields = new ArrayList<>(Arrays.asList(baseProperties));
            resolvedFields.removeAll(resolvedMissingRequiredFields);
            GalmefenLog.error(TAG, "Missing fields = " + toStrings(resolvedFields));
            return filteredRequiredFields.size() == baseProperties.length;
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return false;
    }

    public static Field[] getIapCompleteFields() {
        return getIapCompleteRequiredFields();
    }

    public static Field[] getSongEndFields() {
        return getSongEndRequiredFields();
    }

    public static Field[] getSongErrorFields() {
        return getSongErrorRequiredFields();
    }

    /**
     * Looks the 24 base fields up by name on BasePropertiesObject; getDeclaredField finds them at
     * any access level. A renamed or removed field is rethrown as RuntimeException instead of
     * yielding a shorter list.
     */
    private static Field[] getBaseRequiredFields() {
        try {
            return new Field[] {
                    BasePropertiesObject.class.getDeclaredField("createdAt"),
                    BasePropertiesObject.class.getDeclaredField("songId"),
                    BasePropertiesObject.class.getDeclaredField("songPlayedCount"),
                    BasePropertiesObject.class.getDeclaredField("copyright"),
                    BasePropertiesObject.class.getDeclaredField("title"),
                    BasePropertiesObject.class.getDeclaredField("artist"),
                    BasePropertiesObject.class.getDeclaredField("price"),
                    BasePropertiesObject.class.getDeclaredField("duration"),
                    BasePropertiesObject.class.getDeclaredField("songVIP"),
                    BasePropertiesObject.class.getDeclaredField("sessionId"),
                    BasePropertiesObject.class.getDeclaredField("appLaunchCount"),
                    BasePropertiesObject.class.getDeclaredField("appVersion"),
                    BasePropertiesObject.class.getDeclaredField("deviceType"),
                    BasePropertiesObject.class.getDeclaredField("device"),
                    BasePropertiesObject.class.getDeclaredField("osVersion"),
                    BasePropertiesObject.class.getDeclaredField("installationId"),
                    BasePropertiesObject.class.getDeclaredField("installDate"),
                    BasePropertiesObject.class.getDeclaredField("region"),
                    BasePropertiesObject.class.getDeclaredField("locale"),
                    BasePropertiesObject.class.getDeclaredField("crashes"),
                    BasePropertiesObject.class.getDeclaredField("playedSongs"),
                    BasePropertiesObject.class.getDeclaredField("purchasedSongs"),
                    BasePropertiesObject.class.getDeclaredField("coinsSpent"),
                    BasePropertiesObject.class.getDeclaredField("coinsBalance"),
            };
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a 26-slot array: the 24 base fields at indexes 0-23, then results at 24 and iapItemID
     * at 25.
     */
    private static Field[] getIapCompleteRequiredFields() {
        Field[] baseRequiredFields = getBaseRequiredFields();
        int length = baseRequiredFields.length;
        Field[] newFields = new Field[length + 2];
        System.arraycopy(baseRequiredFields, 0, newFields, 0, baseRequiredFields.length);
        // If a lookup fails, the exception is logged and the array is returned with its unfilled
        // tail slots still null, which the checkers answer with false.
        try {
            newFields[length + 1] = IapCompletePropertiesObject.class.getDeclaredField("iapItemID");
            newFields[length] = IapCompletePropertiesObject.class.getDeclaredField("results");
        } catch (NoSuchFieldException e) {
            GalmefenLog.debug(TAG, " failed to get - iapItemID, results - field :" + e.getMessage());
            e.printStackTrace();
        }
        return newFields;
    }

    /**
     * Base fields plus playTime at index 24, for 25 in all; a failed lookup leaves that slot null.
     */
    private static Field[] getSongEndRequiredFields() {
        Field[] baseRequiredFields = getBaseRequiredFields();
        int length = baseRequiredFields.length;
        Field[] newFields = new Field[length + 1];
        System.arraycopy(baseRequiredFields, 0, newFields, 0, baseRequiredFields.length);
        try {
            newFields[length++] = SongEndPropertiesObject.class.getDeclaredField("playTime");
        } catch (NoSuchFieldException e) {
            GalmefenLog.debug(TAG, " failed to get - playTime - field :" + e.getMessage());
            e.printStackTrace();
        }
        return newFields;
    }

    /**
     * Base fields plus errorCode at index 24, with the same null slot left on a failed lookup.
     */
    private static Field[] getSongErrorRequiredFields() {
        Field[] baseRequiredFields = getBaseRequiredFields();
        int length = baseRequiredFields.length;
        Field[] newFields = new Field[length + 1];
        System.arraycopy(baseRequiredFields, 0, newFields, 0, baseRequiredFields.length);
        try {
            newFields[length++] = SongErrorPropertiesObject.class.getDeclaredField("errorCode");
        } catch (NoSuchFieldException e) {
            GalmefenLog.debug(TAG, " failed to get - errorCode - field :" + e.getMessage());
            e.printStackTrace();
        }
        return newFields;
    }

    /**
     * Reduces each Field to its bare name: Field.toString gives modifiers, type and a qualified
     * name such as "... BasePropertiesObject.songId", and the text after the last dot is "songId".
     * The result reads like "[songId, price]", or "[]" for an empty list.
     */
    public static String toStrings(List<Field> fields) {
        String[] fieldsStrings = new String[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            String[] parts = fields.get(i).toString().split("\\.");
            fieldsStrings[i] = parts[parts.length - 1];
        }
        return Arrays.toString(fieldsStrings);
    }
}
