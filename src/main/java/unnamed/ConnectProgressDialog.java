/*
 * Modal progress window shown while a database connection is attempted, driven through the
 * ProgressReporter calls. startReport shows it and stopReport hides and disposes it. Because the
 * dialog is modal, showing it blocks the caller until it is hidden, so stopReport has to come from
 * another thread or from an event dispatched while the dialog is open. The bar stays
 * indeterminate, cancellation is never reported, and the message and title calls are ignored.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

class ConnectProgressDialog extends StackedDialog2 implements ProgressReporter {

	public ConnectProgressDialog(DatabaseTabs databaseTabs, JDialog owner, int store) {
		super(owner);
		context = databaseTabs;
		setModal(true);
		// Closing from the window frame does nothing, so only stopReport removes the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setSize(400, 60);

		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);

		getContentPane().add(progressBar);
		centerOnScreen();

		setDialogTitle(MessagesBundle2.getInstance().getString("TDatabaseTabs.Laczenie_z_serwerem_bazy_danych"));
	}

	@Override
	public void startReport() {
		setVisible(true);
	}

	@Override
	public void stopReport() {
		setVisible(false);
		dispose();
	}

	@Override
	public void reportProgress(ProgressUnit unit, int counter, String message) {
		progressBar.setValue(counter);
	}

	@Override
	protected void buildContent() {
	};

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void report(MessageSeverity severity, String message) {
	}

	@Override
	public void setMessage(String message) {
	}

	private void setDialogTitle(String title) {
		super.setTitle(title);
	}

	@Override
	public void setTitle3(String title) {
	}

	@Override
	public void setCompletionHandler(CompletionCallback2 completionHandler) {
	}

	private JProgressBar progressBar;
	private ExecutorService executor = null;
	final DatabaseTabs context;
}
