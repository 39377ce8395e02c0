/*
 * Holds one step's outcome and the progress sink for that step. Both are set in the constructor
 * and returned unchanged by the two getters.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.ProgressLogger;
import unnamed.StepAction;
import unnamed.StepResult2;

class ExchangeResult implements StepResult2 {

    private StepAction status;

    private ProgressLogger listener;
    final ServerDataExchange owner;

    public ExchangeResult(ServerDataExchange _outer, StepAction status, ProgressLogger listener) {
        owner = _outer;
        this.listener = null;
        this.status = status;
        this.listener = listener;
    }

    @Override
    public StepAction getOutcome() {
        return status;
    }

    @Override
    public ProgressLogger getResult() {
        return listener;
    }
}
