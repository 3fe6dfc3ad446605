/*
 * Exercises each PosController call against the simulated MF reader over classic Bluetooth. Before
 * every test a fresh reader is wired and the controller is initialised and connected, and the
 * @After step disconnects and destroys it. The tests read the reader's identity, run a card read,
 * enter a PIN, load keys, manage AID and CA key entries, cancel a wait and check the result once
 * the link is down. The reader object records its clock, EMV parameters, lists and the commands it
 * received, so assertions can check what arrived.
 */
package app.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.MfReader;
import host.MfReaderLink;

/** Each PosController call against the simulated MF reader over classic Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class PosControllerTest {
    /**
     * A 16-byte key in BCD; KEY_CHECK is the four-byte check value that loadMainKey accepts for it
     * and that loadDukpt returns after loading it.
     */
    static final byte[] KEY = HexUtils.stringToBcd("0123456789ABCDEFFEDCBA9876543210");
    static final byte[] KEY_CHECK = HexUtils.stringToBcd("08D7B4FB");
    MfReader reader;

    @Before
    public void connect() {
        reader = MfReaderLink.bluetooth(new MfReader(null));
        // the previous test's reader went away long ago: no 2 s reconnect spacing
        ((BluetoothCommPort) CommHub.bluetoothComm).lastDisconnectTime = 0;
        PosController.init(RuntimeEnvironment.getApplication(), DeviceType.BLUETOOTH);
        assertTrue(PosController.connect("mac=" + MfReaderLink.MAC).success);
    }

    @After
    public void disconnect() {
        PosController.disconnect();
        PosController.destroy();
    }

    @Test
    public void connectSetsTheReadersClock() {
        assertTrue(PosController.isConnected());
        assertEquals(DeviceType.BLUETOOTH, PosController.getDeviceType());
        // Connecting sets the reader's clock, and its first eight characters must be today's date
        // in yyyyMMdd form.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), reader.clock.substring(0, 8));
    }

    @Test
    public void readPosInfoGivesTheReadersIdentity() {
        PosInfo info = PosController.readPosInfo();
        assertEquals(ErrorCode.NOERROR, info.result);
        assertEquals("MP-SIM01", info.name);
        assertEquals(DeviceType2.MAINKEYLOAD, info.type);
        assertEquals("M60M-READER-V2.60", info.serial);
        assertEquals("HW-1.0", info.hardware);
        assertTrue(info.connected);
    }

    @Test
    public void aSaleWithoutAmountHasItEnteredThenReadsTheChip() throws Exception {
        // The card has entry type 2, matching card.cardType. No amount is set on the sale, so one
        // is entered on the reader, and the value 1500 comes back in card.timestamp.
        reader.card = new MfReader.Card(2, "6212345678901234", "2512", "201");
        ReadCardParam param = new ReadCardParam();
        param.function = FuncType.FUNC_SALE;
        TlvSchema card = PosController.startTransaction(param);
        assertEquals(ErrorCode.NOERROR, card.result);
        assertEquals(1500, card.timestamp);
        assertEquals(2, card.cardType);
        assertEquals("6212345678901234", card.pan);
        // Track 2 is built from the PAN, the separator D, expiry 2512 and service code 201, then
        // zeros: 6212345678901234 + D + 2512 + 201 + 0000000.
        assertEquals("6212345678901234D25122010000000", card.track2);
        // Tag 9F26 holds the first 8 bytes of SHA-256 over the PAN followed by the 12-digit amount
        // 000000001500, and is followed by 9F27 holding 80; tag 9F02 carries the same amount.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("6212345678901234000000001500".getBytes());
        assertTrue(card.icDataHex, card.icDataHex.startsWith("9F2608" + HexUtils.toHex(Arrays.copyOf(digest, 8)) + "9F270180"));
        assertTrue(card.icDataHex, card.icDataHex.contains("9F0206000000001500"));
        assertEquals("01", card.pansn);
    }

    @Test
    public void inputPinGivesTheIso0Block() {
        // With no key loaded in this test, PIN entry gives OK, 4 digits, a fixed 8-byte block and
        // no KSN.
        PinResult pin = PosController.inputPin("PIN");
        assertEquals(ResultCode.OK, pin.status);
        assertEquals(4, pin.pinLen);
        assertEquals("041217BA9876FEDC", HexUtils.toHex(pin.pinBlock));
        assertNull(pin.ksn);
    }

    @Test
    public void loadMainKeyChecksTheCheckValue() {
        // A wrong check value makes the load fail, while KEY_CHECK makes it succeed.
        assertFalse(PosController.loadMainKey(KeyType.MAINKEY, IndexSlot.INDEX0, ScanMode.DOUBLE, KEY,
                HexUtils.stringToBcd("00000000"), null).success);
        FlagResult loaded = PosController.loadMainKey(KeyType.MAINKEY, IndexSlot.INDEX0, ScanMode.DOUBLE, KEY, KEY_CHECK, null);
        assertTrue(loaded.success);
        // the PIN block now leaves the reader under that key
        byte[] block = PosController.inputPin("PIN").pinBlock;
        assertEquals(8, block.length);
        assertFalse("041217BA9876FEDC".equals(HexUtils.toHex(block)));
    }

    @Test
    public void loadDukptGivesTheCheckValueAndPinsComeWithTheKsn() {
        // Loading the DUKPT key returns the check value, and the next PIN carries the initial KSN
        // with its last digit moved on by one, from ...E00000 to ...E00001.
        DataResult loaded = PosController.loadDukpt(IndexSlot.INDEX1, KEY, HexUtils.stringToBcd("FFFF9876543210E00000"));
        assertTrue(loaded.success);
        assertArrayEquals(KEY_CHECK, loaded.data);
        assertEquals("FFFF9876543210E00001", HexUtils.toHex(PosController.inputPin("PIN").ksn));
    }

    @Test
    public void queryStatusReportsTheReaderEnabled() {
        StatusResult status = PosController.queryStatus();
        assertEquals(ErrorCode.NOERROR, status.result);
        assertTrue(status.enabled);
    }

    @Test
    public void setEmvParamSendsTheDigitsAsBcd() {
        assertTrue(PosController.setEmvParam("9F3303E0F8C8"));
        assertArrayEquals(HexUtils.stringToBcd("9F3303E0F8C8"), reader.emvParam);
    }

    @Test
    public void listCommandsAddAndReadEntries() {
        // A 7-byte AID added and then read back returns the same bytes with length 7; a CA key
        // record is then read back through READAPPOINT using only its first five bytes.
        byte[] aid = HexUtils.stringToBcd("A0000003330101");
        assertEquals(ErrorCode.NOERROR, PosController.sendApduCommand(ListAction.ADD, aid).result);
        DataFrame list = PosController.sendApduCommand(ListAction.READLIST, new byte[0]);
        assertArrayEquals(aid, list.data);
        assertEquals(7, list.length);

        byte[] caKey = HexUtils.stringToBcd("A00000033308");
        PosController.sendApduDataCommand(RecordAction.ADD, caKey);
        assertArrayEquals(caKey, PosController.sendApduDataCommand(RecordAction.READAPPOINT, HexUtils.stringToBcd("A000000333")).data);
        // aidList still holds one entry, so the CA key record is stored apart from the AID list.
        assertEquals(1, reader.aidList.size());
    }

    @Test
    public void cancelCommEndsTheWaitForACardAndQueriesTheStatus() throws Exception {
        // The reader keeps waiting for a card; the read runs on another thread, and the test polls
        // every 10 ms until command 0x8009 has reached the reader before it cancels.
        reader.waitForCard = true;
        Future<TlvSchema> read = Executors.newSingleThreadExecutor().submit(() -> PosController.startTransaction(new ReadCardParam()));
        while (!reader.commands.contains(0x8009)) {
            Thread.sleep(10);
        }
        PosController.cancelComm();
        assertEquals(ErrorCode.CANCEL, read.get().result);
        // The blocked read ends with CANCEL, and the last command the reader saw is 0x1D08, the
        // same follow-up sent after a reader cancel over USB.
        assertEquals(0x1D08, (int) reader.commands.get(reader.commands.size() - 1));
    }

    @Test
    public void aReplyWhoseMArrivesAloneIsStillTaken() {
        // splitHeader makes the reader send the reply's leading M on its own, and the reply must
        // still be taken whole.
        reader.splitHeader = true;
        assertTrue(PosController.queryStatus().enabled);
    }

    @Test
    public void afterDisconnectACommandReportsTheLinkDown() {
        // After disconnect isConnected is false and a command reports CONNDISCONNECT.
        PosController.disconnect();
        assertFalse(PosController.isConnected());
        assertEquals(ErrorCode.CONNDISCONNECT, PosController.queryStatus().result);
    }
}
