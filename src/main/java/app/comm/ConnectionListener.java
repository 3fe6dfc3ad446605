package app.comm;

/** Listener of a BlueSocket's data; ReceiveThread only tests whether one is set. */
public interface ConnectionListener {
}
