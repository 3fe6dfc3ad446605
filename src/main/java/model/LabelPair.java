package model;

/**
 * A role of the user chain: its code (as the server names it) and the label shown for it.
 */
public class LabelPair {

    public final String code;
    public final String label;

    public LabelPair(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
