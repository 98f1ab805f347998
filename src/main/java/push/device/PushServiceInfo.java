/*
 * Reports the push environment: which device family the app runs on, whether the Android support
 * library is missing, outdated or present, and which push libraries and services are available.
 */
package push.device;

public interface PushServiceInfo {

    enum SupportLibraryStatus {
        MISSING,
        OUTDATED,
        OK
    }

    enum DeviceType {
        /**
         * getValue returns these fixed ints. The declaration order differs from the values, so
         * ordinal() never equals getValue().
         */
        Fire(2),
        Android(1),
        Huawei(13);

        private final int value;

        DeviceType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    SupportLibraryStatus getAndroidSupportLibraryStatus();

    DeviceType getDeviceType();

    boolean getHasAllHMSLibrariesForPushKit();

    boolean getHasFCMLibrary();

    boolean isAndroidDeviceType();

    boolean isFireOSDeviceType();

    boolean isGMSInstalledAndEnabled();

    boolean isHuaweiDeviceType();
}
