/*
 * Parses configuration lines of the form key=value into the layout of exported product lines: the
 * column separator, the field name of each column and a length code for each column. The
 * constructor walks the lines once in order, so when a key appears more than once the last line
 * wins, and lines without an '=' are skipped. Field names are read back by position: column i of
 * an exported line takes fieldNames[i].
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class ExportFormat2
{

   /**
    * Stays null unless a line with the separator key is read.
    */
   private String separator;
   /**
    * Both arrays start empty, so a config without the matching key yields zero columns rather than
    * null.
    */
   private String[] fieldNames = new String[0];
   private int[] fieldLengths = new int[0];

   public ExportFormat2(ArrayList lines)
   {
      for (Iterator it = lines.iterator(); it.hasNext();)
      {
         String line = (String) it.next();
         // Only the first two pieces are used, so a value that itself contains '=' is cut at that
         // sign: "a=b=c" keeps just "b".
         String[] words = line.split("=");
         if (words.length < 2)
            continue;

         // replaceAll takes a regular expression, so the dot matches any character, and every
         // match anywhere in the key is removed, not only a leading one.
         String key = words[0].replaceAll("parametry.", ""); //NON-NLS
         if (key.equalsIgnoreCase("ZwracaneSeparatorPol")) //NON-NLS
            separator = words[1];
         else
            if (key.equalsIgnoreCase("ZwracanePola")) //NON-NLS
            {
               // Each character of the value gives one field, in the same order; for example "nic"
               // gives name, quantity and price for columns 0, 1 and 2.
               fieldNames = new String[words[1].length()];
               char[] cc = words[1].toCharArray();
               for (int i = 0; i < cc.length; i++)
               {
                  String val = "";
                  switch (cc[i])
                  {
                     case 'n': //NON-NLS
                        val = "name";
                        break;
                     case 'i': //NON-NLS
                        val = "quantity";
                        break;
                     case 'c': //NON-NLS
                        val = "price";
                        break;
                     case 'g': //NON-NLS
                        val = "priceBob";
                        break;
                     case '1': //NON-NLS
                        val = "additional";
                        break;
                     case '2': //NON-NLS
                        val = "additional2";
                        break;
                     case 'b': //NON-NLS
                        val = "barcode";
                        break;
                     case 'e': //NON-NLS
                        val = "empty"; //NON-NLS
                        break;
                     case 'k': //NON-NLS
                        val = "customer";
                        break;
                     // An unrecognised character leaves an empty name, which keeps the column
                     // counted but maps it to no field.
                     default: //NON-NLS
                        break;
                  }

                  fieldNames[i] = val;
               }
            }
            else
               if (key.equalsIgnoreCase("ZwracaneDlugosciPol")) //NON-NLS
               {
                  // Each character is the length code of one column: '1' to '9' give 1 to 9, 'A'
                  // to 'O' give 10 to 24, and '@' or any other character gives -1; so "@5A"
                  // becomes -1, 5, 10.
                  fieldLengths = new int[words[1].length()];
                  char[] cc = words[1].toCharArray();
                  for (int i = 0; i < cc.length; i++)
                  {
                     int val = -1;
                     switch (cc[i])
                     {
                        case '@':
                           val = -1;
                           break;
                        case '1':
                           val = 1;
                           break;
                        case '2':
                           val = 2;
                           break;
                        case '3':
                           val = 3;
                           break;
                        case '4':
                           val = 4;
                           break;
                        case '5':
                           val = 5;
                           break;
                        case '6':
                           val = 6;
                           break;
                        case '7':
                           val = 7;
                           break;
                        case '8':
                           val = 8;
                           break;
                        case '9':
                           val = 9;
                           break;
                        case 'A':
                           val = 10;
                           break;
                        case 'B':
                           val = 11;
                           break;
                        case 'C':
                           val = 12;
                           break;
                        case 'D':
                           val = 13;
                           break;
                        case 'E':
                           val = 14;
                           break;
                        case 'F':
                           val = 15;
                           break;
                        case 'G':
                           val = 16;
                           break;
                        case 'H':
                           val = 17;
                           break;
                        case 'I':
                           val = 18;
                           break;
                        case 'J':
                           val = 19;
                           break;
                        case 'K':
                           val = 20;
                           break;
                        case 'L':
                           val = 21;
                           break;
                        case 'M':
                           val = 22;
                           break;
                        case 'N':
                           val = 23;
                           break;
                        case 'O':
                           val = 24;
                           break;
                        default:
                           val = -1;
                           break;
                     }

                     fieldLengths[i] = val;
                  }
               }
      }
   }

   public String getSeparator()
   {
      return separator;
   }

   /**
    * Returns the internal array itself, so a caller that changes an element changes this format.
    */
   public String[] getFieldNames()
   {
      return fieldNames;
   }
}
