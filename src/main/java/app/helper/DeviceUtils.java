package app.helper;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True on phones whose maker is Huawei. */
    public static boolean isHuaweiDevice() {
        // Case is ignored, so "HUAWEI" and "Huawei" both match.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
