package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Task passes the text to the panel's table model, releases the host and removes itself from the task queue.
 * 
 */
class CompletionTask implements Runnable {

	final String text;

	final CouponCodesPanel panel;

	CompletionTask(final CouponCodesPanel panelParam, final String textParam) {
		this.panel = panelParam;
		this.text = textParam;
	}

	@Override
	public void run() {
		// The code is stored before the host is released and the task is removed.
		panel.tableModel.addCode(text);
		MainApplication.getPrinterHost().setEnabled(false);
		// The task removes itself from the queue, so a task that never runs stays listed.
		panel.taskQueue.remove(this);
	}
}
