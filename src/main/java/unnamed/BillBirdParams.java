/*
 * Parses a slash-separated parameter string into an ordered list of BillBirdParameter objects, one
 * for each piece that is not an ENTRY_NAME header. Callers can look parameters up by name and mark
 * some as changed. serialize writes the list back in the same ENTRY_NAME, PAR_NAME and PAR_VALUE
 * form. The constructor parses at once.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

class BillBirdParams implements Iterable<BillBirdParameter> {

   private final LinkedList params = new LinkedList();

   BillBirdParams ( String parameters )
     throws DeviceException2
   {
      parse( parameters );
   }

   @Override
   public Iterator iterator()
   {
      return params.iterator();
   }

   /**
    * An ENTRY_NAME segment is written only when a parameter's raw text differs from the previous
    * one, so neighbours with equal raw text share one header. For example, two parameters with raw
    * text A give ENTRY_NAME=A/PAR_NAME=p1;PAR_VALUE=v1/PAR_NAME=p2;PAR_VALUE=v2.
    */
   String serialize()
   {
      // Recreate serialized form.

      String res       = "";
      String prevEntry = "";

      for( BillBirdParameter param : (LinkedList<BillBirdParameter>)params )
      {
         if( param.getRawText().compareTo(prevEntry) != 0 )
         {
            res += "ENTRY_NAME=" + param.getRawText() + "/";
            prevEntry = param.getRawText();
         }

         res += "PAR_NAME=" + param.getParamName() + ";";

         res += "PAR_VALUE=" + param.getValue();

         res += "/";
      }

      // Drops the final separator; an empty list serializes to an empty string.
      if( res.endsWith("/") )
			res = res.substring(0,res.length() - 1);

      return res;
   }

   BillBirdParameter findParam( String paramName )
     throws DeviceException2
   {
      // Returns the first parameter whose name matches exactly, so later duplicates are never
      // found; no match throws DeviceException2.
      for ( BillBirdParameter param : (LinkedList<BillBirdParameter>)params )
      {
         if ( param.getParamName().compareTo(paramName) == 0 )
            return param;
      }

      throw new DeviceException2("TBillBirdParams: Nie znaleziono parametru TBillBirdParam o nazwie " + paramName);
   }

   void enableParams( String mapParams )
   {
      // map => "PAR_NAME1=1/PAR_NAME2=1/PAR_NAME3=1"

      String[] tuples = TextUtils2.split( mapParams, "/" );

      for( String tuple : tuples )
      {
         String name   = TextUtils2.getField(tuple,0,"=");
         String valStr = TextUtils2.getField(tuple,1,"=");

         int value;
         try
         {
            value = new Integer(valStr).intValue();
         }
         catch( NumberFormatException ee )
         {
            value = -1;
         }

         // Only a value that parses as 0 marks its parameter as changed. A non-numeric value
         // becomes -1 and is skipped like any other nonzero number, and a name that is not found
         // is ignored.
         if( value == 0 )
         {
            try
            {
               BillBirdParameter param = findParam(name);
               param.setValueChanged(true);
            }
            catch( DeviceException2 ignored ) {}
         }
      }
   }

   private void parse ( String parameters )
     throws DeviceException2
   {
      params.clear();

      String[]   paramList = TextUtils2.split( parameters, "/" );
      String     entryName = "";

      for ( String paramText : paramList )
      {
         String[] pair = TextUtils2.split( paramText, "=" );
         // A piece whose name part is ENTRY_NAME and which has a value sets the entry name for
         // every following parameter, up to the next such piece.
         if (pair.length >= 2 && pair[0].compareTo( "ENTRY_NAME" ) == 0)
         {
            entryName = pair[1];
         }
         else
         {
            try
            {
               params.add(new BillBirdParameter(paramText, entryName));
            }
            catch (DeviceException2 ex)
            {
               throw ex;
            }
         }
      }
   }
}
