/*
 * Turns a JSON leaderboard response into ParseObject highscore rows, each with an optional nested
 * ParseUser built from the embedded user object. parseHighscores walks the results array and hands
 * each entry to parseHighscore. parseHighscore drops an entry whose score equals the one kept from
 * the entry before it, then parseUser fills in the user. That previous score is held in a static
 * field shared across calls and responses, so resetLastScore must run before a new list whose
 * first row must not be compared with the last row of an earlier list.
 */
package com.callavex.piano.utils.leaderboards;

import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighscoreParser {
    
    /**
     * SimpleDateFormat is not thread-safe, so every use of this instance happens inside the
     * synchronized parseHighscore, either directly or through parseUser. parseObject reads only
     * the prefix that matches the pattern, so a trailing Z in the input is ignored and the time is
     * read in the formatter's default time zone.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    private static final String TAG = HighscoreParser.class.getSimpleName();
    
    /**
     * -1 means there is no previous score yet; because that value turns the check off, two
     * consecutive scores of -1 are both kept.
     */
    private static int lastScore = -1; // Used to skip the case when current score is same as previous
    
    static List<ParseObject> parseHighscores(String response) throws Exception {
        GalmefenLog.debug(TAG, ">> parseJsonResponse");
        
        JSONObject jObj = new JSONObject(response);
        // optJSONArray returns null when results is absent, and the length call below then throws,
        // so such a response yields no list.
        JSONArray jsonArray = jObj.optJSONArray("results");
        
        List<ParseObject> parseObjs = new ArrayList<ParseObject>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // A null return means a repeated score; any exception here ends the whole parse, and
            // no partial list is returned.
            ParseObject highscoreObj = parseHighscore(jsonObject);
            
            // Add highscore - non repeatable highscores
            if (highscoreObj != null) {
                parseObjs.add(highscoreObj);
            }
        }
        
        GalmefenLog.debug(TAG, "<< parseJsonResponse");
        
        return parseObjs;
    }
    
    /**
     * Synchronized on the class so one thread at a time reads and writes lastScore and dateFormat.
     * Only consecutive equal scores are dropped: scores 100, 100, 90 give rows for 100 and 90,
     * while 100, 90, 100 keep all three.
     */
    private static synchronized ParseObject parseHighscore(JSONObject jsonObject) throws Exception {
        ParseObject parseObject;
        if (jsonObject.optString("objectId") != null) {
            
            // Parse highscore
            int score = jsonObject.optInt("score", 0);
            
            // skip a score equal to the previous one
            if(lastScore != -1 && lastScore == score){
                return null;
            } 
            
            lastScore = score;
            parseObject = new ParseObject(HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal.toString());
            try {
                parseObject.put("countryCode", jsonObject.optString("countryCode", ""));
                // A missing date falls back to a fixed default string; a value that does not match
                // the pattern raises ParseException, which is rewrapped below.
                parseObject.put("createdAt", dateFormat.parseObject(jsonObject.optString("createdAt", "2015-01-20T01:20:13.144Z")));
                parseObject.put("locale", jsonObject.optString("locale", ""));
                parseObject.put("score", score);
                parseObject.put("songId", jsonObject.optString("songId", ""));
                parseObject.put("updatedAt", dateFormat.parseObject(jsonObject.optString("updatedAt", "2015-01-20T01:20:13.145Z")));
                parseObject.setObjectId(jsonObject.optString("objectId"));

                // Parse user (json object)
                JSONObject jsonUser = jsonObject.optJSONObject("user");
                if (jsonUser != null) {
                    ParseUser parseUser = parseUser(jsonUser);
                    parseObject.put("user", parseUser);
                }
            } catch (ParseException e) {
                throw new Exception("Parse date format exception", e);
            }
        } else {
            throw new Exception("JSON is not a parseObject, objectId missing");
        }
        
        return parseObject;
    }
    
    private static ParseUser parseUser(JSONObject jsonUser) throws Exception {
        ParseUser parseUser;
        if (jsonUser.optString("objectId") != null) {
            parseUser = new ParseUser();
            try {
                parseUser.put("createdAt", dateFormat.parseObject(jsonUser.optString("createdAt", "2015-01-20T01:20:13.144Z")));
                parseUser.put("updatedAt", dateFormat.parseObject(jsonUser.optString("updatedAt", "2015-01-20T01:20:13.145Z")));
                parseUser.put("pianoSubscriptionActive", jsonUser.optBoolean("pianoSubscriptionActive", false));


                // Use 'avatarURL' when present, otherwise fall back to the url of the 'thumbnail' object
                String avatarURL = jsonUser.optString("avatarURL");
            	if(Strings.isNullOrEmpty(avatarURL)) {
            		JSONObject jsonThumbnail = jsonUser.optJSONObject("thumbnail");
            		if (jsonThumbnail != null) {
            			String thumbnailURL = jsonThumbnail.optString("url", "");
            			if(!Strings.isNullOrEmpty(thumbnailURL)) {
                			parseUser.put("avatarURL", thumbnailURL);
            			}
            		}
            	} else {
            		parseUser.put("avatarURL", avatarURL);
            	}
            	
                parseUser.put("firstName", jsonUser.optString("firstName", ""));
                parseUser.put("lastName", jsonUser.optString("lastName", ""));
                parseUser.put("fullName", jsonUser.optString("fullName", ""));
                parseUser.setObjectId(jsonUser.optString("objectId"));
                
            } catch (ParseException e) {
                throw new Exception("Parse date format exception", e);
            }
        } else {
            throw new Exception("JSON is not a parseObject, objectId missing");
        }
        
        return parseUser;
    }

    /**
     * Call before parsing a fresh response so that its first score is never dropped for matching
     * the last score of an earlier response.
     */
    static void resetLastScore()
    {
        lastScore = -1; 
    }
}
