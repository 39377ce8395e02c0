package unnamed;

/**
 * Provides steps for product list updates and imports.
 */
class ImportStepProvider implements PosSession3 {

    final MainAppFrame frame;

    private int importTimeout; //< Value passed to the import progress dialog
    private boolean updateRunning;
    private boolean preparing;
    private EventQueueCallback progressDialog; //< Progress dialog currently in use

    /**
     * 5000 is passed to the import progress dialog; the shown code never changes it.
     */
    ImportStepProvider(MainAppFrame frame) {
        this.frame = frame;
        importTimeout = 5000;
        updateRunning = false;
        preparing = false;
    }

    /**
     * Creates a step for the given update type.
     *
     * @param t
     * @return a step to perform
     */
    @Override
    public StepResult2 createAction(ListUpdateType t) {

        // While an update or its preparation runs, the caller gets the shared progress dialog
        // (possibly null) to proceed with, or ABORT in compact mode. The short sleep spaces out
        // repeated calls.
        if (updateRunning || preparing) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
            if (frame.isCompact()) {
                return new StepResult(frame, StepAction.ABORT, null);               
            }
            return new StepResult(frame, StepAction.PROCEED, progressDialog);
        }

        //Choose action based on update type
        switch (t) {
            // Product and price updates report only to the console and log through
            // ImportProgressLogger, not to a dialog.
            case PRODUCT_LIST_UPDATE:
            case PRICE_UPDATE:
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ex) {
                }   
                return new StepResult(frame, StepAction.PROCEED, new ImportProgressLogger(this));
            case PRODUCT_LIST_EXCHANGE:
                //Prepare for import
                if (frame.activeImport != null) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException ex) {
                    }
                    if(frame.isCompact()) {
                        return new StepResult(frame, StepAction.ABORT, null);
                    } else {
                        return new StepResult(frame, StepAction.STOP, null);
                    }
                }
                EventQueueCallback importDialog = frame.createPanel(NonFoodMessages.getInstance().getString("TMainAppFrame.Import_danych"), importTimeout, true, true, false, false);
                importDialog.begin();
                return new StepResult(frame, StepAction.PROCEED, importDialog);
            default:
                break;
        }
        // Any other update type aborts.
        return new StepResult(frame, StepAction.ABORT, null); //Abort products database update
    }

    /**
     * Creates a progress dialog while an update is running.
     *
     * @param code dialog title
     * @return progress bar
     */
    @Override
    public AwaitableProgress findProduct(String code) {
        // Both flags create the same dialog; it is kept so createAction can hand it back while the
        // work runs.
        if (updateRunning) {
            progressDialog = frame.createPanel(code, 0, true, true, false, false);
            return progressDialog;
        } else if (preparing) {
            progressDialog = frame.createPanel(code, 0, true, true, false, false);
            return progressDialog;
        }
        return null;
    }

    /**
     *
     * @param flagg is products database update in progress
     * @param flage is preparation for update in progress
     */
    @Override
    public void configure(boolean flagg, boolean flage) {
        updateRunning = flagg;
        preparing = flage;

        // The dialog is kept only while both flags are true; clearing either one drops it.
        if (!(updateRunning && preparing)) {
            progressDialog = null;
        }
    }
}
