/*
 * Four connection kinds: BLUETOOTH, AUDIO, BLE and HID.
 */
package app.comm;

public enum DeviceType
{
	BLUETOOTH,
    
	AUDIO,
    
    BLE,
    
    HID;
}
