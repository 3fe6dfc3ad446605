/*
 * Holds a byte payload and its length on a ConnectionHolder.
 */
package app.comm;

public final class DataFrame extends ConnectionHolder
{
  public byte[] data;
  public int length;
}
