/*
 * Reads values out of org.json objects and arrays without checked exceptions. Each getter turns a
 * missing key or an unreadable value into a fallback: a caller-supplied default for strings and
 * ints, or null for objects, arrays and array items.
 */
package com.cs.cn.wifihost.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String getString(JSONObject jroot, String name, String def) {
        String value;
        // The has check sends an absent key straight to def; the catch covers a present value that
        // getString rejects.
        if (jroot.has(name)) {
            try {
                value = jroot.getString(name);
            } catch (JSONException e) {
                value = def;
            }
        } else
            value = def;

        return value;
    }

    public static JSONObject getObj(JSONObject jroot, String name) {
        if (jroot.has(name)) {
            try {
                return jroot.getJSONObject(name);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static JSONArray getArray(JSONObject jroot, String name) {
        if (jroot.has(name)) {
            try {
                return jroot.getJSONArray(name);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static JSONObject getItem(JSONArray jroot, int i) {
        try {
            return jroot.getJSONObject(i);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same result as getString under a shorter name.
     */
    public static String getStr(JSONObject jroot, String name, String def) {
        return getString(jroot, name, def);
    }

    /**
     * A present value that cannot be read as an int, such as a non-numeric string, also yields
     * def.
     */
    public static int getInt(JSONObject jroot, String name, int def) {
        int value;
        if (jroot.has(name)) {
            try {
                value = jroot.getInt(name);
            } catch (JSONException e) {
                value = def;
            }
        } else
            value = def;

        return value;
    }
}
