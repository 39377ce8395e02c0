/*
 * Runnable that builds a progress dialog titled with the given name and labelled from
 * MessagesBundle. It wraps the dialog, the count and the enabled flag in an EventQueueCallback
 * stored in the frame's processingResult.
 */
package unnamed;

class ProgressStarter implements Runnable {
    final String name;
    final int count;
    final boolean enabled;
    final BaseMainAppFrame owner;
    
    @Override
    public void run() {
        ProgressDialog dialog = new ProgressDialog(owner, name, MessagesBundle.getInstance().getString("ABaseMainAppFrame.Przetwarzanie"), MessagesBundle.getInstance().getString("ABaseMainAppFrame.Ilosc"));
        owner.processingResult = new EventQueueCallback(dialog, count, enabled, 0);
    }
    
    ProgressStarter(BaseMainAppFrame frame, String name, int count, boolean enabled) {
        super();
        owner = frame;
        this.name = name;
        this.count = count;
        this.enabled = enabled;
    }
}
