/*
 * Synchronizes operator profiles as one exchange of the PosPremium synchronizer. Changed rows are
 * counted and read on the connection picked by isRemoteToLocal(), and each row is saved through
 * OperatorDbController on the connection passed in. A listener is queued for each saved row, and
 * isEmpty looks at the opposite side by negating the same flag. Data and parse errors from the
 * library are rewrapped as DetailedException, with the original kept as the cause.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;

class OperatorProfileTable extends PosPremiumDataExchange{
    
    /**
     * Kept so that importRecords can enqueue listeners on the same synchronizer that was passed to
     * the base class.
     */
    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.OPERATOR_PROFILE;
    }//public DbObjectType2 getType(){

    OperatorProfileTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "OperatorProfile");
        this.context = context;
    }//OperatorProfileTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        // Counts the profiles changed after lastRev on the connection picked by isRemoteToLocal().
        return OperatorDbController.countProfilesSince(getConnection(isRemoteToLocal()), lastRev);
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        return OperatorDbController.listProfilesUpdatedSince(getConnection(isRemoteToLocal()),
            PosPremiumDb.getSessionProvider(), lastRev, true);
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{
        try{
            // The server name comes from the side opposite the read connection, the same negated
            // flag that isEmpty uses.
            OperatorDbController.saveProfile(localConnection, data, PosPremiumDb.getSessionProvider(), getServerName(!isRemoteToLocal()), 
                mode, isMsSqlServer(), true, false);
        }catch(DataException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
        // Reached only after a save that threw nothing, so one listener is queued for each
        // imported row.
        context.enqueue(new OperatorProfileSyncListener(this));
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{

    @Override
    public boolean isEmpty(){
        try{
            // A date built from 0 milliseconds makes the count take in every profile stamped after
            // that instant. If the count throws, the table is reported as not empty.
            int records = OperatorDbController.countProfilesSince(getConnection(!isRemoteToLocal()), 
                DateFactory.fromMillis(0));
            return records == 0;
        }catch(DetailedException ex){
            return false;
        }//try{
    }//public boolean isEmpty(){
}//class OperatorProfileTable extends PosPremiumDataExchange{
