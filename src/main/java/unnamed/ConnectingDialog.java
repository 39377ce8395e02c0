/*
 * A modal progress dialog that serves as a progress reporter for a connection attempt. startReport
 * shows it, reportProgress moves its bar, and stopReport hides and disposes it. The message,
 * report, title and completion-handler callbacks do nothing, and isCancelled always answers false,
 * so a caller can never cancel through it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

class ConnectingDialog extends StackedDialog2 implements ProgressReporter {

    private JProgressBar progressBar;

    private ExecutorService executor = null;
    
    final LocalConfigDialog context;


    public ConnectingDialog(LocalConfigDialog context, JDialog parent, int alignParentLeft) {

        super(parent);
        this.context = context;
        setModal(true);
        // Closing from the window frame has no effect, so the dialog goes away only when
        // stopReport is called.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setSize(400,60);

        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        getContentPane().add(progressBar);
        centerOnScreen();

        setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Laczenie_z_serwerem_bazy_danych"));

    }

    @Override
    protected void buildContent() {
    }
    
    @Override
    public void setTitle3(String title) {
    }

    @Override
    public void startReport() {
	// The dialog is modal, so this call blocks the calling thread until the dialog is hidden;
	// stopReport has to be triggered from elsewhere, for example by an event.
	setVisible(true);
    }

    @Override
    public void stopReport() {

	setVisible(false);
	dispose();
    }

    @Override
    public void setMessage(String msg) {
	
    }

    @Override
    public void report(MessageSeverity severity, String msg) {

    }

    @Override
    public boolean isCancelled() {
	return false;
    }

    /**
     * obsluga progress reportera
     */
    @Override
    public void reportProgress(ProgressUnit unit, int units, String msg) {
	// The bar is set indeterminate in the constructor, so this value is stored but not drawn as a
	// proportion while that mode stays on.
	progressBar.setValue(units);
    }

    private void setDialogTitle(String title) {
	super.setTitle(title);
    }

    @Override
    public void setCompletionHandler(CompletionCallback2 aHandler) {
	
    }

}
