/*
 * Declares no fields or methods, so its instances carry no state.
 */
package model;

public class ListenerItem {
}
