/*
 * Row transformer for the PersonType change feed: mapColumns declares eight output columns with
 * source index and type, and transform turns each raw row into an eight-element array in that slot
 * order. For every row transform also loads that person type's consent forms through
 * ConsentForm.findByPersonTypeIds on the stored connection and places them, as a STRUCT of
 * FieldStructs, in slot 6. Checked exceptions leave transform unchecked through rethrow.
 */
package pl.com.galnolix.pos72db;

import java.util.List;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldStruct;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;

class PersonTypeRowMapper implements RowTransformer {
    /**
     * Kept from construction so transform can query consent forms on the connection the row view
     * was opened with.
     */
    private DbConnection connection;

    public PersonTypeRowMapper(DbConnection connection) {
        this.connection = connection;
    }

    @Override
    public Row mapColumns(Row columnTypes) {
        Row result = DataUtils.newBuilder();
        result.putColumn("PersonTypeId", 
                SqlDbQueries.newRowConverter(0, DataType4.INTEGER));        
        result.putColumn("Name", SqlDbQueries.newRowConverter(1, DataType4.STRING));
        result.putColumn("isActive", SqlDbQueries.newRowConverter(2, DataType4.INTEGER));
        result.putColumn("LastUpdate", SqlDbQueries.newRowConverter(3, DataType4.DATE));
        result.putColumn("Description", SqlDbQueries.newRowConverter(4, DataType4.STRING));
        result.putColumn("ExternalId", SqlDbQueries.newRowConverter(5, DataType4.STRING));
        result.putColumn("ConsentFormSynch", SqlDbQueries.newRowConverter(6, DataType4.TABLE));
        result.putColumn("ExtCentrTypOsId", SqlDbQueries.newRowConverter(7, DataType4.STRING));
        return result;
    }

    @Override
    public Object[] transform(Row columnIndexes, Object[] row) {
        try {
            int personTypeId = DataUtils.toInt(
                    row[columnIndexes.getColumn("PersonTypeId").getIndex()]);
            
            Object [] returnArr = new Object[8];
            returnArr[0] = Integer.valueOf(personTypeId);
            // Name and IsActive go through toString directly; only Description, ExternalId and
            // ExtCentrTypOsId are checked for null first and otherwise stay null.
            returnArr[1] = row[columnIndexes.getColumn("Name").getIndex()].toString();
            // Parsed from its text form, so a value whose text is "1" becomes Integer 1.
            returnArr[2] = Integer.valueOf(row[columnIndexes.getColumn("IsActive").getIndex()].toString());
            returnArr[3] = row[columnIndexes.getColumn("LastUpdate").getIndex()];
            returnArr[4] = null;
            if (row[columnIndexes.getColumn("Description").getIndex()] != null) {
                returnArr[4] = row[columnIndexes.getColumn("Description").getIndex()].toString();
            }
            returnArr[5] = null;
            if (row[columnIndexes.getColumn("ExternalId").getIndex()] != null) {
                returnArr[5] = row[columnIndexes.getColumn("ExternalId").getIndex()].toString();
            }
            returnArr[7] = null;
            if (row[columnIndexes.getColumn("ExtCentrTypOsId").getIndex()] != null) {
                returnArr[7] = row[columnIndexes.getColumn("ExtCentrTypOsId").getIndex()].toString();
            }

            try {
                // keeps the handler below valid; the lookup may throw it undeclared
                if (false) {
                    throw (SqlParseException) null;
                }
                // One consent lookup per row, with the single id wrapped in an array.
                List<ConsentForm> listConsentForm = ConsentForm.findByPersonTypeIds(connection, new int []{personTypeId});
                StructValue consentFormSynch = new StructValue(DataType4.STRUCT);
                for(ConsentForm c : listConsentForm){
                    FieldStruct fStruct = new FieldStruct();
                    fStruct.setInteger("PersonTypeId", Integer.valueOf(c.getPersonTypeId()));
                    fStruct.setInteger("ConsentId", Integer.valueOf(c.getConsentId()));
                    fStruct.setInteger("Ordinal", Integer.valueOf(c.getOrdinal()));
                    fStruct.setInteger("Required", Integer.valueOf(c.getRequired()));
                    consentFormSynch.add(fStruct);
                }
                // Slot 6 is filled last, so a failed lookup returns no array for the row.
                returnArr[6] = consentFormSynch;
                return returnArr;
            } catch (SqlParseException ex) {
                // The DataException then reaches the outer handler and leaves through rethrow.
                throw new DataException(ex.getMessage());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown; the RuntimeException return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
