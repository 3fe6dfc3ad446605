/*
 * Computes a SHA-256 digest of a byte array, registering the Bouncy Castle provider before each
 * lookup.
 */
package app.comm;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.MessageDigest;
import java.security.Security;

// =====================================================================================================================
//  Unit:    Sha256Util 
// =====================================================================================================================
public final class  Sha256Util
{
  /**
   * Security.addProvider leaves an installed provider in place, so repeat calls add no copies.
   * Returns the 32-byte digest, or null if the lookup or digest throws.
   */
  static public byte[]  sha256( byte[] data )
  {

    Security.addProvider( new BouncyCastleProvider() );
    MessageDigest messageDigest;
    byte[] hashBytes = null;
    try
    {
      messageDigest = MessageDigest.getInstance( "SHA-256" );
      messageDigest.reset();
      hashBytes = messageDigest.digest( data );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }

    return hashBytes;
  }
}
