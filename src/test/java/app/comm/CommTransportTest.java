package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import devices.MfReader;
import host.MfReaderLink;

/** The other links to the simulated MF reader, and how CommHub treats what comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MfReaderLink.Track.class, MfReaderLink.Usb.class})
public class CommTransportTest {
    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void disconnect() {
        PosController.disconnect();
        PosController.destroy();
    }

    MfReader overUsb() {
        MfReader reader = MfReaderLink.usb(context, new MfReader(null));
        PosController.init(context, DeviceType.HID);
        assertTrue(PosController.connect("").success);
        return reader;
    }

    @Test
    public void audioJackRoundTrip() {
        MfReader reader = MfReaderLink.audio(context, new MfReader(null));
        PosController.init(context, DeviceType.AUDIO);
        ConnectResult connected = PosController.connect("nMaxVolume=80");
        assertTrue(connected.message, connected.success);
        // the audio settings go first, with the model's default lead
        assertEquals(300, reader.audioSettings[0]);
        assertEquals("MP-SIM01", PosController.readPosInfo().name);
    }

    @Test
    public void usbRoundTrip() {
        overUsb();
        assertEquals(DeviceType.HID, PosController.getDeviceType());
        assertEquals("M60M-READER-V2.60", PosController.readPosInfo().serial);
    }

    @Test
    public void bleRoundTrip() throws Exception {
        MfReaderLink.ble(context, new MfReader(null));
        // BluetoothDeviceHelper waits only off the main thread
        PosInfo info = Executors.newSingleThreadExecutor().submit(() -> {
            PosController.init(context, DeviceType.BLE);
            assertTrue(PosController.connect("mac=" + MfReaderLink.MAC).success);
            return PosController.readPosInfo();
        }).get();
        assertEquals("M60M-READER-V2.60", info.serial);
    }

    @Test
    public void anErrorCodeInTheReplyIsTheResult() {
        overUsb().nextResult = "03";
        PinResult pin = PosController.inputPin("PIN");
        assertEquals(ErrorCode.DATALENERR, pin.result);
        assertNull(pin.status);
    }

    @Test
    public void aReaderCancelIsFollowedByAStatusQuery() {
        MfReader reader = overUsb();
        reader.nextResult = "11";
        assertEquals(ErrorCode.CANCEL, CommHub.sendCommand(new MessageBuilder(32776)).getResultCode());
        assertEquals(0x1D08, (int) reader.commands.get(reader.commands.size() - 1));
    }

    @Test
    public void noReplyTimesOut() {
        overUsb().silent = true;
        assertEquals(ErrorCode.TIMEOUT, CommHub.sendCommandWithTimeout(new MessageBuilder(32776), 300).getResultCode());
    }

    @Test
    public void aReplyWithTheWrongSequenceIsNotTheAnswer() {
        overUsb().wrongSequence = true;
        assertEquals(ErrorCode.TIMEOUT, CommHub.sendCommandWithTimeout(new MessageBuilder(32776), 300).getResultCode());
    }

    @Test
    public void anUnsolicitedFrameBeforeTheReplyIsSetAside() {
        overUsb().logLine = "card reader log";
        assertEquals("MP-SIM01", PosController.readPosInfo().name);
    }
}
