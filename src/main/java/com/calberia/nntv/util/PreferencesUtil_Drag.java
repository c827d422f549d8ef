/*
 * Helpers over Android SharedPreferences that use the same store and key names as PreferencesUtil,
 * so profile values written by either class are read by the other's getters. Generic string, JSON
 * and mqc_private accessors sit beside a profile layer fed from a UserEntity, plus storage for a
 * string list in the configz store and an integer list in configz_imgs. Each list is kept as a
 * size entry and one indexed entry per element; its reader trusts that size, so the list must be
 * written by the matching put method.
 */
package com.calberia.nntv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.calberia.nntv.model.UserEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class PreferencesUtil_Drag {

    /**
     * Shared by saveByJson and getByJson, so dates go through one registered DateTypeAdapter in
     * both directions.
     */
    private static Gson mGson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();

    /**
     * 保存字符串类型数据
     *
     * @param mContext    上下文
     * @param preferences 保存域
     * @param key         保存key
     * @param value       保存value
     */
    public static void savePreference(Context mContext, String preferences, String key, String value) {
        // commit blocks until written; the success flag is dropped.
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPreference(Context mContext, String preferences, String key) {
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Overwrites one key with "" rather than removing it.
     */
    public static void clearPreference(Context mContext, String preferences, String key) {
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, "");
        editor.commit();
    }

    /**
     * 保存Json字符
     *
     * @param mContext    上下文
     * @param preferences 保存域
     * @param key         保存key
     * @param object      保存value
     */
    public static <T> void saveByJson(Context mContext, String preferences, String key, T object) {
        String json = null;
        // null is stored as "", a String verbatim, and any other object as Gson JSON.
        if (object == null) {
            json = "";
        } else if (object instanceof String) {
            json = (String) object;
        } else {
            json = mGson.toJson(object);
        }
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        settings.edit().putString(key, json).commit();
    }

    /**
     * 根据与指定类型获取JSON对应的javabean
     *
     * @param mContext    上下文
     * @param preferences 要读取的域
     * @param key         读取key
     * @param typeOfT     读取返回类型的Type
     * @return javabean
     */
    public static <T> T getByJson(Context mContext, String preferences, String key, Type typeOfT) {
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        String json = settings.getString(key, "");
        // Null comes back when StringUtil.isNotEmpty rejects the stored text; otherwise Gson
        // parses it as typeOfT.
        return StringUtil.isNotEmpty(json) ? mGson.<T>fromJson(json, typeOfT) : null;
    }

    public static void clearPreference(Context mContext, String preferences) {
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    private final static String MQC_PRIVATE = "mqc_private";

    private static SharedPreferences getMQPerference(Context ctx) {
        return ctx.getSharedPreferences(MQC_PRIVATE, Context.MODE_APPEND);
    }

    public static String getMQString(Context ctx, String key, String defValue) {
        return getMQPerference(ctx).getString(key, defValue);
    }

    public static boolean putMQString(Context ctx, String key, String value) {
        // MQ putters commit at once and return whether the write succeeded.
        return getMQPerference(ctx).edit().putString(key, value).commit();
    }


    public static boolean getMQBoolean(Context ctx, String key, boolean defValue) {
        return getMQPerference(ctx).getBoolean(key, defValue);
    }

    public static boolean putMQBoolean(Context ctx, String key, boolean value) {
        return getMQPerference(ctx).edit().putBoolean(key, value).commit();
    }

    public static long getMQLong(Context ctx, String key, long defValue) {
        return getMQPerference(ctx).getLong(key, defValue);
    }

    public static boolean putMQLong(Context ctx, String key, long value) {
        return getMQPerference(ctx).edit().putLong(key, value).commit();
    }

    public static int getMQInt(Context ctx, String key, int defValue) {
        return getMQPerference(ctx).getInt(key, defValue);
    }

    public static boolean putMQInt(Context ctx, String key, int value) {
        return getMQPerference(ctx).edit().putInt(key, value).commit();
    }

    public static float getMQFloat(Context ctx, String key, float defValue) {
        return getMQPerference(ctx).getFloat(key, defValue);
    }

    public static boolean putMQFloat(Context ctx, String key, float value) {
        return getMQPerference(ctx).edit().putFloat(key, value).commit();
    }

    public static boolean clearMQData(Context ctx) {
        return getMQPerference(ctx).edit().clear().commit();
    }


    /**
     * Blanks the profile keys by writing ""; the first three go through clearPreference and the
     * rest through savePreference, with the same result. Token and sync keys are not touched here.
     */
    public static void clearall(Context mContext) {
        PreferencesUtil_Drag.clearPreference(mContext, "login_types", "login_keys");
        PreferencesUtil_Drag.clearPreference(mContext, "icon_types", "icon_keys");
        PreferencesUtil_Drag.clearPreference(mContext, "name_types", "name_keys");
        PreferencesUtil_Drag.savePreference(mContext, "binding_thread_login_type_icons", "binding_thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "binding_email_thread_login_type_icons", "binding_email_thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "binding_qq_thread_login_type_icons", "binding_qq_thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "binding_weixin_thread_login_type_icons", "binding_weixin_thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "binding_signature_thread_login_type_icons", "binding_signature_thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "thread_login_type_icons", "thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "nickname_thread_login_type_icons", "nickname_thread_login_key_icons", "");
        PreferencesUtil_Drag.savePreference(mContext, "nickname_types", "nickname_keys", "");
    }

    public static void save_usercenter(Context mContext, UserEntity entity) {
        // Without a UserEntity or its data, the stored profile is left as it was.
        if (entity == null || entity.getD() == null) {
            return;
        }

        // Each field is committed on its own, so the profile is updated key by key rather than as
        // one batch.
        PreferencesUtil_Drag.savePreference(mContext, "login_types", "login_keys", entity.getD().getUid());
        // Mobile goes both to icon_types and, below, to the binding_thread pair.
        PreferencesUtil_Drag.savePreference(mContext, "icon_types", "icon_keys", entity.getD().getMobile());
        PreferencesUtil_Drag.savePreference(mContext, "name_types", "name_keys", entity.getD().getUsername());

        PreferencesUtil_Drag.savePreference(mContext, "binding_thread_login_type_icons", "binding_thread_login_key_icons", entity.getD().getMobile());

        // Signature is written to its own binding store, which clearall blanks again.
        PreferencesUtil_Drag.savePreference(mContext, "binding_signature_thread_login_type_icons", "binding_signature_thread_login_key_icons", entity.getD().getSignature());


        PreferencesUtil_Drag.savePreference(mContext, "thread_login_type_icons", "thread_login_key_icons", entity.getD().getFace());


        PreferencesUtil_Drag.savePreference(mContext, "nickname_types", "nickname_keys", entity.getD().getNickname());

    }

    public static String getUserName(Context context) {
        return PreferencesUtil_Drag.getPreference(context, "name_types", "name_keys");
    }

    public static String getUrl_Face(Context context) {
        return PreferencesUtil_Drag.getPreference(context, "thread_login_type_icons", "thread_login_key_icons");
    }

    public static String getID(Context context) {
        return PreferencesUtil_Drag.getPreference(context, "login_types", "login_keys");
    }

    //获取NickName
    public static String getNickName(Context context) {
        return PreferencesUtil_Drag.getPreference(context, "nickname_types", "nickname_keys");
    }

    /**
     * Stores the list in configz as Status_size plus Status_0 through Status_{n-1}, all in one
     * editor that is applied at the end.
     */
    public static void putArray(ArrayList<String> sKey, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("configz", 0);
        SharedPreferences.Editor mEdit1 = sp.edit();

        // The count written here is what getArrayList uses as its loop bound.
        mEdit1.putInt("Status_size", sKey.size());

        for (int i = 0; i < sKey.size(); i++) {

            String key = "Status_";
            String value = sKey.get(i);
            // Key for element i is the prefix plus the index, e.g. Status_2 for the third element.
            key += i;
            // The check reads the saved file, not edits pending in this editor; both branches end
            // with the same putString, so an existing entry is simply overwritten.
            if (sp.getString(key, null) != null) {
                mEdit1.remove(key);
                mEdit1.putString(key, value);
            } else {
                mEdit1.putString(key, value);

            }

        }

        // apply returns before the write reaches disk, though readers in this process see the new
        // values at once. Entries past a shorter new list stay in the file: saving [a,b,c] then
        // [x] leaves Status_1 and Status_2, but getArrayList stops at Status_size = 1.
        mEdit1.apply();
    }

    /**
     * Integer counterpart of putArray, using configz_imgs with Status_size_imgs and keys
     * Status_imgs0, Status_imgs1 and so on.
     */
    public static void putArray1(ArrayList<Integer> sKey, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("configz_imgs", 0);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size_imgs", sKey.size());

        for (int i = 0; i < sKey.size(); i++) {

            String key = "Status_imgs";
            int value = sKey.get(i);
            key += i;
            // A stored 0 reads the same as a missing key here; either branch ends by putting the
            // new value.
            if (sp.getInt(key, 0) != 0) {
                mEdit1.remove(key);
                mEdit1.putInt(key, value);
            } else {
                mEdit1.putInt(key, value);

            }
        }

        // Applied asynchronously, and old entries beyond a shorter list remain, as in putArray.
        mEdit1.apply();
    }


    /**
     * Rebuilds the list written by putArray; the raw ArrayList holds Strings.
     */
    public static ArrayList getArrayList(Context mContext) {

        ArrayList<String> sKey = new ArrayList<String>();
        SharedPreferences sp = mContext.getSharedPreferences("configz", 0);

        sKey.clear();
        int size = sp.getInt("Status_size", 0);

        for (int i = 0; i < size; i++) {
            // A missing indexed entry is added as null, keeping positions aligned with the stored
            // size.
            sKey.add(sp.getString("Status_" + i, null));
            Log.e("", sKey.size() + sKey.get(i));
        }
        return sKey;
    }

    /**
     * Reads back putArray1's list; the raw ArrayList holds Integer values.
     */
    public static ArrayList getArrayList1(Context mContext) {
        ArrayList<Integer> sKey = new ArrayList<Integer>();
        SharedPreferences sp = mContext.getSharedPreferences("configz_imgs", 0);


        sKey.clear();
        int size = sp.getInt("Status_size_imgs", 0);


        for (int i = 0; i < size; i++) {//根据SP保存Key重新填充到数组中
            // Missing entries become 0, so an absent element and a stored 0 cannot be told apart.
            sKey.add(sp.getInt("Status_imgs" + i, 0));
        }

        return sKey;
    }
}
