package com.calberia.nntv.common;

import com.calberia.nntv.MyApplication;

/**
 * The old screens' name for the application. It is MyApplication: TvApplication.getInstance()
 * is MyApplication.getInstance(), the running application.
 */
public class TvApplication extends MyApplication {
}
