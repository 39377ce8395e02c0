/*
 * Synchronizes person types and, with each one, its list of consent forms. Counting and reading
 * use the connection picked by isRemoteToLocal(). importRecords rebuilds a PersonType from the
 * incoming row and saves it, then makes the local consent forms for that type match the row's
 * ConsentFormSynch table by inserting, updating and deleting. isEmpty counts on the opposite
 * connection. compareRecord and isEmpty close the connection they obtain; openCursorByKey does not
 * close its connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.ConsentForm;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.PersonType;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.ValueList3;
import unnamed.DetailedException;

class PersonTypeTable extends PosPremiumDataExchange{

    final PosPremiumSynchronizer context;

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.PERSON_TYPE;
    }//public DbObjectType2 getType(){

    PersonTypeTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection,
        SyncDirection syncDirection, String sessionLocationCodeName, String lastRevCodename, int syncUnit1){

        super(context, localConnection, remoteConnection, syncDirection, sessionLocationCodeName, lastRevCodename, syncUnit1, 
            "PersonType");
        this.context = context;
    }//PersonTypeTable(PosPremiumSynchronizer context, PosPremiumConnection localConnection, PosPremiumConnection remoteConnection, ...

    @Override
    public int compareRecord(CalendarDate lastRev) throws DetailedException{
        // Declared outside the try so the finally block can close it even when the count throws.
        // con stays null if getConnection itself fails, which is why the finally block checks it.
        DbConnection con = null;
        try{
            con = getConnection(isRemoteToLocal());
            return PersonType.countUpdatedSince(con, lastRev);
        }catch(Exception ex){
            // Any exception, including runtime ones, becomes a DetailedException that carries only
            // the message, without the cause.
            throw new DetailedException(ex.getMessage());
        }finally{
            if(con != null){
                con.close();
            }//if(con != null){
        }//try{
    }//public int compareRecord(CalendarDate lastRev) throws DetailedException{

    @Override
    public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{
        try{
            // The connection is passed to findUpdatedSince and not closed here, unlike in
            // compareRecord.
            return PersonType.findUpdatedSince(getConnection(isRemoteToLocal()), lastRev, true);
        }catch(SqlParseException ex){
            throw new DetailedException(ex.getMessage(), "");
        }//try{
    }//public RefreshableView openCursorByKey(CalendarDate lastRev) throws DetailedException{

    @Override
    public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{
        try{
            // The PersonType is saved before its consent forms are reconciled, so forms for a new
            // type are written after the type row.
            PersonType person = new PersonType();
            person.setPersonTypeId(data.getInteger("PersonTypeId"));
            person.setName(data.getString("Name"));
            person.setIsActive(data.getInteger("IsActive"));
            person.setLastUpdate(DateFactory.fromDate(data.getDate("LastUpdate")));
            person.setDescription(data.getString("Description"));
            person.setExternalId(data.getString("ExternalId"));
            person.setExtCentrTypOsId(data.getString("ExtCentrTypOsId"));
            person.save(true, isMsSqlServer(), localConnection, false);
            //przetwarzanie jesli mamy synchronizowane zgody
            ArrayList<ConsentForm> localForms = ConsentForm.findByPersonTypeIds(localConnection, new int[]{data.getInteger("PersonTypeId")});
            // localForms holds the local forms for this PersonTypeId, and every form matched below
            // is taken out of it. After the loop it lists only the forms absent from the incoming
            // table. Example: local {1,2} and incoming {1,3}. Form 1 is matched and updated only
            // if its ordinal or required flag differs, form 3 is inserted, and form 2 is deleted
            // afterwards.
            ValueList3 consentForm = data.getTable("ConsentFormSynch");
            for(int i = 0; i < consentForm.size(); i++){
                FieldAccessor cform = (FieldAccessor)consentForm.getItem(i);
                ConsentForm remoteForm = new ConsentForm();
                remoteForm.setPersonTypeId(cform.getInteger("PersonTypeId"));
                remoteForm.setConsentId(cform.getInteger("ConsentId"));
                remoteForm.setOrdinal(cform.getInteger("Ordinal"));
                remoteForm.setRequired(cform.getInteger("Required"));
                boolean insertSettings = true;
                boolean dontChange = false;
                for(ConsentForm localForm : localForms){
                    // Matching uses sameKey; sameOrdinalAndRequired then decides whether a matched
                    // form needs an update.
                    if(ConsentForm.sameKey(remoteForm, localForm)){
                        insertSettings = false;
                        // The removal from the list inside its own for-each is followed at once by
                        // break. The iterator is therefore never advanced after the change, and no
                        // ConcurrentModificationException arises.
                        localForms.remove(localForm);
                        if(ConsentForm.sameOrdinalAndRequired(remoteForm, localForm)){
                            dontChange = true;
                        }//if(ConsentForm.sameOrdinalAndRequired(remoteForm, localForm)){
                        break;
                    }//if(ConsentForm.sameKey(remoteForm, localForm)){
                }//for(ConsentForm localForm : localForms){
                // A form with no local match goes to insert, and a matched form whose ordinal or
                // required flag differs goes to update; forms identical in both are left alone.
                if(insertSettings){
                    remoteForm.insert(localConnection);
                }else if(!dontChange){
                    remoteForm.update(localConnection);
                }//if(insertSettings){
            }//for(int i = 0; i < consentForm.size(); i++){
            // Deletes the local forms that no incoming form matched.
            for(ConsentForm consent : localForms){
                ConsentForm.deleteByKey(localConnection, consent.getPersonTypeId(), consent.getConsentId());
            }//for(ConsentForm consent : localForms){
        }catch(SqlParseException ex){
            // Both handlers print the stack trace and rethrow the message as a DetailedException
            // with an empty second argument.
            ex.printStackTrace();
            throw new DetailedException(ex.getMessage(), "");
        }catch(DataException ex){
            ex.printStackTrace();
            throw new DetailedException(ex.getMessage(), "");
        }//try{
    }//public void importRecords(FieldAccessor data, DbConnection localConnection, DatabaseUpdateMode mode) throws DetailedException{

    @Override
    public boolean isEmpty(){
        DbConnection con = null;
        try{
            con = getConnection(!isRemoteToLocal());
            // The emptiness check counts person types; any error gives false.
            int records = PersonType.countUpdatedSince(con, DateFactory.fromMillis(0));
            return records == 0;
        }catch(DetailedException ex){
            ex.printStackTrace();
        }catch(SqlParseException ex){
            ex.printStackTrace();
        }finally{
            // Runs after the count's return value has been computed, so the connection is closed
            // on success as well as on failure.
            if(con != null){
                con.close();
            }//if(con != null){
        }//try{
        // Reached only when one of the two caught exceptions occurred.
        return false;
    }//public boolean isEmpty(){
}//class PersonTypeTable extends PosPremiumDataExchange{
