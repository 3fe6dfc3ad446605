/*
 * Declares an interface with no methods or constants.
 */
package wallet;

public interface WalletHelper {
}
