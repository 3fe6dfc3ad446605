/*
 * Ten slots, INDEX0 to INDEX9, each carrying its own number 0 to 9 in the index field.
 */
package app.comm;

public enum IndexSlot {
    INDEX0(0),
    INDEX1(1),
    INDEX2(2),
    INDEX3(3),
    INDEX4(4),
    INDEX5(5),
    INDEX6(6),
    INDEX7(7),
    INDEX8(8),
    INDEX9(9);
    public int index;

    IndexSlot(int value) {
        this.index = value;
    }
}
