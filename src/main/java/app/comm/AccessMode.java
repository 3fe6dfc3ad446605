/*
 * Pairs FORBIT with code 0 and PERMIT with code 1, read through the public code field.
 */
package app.comm;

public enum  AccessMode{
    FORBIT(0),
    PERMIT(1);
    public
    int code;
    AccessMode(int code)
    {
        this.code =code;
    }

}
