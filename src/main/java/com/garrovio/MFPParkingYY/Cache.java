/*
 * Holds the signed-in user in a static field mirrored as JSON in private SharedPreferences, plus a
 * static in-memory key/value map. setUser updates the field and the stored JSON together. getUser
 * returns the field and, only while it is null, rebuilds it from the stored JSON, so a user saved
 * in an earlier process returns on first access. getSession_id reads through getUser. The map is
 * never stored, and clear empties only the map, not the user.
 */
package com.garrovio.MFPParkingYY;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrovio.MFPParkingYY.Constant.AppConstant;
import com.garrovio.MFPParkingYY.model.UserModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Cache {

    private static Cache mInstance = new Cache();
    private final static Map<String, Object> map = new HashMap<String, Object>();
    private static UserModel sUser;

    private Cache() {
    }

    public static Cache getInstance() {
        return mInstance;

    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>纯json转换缓存

    public static void setUser(UserModel user) {
        sUser = user;
        //json储存
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(
                AppConstant.USER_MODEL, Context.MODE_PRIVATE);
        // A null user stores a null string, which SharedPreferences treats as removing the key;
        // commit writes synchronously.
        preferences.edit().putString(AppConstant.USER_MODEL_STRING, sUser == null ? null : new Gson().toJson(sUser))
                .commit();
    }

    public static UserModel getUser() {
        if (sUser == null) {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(
                    AppConstant.USER_MODEL,	Context.MODE_PRIVATE);
            String jsonString = preferences.getString(AppConstant.USER_MODEL_STRING, null);
            // Missing or empty JSON leaves sUser null, so each later call reads preferences again.
            if (!TextUtils.isEmpty(jsonString)) {
                Type type = new TypeToken<UserModel>() {}.getType();
                sUser = new Gson().fromJson(jsonString, type);
            }
        }

        return sUser;
    }
    public static String getSession_id() {
        return Cache.getUser() != null ? Cache.getUser().getSession_id() : null;

    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<纯json转换缓存



    public static void clear() {

        map.clear();
    }

    public static Object get(String key, Object valueObj) {

        Object obj = map.get(key);
        // A stored null counts as absent, so valueObj is put in as the default and returned.
        if (obj == null) {

            map.put(key, valueObj);
            obj = map.get(key);
        }
        return obj;
    }

    public static Object put(String key, Object valueObj) {
        return map.put(key, valueObj);
    }

}
