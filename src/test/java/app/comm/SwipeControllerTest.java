/*
 * Tests SwipeController against the simulated AF reader, reached over classic Bluetooth or BLE.
 * AfReaderLink supplies the controller's callback, listing each event name in events and keeping
 * the latest argument per event in last, so a test awaits an event by polling last for up to 5000
 * ms. start builds the link and the controller; connect also idles the main looper, connects to
 * the reader's address and waits for device parameters, and the @After step closes the link. The
 * cases cover scanning, connect and device info, magnetic and chip reads, fallback, the
 * e-signature, cancel, timeouts and communication errors.
 */
package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.AfReader;
import host.AfReaderLink;

@RunWith(RobolectricTestRunner.class)
public class SwipeControllerTest {

    final Application app = RuntimeEnvironment.getApplication();
    AfReaderLink link;
    SwipeController controller;

    void start(boolean ble) {
        link = new AfReaderLink(app, ble);
        Flags.debug = false;
        controller = new SwipeController(app, link.callback());
    }

    void connect(boolean ble) throws Exception {
        start(ble);
        // Idling first lets work posted while the controller was being built run before
        // connecting.
        shadowOf(Looper.getMainLooper()).idle();
        controller.connect(AfReader.ADDRESS);
        assertTrue(await("onParams"));
    }

    /**
     * True as soon as the named event has reached last, false if it has not done so within 5000
     * ms.
     */
    boolean await(String event) throws Exception {
        return AfReaderLink.await(() -> link.last.containsKey(event), 5000);
    }

    @SuppressWarnings("unchecked")
    Map<String, String> map(String event) {
        return (Map<String, String>) link.last.get(event);
    }

    @After
    public void off() {
        link.close();
    }

    @Test
    public void scanFindsTheReaderThenEnds() throws Exception {
        start(false);
        controller.scan();
        assertTrue(await("onStop"));
        // The first item found carries the reader's name as its first value and its address as its
        // second.
        StringTriple found = ((List<StringTriple>) link.last.get("onItems")).get(0);
        assertEquals(AfReader.NAME, found.first);
        assertEquals(AfReader.ADDRESS, found.second);
    }

    @Test
    public void bleScanConnectAndDeviceInfo() throws Exception {
        start(true);
        controller.scan();
        assertTrue(await("onItems"));
        controller.connect(AfReader.ADDRESS);
        assertTrue(await("onParams"));
        assertEquals("SN7300001", map("onParams").get("TERMINALSN"));
        // onStop must appear exactly once, even though connect follows the scan.
        assertEquals("the scan ends once", 1, link.events.stream().filter("onStop"::equals).count());
    }

    @Test
    public void bleScanWithBluetoothTurnedOnAfterStart() throws Exception {
        link = new AfReaderLink(app, true);
        // BLE scanning is not always available and Bluetooth is off when the controller is built;
        // it is turned on before scan, which must still find the reader.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        controller = new SwipeController(app, link.callback());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        controller.scan();
        assertTrue(await("onItems"));
        controller.connect(AfReader.ADDRESS);
        assertTrue(await("onParams"));
        assertTrue(link.events.contains("onStop"));
    }

    @Test
    public void receiverIsUnregisteredFromAnotherScreen() {
        start(false);
        // A screen context whose unregisterReceiver throws, as Android does for a receiver that
        // context did not register; unregistering through it must still leave no registration of
        // the controller's receiver on the application.
        ContextWrapper screen = new ContextWrapper(app) {
            @Override
            public void unregisterReceiver(BroadcastReceiver receiver) {
                throw new IllegalArgumentException("Receiver not registered: " + receiver);
            }
        };
        BlueManager.getInstance(screen, controller.stateListener).unregisterReceiver();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver == controller.blueManager.receiver));
    }

    @Test
    public void onlyTheReadersDisconnectIsReported() throws Exception {
        connect(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Intent drop = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        app.sendBroadcast(new Intent(drop).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55")));
        // Idling delivers the broadcast for the other address first, so the missing onResume shows
        // it was ignored and not merely still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(link.last.containsKey("onResume"));
        app.sendBroadcast(new Intent(drop).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(AfReader.ADDRESS)));
        assertTrue(await("onResume"));
    }

    @Test
    public void connectAgainOnAConnectedSocket() throws Exception {
        connect(false);
        link.last.remove("onParams");
        // Connecting the already-connected classic socket again returns true, and device info
        // still arrives afterwards.
        assertTrue(controller.blueManager.classicDevice.socket.connect(5000));
        controller.getDeviceInfo();
        assertTrue(await("onParams"));
    }

    @Test
    public void connectGivesReadyAndDeviceInfo() throws Exception {
        connect(false);
        assertTrue(link.events.contains("onReady"));
        assertEquals("SN7300001", map("onParams").get("TERMINALSN"));
        // The device parameters include the terminal serial and a KSN, and the controller sets
        // esignatureOk for this reader.
        assertEquals("FFFF0102030405E00001", map("onParams").get("KSN"));
        assertTrue("firmware of an AF reader has e-signature", controller.esignatureOk);
    }

    @Test
    public void failedConnectIsReported() throws Exception {
        start(false);
        // With Bluetooth off, the connect attempt fails and is reported as onPause.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        controller.connect(AfReader.ADDRESS);
        assertTrue(await("onPause"));
    }

    @Test
    public void swipeGivesCardDataThenPinBlock() throws Exception {
        connect(false);
        // The magnetic card's PAN, expiry and track 2 come back in onResult, and an empty track 3
        // still gets a length of "0".
        controller.startPosTransaction("12.34", 30);
        assertTrue(await("onResult"));
        assertEquals(CardType.MAGNETIC_CARD, link.last.get("onCardDetected"));
        Map<String, String> card = map("onResult");
        assertEquals("6222020200112233445", card.get("CARDNUMBER"));
        assertEquals("2712", card.get("EXPIRED"));
        assertEquals("6222020200112233445D27121010000000000F", card.get("TRACK2"));
        assertEquals("an empty track 3 is still read", "0", card.get("TRACK3LENGTH"));
        // The PIN block is asked for separately after the card result and arrives as its own
        // event.
        controller.getPinBlock();
        assertTrue(await("onPinBlock"));
        assertEquals("041236FFEEDDCCBB", map("onPinBlock").get("PINBLOCK"));
    }

    @Test
    public void chipCardGivesIccDataWithTheAmount() throws Exception {
        connect(true);
        // Entry type 2 makes the card a chip card, reported as IC_CARD with ICCARDFLAG 01; ICDATA
        // opens with tag 9F02 holding 12.34 as 000000001234.
        link.reader.card.entry = 2;
        controller.startPosTransaction("12.34", 30);
        assertTrue(await("onResult"));
        assertEquals(CardType.IC_CARD, link.last.get("onCardDetected"));
        assertEquals("01", map("onResult").get("ICCARDFLAG"));
        assertTrue(map("onResult").get("ICDATA").startsWith("9F0206000000001234"));
    }

    @Test
    public void unknownCardTypeIsACommErrorOnly() throws Exception {
        connect(false);
        // With entry type 4 the controller reports progress 1001, the value these tests expect for
        // a communication error, and never reports a card.
        link.reader.card.entry = 4;
        controller.startPosTransaction("1.00", 30);
        assertTrue(await("onProgress"));
        assertEquals(1001, link.last.get("onProgress"));
        assertFalse(link.last.containsKey("onCardDetected"));
    }

    @Test
    public void swipedChipCardFallsBack() throws Exception {
        connect(false);
        // A swiped card with service code 201 ends in onFallback with no onResult.
        link.reader.card.serviceCode = "201";
        controller.startPosTransaction("5", 30);
        assertTrue(await("onFallback"));
        assertFalse(link.last.containsKey("onResult"));
    }

    @Test
    public void eSignatureIsReadInChunks() throws Exception {
        connect(false);
        // handleESignature gets status "0000" and, under "01", the signature length as four hex
        // digits (300 bytes would be "012C"); the whole signature must then arrive hex-encoded as
        // onWarning.
        Map<String, String> length = new HashMap<>();
        length.put("0000", "0000");
        length.put("01", String.format("%04X", link.reader.signature.length));
        SwipeController.handleESignature(controller, length);
        assertEquals(HexUtils.toHex(link.reader.signature), link.last.get("onWarning"));
    }

    @Test
    public void cancelEndsAWaitingSwipe() throws Exception {
        connect(false);
        // With no card present the reader waits; once it is waiting, cancel ends the swipe with
        // onTimeout and no card detection.
        link.reader.card = null;
        controller.startPosTransaction("1.00", 30);
        assertTrue(AfReaderLink.await(link.reader::waitingForCard, 5000));
        controller.cancel();
        assertTrue(await("onTimeout"));
        assertFalse(link.last.containsKey("onCardDetected"));
    }

    @Test
    public void readerTimeoutEndsTheSwipeQuietly() throws Exception {
        connect(false);
        link.reader.card = null;
        // With a limit of 1 the reader times out, and the controller stops being busy without
        // reporting a card or a progress code.
        controller.startPosTransaction("1.00", 1);
        assertTrue(AfReaderLink.await(() -> !controller.busy, 5000));
        assertFalse(link.last.containsKey("onCardDetected"));
        assertFalse(link.last.containsKey("onProgress"));
    }

    @Test
    public void badChecksumIsACommError() throws Exception {
        connect(false);
        // lineNoise spoils the reply's checksum, which is reported as progress 1001.
        link.reader.lineNoise = true;
        controller.getDeviceInfo();
        assertEquals(1001, link.last.get("onProgress"));
    }

    @Test
    public void readerSwitchedOffIsACommError() throws Exception {
        connect(false);
        // Closing the link makes the socket report disconnected, and the next command is reported
        // as progress 1001.
        link.close();
        assertTrue(AfReaderLink.await(() -> !controller.blueManager.classicDevice.socket.connected, 5000));
        controller.getDeviceInfo();
        assertEquals(1001, link.last.get("onProgress"));
    }
}
