/*
 * Answers the platform check needed when building pending intents on older devices.
 */
package unnamed;

import android.os.Build;

public class SdkVersion {

    /**
     * PendingIntent.FLAG_IMMUTABLE exists from API 23 on.
     */
    public static boolean hasMutableFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
