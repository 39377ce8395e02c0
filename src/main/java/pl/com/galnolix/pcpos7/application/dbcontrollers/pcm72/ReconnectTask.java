package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.logging.Level;

import unnamed.UdrIdFactory;

/**
 * Polls the remote database once per second until it reports connected, then switches back to
 * remote mode.
 */
public class ReconnectTask implements Runnable {

	private Integer attemptCount = 0;
	private final Integer retryIntervalMs = 1000;
	private MainDbController connection = null;
	private UdrIdFactory callback = null;

	
	public ReconnectTask(MainDbController runtime, UdrIdFactory callback) {
		this.connection = runtime;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		MainDbController.getLogger().log(Level.INFO,
				"[RunReConnect:run] Próby wznowienia połączenia z bazą zdalną");
		do {
			attemptCount++;
			// W trybie offline kończymy bez wznawiania połączenia
			if (MainDbController.isOfflineMode()) {
				return;
			}
			try {
				// An interrupt is logged, the interrupt flag is restored and polling stops.
				Thread.sleep(retryIntervalMs);
			} catch (InterruptedException e) {
				MainDbController.getLogger().log(Level.INFO,
						"[RunReConnect:run] Błąd podczas odnawiania połączenia",
						e);
				Thread.currentThread().interrupt();
				return;
			}
		} while (!connection.getRemoteDb().isConnected());

		//Informacja o wznowieniu połączenia
		MainDbController.getLogger().log(Level.INFO,
				"[RunReConnect:run] Połączenie zostało wznowione");
		//Przełączenie na tryb "od zdalnej bazy"
		connection.setRemoteConnection(true);
						
		//Podanie fiskalizacji z bazy zdalnej
		if (!connection.isRemoteOnly()) {
			connection.getLocalDb().setMessage(
					connection.getRemoteDb().getOwnerName());
			connection.getLocalDb().setStatus(
					connection.getRemoteDb().getLastNumber());
			connection.getBackupDb().setMessage(
					connection.getRemoteDb().getOwnerName());
			connection.getBackupDb().setStatus(
					connection.getRemoteDb().getLastNumber());
			RunDataUpdate.pauseAll();
		}

	}
}
