/*
 * Turns one row of the company-info query into a nine-slot model array. mapColumns declares the
 * named string columns and their positions, and transform reads values by looking those names up
 * through readerRow. Slot 0 stays null. Slot 1 holds the full name, with the second name line
 * appended after a newline, and slots 2 to 8 hold the other fields with null replaced by "".
 * Joining on a newline mirrors writeCompanyInfo, which splits the name at its first newline back
 * into two keys.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class CompanyInfoMapper implements RowTransformer {

    /**
     * Builds a new layout without reading readerRow, binding each name to a position counted from
     * 1 with string type.
     */
    @Override
    public Row mapColumns( final Row readerRow ) {
        final Row row = DataUtils.newBuilder();
        row.addColumn( "Name", 1, DataType4.STRING );
        row.addColumn( "City", 2, DataType4.STRING );
        row.addColumn( "ZIPCode", 3, DataType4.STRING );
        row.addColumn( "Street", 4, DataType4.STRING );
        row.addColumn( "BankName", 5, DataType4.STRING );
        row.addColumn( "BankAccount", 6, DataType4.STRING );
        row.addColumn( "NIP", 7, DataType4.STRING );
        row.addColumn( "PhoneNumber", 8, DataType4.STRING );
        return row;
    }

    @Override
    public Object[] transform( final Row readerRow, final Object[] values ) {
        // Nine slots let indexes 1 to 8 be used directly; index 0 is never set.
        final Object[] modelArray = new Object[9];
        // Starts as "" so slot 1 is never null. Example: Name "Acme" and Name2 "Ltd" give
        // "Acme\nLtd", while a null Name with Name2 "Ltd" gives "\nLtd".
        String wholeName="";
        if(values[readerRow.getColumn( "Name" ).getIndex()] != null )
            wholeName=(String)values[readerRow.getColumn( "Name" ).getIndex()];
        if(values[readerRow.getColumn( "Name2" ).getIndex()] != null ){
            String line2 = (String)values[readerRow.getColumn( "Name2" ).getIndex()];
            // An empty second line adds nothing, so the joined name never ends with a bare
            // newline.
            if(line2.length()>0) wholeName += "\n"+line2;
        }
        modelArray[1]=wholeName;
        // Each remaining field falls back to "" when its value is null, so slots 2 to 8 never hold
        // null.
        if(values[readerRow.getColumn( "City" ).getIndex()] != null )
            modelArray[2]=(String)values[readerRow.getColumn( "City" ).getIndex()];
        else modelArray[2]="";
        if(values[readerRow.getColumn( "ZIPCode" ).getIndex()] != null )
            modelArray[3]=(String)values[readerRow.getColumn( "ZIPCode" ).getIndex()];
        else modelArray[3]="";
        if(values[readerRow.getColumn( "Street" ).getIndex()] != null )
            modelArray[4]=(String)values[readerRow.getColumn( "Street" ).getIndex()];
        else modelArray[4]="";
        if(values[readerRow.getColumn( "BankName" ).getIndex()] != null )
            modelArray[5]=(String)values[readerRow.getColumn( "BankName" ).getIndex()];
        else modelArray[5]="";
        if(values[readerRow.getColumn( "BankAccount" ).getIndex()] != null )
            modelArray[6]=(String)values[readerRow.getColumn( "BankAccount" ).getIndex()];
        else modelArray[6]="";
        if(values[readerRow.getColumn( "NIP" ).getIndex()] != null )
            modelArray[7]=(String)values[readerRow.getColumn( "NIP" ).getIndex()];
        else modelArray[7]="";
        if(values[readerRow.getColumn( "PhoneNumber" ).getIndex()] != null )
            modelArray[8]=(String)values[readerRow.getColumn( "PhoneNumber" ).getIndex()];
        else modelArray[8]="";
        return modelArray;
    }
    
}
