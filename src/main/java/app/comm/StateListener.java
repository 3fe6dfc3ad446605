/*
 * Callbacks for a connection opening and for it closing.
 */
package app.comm;

public interface StateListener {
    public abstract void onOpen();
    public void onClose();
}
