/*
 * Declares no fields or methods, so its instances carry no state.
 */
package records;

public class ConfigHolder {
}
