/*
 * A ConnectionHolder that also carries a success flag and returned bytes.
 */
package app.comm;

public final class DataResult extends ConnectionHolder
{
    public boolean success; 
    
    public byte[] data;	
}
