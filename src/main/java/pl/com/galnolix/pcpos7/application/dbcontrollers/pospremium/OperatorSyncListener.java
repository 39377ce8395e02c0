package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbObjectType2;
import unnamed.FormatChangeListener;
import unnamed.RefreshableView;

/**
 * Listener tagged as OPERATOR; it reacts to no record change, so only its type is seen by whoever
 * receives it.
 */
class OperatorSyncListener implements FormatChangeListener{

    final OperatorStore owner;

    OperatorSyncListener(OperatorStore owner){
        this.owner = owner;
    }

    @Override
    public void onChange(RefreshableView view, boolean tree){

    }//public void recordChanged(RefreshableView view, boolean tree){

    @Override
    public DbObjectType2 getType(){
        return DbObjectType2.OPERATOR;
    }//public DbObjectType2 getType(){
}//class OperatorSyncListener implements FormatChangeListener{
