/*
 * Builds the column layout of the product lines written for import from key=value configuration
 * lines. The layout records which of 101 column positions hold the barcode, price, name and
 * quantity, the separator between columns, and whether prices are written as whole hundredths.
 * buildColumnPattern turns that layout into a template line of field names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class ImportFormat
{

   private String separator;
   private String[] columnNames = new String[100 + 1]; // indeksy kolumn od 0 do 100
   private boolean priceInGroszy = false;

   public ImportFormat(ArrayList lines)
   {
      // Every slot starts as an empty string, which marks a column that carries no field.
      for (int i = 0; i < columnNames.length; i++)
         columnNames[i] = "";
      for (Iterator it = lines.iterator(); it.hasNext();)
      {
         String line = (String) it.next();
         String[] words = line.split("=");
         if (words.length < 2)
            continue;

         String key = words[0].replaceAll("parametry.", ""); //NON-NLS
         if (key.equalsIgnoreCase("separator_in")) //NON-NLS
         {
            separator = words[1];
            continue;
         }
         if (key.equalsIgnoreCase("pBarcode")) //NON-NLS
         {
            // A non-numeric value makes Integer.valueOf throw NumberFormatException out of the
            // constructor. Indexes outside 0 to 100 are ignored, and a later key for the same
            // index overwrites an earlier one.
            int i = Integer.valueOf(words[1]);
            if (i >= 0 && i <= 100) // indeksy kolumn od 0 do 100
               columnNames[i] = "barcode";
            continue;
         }
         if (key.equalsIgnoreCase("pCena")) //NON-NLS
         {
            int i = Integer.valueOf(words[1]);
            if (i >= 0 && i <= 100) // indeksy kolumn od 0 do 100
               columnNames[i] = "price";
            continue;
         }
         if (key.equalsIgnoreCase("pNazwa")) //NON-NLS
         {
            int i = Integer.valueOf(words[1]);
            if (i >= 0 && i <= 100) // indeksy kolumn od 0 do 100
               columnNames[i] = "name";
            continue;
         }
         if (key.equalsIgnoreCase("pStan")) //NON-NLS
         {
            int i = Integer.valueOf(words[1]);
            if (i >= 0 && i <= 100) // indeksy kolumn od 0 do 100
               columnNames[i] = "quantity";
            continue;
         }
         // Only the value True, in any case, sets the flag; no line turns it back off.
         if (key.equalsIgnoreCase("CenaOutGr") && words[1].equalsIgnoreCase("True")) //NON-NLS
            priceInGroszy = true;
      }
   }

   public boolean isPriceInGroszy()
   {
      return priceInGroszy;
   }

   public String buildColumnPattern()
   {
      int maxI = 0;
      // Scans down from the top for the highest filled slot. Gaps below it stay as empty columns,
      // so name at 0 and price at 2 with separator ";" give "name;;price". With no filled slot the
      // result is "".
      for (int i = columnNames.length; i - 1 >= 0; i--)
         if (columnNames[i - 1] != null && !columnNames[i - 1].equals(""))
         {
            maxI = i - 1;
            break;
         }
      String result = "";
      for (int i = 0; i <= maxI; i++)
      {
         result += columnNames[i];
         if (i < maxI)
            result += separator;
      }
      return result;
   }

}
