/*
 * Collapses joined product-and-barcode rows into one record per product, together with its barcode
 * list. startsNewGroup cuts the stream wherever ProductId changes. collectGroup reads the product
 * fields from the first row of a group and, when withBarcodes is set, adds one barcode struct for
 * each row. Identifiers come from the UdrIdFactory passed to the constructor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ProductWithBarcodesMapper implements GroupingTransformer{
   private UdrIdFactory idConverter = null;
   
   /**
    * When this is false, the Barcodes table is left empty and DefaultBarcode stays "-".
    */
   private boolean withBarcodes=true;
   

    ProductWithBarcodesMapper(UdrIdFactory idConverter, boolean withBarcodes) {
        this.idConverter = idConverter;
        this.withBarcodes = withBarcodes;
    }

    @Override
    public Row mapColumns(Row r) {
        Row result = DataUtils.newBuilder();
        result.putColumn("ProductId", new ColumnDescriptor4(0,DataType4.IDENTIFIER));
        result.putColumn("IsDeleted", new ColumnDescriptor4(1,DataType4.BOOLEAN));
        result.putColumn("DefaultBarcode",new  ColumnDescriptor4(2,DataType4.STRING));
        result.putColumn("Barcodes", new ColumnDescriptor4(3,DataType4.TABLE));
        result.putColumn("ExternalId", new ColumnDescriptor4(4, DataType4.STRING));
        
        return result;
    }

    @Override
    public boolean startsNewGroup(Row resultStructure, Object[] row1, Object[] row2) {
        // Compares ProductIds as ints; for example, 12 and 12 continue the group, while 12 and 13
        // start a new one.
        ColumnInfo3 column = resultStructure.getColumn("ProductId");
        if (DataUtils.toInt(row1[column.getIndex()]) != DataUtils.toInt(row2[column.getIndex()])){
            return true;

         }else{ 
            return false;
        }
    }
    
    @Override
    public Object[] collectGroup(Row r, ArrayList input) throws DataException {
        Object[] row = new Object[5];
        
        int i = DataUtils.toInt(((Object[])input.get(0))[r.getColumn("ProductId").getIndex()]);
        
        row[0] = idConverter.intId(i);
        INumber number = TNumbersFactory.ZERO;

        // IsDeleted is true when IsActive is 0 or null; any other value gives false.
        if (((Object[])input.get(0))[r.getColumn("IsActive").getIndex()]!=null) {
            row[1] = ((Integer)((Object[])input.get(0))[r.getColumn("IsActive").getIndex()]==0)?new Boolean(true):new Boolean(false);
        }else{
            row[1] = new Boolean(true);
        }
         
        // A placeholder default barcode, replaced by the trimmed code of any row flagged as
        // default.
        row[2] = "-";
        
        StructValue barcodeList =  new StructValue(DataType4.STRUCT); 
        if(withBarcodes){
        // Every row of the group adds an entry, including rows without a code, so the table length
        // equals the group size.
        for(int j=0;j<input.size();j++){
              FieldStruct fs = new FieldStruct();
            
            // Without a code neither BarCodeId nor Code is set.
            if(((Object[])input.get(j))[r.getColumn("BCode").getIndex()]!=null){
                fs.setIdentifier("BarCodeId",idConverter.stringId((String)((Object[])input.get(j))[r.getColumn("BCode").getIndex()]));
            }    
            fs.setIdentifier("ProductId",idConverter.intId(i));
            fs.setBoolean("IsDeleted", new Boolean(false));
            fs.setBoolean("IsReadOnly", new Boolean(false));
            
            // Only an explicit 1 both sets IsDefault true and updates DefaultBarcode. A null flag
            // also marks the entry as default but leaves DefaultBarcode unchanged. When several
            // rows are defaults, the last one wins.
            if(((Object[])input.get(j))[r.getColumn("BIsDefault").getIndex()]!=null){
                boolean default_ = ((Integer)((Object[])input.get(j))[r.getColumn("BIsDefault").getIndex()]==1)?new Boolean(true):new Boolean(false);
                fs.setBoolean("IsDefault", Boolean.valueOf(default_));
                if(default_) row[2] = new String((String)((Object[])input.get(j))[r.getColumn("BCode").getIndex()]).trim() ;  
            } else{
                fs.setBoolean("IsDefault", new Boolean(true));
            }
            
            // A null multiplier is stored as zero.
            if( ((Object[])input.get(j))[r.getColumn("BMultiplier").getIndex()]!=null){
                fs.setBigDecimal("Multiplier", TNumbersFactory.createNumber(((Object[])input.get(j))[r.getColumn("BMultiplier").getIndex()].toString()).asBigDecimal());
             }else{
                fs.setBigDecimal("Multiplier", TNumbersFactory.ZERO.asBigDecimal());
            }        
            if(((Object[])input.get(j))[r.getColumn("BCode").getIndex()]!=null){
                fs.setString("Code", new String((String)((Object[])input.get(j))[r.getColumn("BCode").getIndex()]).trim());
            }
            barcodeList.add(fs);
            
        } 
      
        }
        row[3] = barcodeList;
        
        
        String externalId = "";
        // The first row's ExternalId must be a String or null, and null becomes an empty string.
        if (((Object[]) input.get(0))[r.getColumn("ExternalId").getIndex()]!=null) { 
            externalId = (String)((Object[])input.get(0))[r.getColumn("ExternalId").getIndex()];
        } 
              
        row[4] = externalId;
        
       
        return row;
    }

    
}
