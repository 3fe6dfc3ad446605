/*
 * Declares no fields or methods, so its instances carry no state.
 */
package status;

public class StatusItem {
}
