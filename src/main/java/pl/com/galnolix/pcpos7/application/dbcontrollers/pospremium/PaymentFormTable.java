package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.PaymentFormDb;
import unnamed.ApplicationContext;
import unnamed.CommandException;
import unnamed.DetailedException;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.CalendarDate;

/**
 * Syncs payment forms; an active form of type 0 also switches an application setting on.
 */
class PaymentFormTable extends PosPremiumDataExchange{
    
    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.PAYMENT_FORM;
    }//public DbObjectType2 getType(){

    PaymentFormTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PaymentForm");
        this.context = context;
    }//PaymentFormTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        try{
            return PaymentFormDb.countSinceLastUpdate(getConnection(isRemoteToLocal()), lastRev);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        DbConnection con = getConnection(isRemoteToLocal());
        try{
            // The read is bounded by lastRev and by the synchronizer's syncDate.
            return PaymentFormDb.readChangedSince(PosPremiumDb.getSessionProvider(), con, false, lastRev, context.syncDate, true);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{
        try{
            // Both conditions must hold: hasValue("type") returning true is the gate for reading
            // the value, and the value must be 0.
            if(data.hasValue("type") && data.getInteger("type") == 0){
                boolean removed = false;
                // isDeleted is read under the same hasValue guard; when the guard fails, the form
                // counts as not removed.
                if(data.hasValue("isDeleted")){
                    removed = data.getBoolean("isDeleted");
                }//if(data.hasValue("isDeleted")){
                if(!removed){
                    // Set before the write, so the setting changes even if writePaymentForm then
                    // fails.
                    ApplicationContext.getSettings().set(true);
                }//if(!removed){
            }//if(data.hasValue("type") && data.getInteger("type") == 0){
            PaymentFormDb.writePaymentForm(PosPremiumDb.getSessionProvider(), data, localConnection, getServerName(!isRemoteToLocal()), 
                mode, isMsSqlServer(), false);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }catch(DataException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }catch(CommandException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }catch(Exception ex){
            ex.printStackTrace();
        }//try{
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{

    @Override
    public boolean isEmpty(){
        try{
            // Epoch as lastRev counts all forms on the target side; any exception reports not
            // empty.
            int records = PaymentFormDb.countSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0));
            return records == 0;
        }catch(DetailedException ex){
            return false;
        }catch(SqlParseException ex){
            return false;
        }//try{
    }//public boolean isEmpty(){
}//class PaymentFormTable extends PosPremiumDataExchange{
