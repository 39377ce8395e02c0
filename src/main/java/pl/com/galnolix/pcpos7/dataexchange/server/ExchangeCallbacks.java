/*
 * Session callbacks used by the exchange. configure switches dialog mode on or off, and
 * findProduct creates a progress dialog when dialog mode is on and a parent window exists.
 * createAction hands each step that dialog as its progress sink, or a new log-based ProgressLogger
 * when no dialog exists. The dialog stays in its field until configure turns dialog mode off.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.AwaitableProgress;
import unnamed.ListUpdateType;
import unnamed.PosSession3;
import unnamed.StepAction;
import unnamed.StepResult2;

class ExchangeCallbacks implements PosSession3 {

    private boolean active;
    private DataSyncProgressDialog progressPanel;
    final ServerDataExchange owner;

    ExchangeCallbacks(ServerDataExchange _outer) {
        owner = _outer;
        active = false;
    }

    @Override
    public void configure(boolean forceDialogs, boolean forceConfirms) {
        // Only forceDialogs is kept; forceConfirms has no effect here.
        this.active = forceDialogs;
        if (!active) {
            progressPanel = null;
        }
    }

    @Override
    public StepResult2 createAction(ListUpdateType listUpdateType) {
        ProgressLogger progressListener = new ProgressLogger(this);
        if (progressPanel == null) {
            return new ExchangeResult(owner, StepAction.PROCEED, progressListener);
        }
        return new ExchangeResult(owner, StepAction.PROCEED, progressPanel);
    }

    @Override
    public AwaitableProgress findProduct(String message) {
        if (active && owner.owner != null) {
            progressPanel = new DataSyncProgressDialog(owner.owner);
            return progressPanel;
        }
        return null;
    }

}
