package unnamed;

import java.util.logging.Level;

/**
 * Reopens a lost remote resource session once per second until it succeeds, auto-reconnect is
 * turned off or the session is released. A silent task does not log each failed attempt.
 */
class ReconnectTask implements Runnable {

	private final RemoteResourceClient owner;
	private final boolean silent;
	private final int retryIntervalMs = 1000;

	ReconnectTask(RemoteResourceClient owner, boolean silent) {
		this.owner = owner;
		this.silent = silent;
	}

	@Override
	public void run() {
		while (owner.autoReconnect && !owner.isReleased()) {
			try {
				owner.reopen(silent);
				if (owner.logger != null) owner.logger.log(Level.INFO, "[TRemoteResource:reconnect] Połączenie zostało wznowione");
				return;
			} catch (RemoteException e) {
				if (owner.logger != null && !silent) owner.logger.log(Level.INFO, "[TRemoteResource:reconnect] Nieudana próba wznowienia połączenia: " + e.getMessage());
			}
			try {
				Thread.sleep(retryIntervalMs);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
