/*
 * Picks the runtime permissions the app asks for according to the device's Android version, and
 * checks whether all of them are granted.
 */
package app.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {
    public static String[] permissions;

    static {
        // Android 13 and newer use READ_MEDIA_IMAGES plus POST_NOTIFICATIONS, Android 11 and 12
        // need read storage only, and older releases need both read and write storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS"};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionUtils.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        } else {
            PermissionUtils.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
    }

    /**
     * Returns true only when every required permission is granted. The first entry that is not
     * makes it false.
     */
    public static boolean hasPermissions(Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

}
