package com.calberia.nntv.Utils;

/**
 * The newer screens' name for com.calberia.nntv.util.StringUtil (isEmpty, isNotEmpty,
 * fromJson, ...); every method is inherited from it.
 */
public class StringUtil extends com.calberia.nntv.util.StringUtil {
}
