/*
 * Shared string constants: the app's log tag and its base API address.
 */
package com.calberia.nntv.common;

public class Constants {
	public static final String LOG_TAG = "nntt";

	public static final String FIELDNAME="https://api.newsportal.example";
}
