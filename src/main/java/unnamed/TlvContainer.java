/*
 * Collects TLV items and converts them into one card data block and back. encrypt puts two 0x55
 * marker bytes before the concatenated item bytes and encrypts the whole block with a triple-DES
 * key derived from the PIN. parse decrypts, verifies the marker and splits the rest into items. An
 * empty PIN skips encryption in both directions, so writer and reader must use the same PIN.
 */
package unnamed;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TlvContainer {
   private ArrayList items = new ArrayList();

   public void add(TlvItem item) {
      this.items.add(item);
   }

   public TlvItem[] toArray() {
      return (TlvItem[])this.items.toArray(new TlvItem[this.items.size()]);
   }

   public byte[] encrypt(String pin) {
      byte[] magicBytes = new byte[]{(byte)85, (byte)85};
      // Items are serialized in insertion order, and parse restores that order.
      byte[][] tlvBytes = new byte[this.items.size()][];

      for(int i = 0; i < this.items.size(); ++i) {
         tlvBytes[i] = ((TlvItem)this.items.get(i)).getBytes();
      }

      byte[] plain = StringUtils.concat(tlvBytes);
      plain = StringUtils.concat(magicBytes, plain);
      return this.encryptDesEde(plain, pin);
   }

   public static TlvContainer parse(byte[] data, String pin) throws ValidationException7 {
      TlvContainer result = new TlvContainer();
      // Rejects input shorter than the two-byte marker before any decryption.
      if (data.length < 2) {
         throw new ValidationException7("Nieprawidłowa długość danych odczytanych z karty");
      } else {
         byte[] plain = result.decryptDesEde(data, pin);
         // the decrypted data starts with two 0x55 bytes only if the PIN was correct
         if (plain[0] == 85 && plain[1] == 85) {
            TlvItem item;
            // Each item reports its own encoded size, so the offset jumps from record to record
            // until the data ends; a first item of 5 bytes moves i from 2 to 7.
            for(int i = 2; i < plain.length; i += item.getBytes().length) {
               item = TlvItem.parse(plain, i);
               result.add(item);
            }

            return result;
         } else {
            throw new ValidationException7("Nieprawidłowy PIN do danych zapisanych na karcie");
         }
      }
   }

   private byte[] encryptDesEde(byte[] plainBytes, String pin) {
      if (pin.length() == 0) {
         return plainBytes;
      } else {
         try {
            SecretKeySpec key = this.deriveKey(pin);
            Cipher cipher = Cipher.getInstance("DESede");
            // Mode 1 is Cipher.ENCRYPT_MODE; the 2 in decryptDesEde is DECRYPT_MODE.
            cipher.init(1, key);
            return cipher.doFinal(plainBytes);
         } catch (Exception e) {
            e.printStackTrace();
            return plainBytes;
         }
      }
   }

   private byte[] decryptDesEde(byte[] plainBytes, String pin) {
      if (pin.length() == 0) {
         return plainBytes;
      } else {
         try {
            SecretKeySpec key = this.deriveKey(pin);
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(2, key);
            return cipher.doFinal(plainBytes);
         } catch (Exception e) {
            e.printStackTrace();
            return plainBytes;
         }
      }
   }

   private SecretKeySpec deriveKey(String pin) {
      // The PIN plus a fixed suffix is fitted to 24 characters, the DESede key length, and each
      // byte is XORed with 170, so the same PIN yields the same key for encrypt and decrypt.
      int length = 24;
      pin = pin + "Error using card format specification";
      pin = StringUtils.padLeft(pin, length, length, '0');
      byte[] bufer = StringUtils.toBytes(pin);

      for(int i = 0; i < length; ++i) {
         bufer[i] = (byte)(bufer[i] ^ 170);
      }

      return new SecretKeySpec(bufer, "DESede");
   }
}
