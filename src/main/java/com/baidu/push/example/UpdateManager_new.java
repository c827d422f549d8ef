package com.baidu.push.example;

import android.content.Context;

import com.calberia.nntv.model.Upgrade;
import com.calberia.nntv.model.Upgrade_New;

/**
 * UpdateManager for the new-style /api/apps/info reply: the server's android_version and file_url
 * take the places of the old Upgrade's version and downurl.
 */
public class UpdateManager_new extends UpdateManager {

    public UpdateManager_new(Context context, Upgrade_New upgradeNew) {
        super(context, toUpgrade(upgradeNew));
    }

    private static Upgrade toUpgrade(Upgrade_New upgradeNew) {
        if (upgradeNew == null || upgradeNew.getData() == null) {
            return null;
        }
        Upgrade upgrade = new Upgrade();
        upgrade.setUpdate(upgradeNew.getData().getAndroid_version());
        upgrade.setDownurl(upgradeNew.getData().getFile_url());
        return upgrade;
    }
}
