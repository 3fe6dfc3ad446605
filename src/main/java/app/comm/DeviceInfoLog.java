/*
 * Formats a framed, multi-line log block for the connected reader. Address and name come from the
 * second and first parts of the controller's device triple. They are followed by the firmware
 * version and a fixed SDK version line.
 */
package app.comm;

import java.io.Serializable;

public final class DeviceInfoLog implements Serializable {
    public final SwipeController controller;
    public StringTriple device;
    public String firmwareVersion;

    public DeviceInfoLog(SwipeController controller) {
        this.controller = controller;
    }

    @Override
    public final String toString() {
        // An empty or null version is replaced by controller.cardInfo and kept, so the first
        // toString call changes the object.
        if ("".equals(this.firmwareVersion) || this.firmwareVersion == null) {
            this.firmwareVersion = this.controller.cardInfo;
        }
        String info = "\n" +
                "\t\t\n" +
                " -----------------------------------------------------\n" +
                " " +
                "\t\t\t\tDeviceInformationLog" + "\t\t\t\t\n" +
                " DeviceAddress:\t" + this.controller.device.second + "\n" +
                " DeviceName:\t" + this.controller.device.first + "\n";
        return info + (" FirmwareVersion:\t" + this.firmwareVersion + "\n" +
                " SDKVersion:\t202107051140\n" +
                " -----------------------------------------------------");
    }
}
