/*
 * Runnable that calls stopScan on its BleScanner, which reports onError(0) and then stops any LE
 * scan.
 */
package app.comm;

public final class DisconnectTask implements Runnable {
    public final BleScanner scanner;

    public DisconnectTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        this.scanner.stopScan();
    }
}
