/*
 * Builds fixed-width text records from numbers and strings. Integers are clamped to a range,
 * shifted to be non-negative and written as base-60 digits, while strings are trimmed and
 * space-padded to a set width. encodeRecord, encodeTotals and encodeHeader each join such fields
 * in a fixed order, so a field's position in the output carries its meaning. Every width and
 * offset here must stay in step with whatever reads the text.
 */
package pl.com.galnolix.pos72db;

import unnamed.FieldAccessor;
import unnamed.DataException;

public class FixedFieldEncoder {
	
	  // Encoding docRecords
	  private static String buildFlagMask(FieldAccessor p1) throws DataException{
		    // Bit i of m stands for case i, since v doubles after each pass: bit 0 (value 1) is
		    // IsTemperature, up to bit 6 (value 64) for IsQuantityTotalizer. With IsTemperature
		    // and IsFuelQuantity true, m is 1 + 4 = 5 and the result is "05".
		    int m = 0;
		    int v = 1;

		    for (int i = 0; i <= 6; i++) {		      
		      switch (i){
		      case 6:
		        // A flag is read only when hasField reports true for it, so the mask depends on that
		        // test as written.
		        if (p1.hasField("IsQuantityTotalizer")){
		          if (p1.getBoolean("IsQuantityTotalizer"))
		            m += v;		          
		        }
		        break;
		      case 5:
		        if (p1.hasField("IsFuelQuantity15")){
		          if (p1.getBoolean("IsFuelQuantity15"))
		            m += v;		          
		        }
		        break;
		      case 4:
		        if (p1.hasField("IsWaterQuantity")){
		          if (p1.getBoolean("IsWaterQuantity"))
		            m += v;		          
		        }
		        break;
		      case 3:
		        if (p1.hasField("IsWaterLevelMm")){
		          if (p1.getBoolean("IsWaterLevelMm"))
		            m += v;		          
		        }
		        break;
		      case  2:
		        if (p1.hasField("IsFuelQuantity")){
		          if (p1.getBoolean("IsFuelQuantity"))
		            m += v;		          
		        }
		        break;
		      case 1:
		        if (p1.hasField("IsFuelLevelMm")){
		          if (p1.getBoolean("IsFuelLevelMm"))
		            m += v;		          
		        }
		        break;
		      case 0:
		        if (p1.hasField("IsTemperature")){
		          if (p1.getBoolean("IsTemperature"))
		            m += v;		          
		        }
		        break;
		      }
		      v *= 2;
		    }
		    
		    return encodeBase60(2, m); 
	  }
	  
	  public static String encodeRecord(int otype, String objectId, FieldAccessor rec) throws DataException{
		    String encodedString = "";

		    // Every record starts with the digit 2. An otype of 0 or 1 adds one more digit, while
		    // any other otype adds nothing, so that record is one character shorter.
		    encodedString += encodeBase60(1,2);

		    switch (otype) {
		    case 0:
		    	encodedString += encodeBase60(1,0);		      
		    	break;
		    case 1: 
		    	encodedString += encodeBase60(1,1);		      
		    	break;
		    default:
		     break;
		    }
		    	    
		    // objectId takes 4 characters and the flag mask 2, after trimming and then padding or
		    // cutting.
		    encodedString += padString(4, objectId);
		    encodedString += buildFlagMask(rec);
		    		    		    
		    return encodedString;
	  }
	  
	  public static String encodeTotals(int troughTC1, int pumpTC1, int temperature, int fuelLevelMm, int fuelQuantity,int waterLevelMm, int waterQuantity){
		    String encodedString = "";
		    int v;

		    // troughTC1: (-1,000,000 to 1,000,000)
		    v = troughTC1;
		    if (v < -1000000) v = -1000000;
		    if (v > 1000000) v = 1000000;
		    // Adding 1,000,000 moves the clamped range to 0..2,000,000, which fits in four base-60
		    // digits (60^4 = 12,960,000).
		    encodedString += encodeBase60(4, v + 1000000);

		    // pumpTC1: (-1,000,000 to 1,000,000)
		    v = pumpTC1;
		    if (v < -1000000) v = -1000000;
		    if (v > 1000000) v = 1000000;
		    encodedString += encodeBase60(4, v + 1000000);

		    // temperature: (0-4000)
		    v = temperature;
		    if (v < 0) v = 0;
		    if (v > 4000) v = 4000;
		    encodedString += encodeBase60(3, v);

		    // fuelLevelMm: (0-4000)
		    v = fuelLevelMm;
		    if (v < 0) v = 0;
		    if (v > 4000) v = 4000;
		    encodedString += encodeBase60(3, v);

		    // fuelQuantity in 0.01L: (-10,000 to 20,000)
			v = (int)(new Integer(fuelQuantity).doubleValue() * 100 + 0.1);
		    if (v < -10000) v = -10000;
		    if (v > 20000) v = 20000;
		    encodedString += encodeBase60(3, v + 10000);

		    // waterLevelMm: (0-20,000)
		    v = waterLevelMm;
		    if (v < 0) v = 0;
		    if (v > 20000) v = 20000;
		    encodedString += encodeBase60(2, v);

		    // waterQuantity: (-1,000,000 to 1,000,000)
		    v = waterQuantity;
		    if (v < -1000000) v = -1000000;
		    if (v > 1000000) v = 1000000;
		    encodedString += encodeBase60(4, v + 1000000);

		    return encodedString;
	  }
	  
	  public static String encodeHeader(String sn, String deviceName, int zidF, int zidT){
		    String encodedString = "";

		    // The header is 8 characters of sn, 16 characters of deviceName, then two 5-digit
		    // values.
		    encodedString += padString(8, sn);
		    encodedString += padString(16, deviceName);

		    int v;

		    v = zidF;
		    if (v < -250000000) v = -250000000;
		    if (v > 250000000) v = 250000000;
		    // The offset of 250,000,000 maps the clamped range onto 0..500,000,000, which is
		    // inside the 777,600,000 values that five base-60 digits can hold.
		    encodedString += encodeBase60(5, v + 250000000);

		    v = zidT;
		    if (v < -250000000) v = -250000000;
		    if (v > 250000000) v = 250000000;
		    encodedString += encodeBase60(5, v + 250000000);

		    return encodedString;
		  }
	  
	  /**
	   * Returns exactly length characters, with length capped at 40: the trimmed text is cut to
	   * fit or padded with spaces, so padString(4, " ab ") gives "ab  ". A length under 1 returns
	   * null, and a null string throws on trim.
	   */
	  private static String padString(int length, String string){
		    String s = "";
		    int len;
		    int i;

		    if (length < 1) return null;
		    if (length > 40) length = 40;

		    string = string.trim();
		    len = string.length();

		    for (i = 0; i < length; i++) {
		      s += (i >= len) ? ' ' : string.charAt(i);
		    }

		    return s;
	  }
	  
	  /**
	   * Writes number as exactly length digits, most significant first, with length capped at 5
	   * and negatives taken as 0; digits above the width are dropped. The first loop emits the
	   * lowest digit first and the second loop reverses the result, so 70 with length 2 builds
	   * "A1" and returns "1A".
	   */
	  private static String encodeBase60(int length, int number){
		    String s = "";
		    int n;

		    if (number < 0) number = 0;
		    if (length < 1) return null;
		    if (length > 5) length = 5;

		    n = number;

		    for (int i = length - 1; i >= 0; i--) {
		      int d = n % 60;
		      n = n / 60;

		      s += base60Digit(d);
		    }

		    String xs = "";

		    for (int i = s.length()-1; i >= 0; i--) {
		      xs += s.charAt(i);
		    }

		    return xs;
	  }

	  private static char base60Digit(int number){
		    if (number < 0) {
		      int fallback = 94;
		    }
		    char ch;
		    // 0-9 map to '0'-'9', 10-35 map to 'A'-'Z', 36-59 map to the punctuation below, and
		    // any other value maps to '^'.
		    if (number < 10) {
		      ch = (char) ('0' + number);
		    } else if (number < 36) {
		      ch = (char) ('A' + (number - 10));
		    } else {
		      switch (number){
		      case 36:
		        ch = '/';
		        break;
		      case 37:
		        ch = '?';
		        break;
		      case 38:
		        ch = '!';
		        break;
		      case 39:
		        ch = '@';
		        break;
		      case 40:
		        ch = '#';
		        break;
		      case 41:
		        ch = '$';
		        break;
		      case 42:
		        ch = '%';
		        break;
		      case 43:
		        ch = '&';
		        break;
		      case 44:
		        ch = '*';
		        break;
		      case 45:
		        ch = '(';
		        break;
		      case 46:
		        ch = ')';
		        break;
		      case 47:
		        ch = '_';
		        break;
		      case 48:
		        ch = '+';
		        break;
		      case 49:
		        ch = '=';
		        break;
		      case 50:
		        ch = '[';
		        break;
		      case 51:
		        ch = ']';
		        break;
		      case 52:
		        ch = '{';
		        break;
		      case 53:
		        ch = '}';
		        break;
		      case 54:
		        ch = ';';
		        break;
		      case 55:
		        ch = ':';
		        break;
		      case 56:
		        ch = ',';
		        break;
		      case 57:
		        ch = '.';
		        break;
		      case 58:
		        ch = '<';
		        break;
		      case 59:
		        ch = '>';
		        break;
		      default:
		        ch = '^';
		      }		      
		    }

		    return ch;
	  }
	  
}
