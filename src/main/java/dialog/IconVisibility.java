/*
 * Chooses whether a popup's header icon is shown or hidden (Gone).
 */
package dialog;

public enum IconVisibility {
    Visible, Gone
}
