/*
 * Reports through reflection whether a PropertiesObject has a non-null value in each field of a
 * fixed list of its declared fields. getReqiredFields builds that list. areAllRequiredFieldsExist
 * reads each listed field from the object and logs the required, present and missing field names,
 * formatted by toStrings. It returns true only when every listed field is non-null.
 */
package com.callavex.piano.wrappers.analytics.songsreporting;

import com.callavex.piano.utils.SimonLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportUtils {

    protected static final String TAG = ReportUtils.class.getSimpleName();

    public static String toStrings(List<Field> fields){
        String[] strs = new String[fields.size()];

        for(int i = 0; i < fields.size(); i++){
            String[] splited = fields.get(i).toString().split("\\.");
            strs[i] = splited[splited.length - 1];
        }
        return Arrays.toString(strs);
    }

    // check if all required fields in PropertiesObject are set
    public static boolean areAllRequiredFieldsExist(PropertiesObject propertiesObject){
        try {
            Field[] reqFields = getReqiredFields();
            List<Field> checkedFields = new ArrayList<Field>();
            for (Field field : reqFields) {
                // A field counts as set only when its value is non-null; for a primitive field,
                // Field.get returns a boxed value, which is never null.
                if (field.get(propertiesObject) != null) {
                    checkedFields.add(field);
                }
            }
            ArrayList<Field> checkedFiledsList = new ArrayList<Field>(checkedFields);
            SimonLog.debug(TAG, "Req fields = " + toStrings(Arrays.asList(reqFields)));
            SimonLog.debug(TAG, "Filtered fields = " + toStrings(checkedFiledsList));
            SimonLog.debug(TAG,"Req fields size = " + reqFields.length + "Filtered fields size = " + checkedFiledsList.size());

            ArrayList<Field> missingFields = new ArrayList<>(Arrays.asList(reqFields));
            // Removing the present fields from a copy of the full list leaves exactly those whose
            // value was null, which is used only for the log line.
            missingFields.removeAll(checkedFiledsList);
            SimonLog.debug(TAG, "Missing fields = " + toStrings(missingFields));

            // Counts are compared rather than contents; with all 26 listed fields non-null, 26 ==
            // 26 gives true, and any single null field makes it false.
            return checkedFiledsList.size() == reqFields.length;
        }
        catch (Exception e){
            // Any reflection failure, including the RuntimeException from getReqiredFields, is
            // logged here and makes the method return false.
            SimonLog.error(TAG,e.getMessage());
        }
        return false;
    }

    public static Field[] getReqiredFields(){
        try {

            return new Field[]{
                    PropertiesObject.class.getDeclaredField("createdAt"),
                    PropertiesObject.class.getDeclaredField("songId"),
                    PropertiesObject.class.getDeclaredField("playTime"),
                    PropertiesObject.class.getDeclaredField("diffucultyLevel"),
                    PropertiesObject.class.getDeclaredField("songPlayedCount"),
                    PropertiesObject.class.getDeclaredField("copyright"),
                    PropertiesObject.class.getDeclaredField("title"),
                    PropertiesObject.class.getDeclaredField("artist"),
                    PropertiesObject.class.getDeclaredField("price"),
                    PropertiesObject.class.getDeclaredField("duration"),
                    PropertiesObject.class.getDeclaredField("songVIP"),
                    PropertiesObject.class.getDeclaredField("sessionId"),
                    PropertiesObject.class.getDeclaredField("appLaunchCount"),
                    PropertiesObject.class.getDeclaredField("appVersion"),
                    PropertiesObject.class.getDeclaredField("deviceType"),
                    PropertiesObject.class.getDeclaredField("device"),
                    PropertiesObject.class.getDeclaredField("osVersion"),
                    PropertiesObject.class.getDeclaredField("installationId"),
                    PropertiesObject.class.getDeclaredField("installDate"),
                    PropertiesObject.class.getDeclaredField("region"),
                    PropertiesObject.class.getDeclaredField("locale"),
                    PropertiesObject.class.getDeclaredField("crashes"),
                    PropertiesObject.class.getDeclaredField("playedSongs"),
                    PropertiesObject.class.getDeclaredField("purchasedSongs"),
                    PropertiesObject.class.getDeclaredField("coinsSpent"),
                    PropertiesObject.class.getDeclaredField("coinsBalance"),
            };
        } catch (NoSuchFieldException e) {
            // A listed name that PropertiesObject does not declare is rethrown unchecked, so
            // callers need no checked-exception handling.
            throw new RuntimeException(e);
        }
    }
}
