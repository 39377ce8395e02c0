/*
 * Receives download callbacks, caches the latest progress, total, state code, message and
 * exception in fields, and redraws the frame's progress bar, buttons and status area from all of
 * them after every callback. Until window is assigned, callbacks only store values, so the first
 * redraw reflects whatever arrived before.
 */
package eu.galnolix.updatesimul;

import unnamed.FileDownloader;
import unnamed.ResultCallback;

public class ProgressReporter implements ResultCallback {
	public  UpdateSimulFrame window 	= null;
	int                      	progress 	= 0;
	int                      	total 		= 0;
	int							status		= 0;
	/**
	 * Field initializers run in order, so status is already 0 here and the label is the
	 * downloader's text for code 0.
	 */
	String						statusText	= FileDownloader.stateText(status);
	Exception					error		= null;

	private void refreshView() {
		// Percentage of progress over total, so a finished 50/50 shows 100.
		// While the total is still unknown (0) the bar shows 0.
		int value = total > 0 ? (int) (100.0 * progress / total) : 0;
		window.progressBar.setValue(value);
		window.progressBar.setString("Status: " + status + " ("
				+ statusText + ")  progress: " + progress + " / " + total);

		// Codes 1 and 2 offer Stop with a pause toggle, while 0, 3, 4 and 5 offer Start with the
		// pause button blanked; any other code leaves the buttons and status area as they were.
		switch (status) {
		case 0:
			window.startButton.setText("Start");
			window.pauseButton.setText("-----");
			window.statusArea.setText("");
			break;
		case 1:
			window.startButton.setText("Stop");
			window.pauseButton.setText("Pauza");
			window.statusArea.setText("");
			break;
		case 2:
			window.startButton.setText("Stop");
			window.pauseButton.setText("Wzn\ufffdw");
			window.statusArea.setText("");
			break;
		case 3:
			window.startButton.setText("Start");
			window.pauseButton.setText("-----");
			window.statusArea.setText("");
			break;
		case 4:
			window.startButton.setText("Start");
			window.pauseButton.setText("-----");
			window.statusArea.setText("");
			break;
		case 5:
			window.startButton.setText("Start");
			window.pauseButton.setText("-----");
			// Walks the cause chain from the outermost exception inward and appends each toString
			// with no separator; while error is null the status area keeps its previous text.
			if (error != null)
			{
				Throwable err 		= error;
				String errStr 		= "";
				
				while (err != null)
				{
					errStr += err.toString();
					err = err.getCause();
				}
				window.statusArea.setText( errStr );
			}
			break;
		}
	}

	@Override
	public void onProgress(int progress, int total) {
		this.progress = progress;
		this.total = total;
		if (window != null)
			refreshView();
	}

	@Override
	public void onMessage(int state, String message) {
		status		= state;
		statusText	= message;
		if (window != null)
			refreshView();
	}

	@Override
	public void onError(Exception err)
	{
		error = err;
		if (window != null)
			refreshView();
	}
}
