/*
 * Defines only public static final String constants, with no methods or state, mostly in pairs
 * whose names end in KEY(S) and TYPE(S). Callers use these names instead of literal strings, so
 * the string value, not the Java name, is what reaches any code. Because they are compile-time
 * constants, Java copies each value into its callers, so changing one needs those callers
 * recompiled.
 */
package com.calberia.nntv.common;

public class Preferences {

    /**
     * Every value in this class is distinct. A new constant should keep that, or two names would
     * stand for the same string and no code reading it could tell them apart.
     */
    public static final String SYNC_KEYS = "sync_keys";
    public static final String SYNC_TYPES = "sync_types";

    public static final String LOGIN_KEYS = "login_keys";
    public static final String LOGIN_TYPES = "login_types";

    public static final String NAME_KEYS = "name_keys";
    public static final String NAME_TYPES = "name_types";

    public static final String TOKEN_KEYS = "token_keys";
    public static final String TOKEN_TYPES = "token_types";

    public static final String NICK_NAME_KEY = "nickname_keys";
    public static final String NICK_NAME_TYPE = "nickname_types";

    /**
     * These binding and nickname values differ from the thread_login ones further down only in
     * their prefix, so editing a prefix can make two of them equal.
     */
    public static final String BINDING_EMAIL_THREAD_LOGIN_KEY = "binding_email_thread_login_key_icons";
    public static final String BINDING_EMAIL_THREAD_LOGIN_TYPE = "binding_email_thread_login_type_icons";

    public static final String BINDING_QQ_THREAD_LOGIN_KEY = "binding_qq_thread_login_key_icons";
    public static final String BINDING_QQ_THREAD_LOGIN_TYPE = "binding_qq_thread_login_type_icons";

    public static final String BINDING_WEIXIN_THREAD_LOGIN_KEY = "binding_weixin_thread_login_key_icons";
    public static final String BINDING_WEIXIN_THREAD_LOGIN_TYPE = "binding_weixin_thread_login_type_icons";

    public static final String NICKNAME_THREAD_LOGIN_KEY = "nickname_thread_login_key_icons";
    public static final String NICKNAME_THREAD_LOGIN_TYPE = "nickname_thread_login_type_icons";

    public static final String BINDING_SIGNATURE_THREAD_LOGIN_KEYS = "binding_signature_thread_login_key_icons";
    public static final String BINDING_SIGNATURE_THREAD_LOGIN_TYPES = "binding_signature_thread_login_type_icons";

    public static final String ICON_KEYS = "icon_keys";
    public static final String ICON_TYPES = "icon_types";

    /**
     * In this pair, VOTE_KEY's value is singular while VOTE_TYPE's ends in s, so the exact strings
     * cannot be inferred from the Java names.
     */
    public static final String VOTE_KEY = "vote_key";
    public static final String VOTE_TYPE = "vote_types";

    public static final String THREAD_LOGIN_KEY = "thread_login_keys";
    public static final String THREAD_LOGIN_TYPE = "thread_login_types";

    /**
     * The value has no icon prefix and ends in _icons instead.
     */
    public static final String ICON_THREAD_LOGIN_KEYS = "thread_login_key_icons";
    public static final String ICON_THREAD_LOGIN_TYPES = "thread_login_type_icons";

    public static final String BINDING_THREAD_LOGIN_KEYS = "binding_thread_login_key_icons";
    public static final String BINDING_THREAD_LOGIN_TYPES = "binding_thread_login_type_icons";
    
    public static final String KEY_LATEST_VERSION = "key_latest_versions";
    public static final String KEY_LATEST_VERSION_INSTALL = "key_latest_version_installs";

}
