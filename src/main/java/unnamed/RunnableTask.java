/*
 * Opens a tab for the dialog content through the context's UI model and makes it visible. A
 * ProcessingException is kept in error, wrapped in an ApplicationException unless it already is
 * one.
 */
package unnamed;

class RunnableTask implements Runnable {
	ApplicationException error;
	DialogContent dialog;
	final BaseMainAppFrame context;

	RunnableTask(BaseMainAppFrame context, DialogContent dialog) {
		this.context = context;
		this.error = null;
		this.dialog = null;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			this.context.uiEnvironment.getModel().createTab(this.dialog).setVisible(true);
		} catch (ProcessingException e) {
			this.error = (e instanceof ApplicationException) ? (ApplicationException) e : new ApplicationException(e);
		}

	}
}
