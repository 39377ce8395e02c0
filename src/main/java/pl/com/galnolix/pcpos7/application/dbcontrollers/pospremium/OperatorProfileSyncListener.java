/*
 * Listener that OperatorProfileTable puts on the synchronizer queue after each saved profile; it
 * holds the table that created it and reports the OPERATOR_PROFILE object type.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbObjectType2;
import unnamed.FormatChangeListener;
import unnamed.RefreshableView;

class OperatorProfileSyncListener implements FormatChangeListener{

    /**
     * Set once by the constructor; it is the table whose importRecords created this listener.
     */
    final OperatorProfileTable table;

    OperatorProfileSyncListener(OperatorProfileTable table){
        this.table = table;
    }

    @Override
    public void onChange(RefreshableView view, boolean tree){
    }//public void recordChanged(RefreshableView view, boolean tree){

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.OPERATOR_PROFILE;
    }//public DbObjectType2 getType(){

}//class OperatorProfileSyncListener implements FormatChangeListener{
