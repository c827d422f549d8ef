/*
 * Wraps Android SharedPreferences: string and Gson-JSON reads and writes into any named store,
 * typed accessors for one fixed store, and a user-profile layer on top. save_usercenter copies
 * NewUserBean fields into fixed store/key pairs, the profile getters read the same pairs back, and
 * clearall blanks them, so all three must use identical store and key strings. Reads default to an
 * empty string, which is also what clearing writes, so a blanked key looks the same as one never
 * saved.
 */
package com.calberia.nntv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.calberia.nntv.activity.mine.NewUserBean;

import java.lang.reflect.Type;
import java.util.Date;

public class PreferencesUtil {

    /**
     * Shared by saveByJson and getByJson, so Date fields are written and parsed through the same
     * registered DateTypeAdapter.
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
        // commit blocks until the store is written; its success flag is ignored here.
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPreference(Context mContext, String preferences, String key) {
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        // A missing key comes back as "" rather than null.
        return settings.getString(key, "");
    }

    /**
     * Blanks one key by writing an empty string over it instead of removing it; the two-argument
     * overload below wipes the whole store.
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
        // null becomes an empty string, a String is stored as is, and anything else is serialized
        // by Gson, e.g. an object with field a = 1 becomes {"a":1}.
        if (object == null) {
            json = "";
        } else if (object instanceof String) {
            json = (String) object;
        } else {
            json = mGson.toJson(object);
        }
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        // Because commit is used, the JSON is on disk when this returns.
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
        // Gson runs only when StringUtil.isNotEmpty accepts the stored text; otherwise null is
        // returned. Malformed text makes Gson throw JsonSyntaxException.
        return StringUtil.isNotEmpty(json) ? mGson.<T>fromJson(json, typeOfT) : null;
    }

    /**
     * Removes every key in the named store.
     */
    public static void clearPreference(Context mContext, String preferences) {
        SharedPreferences settings = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    private final static String MQC_PRIVATE = "mqc_private";

    /**
     * All MQ accessors share this one store, opened with MODE_APPEND; none of the profile keys
     * live there.
     */
    private static SharedPreferences getMQPerference(Context ctx) {
        return ctx.getSharedPreferences(MQC_PRIVATE, Context.MODE_APPEND);
    }

    public static String getMQString(Context ctx, String key, String defValue) {
        return getMQPerference(ctx).getString(key, defValue);
    }

    public static boolean putMQString(Context ctx, String key, String value) {
        // Each MQ putter commits one value at once and returns commit's result.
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
        // Empties mqc_private only; profile stores are untouched.
        return getMQPerference(ctx).edit().clear().commit();
    }


    /**
     * Writes an empty string to each profile key; clearPreference and savePreference with "" have
     * the same effect. Each of the thirteen writes commits on its own, and the MQ store is left
     * alone.
     */
    public static void clearall(Context mContext) {
        PreferencesUtil.clearPreference(mContext, "login_types", "login_keys");
        PreferencesUtil.clearPreference(mContext, "icon_types", "icon_keys");
        PreferencesUtil.clearPreference(mContext, "name_types", "name_keys");
        PreferencesUtil.clearPreference(mContext, "token_types", "token_keys");
        PreferencesUtil.clearPreference(mContext, "sync_types", "sync_keys");
        PreferencesUtil.savePreference(mContext, "binding_thread_login_type_icons", "binding_thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "binding_email_thread_login_type_icons", "binding_email_thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "binding_qq_thread_login_type_icons", "binding_qq_thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "binding_weixin_thread_login_type_icons", "binding_weixin_thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "binding_signature_thread_login_type_icons", "binding_signature_thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "thread_login_type_icons", "thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "nickname_thread_login_type_icons", "nickname_thread_login_key_icons", "");
        PreferencesUtil.savePreference(mContext, "nickname_types", "nickname_keys", "");
    }

    public static void save_usercenter(Context mContext, NewUserBean entity) {
        // With no bean or data nothing is written, so the previously saved profile stays.
        if (entity == null || entity.getData() == null) {
            return;
        }

        PreferencesUtil.savePreference(mContext, "name_types", "name_keys", entity.getData().getName());
        // Concatenation turns the uid into text, e.g. 42 is stored as "42"; the token below is
        // converted the same way.
        PreferencesUtil.savePreference(mContext, "login_types", "login_keys", entity.getData().getUid() + "");
        // Needs at least one sync URL and keeps only the first; an empty list throws here, after
        // name and uid are already committed.
        PreferencesUtil.savePreference(mContext, "sync_types", "sync_keys", entity.getData().getSync_login_urls().get(0));
        // Mobile is written here and again into the binding_thread pair, which is the copy
        // getMobile reads.
        PreferencesUtil.savePreference(mContext, "icon_types", "icon_keys", entity.getData().getMobile());

        PreferencesUtil.savePreference(mContext, "binding_thread_login_type_icons", "binding_thread_login_key_icons", entity.getData().getMobile());

        PreferencesUtil.savePreference(mContext, "thread_login_type_icons", "thread_login_key_icons", entity.getData().getAvatar_url());

        PreferencesUtil.savePreference(mContext, "nickname_types", "nickname_keys", entity.getData().getNick_name());

        PreferencesUtil.savePreference(mContext, "token_types", "token_keys", entity.getData().getToken() + "");

    }

    //获取用户名
    public static String getUserName(Context context) {
        // Each profile getter returns an empty string when nothing has been saved, or after
        // clearall.
        return PreferencesUtil.getPreference(context, "name_types", "name_keys");
    }

    //获取头像地址
    public static String getUrl_Face(Context context) {
        // Reads the avatar URL that save_usercenter writes to thread_login_type_icons.
        return PreferencesUtil.getPreference(context, "thread_login_type_icons", "thread_login_key_icons");
    }

    //获取uid
    public static String getUID(Context context) {
        return PreferencesUtil.getPreference(context, "login_types", "login_keys");
    }

    //获取token
    public static String getToken(Context context) {
        return PreferencesUtil.getPreference(context, "token_types", "token_keys");
    }

    //获取同步登录URL
    public static String getSync(Context context) {
        // Holds only the first sync URL, the one save_usercenter keeps.
        return PreferencesUtil.getPreference(context, "sync_types", "sync_keys");
    }

    //获取NickName
    public static String getNickName(Context context) {
        return PreferencesUtil.getPreference(context, "nickname_types", "nickname_keys");
    }

    //获取mobile
    public static String getMobile(Context context) {
        return PreferencesUtil.getPreference(context, "binding_thread_login_type_icons", "binding_thread_login_key_icons");
    }

}
