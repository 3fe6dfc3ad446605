package app.comm;

/**
 * PIN entry reply: status, then on OK the PIN length, the PIN block and, from some readers, a KSN.
 */
public final class PinResult extends ConnectionHolder {
    public ResultCode status;
    public byte pinLen;
    public byte[] pinBlock;
    public byte[] ksn;
}
