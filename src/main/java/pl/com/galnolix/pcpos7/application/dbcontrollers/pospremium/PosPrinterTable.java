/*
 * Synchronizes POS records through PosDataAccess. Changed records are counted and listed on the
 * connection picked by isRemoteToLocal() and written locally with the server name of the opposite
 * side. isEmpty counts on that opposite side. Parse errors become DetailedException with the cause
 * kept, while database errors from the write become CauseWrappedException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.PosDataAccess;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.DataException;

class PosPrinterTable extends PosPremiumDataExchange{

    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        // No object type is reported for this exchange.
        return null;
    }//public DbObjectType2 getType(){

    PosPrinterTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PosPrinter");
        this.context = context;
    }//PosPrinterTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        try{
            // Counts the records changed after lastRev; only SqlParseException needs rewrapping
            // here.
            return PosDataAccess.countPosSinceLastUpdate(getConnection(isRemoteToLocal()), lastRev);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        DbConnection con = getConnection(isRemoteToLocal());
        try{
            // The second argument is passed as false, and the connection is not closed here.
            return PosDataAccess.listPosSince(con, false, lastRev);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) 
            throws DetailedException, CauseWrappedException, DataException{
        try{
            // DataException is not caught and leaves unchanged through the throws clause.
            PosDataAccess.writePos(localConnection, data, getServerName(!isRemoteToLocal()), mode, isMsSqlServer(), false);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }catch(DatabaseException ex){
            // Database failures get their own wrapper type, CauseWrappedException, separate from
            // the parse-error path.
            throw new CauseWrappedException(ex.getMessage(), ex);
        }//try{
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException, CauseWrappedException{

    @Override
    public boolean isEmpty(){
        try{
            // Counting from 0 milliseconds takes in every stamped record. Either exception reports
            // the table as not empty.
            int pos = PosDataAccess.countPosSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0));
            return pos == 0;
        }catch(DetailedException ex){
            return false;
        }catch(SqlParseException ex){
            return false;
        }//try{
    }//public boolean isEmpty(){
}//class PosPrinterTable extends PosPremiumDataExchange{
