package com.calberia.nntv.Utils;

/**
 * The newer screens' name for com.calberia.nntv.util.SDcardUtils (storage paths such as
 * LAUNCH_IMAGE); every member is inherited from it.
 */
public class SDcardUtils extends com.calberia.nntv.util.SDcardUtils {
}
