/*
 * Turns a Contract row into a three-column struct of id, ExternalId and active flag, which
 * ContractDao uses to resolve a contract id from an external id. mapColumns declares the output
 * positions and transform fills an array in the same order.
 */
package pl.com.galnolix.pos72db;

import unnamed.DbFactory;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class ContractExternalIdMapper implements RowTransformer {
    
    UdrIdFactory idFactory = null;
    ContractExternalIdMapper(UdrIdFactory converter)
    {
        this.idFactory = converter;
    }
    
    @Override
    public Row mapColumns(Row resultSetMetaData) {
        Row rowSchema = DataUtils.newBuilder();
        // The contract id is exposed under the name DocId, which findContractIdByExternalId reads
        // back.
        rowSchema.putColumn("DocId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        rowSchema.putColumn("ExternalId", DbFactory.newColumnSpec(1, DataType4.STRING));
        rowSchema.putColumn("IsActive", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        return rowSchema;
    }
    
    @Override
    public Object[] transform(Row schema, Object[] rawData)
    {
        Object[] resultRow = new Object[3];

        // The raw value is parsed from its string form, so any numeric type the driver returns
        // becomes an int id.
        Value2 id = idFactory.intId(TNumbersFactory.createNumber(rawData[schema.getColumn("ContractId").getIndex()].toString()).asInt());
        resultRow[0] = id;
        
        // A null ExternalId becomes an empty string.
        resultRow[1] = (rawData[schema.getColumn("ExternalId").getIndex()] != null)
                        ? ((rawData[schema.getColumn("ExternalId").getIndex()]).toString()) 
                        : ("");
                        
        int isActive = TNumbersFactory.createNumber(rawData[schema.getColumn("isActive").getIndex()].toString()).asInt();
        resultRow[2] = isActive;
            

        return resultRow;
    }     
}
