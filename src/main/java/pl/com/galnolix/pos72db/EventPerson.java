/*
 * Represents one EventPerson row, keyed by customer and operation date string, with action, person
 * type, consent, status, version and last-update columns held in the inherited params map. Objects
 * start empty and are filled through setters. save then inserts them, using the key columns plus
 * LastUpdate, and calls resetAll. The static loadEventsByCustomer returns a customer's events as
 * generic row structs rather than EventPerson objects. It joins the consent and person-type tables
 * to expose their external ids.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataType4;

public class EventPerson extends ParamBase
    implements Cloneable  {


    private static String[] keyColumns = new String[]{"CustomerId",
                                               "OperationDateStr"};

    /**
     * LastUpdate is the only non-key column passed to buildInsertSql.
     */
    private static String[] valueColumns = new String[]{"LastUpdate"};

    private static String tableName = "EventPerson";

    public EventPerson (){
        loadFromRow(new FieldStruct());
    }
    
    public void setCustomerId(Integer aCustomerId) {
            setInteger("CustomerId", aCustomerId);

    }
    
    public void setOperationDateStr(String aOperationDateStr) {
            setString("OperationDateStr", aOperationDateStr);
    }
            
    public void setAction(Integer aAction) {
            setInteger("Action", aAction);

    }
    
    public void setPersonTypeId(Integer aPersonTypeId) {
            setInteger("PersonTypeId", aPersonTypeId);

    }
    
    public void setConsentId(Integer aConsentId) {
            setInteger("ConsentId", aConsentId);

    }
    
    public void setStatusNew(Integer aStatusNew) {
            setInteger("StatusNew", aStatusNew);

    }
    
    public void setVersion(String aVersion) {
            setString("Version", aVersion);

    }
    
    public void setLastUpdate(CalendarDate aLastUpdate) {
        putTimestamp("LastUpdate", aLastUpdate);
    }
    
    
    private void loadFromRow(FieldAccessor row) {
        params = new HashMap();
        defineInteger ( "CustomerId", row, false);
        defineString ( "OperationDateStr", row, false );
        defineInteger ( "Action", row, false);
        // PersonTypeId, ConsentId, StatusNew and Version are defined with true as the last
        // argument. The key columns, Action and LastUpdate are defined with false.
        defineInteger ( "PersonTypeId", row, true);
        defineInteger ( "ConsentId", row, true);
        defineInteger ( "StatusNew", row, true);
        defineString ( "Version", row, true );
        defineDate ( "LastUpdate", row, false );
        markAllSaved();
    }

    
    /**
     * Wczytuje historie zdarzen dla klienta
     */
     
    public static ValueList3 loadEventsByCustomer(DbConnection aconn, int aCustomerId
           ) throws DataException {
        // Starts as null so the finally block skips close when openRowIterator itself throws.
        RefreshableView rows = null;
       
        StructValue list = new StructValue (DataType4.STRUCT);      
    
        try {
            // The LEFT JOINs keep events whose ConsentId or PersonTypeId has no match. For such a
            // row the aliased external id column is null.
            String lSQL = "SELECT "
                    + " EventPerson.OperationDateStr, EventPerson.Action, "
                    + "EventPerson.StatusNew, EventPerson.Version, EventPerson.LastUpdate, "
                    + " Consent.ExternalId AS ConsentExternalId, "
                    + " PersonType.ExternalId AS PersonTypeExternalId "
                    + " FROM EventPerson "
                    +  " LEFT JOIN Consent ON EventPerson.ConsentId = Consent.ConsentId "
                    +  " LEFT JOIN PersonType ON EventPerson.PersonTypeId = PersonType.PersonTypeId "
                    +  " WHERE EventPerson.CustomerId = :dCustomerId ";
             
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dCustomerId", aCustomerId));
            rows =SqlDbQueries.openRowIterator(aconn,lSQL,params, null, false);
            // Each row model is appended as it is. A customer with no events yields an empty list.
            while ( rows.next()) {
                 list.add(rows.getModel());
            };
            // close runs again in finally, so the view is closed twice on success.
            rows.close();
        } catch (SqlParseException e) {
            // Only the message is carried over. The original SqlParseException is not attached as
            // a cause.
            throw new DataException(e.getMessage());
        } finally {
            if (rows != null) rows.close();
        }
        return list;
    }

    /**
     * Inserts without any existence check, so saving the same customer and date string again
     * issues a second insert.
     */
    public void save(DbConnection aconn) throws SqlParseException, DataException {
        String lInsertSQL = buildInsertSql(tableName,valueColumns,keyColumns);
        SqlDbQueries.executeWrite(aconn,lInsertSQL,listFields(false), "", false);
        resetAll();
    }
    
    @Override
    public Object clone() {
        EventPerson value = new EventPerson();
        super.copyInto(value.params);
        return value;
    }

}
