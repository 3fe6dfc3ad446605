/*
 * An empty interface: implementing it adds no methods or constants.
 */
package cache;

public interface CacheHelper {
}
