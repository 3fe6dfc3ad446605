/*
 * Two PIN modes with values: FULL is 6 and PART is 1.
 */
package app.comm;

public enum PinMode {
    FULL(6),
    PART(1);
    public int value;

    PinMode(int value) {
        this.value = value;
    }
}
