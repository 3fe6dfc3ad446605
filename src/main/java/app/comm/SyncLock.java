package app.comm;

/**
 * Lock object of PosController.
 */
public final class SyncLock {
}
