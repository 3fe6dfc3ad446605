/*
 * Turns connection and scan results into handler messages for the owning SwipeController, after
 * first updating the owner's device, connected flag or device list.
 */
package app.comm;

import java.util.List;

public final class StateListenerImpl implements ResponseCallback {
    public final SwipeController owner;

    public StateListenerImpl(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(int state, StringTriple device) {
        Logger.info("CAFSwipeController", "state::" + state + "device:" + device);
        owner.device = device;
        if (owner.deviceState == null) {
            owner.deviceState = new DeviceInfoLog(owner);
        }
        owner.deviceState.device = owner.device;

        switch (state) {
            case 0: // disconnected
                owner.connected = false;
                // Without a handler the flag is still updated, but no message is sent.
                if (owner.handler == null) return;
                owner.handler.sendEmptyMessage(1002);
                return;
            case 1: // connected
                owner.connected = true;
                if (owner.handler == null) return;
                owner.handler.sendEmptyMessage(1001);
                return;
            // Any state other than 0 or 1 counts as disconnected and posts 1004.
            default:
                owner.connected = false;
                if (owner.handler == null) return;
                owner.handler.sendEmptyMessage(1004);
                return;
        }
    }

    @Override
    public final void onError(int state) {
        Logger.info("CAFSwipeController", "state::" + state);
        
        if (state == 1) {
            owner.devices.clear();
            BlueManager manager = owner.blueManager;
            List<StringTriple> deviceList = null;

            // The flag is read from BlueManager.instance, while the list comes from
            // owner.blueManager.
            if (!BlueManager.instance.isBle) {
                deviceList = manager.deviceList;
            } else if (BlueManager.instance.isBle) {
                deviceList = manager.bleDevice.devices;
            }

            for (StringTriple device : deviceList) {
                StringBuilder sb = StringHelper.newStringBuilder("address::");
                Logger.error("CAFSwipeController", sb.append(device.second).toString());
                owner.devices.add(device);
            }

            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(1063);
            }
        } else if (state == 0) {
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(1064);
            }
        }
    }
}
