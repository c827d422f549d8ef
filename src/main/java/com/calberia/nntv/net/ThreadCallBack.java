/*
 * Serializable callback: one method for a result, one for cancelling, each with a string and flag.
 */
package com.calberia.nntv.net;

import java.io.Serializable;

public interface ThreadCallBack extends Serializable {
    void onCallbackFromThread(String sql, int flag);
     void onCancelFromThread(String cancel, int flag);
}
