/*
 * Scratch main that prints a file's line count, a filtered status list and a time comparison from
 * BitSetCodec. It also splits a semicolon-separated status line, builds a FullStatus message for
 * the FTP manager channel and parses a hex string.
 */
package pl.com.galnolix.tango.test;

import java.util.BitSet;
import java.util.LinkedList;

import unnamed.BitSetCodec;
import unnamed.ChannelType;
import unnamed.FullStatus;

public class Test {
    public static void main(String[] args) {
        try {
            // Reads a fixed Windows path; any exception from here on is printed by the catch and
            // skips the remaining steps.
            System.out.println("Line count: " + BitSetCodec.countLines("D:\\test.txt"));
            BitSet bs1 = new BitSet();
            bs1.set(1);
            bs1.set(2);
            bs1.set(3);
            bs1.set(4);
            bs1.set(5);
            
            String a = "p;0;360000;1;2;PS4000E;200;200;LT286;000;";        
            
            // Splitting on ';' drops the trailing empty field, giving ten fields; only the first
            // three are printed: p, 0 and 360000.
            String[] b = a.split( ";" );
            System.out.println( b[0] );
            System.out.println( b[1] );
            System.out.println( b[2] );
            
            // Same values as the string above after its first field, passed as typed arguments.
            FullStatus status = new FullStatus( 0, 360000D, 1D, 2D, "PS4000E", "200", "200", "LT286", "000" );
            String l = "2F";
            // Base 16: "2F" is 2*16 + 15 = 47, printed as "as: 47".
            int i = Integer.parseInt( l, 16 );
            System.out.println( "as: " + i );
            System.out.println( status.buildMessage( ChannelType.FTP_MANAGER ).getText() );
            
            LinkedList<String> allStatuses = new LinkedList<String>(); 
      
            allStatuses.add( "D--" );
            allStatuses.add( "A--" );
            allStatuses.add( "F--" );
            allStatuses.add( "G--" );
            allStatuses.add( "H--" );
            LinkedList<String> selectedStatuses = BitSetCodec.filter( allStatuses, "F--" );
            System.out.println( selectedStatuses );
            BitSet bs2 = new BitSet();
            bs2.set(0);
            bs2.set(2);
            bs2.set(4);
            bs2.set(5);
            String str = "test";
            int integ = 1;
            long llll = 2L;
            double doooo = 2.23D;

            String str1 = "ANS201402271139.txt";
            // Length 19 minus 4 gives end 15, so the substring runs from 3 to 15 and prints the
            // twelve digits between the three-letter prefix and ".txt".
            System.out.println( str1.substring ( 3, str1.length() - 4 ) );
            String str2 = "A";
            str2.replaceAll( "0xFF", "" );
            String str3 = "16:00";
            String str4 = "17:01";
            System.out.println( BitSetCodec.compareTimes( str3, str4) );
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
