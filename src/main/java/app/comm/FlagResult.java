/*
 * A ConnectionHolder that carries only a success flag and no data.
 */
package app.comm;

public final class FlagResult extends ConnectionHolder
{
	public boolean success;
}
