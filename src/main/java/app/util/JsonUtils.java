/*
 * Reads a string by key, returning defaultValue when the object is null or getString throws, as it
 * does for a missing key.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String optString(JSONObject jsonObject,String key,String defaultValue){
        if (jsonObject == null){
            return defaultValue;
        }
        String value = defaultValue;
        try {
            value = jsonObject.getString(key);
        }catch (JSONException e){

        }
        return value;
    }

}
