/*
 * Packs a two-digit decimal into one BCD byte (45 becomes 0x45) and XORs the first len bytes into
 * a check byte.
 */
package app.comm;

public final class ByteUtils2 {
   public static byte toBcd(int value) {
      int x = value / 10;
      value = value - (x << 3) - (x << 1) + (x << 4);
      return (byte)(value & 255);
   }

   public static byte calcLrc(byte[] datas, int len) {
      byte lrc = 0;
      for(int i = 0; i < len; ++i) {
         lrc ^= datas[i];
      }

      return lrc;
   }

}
