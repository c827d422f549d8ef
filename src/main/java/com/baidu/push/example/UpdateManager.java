package com.baidu.push.example;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calberia.nntv.Utils.ClientUpgrade;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.model.Upgrade;

/**
 * The old screens' upgrade check: compares the server's version (model.Upgrade) with the
 * installed version name and, when the server's is newer, offers to download the APK from
 * Upgrade.downurl (through ClientUpgrade).
 */
public class UpdateManager {

    private final Context context;
    private final Upgrade upgrade;

    public UpdateManager(Context context, Upgrade upgrade) {
        this.context = context;
        this.upgrade = upgrade;
    }

    /**
     * Shows the upgrade dialog and returns true when a newer version with a download address
     * exists; returns false (showing nothing) otherwise.
     */
    public boolean checkUpdateNoMsg() {
        if (upgrade == null || upgrade.getDownurl() == null || upgrade.getDownurl().isEmpty()) {
            return false;
        }
        if (compareVersions(upgrade.getVersion(), StringUtils.getVersion(context)) <= 0) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本 " + upgrade.getVersion() + "，是否现在更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ClientUpgrade(context).downloadApk(upgrade.getDownurl(), new ClientUpgrade.ClientUpgradeCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailed(String reason) {
                                Toast.makeText(context, "下载失败：" + reason, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
        return true;
    }

    /** Compares dotted version names number by number ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
