package com.calberia.nntv.Utils;

/**
 * The newer screens' name for com.calberia.nntv.util.PreferencesUtil (the "MQ" settings and the
 * old login prefs); every method is inherited from it.
 */
public class PreferencesUtil extends com.calberia.nntv.util.PreferencesUtil {
}
