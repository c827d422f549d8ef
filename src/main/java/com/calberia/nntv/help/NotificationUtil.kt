/*
 * Builds one settings intent for the running package and starts it from the given context. If that
 * start throws, a second intent for the app's details page is tried.
 */
package com.calberia.nntv.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Opens the system page where the user turns this app's notifications on.
 */
object NotificationUtil {

    fun goToNotificationSetting(context: Context) {
        val intent = Intent()
        // Android 8 and later have a per-app notification page selected by the package extra;
        // earlier versions get the details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        // Starting an activity from a non-Activity context requires a new task.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // No settings page on this device: fall back to the app's details page.
            val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null))
            // Added whatever the context, unlike the first attempt.
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If this start fails too, nothing opens and the caller sees no error.
            try {
                context.startActivity(details)
            } catch (ignored: Exception) {
            }
        }
    }
}
