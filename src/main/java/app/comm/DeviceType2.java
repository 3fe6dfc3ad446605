package app.comm;

/**
 * Key-load state of the reader, from byte 0/1/2 of the reader-info reply; anything else is DEFAULT.
 */
public enum DeviceType2 {
    WORKKEYLOAD,
    MAINKEYLOAD,
    KEKLOAD,
    DEFAULT
}
