/*
 * Drives the simulated MF reader over the audio jack, USB HID and BLE links, and also tests the
 * transport classes on their own. It checks how CommHub treats replies that carry an error code, a
 * reader cancel, silence, a wrong sequence number or an unsolicited frame. MfReaderLink wires a
 * simulated reader to a link and returns it, so a test can script its replies and read back what
 * it received; PosController.init and then connect run before any command. The @After step
 * disconnects and destroys the controller so the next test can init again.
 */
package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;

import java.util.Arrays;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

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

    // Shared setup for the CommHub cases: wires the reader over USB, connects with an empty
    // parameter string and returns the reader so the caller can script its next reply.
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
        // Audio connect takes its options as a key=value string; connected.message is shown as the
        // assertion text if the connect fails.
        ConnectResult connected = PosController.connect("nMaxVolume=80");
        assertTrue(connected.message, connected.success);
        // the audio settings go first, with the model's default lead
        assertEquals(300, reader.audioSettings[0]);
        assertEquals("MP-SIM01", PosController.readPosInfo().name);
    }

    @Test
    public void aFrameOverOneSampleBufferIsPlayedWhole() {
        MfReader reader = MfReaderLink.audio(context, new MfReader(null));
        AudioTrackSender.init(context);
        // The 1600-byte payload under command 7171 makes a frame larger than one sample buffer;
        // buildPacket writes into the 1700-byte array and returns the frame length, so copyOf
        // trims it to exactly the built frame, and the reader must receive all 1600 bytes.
        MessageBuilder cmd = new MessageBuilder(7171);
        cmd.writeBytes(new byte[1600]);
        byte[] frame = new byte[1700];
        AudioTrackSender.send(Arrays.copyOf(frame, cmd.buildPacket(frame)));
        assertEquals(1600, reader.emvParam.length);
    }

    @Test
    public void aRecorderThatCannotReadEndsItsRun() throws Exception {
        // Every read from the shadowed recorder fails with ERROR_INVALID_OPERATION, and the record
        // thread is expected to have ended within 2 s instead of reading forever.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        AudioRecorder.startRecord(false);
        try {
            AudioRecorder.recordThread.join(2000);
            assertFalse(AudioRecorder.recordThread.isAlive());
        } finally {
            // stopRecord runs even when the assertion fails, so the record thread does not carry
            // into later tests.
            AudioRecorder.stopRecord();
        }
    }

    @Test
    public void aBluetoothHeadsetDisconnectIsSeen() {
        HeadsetPlugReceiver receiver = new HeadsetPlugReceiver((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        Intent change = new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The same Intent is reused with its state extra overwritten, first connected and then
        // disconnected, and hfpConnected must follow each change.
        receiver.onReceive(context, change.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertTrue(receiver.hfpConnected);
        receiver.onReceive(context, change.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        assertFalse(receiver.hfpConnected);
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
    public void aReadBeforeTheUsbOpenCallbackGivesNothing() {
        MfReaderLink.usb(context, new MfReader(null));
        // UsbHidComm is built and initialised directly here, without going through PosController.
        UsbHidComm comm = new UsbHidComm();
        comm.init(context);
        // found, but the open callback has not yet made the reader
        UsbHidComm.usbDevice = UsbHidDevice.findDevice(context);
        try {
            // With the device set but no reader yet, read returns 0 bytes; the finally clears the
            // static device so later tests do not see it.
            assertEquals(0, comm.read(new byte[8], 0, 8));
        } finally {
            UsbHidComm.usbDevice = null;
        }
    }

    @Test
    public void aFailedBleConnectClosesItsGatt() {
        // BLUETOOTH_CONNECT is granted so that connect gets as far as creating a GATT.
        shadowOf((Application) context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDeviceHelper helper = new BluetoothDeviceHelper(context);
        helper.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // nothing answers there; on the main thread the wait ends at once
        assertFalse(helper.connect());
        // The second failed connect must close the GATT left by the first, and disconnect2 reports
        // true and closes the latest one.
        BluetoothGatt first = helper.gatt;
        assertFalse(helper.connect());
        assertTrue(shadowOf(first).isClosed());
        BluetoothGatt second = helper.gatt;
        assertTrue(helper.disconnect2());
        assertTrue(shadowOf(second).isClosed());
    }

    @Test
    public void anErrorCodeInTheReplyIsTheResult() {
        // Scripting result "03" makes the reply carry an error code; the test expects it as
        // pin.result, DATALENERR, with status left null.
        overUsb().nextResult = "03";
        PinResult pin = PosController.inputPin("PIN");
        assertEquals(ErrorCode.DATALENERR, pin.result);
        assertNull(pin.status);
    }

    @Test
    public void aReaderCancelIsFollowedByAStatusQuery() {
        MfReader reader = overUsb();
        // After the reader answers with cancel ("11"), CommHub sends one more command, and the
        // last command the reader saw is 0x1D08.
        reader.nextResult = "11";
        assertEquals(ErrorCode.CANCEL, CommHub.sendCommand(new MessageBuilder(32776)).getResultCode());
        assertEquals(0x1D08, (int) reader.commands.get(reader.commands.size() - 1));
    }

    @Test
    public void noReplyTimesOut() {
        // A silent reader and a 300 ms limit give TIMEOUT; the next test expects the same for a
        // reply with the wrong sequence number, so such a reply is not taken as the answer.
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
        // The reader emits a log frame before the real reply, and readPosInfo must still return
        // the model name from the reply.
        overUsb().logLine = "card reader log";
        assertEquals("MP-SIM01", PosController.readPosInfo().name);
    }
}
