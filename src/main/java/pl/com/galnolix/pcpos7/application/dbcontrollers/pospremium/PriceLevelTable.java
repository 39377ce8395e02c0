/*
 * Synchronizes price plans through PricePlanDbLib and reports itself as the PRICE_PLAN type. Plans
 * changed after the last revision are counted and selected on the connection picked by
 * isRemoteToLocal(). They are saved locally with the opposite side's server name and the given
 * mode, and isEmpty counts on that opposite side.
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
import unnamed.DataException;

class PriceLevelTable extends PosPremiumDataExchange{

    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.PRICE_PLAN;
    }//public DbObjectType2 getType(){

    PriceLevelTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PriceLevel");
        this.context = context;
    }//PriceLevelTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        // Counts the plans changed after lastRev; exceptions pass through unchanged.
        return PricePlanDbLib.countPlansSinceLastUpdate(getConnection(isRemoteToLocal()), lastRev);
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        // Selects the plans changed after lastRev with fixed flag values; the connection is not
        // closed here.
        return PricePlanDbLib.selectPlansSinceLastUpdate(getConnection(isRemoteToLocal()), true, lastRev, true, false, true);
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) 
            throws DetailedException, CauseWrappedException, DataException{
        // Nothing is caught here: DetailedException, CauseWrappedException and DataException all
        // reach the caller as thrown.
        PricePlanDbLib.writePricePlan(data, localConnection, getServerName(!isRemoteToLocal()), mode, isMsSqlServer(), false);
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException, CauseWrappedException{

    @Override
    public boolean isEmpty(){
        try{
            // Starting from 0 milliseconds counts every stamped plan. A DetailedException reports
            // the table as not empty rather than failing.
            int pos = PricePlanDbLib.countPlansSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0));
            return pos == 0;
        }catch(DetailedException ex){
            return false;
        }//try{
    }//public boolean isEmpty(){
}//class PriceLevelTable extends PosPremiumDataExchange{
