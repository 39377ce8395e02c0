/*
 * Converts one payment form row into a twelve-column struct. mapColumns fixes the output names and
 * positions, and transform fills the array in that order. Flags stored as integers become
 * booleans, null text becomes an empty string, and a null Type or Ordinal becomes -1.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PaymentFormMapper implements RowTransformer {

    private UdrIdFactory converter = null;

    PaymentFormMapper(UdrIdFactory converter) {
        this.converter = converter;

    }

    @Override
    public Row mapColumns(Row resultSetMetaData) {
        Row rowSchema = DataUtils.newBuilder();
        rowSchema.putColumn("PaymentFormId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        rowSchema.putColumn("IsDeleted", DbFactory.newColumnSpec(1, DataType4.BOOLEAN));
        rowSchema.putColumn("IsReadOnly", DbFactory.newColumnSpec(2, DataType4.BOOLEAN));
        rowSchema.putColumn("Name", DbFactory.newColumnSpec(3, DataType4.STRING));
        rowSchema.putColumn("IsChangeAllowed", DbFactory.newColumnSpec(4, DataType4.BOOLEAN));
        rowSchema.putColumn("Type", DbFactory.newColumnSpec(5, DataType4.INTEGER));
        rowSchema.putColumn("Creation", DbFactory.newColumnSpec(6, DataType4.DATE));
        rowSchema.putColumn("LastUpdate", DbFactory.newColumnSpec(7, DataType4.DATE));
        rowSchema.putColumn("ExternalId", DbFactory.newColumnSpec(8, DataType4.STRING));
        rowSchema.putColumn("PaymentServiceName", DbFactory.newColumnSpec(9, DataType4.STRING));
        
        rowSchema.putColumn("IsAuthorization", DbFactory.newColumnSpec(10, DataType4.BOOLEAN));
        
        rowSchema.putColumn("Ordinal", DbFactory.newColumnSpec(11, DataType4.INTEGER));
        return rowSchema;
    }

    @Override
    public Object[] transform(Row schema, Object[] rawData) {
        Object[] resultRow = new Object[12];

        // The id is built with the converter passed to the constructor.
        resultRow[0] = converter.intId(DataUtils.toInt(rawData[schema.getColumn("PaymentFormId").getIndex()]));
                    
        // IsDeleted is derived from two flags. IsActive 1 with ppfIsActive null gives false, and
        // ppfIsActive 1 gives false. Anything else gives true, for example IsActive 0 with
        // ppfIsActive null, or ppfIsActive 0.
        try {
            if ((((Integer) rawData[schema.getColumn("IsActive").getIndex()]).intValue() == 1) && (rawData[schema.getColumn("ppfIsActive").getIndex()] == null)) {
                resultRow[1] = false;
            } else {
                if ((rawData[schema.getColumn("ppfIsActive").getIndex()] != null) && (((Integer) rawData[schema.getColumn("ppfIsActive").getIndex()]).intValue() == 1)) {
                    resultRow[1] = false;
                } else {
                    resultRow[1] = true;
                }
            }
        } catch (Exception e) {
            // If evaluating the two flags throws, IsActive alone decides: 1 gives false and any
            // other value gives true.
            resultRow[1] = (((Integer) rawData[schema.getColumn("IsActive").getIndex()]).intValue() == 1) ? new Boolean(false) : new Boolean(true);
        }
        // IsReadOnly is always false, whatever the row holds.
        resultRow[2] = new Boolean(false);

        resultRow[3] = (rawData[schema.getColumn("Name").getIndex()] != null)
                ? ((rawData[schema.getColumn("Name").getIndex()]).toString())
                : ("");

        // Only 0 means change is not allowed. Any other value gives true.
        resultRow[4] = (((Integer) rawData[schema.getColumn("IsChangeAllowed").getIndex()]).intValue() == 0) ? new Boolean(false) : new Boolean(true);

        resultRow[5] = (rawData[schema.getColumn("Type").getIndex()] != null) ? ((Integer) rawData[schema.getColumn("Type").getIndex()]).intValue() : -1;
        // Creation and LastUpdate are looked up under the upper-case names CREATION and LASTUPDATE
        // and cast to java.sql.Date.
        resultRow[6] = (java.sql.Date)rawData[schema.getColumn("CREATION").getIndex()];
        resultRow[7] = (java.sql.Date)rawData[schema.getColumn("LASTUPDATE").getIndex()];
        resultRow[8] = (rawData[schema.getColumn("ExternalId").getIndex()] == null) ? "" : (String) rawData[schema.getColumn("ExternalId").getIndex()];
        

        // The service name comes from CardPaymentService only when the schema has that column and
        // its value is not null. Otherwise it is an empty string.
        if(schema.hasColumn("CardPaymentService") && rawData[schema.getColumn("CardPaymentService").getIndex()] != null) 
            resultRow[9] = (String) rawData[schema.getColumn("CardPaymentService").getIndex()];
        else
            
            resultRow[9] = new String("");
        
        // Only an IsAuthorization of 1 gives true. Null or any other value gives false.
        if(rawData[schema.getColumn("IsAuthorization").getIndex()] != null && (((Integer) rawData[schema.getColumn("IsAuthorization").getIndex()]).intValue() == 1)) {
            resultRow[10] = new Boolean(true);
        } else {
            resultRow[10] = new Boolean(false);
        }
        
        // A null Ordinal gives -1, but if reading it throws, the value is null, so callers may see
        // either.
        try {
        
            resultRow[11] = rawData[schema.getColumn("Ordinal").getIndex()] != null ? ((Integer) rawData[schema.getColumn("Ordinal").getIndex()]).intValue() : -1;
        }
        catch(Exception e)
        {
            resultRow[11]= null;
        }
        
        return resultRow;
    }
}
