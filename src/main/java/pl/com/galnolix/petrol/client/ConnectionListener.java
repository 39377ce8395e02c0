package pl.com.galnolix.petrol.client;

import java.util.logging.Level;

import pl.com.galnolix.petrol.client.IPetrolClientService.PetrolServerMode;
import pl.com.galnolix.petrol.common.IDispenserStatus;
import pl.com.galnolix.petrol.common.TDispenserSalesQueue;

import unnamed.AwaitableProgress;
import unnamed.RequestException;

/**
 * Keeps the event listener of PetrolClientServiceImpl2 up to date: a daemon thread reads the
 * sales queues and the server work mode once a second, and at once after a (re)connection or a
 * booking or freeing done by this client. The reads go through the service's executor as
 * deferred tasks, so commands of the user always run first. The mode is reported only when it
 * changes; queues and dispenser states (the latest state of each queue) after every read.
 */
class ConnectionListener implements Runnable {

	private static final long POLL_INTERVAL_MS = 1000L;

	final PetrolClientServiceImpl2 owner;
	private final ServerConnection session;
	private final PetrolEventListener listener;
	private final Object signal = new Object();
	private boolean refreshRequested = true;
	private volatile boolean disposed = false;

	/**
	 * Work mode from the latest read; NOT_INITIALIZED until the first one succeeds.
	 */
	volatile PetrolServerMode serverMode = PetrolServerMode.NOT_INITIALIZED;

	ConnectionListener(PetrolClientServiceImpl2 owner, ServerConnection session, PetrolEventListener listener) {
		this.owner = owner;
		this.session = session;
		this.listener = listener;
		session.setConnectionListener(this);
		Thread thread = new Thread(this, "TPetrolClientService.TConnectionListener");
		thread.setDaemon(true);
		thread.start();
	}

	void onConnected() {
		requestRefresh();
	}

	void onDispenserBooked(int dispenserNumber, boolean decisionBook) {
		requestRefresh();
	}

	void onDispenserFreed(int dispenserNumber) {
		requestRefresh();
	}

	void onSaleBooked(String saleId, boolean decisionBook) {
		requestRefresh();
	}

	void onSaleFreed(String saleId) {
		requestRefresh();
	}

	/**
	 * Stops the reads; no event is delivered after this returns, apart from one already running.
	 */
	void dispose() {
		disposed = true;
		session.setConnectionListener(null);
		requestRefresh();
	}

	private void requestRefresh() {
		synchronized (signal) {
			refreshRequested = true;
			signal.notifyAll();
		}
	}

	@Override
	public void run() {
		while (!disposed) {
			synchronized (signal) {
				if (!refreshRequested) {
					try {
						signal.wait(POLL_INTERVAL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
				refreshRequested = false;
			}
			if (!disposed && session.isConnected())
				readState();
		}
	}

	private void readState() {
		SalesQueueLoader loader = new SalesQueueLoader(session, owner.logger);
		AwaitableProgress callback = PetrolClientServiceImpl2.createCallback();
		owner.executor.enqueueDeferred(new QueuedTask(owner, callback, loader));
		try {
			callback.await();
		} catch (RequestException e) {
			ClientLog.log(owner.logger, Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			return;
		}
		if (disposed || loader.error != null || loader.salesQueues == null)
			return;
		if (loader.serverMode != serverMode) {
			serverMode = loader.serverMode;
			listener.onServerModeChanged(serverMode);
		}
		TDispenserSalesQueue[] queues = loader.salesQueues;
		listener.onSalesQueue(queues);
		IDispenserStatus[] states = new IDispenserStatus[queues.length];
		for (int i = 0; i < queues.length; i++)
			states[i] = queues[i].getLatest();
		listener.onDispenserStatus(states);
	}
}
