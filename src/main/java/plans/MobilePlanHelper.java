/*
 * An interface with no methods, so implementing it adds only the type.
 */
package plans;

public interface MobilePlanHelper {
}
