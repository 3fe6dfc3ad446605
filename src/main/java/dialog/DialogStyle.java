package dialog;

/**
 * How a popup appears: POP scales it in.
 */
public enum DialogStyle {
    POP
}
