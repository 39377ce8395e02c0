/*
 * Synchronizes the shortcut parameters of the current POS location as one bundled record rather
 * than row by row. openCursorByKey loads the current parameters from the stored remote connection
 * into a single struct and wraps it as a one-row cursor. importRecords compares that struct's
 * values table with the local parameters, grouped by ParamGroup and then by ParamName, and writes
 * the differences in one call. compareRecord depends only on the direction given to the
 * constructor, and isEmpty always answers false.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.DetailedException;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataType4;
import unnamed.StructValue;
import unnamed.ValueList3;

class PosConfigParamsSync extends PosPremiumDataExchange{

    final PosPremiumSynchronizer context;

    /**
     * Passed to posConfigsReadByPosId on every load, for local and remote reads alike.
     */
    private final String[] shortcutNames = new String[]{"UiNonFoodProdShcut"};
    /**
     * Field names used in the request struct that openCursorByKey builds.
     */
    private String dateColumn = "LastUpdate";
    private String groupIdColumn = "PosGroupId";
    /**
     * Supplies the current location and the DB factory; in the constructor it also supplies the
     * local queue used as the local connection.
     */
    private PosPremiumDbController3 paramsOwner = null;
    /**
     * The remote connection kept for openCursorByKey, which acquires a resource from it on every
     * call.
     */
    private PosPremiumConnection source = null;
    /**
     * Copy of the constructor's direction, read by compareRecord.
     */
    private SyncDirection direction2 = null;

    @Override
    public DbObjectType2 getType(){
        return null;
    }//public DbObjectType2 getType(){

    PosConfigParamsSync(PosPremiumSynchronizer context, PosPremiumDbController3 paramsOwner, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection){

        // The location column name, the revision column name and the sync unit are fixed here
        // rather than taken from the caller.
        super(context, paramsOwner.getLocalQueue(), remoteConnection, syncDirection, "PosGroupId", "LastUpdate", 10, 
            "PosConfigParams");
        this.context = context;

        direction2 = syncDirection;
        this.paramsOwner = paramsOwner;
        source = remoteConnection;
    }//PosConfigParamsSync(PosPremiumSynchronizer context, PosPremiumDbController3 paramsOwner, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev){
        // lastRev is ignored. LOCAL_TO_REMOTE reports 0 changed records, and every other direction
        // reports 1, which is the single bundled record.
        return direction2 == SyncDirection.LOCAL_TO_REMOTE ? 0 : 1;
    }//public int compareRecord(CalendarDate lastRev){

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        FieldStruct request = new FieldStruct();
        request.setDate(dateColumn, lastRev.toJavaDate());
        request.setIdentifier(groupIdColumn, paramsOwner.getCurrentLocation());
        // The values are read with watch set to true from the stored remote connection, not from
        // getConnection.
        StructValue data = loadCurrentParams(source.acquireResource(), true);
        request.setTable("values", data);
        // The whole parameter set travels as one row whose values field holds the table that
        // importRecords reads.
        return DataUtils.asCursor(new FieldAccessor[]{request});
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{
        try{
            // Local values are read with watch set to false. Both sides are then turned into
            // group-to-name maps so that matching parameters can be found by key.
            ValueList3 local = loadCurrentParams(localConnection, false);
            HashMap<String, HashMap<String, FieldAccessor>> localTree = groupParamsByName(local);
            ValueList3 remote = data.getTable("values");
            HashMap<String, HashMap<String, FieldAccessor>> remoteTree = groupParamsByName(remote);
            String[] remoteGroups = remoteTree.keySet().toArray(new String[remoteTree.size()]);
            String[] localGroups = localTree.keySet().toArray(new String[localTree.size()]);
            ArrayList<FieldAccessor> inserts = new ArrayList<FieldAccessor>();
            ArrayList<FieldAccessor> removes = new ArrayList<FieldAccessor>();
            // First pass, remote against local. A remote parameter goes to inserts when its group
            // or name is missing locally or when its ParamValue string differs. Changed values are
            // only inserted, never also removed.
            for(String name : remoteGroups){
                HashMap<String, FieldAccessor> remoteGroup = remoteTree.get(name);
                HashMap<String, FieldAccessor> localGroup = localTree.get(name);
                if(localGroup == null){
                    inserts.addAll(remoteGroup.values());
                    continue;
                }//if(localGroup == null){
                String[] remoteKeys = remoteGroup.keySet().toArray(new String[remoteGroup.size()]);
                for(String key : remoteKeys){
                    FieldAccessor remoteValue = remoteGroup.get(key);
                    FieldAccessor localValue = localGroup.get(key);
                    if(localValue == null){
                        inserts.add(remoteValue);
                        continue;
                    }else if(remoteValue.getString("ParamValue").compareTo(localValue.getString("ParamValue")) != 0){
                        inserts.add(remoteValue);
                        continue;
                    }//if(localValue == null){
                }//for(String key : remoteKeys){
            }//for(String name : remoteGroups){
            // Second pass, local against remote. A local parameter goes to removes only when its
            // group or name is missing remotely; values are not compared again. Example: local
            // G{a=1,b=2} and K{x=0}, remote G{a=1,b=3,c=4}. Inserts get b=3 and c=4, removes get
            // x=0, and a is left alone.
            for(String name : localGroups){
                HashMap<String, FieldAccessor> remoteGroup = remoteTree.get(name);
                HashMap<String, FieldAccessor> localGroup = localTree.get(name);
                if(remoteGroup == null){
                    removes.addAll(localGroup.values());
                    continue;
                }
                String[] localKeys = localGroup.keySet().toArray(new String[localGroup.size()]);
                for(String key : localKeys){
                    FieldAccessor remoteValue = remoteGroup.get(key);
                    FieldAccessor localValue = localGroup.get(key);
                    if(remoteValue == null){
                        removes.add(localValue);
                        continue;
                    }//if(remoteValue == null){
                }//for(String key : localKeys){
            }//for(String name : localGroups){
            // Both lists are written in one call; when both are empty, local and remote already
            // agree.
            PosGroupConfigDao.posGroupConfigsWrite(inserts, removes, paramsOwner.getDbFactory(), localConnection, false);
        }catch(DataException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{

    @Override
    public boolean isEmpty(){
        return false;
    }//public boolean isEmpty(){

    /**
     * Shared by both directions: openCursorByKey passes the remote resource with watch true, and
     * importRecords passes the local connection with watch false.
     */
    private StructValue loadCurrentParams(DbConnection con, boolean watch) throws DetailedException{
        StructValue outcome = new StructValue(DataType4.STRUCT);
        RefreshableView posParams = PosGroupConfigDao.posConfigsReadByPosId(shortcutNames, paramsOwner.getCurrentLocation(), 
            paramsOwner.getDbFactory(), con, watch);
        try{
            // Copies every row of the view into one struct, then closes the view.
            while(posParams.next()){
                outcome.add(posParams.getModel());
            }//while(posParams.next()){
            posParams.close();
        }catch(DataException ex){
            throw new DetailedException(ex.getMessage(), ex);
        }//try{
        return outcome;
    }//private StructValue loadCurrentParams(DbConnection con, boolean watch) throws DetailedException{

    private HashMap<String, HashMap<String, FieldAccessor>> groupParamsByName(ValueList3 data) throws DataException{
        HashMap<String, HashMap<String, FieldAccessor>> tree = new HashMap<String, HashMap<String, FieldAccessor>>();
        for(int i = 0; i < data.size(); i++){
            FieldAccessor values = (FieldAccessor)data.getItem(i);
            // A row with a new group starts a new inner map. A repeated group-and-name pair
            // replaces the earlier row, so the last one wins.
            HashMap<String, FieldAccessor> child = tree.get(values.getString("ParamGroup"));
            if(child == null){
                child = new HashMap<String, FieldAccessor>();
            }//if(child == null){
            child.put(values.getString("ParamName"), values);
            tree.put(values.getString("ParamGroup"), child);
        }//for(int i = 0; i < data.size(); i++){
        return tree;
    }//private HashMap<String, HashMap<String, FieldAccessor>> groupParamsByName(ValueList3 data){
}//class PosConfigParamsSync extends PosPremiumDataExchange{
