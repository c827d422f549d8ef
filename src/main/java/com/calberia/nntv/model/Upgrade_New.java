package com.calberia.nntv.model;

import com.calberia.nntv.bean.AppInfoResponse;

/**
 * The new-style upgrade reply of /api/apps/info ({status_code, message, data:{android_version,
 * file_url, ...}}), as the old home reads it: the same reply as AppInfoResponse.
 */
public class Upgrade_New extends AppInfoResponse {
}
