/*
 * When the local server closes, runs the client's shutdown on a separate thread, polls every 200
 * ms for up to 60 s (or until an error) while it runs, then exits the process with status 0
 * whether or not shutdown finished.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.DateFactory;
import unnamed.ServerCloseListener2;

/**
 * Close Server.
 */
class ServerCloseListener implements ServerCloseListener2 {
	final PcmReplAppClient app;

	ServerCloseListener(PcmReplAppClient app) {
		this.app = app;
	}

	@Override
	public void onClose() {
		ExchangeCloseTask task = new ExchangeCloseTask(app);
		Thread sdis = new Thread(task, "TRunCloseDataExchange");
		sdis.start();
		long moment = DateFactory.now().toJavaDate().getTime();
		// czeka na zakończenie wątku najwyżej minutę
		while (sdis.isAlive()) {
			try {
				Thread.sleep(200);
				if (DateFactory.now().toJavaDate().getTime() - moment > 60000) {
					break;
				}
			} catch (Throwable e) {
				break;
			}
		}
		System.exit(0);
	}
}
