/*
 * Refreshes the panel's buttons, then reloads buttons from the remote side for the remote and
 * remote-and-local database modes, using the default owner.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RemoteRefreshTask implements Runnable {

    final ReceiptButtonPanel owner;

    RemoteRefreshTask(ReceiptButtonPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.refreshButtons();

        if (owner.dbType == DatabaseMode.DbRemote
                || owner.dbType == DatabaseMode.DbRemoteAndLocal) {
            // If reading the default owner throws PosOperationException, the initial empty value
            // is passed on and both remote refreshes still run.
            String sDefOwner = "";
            try {
                sDefOwner = MainApplication.getCoreService().getDefaults().getDefaultOwner();
            } catch (PosOperationException z) {
            }
            
            owner.refreshButtonsRemote(sDefOwner);
            owner.refreshRemoteButtons(MainApplication.getDatabase().getRemoteButtonData());

        }
    }
}
