/*
 * Synchronizes points rules and makes sure a default rule of type 5999 exists. The constructor and
 * importRecords both call createDefaultPointsRule. When points are enabled and a session is
 * active, it creates the default rule on the connection from getConnection(true) and, if one is
 * missing there too, on the connection from getConnection(false) under the same id. Other incoming
 * rules are saved together with their product, excluded-assortment and product-code tables.
 * Counting and reading use the connection picked by isRemoteToLocal(), and isEmpty counts on the
 * opposite one.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.PointsRuleDao;
import pl.com.galnolix.pos72db.PointsRuleStore;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.Value2;

class PointsRuleTable extends PosPremiumDataExchange{

    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.POINTS_RULE;
    }//public DbObjectType2 getType(){

    PointsRuleTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PointsRule");
        this.context = context;
        // Runs last in the constructor, so the base class and context are already set. Its errors
        // are printed and swallowed, so construction does not fail because of it.
        createDefaultPointsRule();
    }//PointsRuleTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    //5999 - typ domyslnej reguly
    private void createDefaultPointsRule(){
        // The two early exits leave both databases untouched when points are disabled or no
        // session is active.
        if(!MainApplication.isPointsEnabled()){
            return;
        }//if(!MainApplication.isPointsEnabled()){
        if(!MainApplication.getSessionManager().isActive()){
            return;
        }//if(!MainApplication.getSessionManager().isActive()){
        DbConnection localConnection = null;
        DbConnection remoteConnection = null;
        try{
            localConnection = getConnection(true);
            remoteConnection = getConnection(false);
            // An existing local rule of type 5999 ends the method, so repeated calls do not add a
            // second default rule once one exists locally.
            List defaultPointsRule = PointsRuleDao.listByType(localConnection, 5999);
            if(defaultPointsRule != null && defaultPointsRule.size() >= 1){
                return;
            }//if(defaultPointsRule != null && defaultPointsRule.size() >= 1){
            //tworzymy domyslna regule do synchronizacji
            FieldAccessor defaultPointsRuleFA = PointsRuleStore.createDefaultRule(null);
            // The id returned by this local save is passed to the remote save, so the remote copy
            // uses the key produced locally.
            Value2 localPointsRuleId = PointsRuleStore.savePointsRule(null, defaultPointsRuleFA, localConnection, 
                localConnection.getDatabaseName(), false, false, false);
            List defaultPointsRuleOnServer = PointsRuleDao.listByType(remoteConnection, 5999);
            // Reached only after a local default was just created. If the local default already
            // existed, the remote side is not checked at all.
            if(defaultPointsRuleOnServer == null || defaultPointsRuleOnServer.size() < 1){
                //tworzymy regul domyslna na serverze
                PointsRuleStore.savePointsRule(localPointsRuleId, defaultPointsRuleFA, remoteConnection, "", true, true, false);
            }//if(defaultPointsRuleOnServer == null || defaultPointsRuleOnServer.size() < 1){
        }catch(Throwable ex){
            // Throwable is caught, so even errors such as a failed connection only print a trace.
            ex.printStackTrace();
        }finally{
            // Both connections were opened in this method, so both are closed here, each only if
            // it was obtained.
            if(localConnection != null){
                localConnection.close();
            }//if(localConnection != null){
            if(remoteConnection != null){
                remoteConnection.close();
            }//if(remoteConnection != null){
        }//try{
    }//private void createDefaultPointsRule(){

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        try{
            return PointsRuleStore.countPointsRulesSinceLastUpdate(getConnection(isRemoteToLocal()), lastRev);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        DbConnection con = getConnection(isRemoteToLocal());
        try{
            return PointsRuleStore.queryPointsRulesUpdatedSince(con, lastRev, true);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{
        try{
            Value2 rulePK = data.getValue("RuleId");
            boolean repackageNeeded = false;
            // REGENERATEDATABASE saves without repackaging, and the two synchronization modes save
            // with it. Any other mode keeps the initial false.
            switch(mode){
                case REGENERATEDATABASE:
                    repackageNeeded = false;
                    break;
                case SYNCHRONIZATION:
                    repackageNeeded = true;
                    break;
                case SYNCHRONIZATION_WITH_CHECK:
                    repackageNeeded = true;
                    break;
            }//switch(mode){
            // An incoming default rule is never saved as received. createDefaultPointsRule runs
            // instead, and it does nothing if a local default already exists.
            if(data.hasValue("Type") && data.getInteger("Type") == 5999){
                createDefaultPointsRule();
                return;
            }//if(data.hasValue("Type") && data.getInteger("Type") == 5999){
            // The rule row is written first, then its product table, excluded assortments and
            // product codes, all keyed by the incoming RuleId.
            PointsRuleStore.savePointsRule(rulePK, data, localConnection, getServerName(!isRemoteToLocal()), repackageNeeded, 
                isMsSqlServer(), false);
            PointsRuleStore.savePointsRuleProducts(rulePK, data.getTable("ProductTable"), localConnection, false, false);
            PointsRuleStore.saveExcludedAssortments(rulePK, data, localConnection, false);
            PointsRuleStore.syncPointsRuleProducts(rulePK, data.getTable("ProductCode"), localConnection, false, false);
        }catch(DataException ex){
            ex.printStackTrace();
            // Data and parse failures print a trace and are rewrapped with the original as the
            // cause.
            throw new DetailedException(ex.getMessage(), ex);
        }catch(SqlParseException ex){
            ex.printStackTrace();
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{

    @Override
    public boolean isEmpty(){
        try{
            // Counts every rule stamped after 0 milliseconds on the side opposite the read
            // connection. Either exception reports the table as not empty.
            int res = PointsRuleStore.countPointsRulesSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0));
            return res == 0;
        }catch(SqlParseException ex){
            return false;
        }catch(DetailedException ex){
            return false;
        }//try{
    }//public boolean isEmpty(){
}//class PointsRuleTable extends PosPremiumDataExchange{
