/*
 * Creates a ProgressDialog from the stored frame, title and flags, with localized processing and
 * count labels. It wraps the dialog in a new EventQueueCallback together with the stored priority,
 * the daemon flag and a fixed 0.
 */
package unnamed;

class ProcessingStarter implements Runnable {
       /**
        * Holds the constructor's _message argument and becomes the progress dialog's title.
        */
       String title;
       boolean allowCancel;
       boolean showProgress;
       boolean modal;
       BaseMainAppFrame frame;
       int priority;
       boolean daemon;

       ProcessingStarter(
        BaseMainAppFrame _frame
        ,String _message
        ,boolean              _allowCancel
        ,boolean              _showProgress
        ,boolean              _modal
        ,int                  _priority
        ,boolean              _daemon) {
           frame = _frame;
           title = _message;
           allowCancel = _allowCancel;
           showProgress = _showProgress;
           modal = _modal;
           priority=_priority;
           daemon=_daemon;
       }

       @Override
       public void run() {
         ProgressDialog infoDialog =
           new ProgressDialog(
             frame
             ,title
             ,allowCancel
             ,showProgress
             ,modal
             ,MessagesBundle.getInstance().getString("ABaseMainAppFrame.Przetwarzanie")
             ,MessagesBundle.getInstance().getString("ABaseMainAppFrame.Ilosc")
             );

         // The only result of run is this field on the frame; nothing is returned, so callers must
         // read processingResult after run has finished.
         frame.processingResult = new EventQueueCallback(
             infoDialog
             ,priority
             ,daemon
             ,0
             );

       }

     }
