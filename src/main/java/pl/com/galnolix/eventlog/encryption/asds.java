/*
 * Prints a sample string after StringUtils.convert between two encodings, replacing each character
 * outside 0x20–0xFF other than line feed with an underscore.
 */
package pl.com.galnolix.eventlog.encryption;

import unnamed.StringUtils;
import unnamed.Encoding;

public class asds {

    public static void main(String[] args) {
         String e = StringUtils.convert("\nasść\u0105dasd()*[]zzzz\n", Encoding.UTF8, Encoding.WINDOWS).replaceAll("[^\\x20-\\xFF^\\x0A]", "_");
        
         System.out.println(e);  
    }
}
