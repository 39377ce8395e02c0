/*
 * Holds a fixed lookup from integer codes to short text codes, filled once when the class loads,
 * and answers lookups in both directions.
 */
package pl.com.galnolix.pos72db;

import java.util.HashMap;
import java.util.Map;

class StorageCodes {

   private static Map codes = new HashMap();

   static {
      codes.put( new Integer( 1 ), "kp" );
      codes.put( new Integer( 2 ), "kw" );
      codes.put( new Integer( 18 ), "sejf/otw" );
      codes.put( new Integer( 19 ), "sejf/zam" );
      codes.put( new Integer( 20 ), "sejf/wpl" );
      codes.put( new Integer( 21 ), "sejf/wyp" );
      codes.put( new Integer( 22 ), "sejf/wyd" );
      codes.put( new Integer( 23 ), "sejf/prz" );
      codes.put( new Integer( 24 ), "sejf/roz" );
   }

   public static boolean containsCode( String kod ) {
      // Searches the map values, which is a linear scan over the nine entries.
      return codes.containsValue( kod );
   }

   public static boolean hasCode( int kod ) {
      return codes.containsKey( new Integer( kod ) );
   }

   public static String getCode( int kod ) {
      // Returns null for any integer that is not a key, e.g. 3.
      return (String)codes.get( new Integer( kod ) );
   }
}
