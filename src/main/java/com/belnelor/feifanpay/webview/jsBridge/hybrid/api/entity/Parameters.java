/*
 * Wraps the JSON object a script sends so that each lookup returns a value instead of throwing. A
 * missing or wrongly typed key prints a stack trace and falls back to "" for strings, or null for
 * objects, arrays and maps. The two callback-id getters are plain string lookups on fixed keys.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parameters {
    private JSONObject mJSONObject;

    public Parameters(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public String getString(String key) {
        try {
            // org.json turns non-string values into text here, so a number 5 comes back as "5". A
            // missing key yields "".
            return mJSONObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getJsonString() {
        return mJSONObject.toString();
    }

    public JSONObject getJSONObject(String key) {
        try {
            return mJSONObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONArray getJSONArray(String key) {
        try {
            return mJSONObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens one level of a nested object into a raw HashMap of string keys to string values.
     * Nested objects or arrays inside it become their JSON text. The method returns null when the
     * key does not hold an object.
     */
    public Map getMap(String key) {
        JSONObject jsonObject;
        if (null == (jsonObject = getJSONObject(key))) {
            return null;
        }

        Map result = new HashMap(jsonObject.length());
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
            String iteratorKey = (String) iterator.next();
            // A value that fails to read is stored as "" rather than dropped, so the map keeps
            // every key of the source object.
            String value = "";
            try {
                value = jsonObject.getString(iteratorKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.put(iteratorKey, value);
        }
        return result;
    }


    public String getErrorCallback() {
        return getString("errorCallbackId");
    }

    public String getSuccessCallback() {
        return getString("successCallbackId");
    }
}
