/*
 * Converts one source barcode row into a nine-column barcode record. mapColumns declares the
 * output layout, and transform fills an Object[9] whose positions match those descriptors. The
 * identifier is built from the barcode's code string through the session provider's id factory,
 * which the constructor fetches once. Numeric and flag values are normalized through
 * TNumbersFactory, with fixed defaults for nulls.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class BarcodeMapper2 implements RowTransformer {
    UdrIdFactory idConverter = null;
    
    public BarcodeMapper2(){   
        // The factory is fetched once per mapper, so every row this instance transforms uses the
        // same one.
        idConverter = PosPremiumDb.getSessionProvider();
     }
    
     @Override
    public Row mapColumns(Row r) {
        // These indexes must stay in step with the slots written in transform; for example, Code
        // is declared at index 8 and transform writes it to row[8].
        Row result = DataUtils.newBuilder();
        result.putColumn("BarCodeId",new  ColumnDescriptor4(0,DataType4.IDENTIFIER));
        result.putColumn("ProductId",new  ColumnDescriptor4(1,DataType4.INTEGER));
        result.putColumn("IsDeleted",new  ColumnDescriptor4(2,DataType4.BOOLEAN));
        result.putColumn("IsReadOnly",new  ColumnDescriptor4(3,DataType4.BOOLEAN));
        result.putColumn("IsDefault",new  ColumnDescriptor4(4,DataType4.BOOLEAN));
        result.putColumn("Multiplier",new  ColumnDescriptor4(5,DataType4.BIGDECIMAL));
        result.putColumn("ProductName",new  ColumnDescriptor4(6,DataType4.STRING));
        result.putColumn("PriceLevel",new  ColumnDescriptor4(7,DataType4.INTEGER));
        result.putColumn("Code",new  ColumnDescriptor4(8,DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row r, Object[] data) {
        Object[] row = new Object[9];
     
        // BarCodeId is derived from the Code column rather than from a separate id column, so two
        // rows with the same code get ids built from the same string.
        row[0] = idConverter.stringId((String)data[r.getColumn("Code").getIndex()]);
         
        INumber number = TNumbersFactory.createNumber(data[r.getColumn("ProductId").getIndex()].toString());
        row[1] =   number.asInteger();
        // Every barcode produced here is marked as neither deleted nor read-only, whatever the
        // source row holds.
        row[2] = new Boolean(false);
        row[3] = new Boolean(false);
 
        Object b = data[r.getColumn("IsDefault").getIndex()];
        // A null IsDefault counts as default. Otherwise only a numeric value of 1 does, so "1"
        // gives true while "0" or "2" give false.
        if(b!=null){
            int i = TNumbersFactory.createNumber(b.toString()).asInt();
            row[4] = new Boolean(i==1);
        }else{
            row[4] = new Boolean(true);
        
        }
        b = data[r.getColumn("Multiplier").getIndex()];
        if(b!=null){
            row[5] = TNumbersFactory.createNumber(b.toString()).asBigDecimal() ;
        }else{
            row[5] =  TNumbersFactory.ZERO.asBigDecimal();
        }
        
         
         b = data[r.getColumn("BarcodeProductName").getIndex()];
        if(b!=null){
            row[6] = b.toString();
        }
        
         b = data[r.getColumn("BarcodePriceLevel").getIndex()];
        // The price level is kept only when it is positive. A null, 0 or negative value leaves
        // row[7] null, just as a null product name leaves row[6] null.
        if(b!=null && TNumbersFactory.createNumber(b.toString()).asInt()>0){
            row[7] = TNumbersFactory.createNumber(b.toString()).asInteger() ;
        }
        
        row[8] = (String)data[r.getColumn("Code").getIndex()];

        return row;
    }
    
}
