/*
 * Starts a connection attempt without blocking the caller. It converts the fixed 20-second timeout
 * to 20000 ms and lets the controller's BlueManager prepare. It then hands the address and timeout
 * to a ConnectTask on a new thread.
 */
package app.comm;

public final class ConnectRunnable implements Runnable {
    public final SwipeController controller;
    public final String address;
    public final long timeoutSeconds = 20;  // 默认20秒超时

    public ConnectRunnable(SwipeController controller, String address) {
        this.controller = controller;
        this.address = address;
    }

    @Override
    public final void run() {
        BlueManager manager = controller.blueManager;
        String address = this.address;
        long timeoutMs = timeoutSeconds * 1000L;
        manager.prepareConnect();
        Logger.info("BlueManager", "startConnect>>>addStr::" + address);
        new Thread(new ConnectTask(manager, address, timeoutMs)).start();
    }
}
