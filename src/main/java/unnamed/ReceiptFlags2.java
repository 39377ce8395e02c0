/*
 * Parses and writes back a small receipt setting stored as semicolon-separated fields: active,
 * flagged, a sequence number and an optional limit.
 */
package unnamed;

public class ReceiptFlags2
{
     private boolean active;
     private boolean flagged;
     private int sequence = 0;
     private int limit = 0;
     
     /**
      * At least three fields are needed, or indexing throws. A non-numeric sequence or limit
      * throws NumberFormatException. Only "1" counts as true, and a missing limit stays 0.
      */
     public ReceiptFlags2( String source )
     {
          String[] params = source.split(";");
          
          active = params[0].equals( "1" );
          flagged = params[1].equals("1" );
          sequence = Integer.valueOf( params[2] );
          
          if ( params.length > 3 )
          {
               limit = Integer.valueOf( params[3] );
          }
          
     }
     
     /**
      * The setting can be used only when it is active and has a positive limit. "1;0;5" has limit
      * 0 and so cannot be used.
      */
     public boolean isUsable()
     {
          return active && limit > 0;
     }
     
     public int getLimit()
     {
          return limit;
     }
     
     /**
      * Always writes all four fields, so "1;0;5" comes back as "1;0;5;0".
      */
     public String serialize()
     {
          String result = ("" + (active ? "1" : "0"));
          result += ";";
          result += (flagged ? "1" : "0");
          result += ";";
          result += String.valueOf( sequence );
          result += ";";
          result += String.valueOf( limit );

          return result;
     }
}
