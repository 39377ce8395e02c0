/*
 * Synchronizes POS group configuration rows one by one through PosGroupConfigDao, under the same
 * exchange name that PosConfigParamsSync uses. Counting and reading run on the connection picked
 * by isRemoteToLocal(). Each received row is saved with the update mode passed in, and isEmpty
 * counts on the opposite connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;

class PosConfigParamsTable extends PosPremiumDataExchange{
    
    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        // No object type is reported for this exchange.
        return null;
    }//public DbObjectType2 getType(){

    PosConfigParamsTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PosConfigParams");
        this.context = context;
    }//PosConfigParamsTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        // Counts the configuration rows changed after lastRev; the DAO's DetailedException passes
        // through unchanged.
        return PosGroupConfigDao.countPosGroupConfigsSince(getConnection(isRemoteToLocal()), lastRev);
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        // Reads the rows changed after lastRev from the same connection that compareRecord counts
        // on.
        return PosGroupConfigDao.posGroupConfigsReadSince(getConnection(isRemoteToLocal()), true, lastRev);
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) 
            throws DetailedException, CauseWrappedException{
        // The row is saved with the given mode; a CauseWrappedException from the DAO is declared
        // and passed on.
        PosGroupConfigDao.posGroupConfigSave(localConnection, data, mode, false);
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException, CauseWrappedException{

    @Override
    public boolean isEmpty(){
        try{
            // Starting from 0 milliseconds makes every stamped row count. A DetailedException is
            // reported as not empty.
            int records = PosGroupConfigDao.countPosGroupConfigsSince(getConnection(!isRemoteToLocal()), 
                DateFactory.fromMillis(0));
            return records == 0;
        }catch(DetailedException ex){
            return false;
        }//try{
    }//public boolean isEmpty(){
}//class PosConfigParamsTable extends PosPremiumDataExchange{
