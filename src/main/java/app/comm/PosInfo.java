/*
 * Reader description built on ConnectionHolder. It holds a connection flag, a preset model string,
 * a kind byte, a type, the name, the hardware and firmware versions and the serial.
 */
package app.comm;

public final class PosInfo extends ConnectionHolder {

    public boolean connected = false;

    /*
        设备型号
     */
    public String model = "MP60";

    public byte kind;


    public DeviceType2 type;


    public String name;

    public String hardware;


    public String firmware;


    public String serial;
}
