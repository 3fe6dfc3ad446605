/*
 * Declares no methods, so implementing it adds only the type.
 */
package events;

public interface ChangeListener {
}
