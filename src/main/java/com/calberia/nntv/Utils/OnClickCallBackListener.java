package com.calberia.nntv.Utils;

import android.os.Bundle;

/**
 * Result of a dialog or list action; the Bundle's keys depend on the caller.
 */
public interface OnClickCallBackListener {
    void onClickCallBack(Bundle bundle);
}
