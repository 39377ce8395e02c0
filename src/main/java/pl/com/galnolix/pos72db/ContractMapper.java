/*
 * Folds the joined Contract and ContractProducts rows into one struct per contract. startsNewGroup
 * splits the row stream wherever ContractId changes, and collectGroup receives each run of rows.
 * The contract fields come from the run's first row, and each row with a product adds one product
 * line. For rows (7, product 3), (7, product 4), (8, no product), the result is contract 7 with
 * two products and contract 8 with an empty Products table.
 */
package pl.com.galnolix.pos72db;

import unnamed.DbFactory;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.SqlDbQueries;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

class ContractMapper implements GroupingTransformer {
    
    UdrIdFactory converter = null;
    ContractMapper(UdrIdFactory converter) {
        this.converter = converter;
    }
    
    @Override
    public Row mapColumns(Row rsMetaData) {
        Row rowSchema = DataUtils.newBuilder();
        rowSchema.putColumn("ContractId",    DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        rowSchema.putColumn("CustomerId",    DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
        rowSchema.putColumn("Name",          DbFactory.newColumnSpec(2, DataType4.STRING));
        rowSchema.putColumn("IsActive",      DbFactory.newColumnSpec(3, DataType4.BOOLEAN));
        rowSchema.putColumn("ContractType",  DbFactory.newColumnSpec(4, DataType4.INTEGER));
        rowSchema.putColumn("ContractStart", DbFactory.newColumnSpec(5, DataType4.DATE));
        rowSchema.putColumn("ContractEnd",   DbFactory.newColumnSpec(6, DataType4.DATE));
        rowSchema.putColumn("Priority",      DbFactory.newColumnSpec(7, DataType4.INTEGER));
        
        rowSchema.putColumn("Desc1",      DbFactory.newColumnSpec(8, DataType4.STRING));
        rowSchema.putColumn("Desc2",      DbFactory.newColumnSpec(9, DataType4.STRING));
        rowSchema.putColumn("Desc3",      DbFactory.newColumnSpec(10, DataType4.STRING));
        rowSchema.putColumn("Desc4",      DbFactory.newColumnSpec(11, DataType4.STRING));
        
        rowSchema.putColumn("ExternalId",      DbFactory.newColumnSpec(12, DataType4.STRING));
        
        // Products holds the product lines as a nested table, which collectGroup builds.
        rowSchema.putColumn("Products",      DbFactory.newColumnSpec(13, DataType4.TABLE));
        return rowSchema;
    }
    
    @Override
    public Object[] collectGroup(Row row, ArrayList rows) throws DataException  
    {
        ArrayList<Object[]> groupRows = rows;
        Object[] resultRow = new Object[14]; 
            
        // The contract columns repeat on every row of a group, so only the first row is read for
        // them.
        Value2 id = converter.intId(TNumbersFactory.createNumber(groupRows.get(0)[row.getColumn("ContractId").getIndex()].toString()).asInt());
        resultRow[0] =  id;

        id = converter.intId(TNumbersFactory.createNumber(groupRows.get(0)[row.getColumn("CustomerId").getIndex()].toString()).asInt());
        resultRow[1] = id; 

        resultRow[2] = (groupRows.get(0)[row.getColumn("Name").getIndex()] != null)
                        ? ((groupRows.get(0)[row.getColumn("Name").getIndex()]).toString()) 
                        : (""); 
            
        // Any stored value other than 1 becomes false.
        int isActive = TNumbersFactory.createNumber(groupRows.get(0)[row.getColumn("isActive").getIndex()].toString()).asInt();          
        resultRow[3] = (isActive == 1); // boolean true/false
                  
        resultRow[4] = TNumbersFactory.createNumber(groupRows.get(0)[row.getColumn("ContractType").getIndex()].toString()).asInt();          
        // ContractStart and ContractEnd are cast directly, so the driver has to return them as
        // java.sql.Date or null, or the cast throws ClassCastException.
        resultRow[5] = (java.sql.Date)groupRows.get(0)[row.getColumn("ContractStart").getIndex()];
        resultRow[6] = (java.sql.Date)groupRows.get(0)[row.getColumn("ContractEnd").getIndex()];
        resultRow[7] = TNumbersFactory.createNumber(groupRows.get(0)[row.getColumn("Priority").getIndex()].toString()).asInt();
        
        resultRow[8] = (groupRows.get(0)[row.getColumn("Desc1").getIndex()] != null)
                        ? ((groupRows.get(0)[row.getColumn("Desc1").getIndex()]).toString()) 
                        : ("");
        resultRow[9] = (groupRows.get(0)[row.getColumn("Desc2").getIndex()] != null)
                        ? ((groupRows.get(0)[row.getColumn("Desc2").getIndex()]).toString()) 
                        : ("");
        resultRow[10] = (groupRows.get(0)[row.getColumn("Desc3").getIndex()] != null)
                        ? ((groupRows.get(0)[row.getColumn("Desc3").getIndex()]).toString()) 
                        : ("");
        resultRow[11] = (groupRows.get(0)[row.getColumn("Desc4").getIndex()] != null)
                        ? ((groupRows.get(0)[row.getColumn("Desc4").getIndex()]).toString()) 
                        : ("");
        
        resultRow[12] = (groupRows.get(0)[row.getColumn("ExternalId").getIndex()] != null)
                        ? ((groupRows.get(0)[row.getColumn("ExternalId").getIndex()]).toString()) 
                        : ("");
        
        StructValue contractProducts = new StructValue(DataType4.STRUCT);
        
        // Each row with a ProductId adds one line. A row without one comes from a contract with no
        // products and adds nothing.
        for(int i = 0; i < groupRows.size(); i++){
            FieldStruct contractProduct = new FieldStruct();
            Object tempCP = groupRows.get(i)[row.getColumn("ProductId").getIndex()];

            if(tempCP != null)
            {
                contractProduct.setIdentifier("ProductId", converter.intId(TNumbersFactory.createNumber(tempCP.toString()).asInt()));
                contractProduct.setBigDecimal("Price",TNumbersFactory.createNumber(groupRows.get(i)[row.getColumn("Price").getIndex()].toString()).asBigDecimal());
                // PercentDiscount is read from every row, which works because every ContractDao
                // query that uses this mapper selects it. A null discount becomes zero.
                if(groupRows.get(i)[row.getColumn("PercentDiscount").getIndex()] != null)
                    contractProduct.setBigDecimal("PercentDiscount",TNumbersFactory.createNumber(groupRows.get(i)[row.getColumn("PercentDiscount").getIndex()].toString()).asBigDecimal());
                else {
                    contractProduct.setBigDecimal("PercentDiscount", TNumbersFactory.ZERO.asBigDecimal());
                }
                contractProducts.add(contractProduct);
            }
            
        }
        
        resultRow[13] =  contractProducts;
        
        return resultRow;
    }
    
    @Override
    public boolean startsNewGroup(Row rowSchema, Object[] row1, Object[] row2)
    {
        // Rows are compared by ContractId as ints, and equal ids keep rows in one group. A
        // contract's rows therefore form a single group only when they arrive next to each other.
        ColumnInfo3 columnSpec = rowSchema.getColumn("ContractId");
        int idColumn1 = DataUtils.toInt(row1[columnSpec.getIndex()]);
        int idColumn2 = DataUtils.toInt(row2[columnSpec.getIndex()]);
        if (idColumn1 == idColumn2) 
        {
            return false;
        }
        return true;
    }
    
    
}
