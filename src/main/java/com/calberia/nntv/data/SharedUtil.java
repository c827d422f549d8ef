/*
 * Static helpers over one private preferences file. The typed getters and setters pass straight
 * through. serialize and deSerialize add a layer of Java serialization plus Base64 on top of
 * setString and getString, and saveSerializeObject and getSerializeObject wrap them so that errors
 * are swallowed.
 */
package com.calberia.nntv.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.calberia.nntv.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's SharedPreferences file, reached without a Context through MyApplication. Objects are
 * stored as Base64 text of their Java serialization, so they must be Serializable.
 */
public class SharedUtil {

    private static final String PREFERENCES_NAME = "nntv_shared";

    /**
     * The preferences are looked up on each call, which needs MyApplication.getContext() to return
     * a context; these helpers cannot run before one is available.
     */
    private static SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after the call sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * There is no setLong here; a long can be read back only if it was stored by some other means.
     */
    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void removeData(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void serialize(Object object, String key) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // An object that is not Serializable makes writeObject throw an IOException before
        // anything is stored.
        out.writeObject(object);
        // Closing flushes the object stream's buffer into bytes; reading the array before this
        // could miss data.
        out.close();
        setString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }

    /**
     * The object stored under key, or null when there is none.
     */
    public static Object deSerialize(String key) throws IOException, ClassNotFoundException {
        String value = getString(key, null);
        // An empty string is treated the same as a missing key.
        if (value == null || value.length() == 0) {
            return null;
        }
        // Malformed Base64 throws IllegalArgumentException, which is unchecked and not in the
        // throws list.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Like serialize, but a failure is logged and nothing is stored.
     */
    public static void saveSerializeObject(String key, Object object) {
        try {
            serialize(object, key);
        } catch (IOException e) {
            // Whatever was stored under key before stays, since setString is never reached.
            e.printStackTrace();
        }
    }

    /**
     * Like deSerialize, but a failure gives null.
     */
    public static Object getSerializeObject(String key) {
        try {
            return deSerialize(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
