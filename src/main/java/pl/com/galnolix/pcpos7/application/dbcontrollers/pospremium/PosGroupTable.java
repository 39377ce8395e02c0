/*
 * Synchronizes POS groups. Changed groups are counted and read on the connection picked by
 * isRemoteToLocal(), then written locally through PosGroupConfigDao. The table reports no object
 * type, and isEmpty always answers false, so emptiness never depends on a query.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DatabaseType;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;

class PosGroupTable extends PosPremiumDataExchange{

    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        return null;
    }//public DbObjectType2 getType(){

    PosGroupTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PosGroup");
        this.context = context;
    }//PosGroupTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        // Counts the groups changed after lastRev; a DetailedException passes through unchanged.
        return PosGroupConfigDao.countPosGroupsSince(getConnection(isRemoteToLocal()), lastRev);
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        // Reads the changed groups using the same connection choice as compareRecord.
        return PosGroupConfigDao.posGroupsReadSince(getConnection(isRemoteToLocal()), true, lastRev);
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) 
            throws DetailedException, CauseWrappedException{
        // The MS SQL flag is computed here from getDatabaseType(), where the sibling tables call
        // isMsSqlServer(). The server name comes from the side opposite the read connection.
        PosGroupConfigDao.posGroupWrite(localConnection, data, getServerName(!isRemoteToLocal()), mode, 
            getDatabaseType() == DatabaseType.MS_SQL_SERVER, false);
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException, CauseWrappedException{

    @Override
    public boolean isEmpty(){
        // Fixed answer: this table is never treated as empty.
        return false;
    }//public boolean isEmpty(){
}//class PosGroupTable extends PosPremiumDataExchange{
