/*
 * Runnable that calls the client's shutdown, so it can run on its own thread.
 */
package pl.com.galnolix.pcm72.pcmrepl;

class ExchangeCloseTask implements Runnable {
	final PcmReplAppClient app;

	ExchangeCloseTask(PcmReplAppClient app) {
		this.app = app;
	}

	@Override
	public void run() {
		app.shutdown();
	}
}
