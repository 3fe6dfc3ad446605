package dialog;

/**
 * What a popup's button does.
 */
public interface DialogCallback {

    void onAction();
}
