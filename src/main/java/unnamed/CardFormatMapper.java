/*
 * Turns one Konfig row, holding a record name and a pipe-separated tag string, into an
 * eleven-column card-format row. mapColumns declares the output schema and transform fills an
 * array in the same index order. resetFields seeds every slot with a default first, so a tag that
 * is absent or unparsable leaves an empty string, false or zero.
 */
package unnamed;

class CardFormatMapper implements RowTransformer {
    @Override
    public Row mapColumns(Row cols) {
        // The input layout is not consulted; the indexes 0 to 10 declared here must stay in step
        // with the positions transform and resetFields write.
        Row result = DataUtils.newBuilder();
        result.putColumn("CardFormatExtId",new ColumnDescriptor4(0, DataType4.STRING));
        result.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        result.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        result.putColumn("Name",new ColumnDescriptor4(3,DataType4.STRING));
        result.putColumn("Mask",new ColumnDescriptor4(4,DataType4.STRING));
        result.putColumn("Code",new ColumnDescriptor4(5,DataType4.STRING));
        result.putColumn("Discount",new ColumnDescriptor4(6,DataType4.STRING));
        result.putColumn("Prefix",new ColumnDescriptor4(7,DataType4.STRING));
        result.putColumn("Date",new ColumnDescriptor4(8,DataType4.STRING));
        result.putColumn("CodeType",new ColumnDescriptor4(9,DataType4.INTEGER));
        result.putColumn("Control",new ColumnDescriptor4(10,DataType4.STRING));
        return result;
     }
     
     @Override
     public Object[] transform(Row cols, Object[] arr) {
         // Eleven slots, one per column declared in mapColumns.
         Object[] result = new Object[11];
         
         // This read happens outside the try, so a missing column or a non-String value here
         // propagates to the caller instead of being printed.
         String parNazwa = (String)arr[cols.getColumn("ParNazwa").getIndex()];
         try{
             // Defaults go in before any parsing, so if a later step throws, the returned array
             // still holds a complete row with the name and any tags parsed so far.
             resetFields(result);
             result[0] = (Object)parNazwa;
                          
             String naszTeks = (String)arr[cols.getColumn("ParWartosc").getIndex()];
             // The character class splits on a literal '|', e.g. "A:Gold|G:2" gives ["A:Gold",
             // "G:2"].
             String[] sects = naszTeks.split("[|]");
             String[] pair;
             for (int j=0; j<sects.length; j++) {
                 // tag: value
                 pair = sects[j].split("[:]");
                 // Only sections with exactly one ':' are used; "F:12:30" splits into three parts
                 // and is skipped, as is a section with no colon. Unknown tags are ignored, and a
                 // repeated tag overwrites the earlier value.
                 if (pair.length == 2) {
                     // Tags are matched ignoring case, so "a:Gold" fills Name just like "A:Gold".
                     if (pair[0].compareToIgnoreCase("A")==0) 
                         result[3] = new String(pair[1]);
                     else if (pair[0].compareToIgnoreCase("B")==0) 
                         result[4] = new String(pair[1]);
                     else if (pair[0].compareToIgnoreCase("C")==0) 
                         result[5] = new String(pair[1]);
                     else if (pair[0].compareToIgnoreCase("D")==0)
                         result[6] = new String(pair[1]);
                     else if (pair[0].compareToIgnoreCase("E")==0)
                         result[7] = new String(pair[1]);
                     else if (pair[0].compareToIgnoreCase("F")==0)
                         result[8] = new String(pair[1]);
                     else if (pair[0].compareToIgnoreCase("G")==0) {
                         try {
                             // A non-numeric G value such as "x" falls back to 0, the same as when
                             // G is absent.
                             result[9] = new Integer(pair[1]);
                         } catch (NumberFormatException nfe) {
                             result[9] = new Integer(0);
                         }
                             
                     } else if (pair[0].compareToIgnoreCase("H")==0)
                         result[10] = new String(pair[1]);
                 }
             }
         } catch(Throwable exp){
             // Any failure, including a null ParWartosc reaching split, is printed and the partly
             // filled row is still returned.
             exp.printStackTrace();
         }
            
         return result;
     }
     
     /**
      * transform never writes indexes 1 and 2, so IsDeleted and IsReadOnly always stay false.
      */
     private void resetFields(Object[] arr) {
         //0 - CardFormatExtId (record name)
         arr[0] = new String("");
         //1 - is deleted
         arr[1] = new Boolean(false);
         //2 - is read only
         arr[2] = new Boolean(false);
         //3 - "A" tag in a string
         arr[3] = new String("");
         //4 - "B" tag
         arr[4] = new String("");
         //5 - "C" tag
         arr[5] = new String("");
         //6 - "D" tag
         arr[6] = new String("");
         //7 - "E" tag
         arr[7] = new String("");
         //8 - "F" tag
         arr[8] = new String("");
         //9 - card code type "G" tag as int
         arr[9] = new Integer(0);
         //10 - "H" tag
         arr[10] = new String("");               
     }
}
