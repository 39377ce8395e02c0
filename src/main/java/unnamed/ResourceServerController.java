/*
 * Owns a resource server running on its own thread and a registry of lockable resources that are
 * added and looked up by name and type. The constructor builds the server from the config and
 * starts the thread; close stops it by notifying and dropping every registered close listener,
 * waits for the thread to end, then empties the registry. Lookup, registration, listener and
 * release methods all lock the controller, so they run one at a time.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

class ResourceServerController implements ResourceManager {

	private boolean closed = false;
	private Thread thread = null;
	private Logger2 logger;
	private int threadCount;
	ArrayList workers = new ArrayList();
	private ArrayList resources = new ArrayList();

	ResourceServerController(ResourceServerConfig config) throws IOException {

		logger = config.logger;
		threadCount = config.maxThreads;
		RemoteServer server = null;
		// If any of host, user, password or database is empty, the server is built without
		// connection details but gets the logger and cache flag; otherwise it gets the four
		// connection values plus options, but no logger or cache flag.
		if (config.host.isEmpty() || config.user.isEmpty() || config.password.isEmpty() || config.database.isEmpty()) {
			// Brak pełnych danych połączenia
			server = new RemoteServer(this, config.logger, threadCount, config.storage, config.resourceFilter, config.cacheEnabled, config.bufferSize, config.compress, config.timeoutMillis, config.verbose, config.strict, config.description);
		} else {
			// Połączenie z podanymi danymi
			server = new RemoteServer(config.host, config.user, config.password, config.database, config.connectionOptions, this, threadCount, config.storage, config.resourceFilter, config.bufferSize, config.compress, config.timeoutMillis, config.verbose, config.strict, config.description);
		}
		// The session cache is set up on the calling thread, before the server thread starts.
		if (config.autoStart) {
			server.initSessionCache();
		}

		thread = new Thread(server, "Wątek serwera zasobów");
		thread.start();
	}

	@Override
	public void close() {
		stop();
		try {
			// Waits for the server's run method to return; if interrupted, the error is logged and
			// the registry is still cleared.
			thread.join();
		} catch (InterruptedException e) {
			logger.log(Level.SEVERE, "[TResourcesServerController:close] Błąd podczas zamykania wątku serwera", e);
		}
		synchronized (this) {
			getResources().clear();
		}
	}

	@Override
	public synchronized void stop() {
		// Runs under the controller lock, which addCloseListener also takes.
		for (int i = 0; i < workers.size(); i++) {
			((ServerCloseListener2) workers.get(i)).onClose();
		}
		// Clearing means a second stop call finds no listeners, so each listener is notified at
		// most once.
		workers.clear();
		closed = true;
	}

	@Override
	public Logger2 getLogger() {
		return logger;
	}

	@Override
	public synchronized void addCloseListener(ServerCloseListener2 listener) {
		workers.add(listener);
	}

	@Override
	public synchronized LockableResource getResource(String name, String dbNumber) throws ResourceException2 {
		// Name and type match without regard to case; the first match is returned, and the caller
		// locks it.
		for (int i = 0; i < getResources().size(); i++) {
			LockableResource res = (LockableResource) getResources().get(i);
			if (res.getName().equalsIgnoreCase(name) && res.getType().equalsIgnoreCase(dbNumber)) {
				return res;
			}
		}
		// Reached when no entry matches, including when the registry is empty.
		throw new ResourceException2(ResourceError.RESOURCE_NOT_FIND, name, dbNumber);
	}

	private synchronized ArrayList getResources() {
		return resources;
	}

	@Override
	public synchronized void addResource(LockableResource lockableResource) {
		getResources().add(lockableResource);
	}

	@Override
	public synchronized void releaseAll() {
		// Calls release on each resource but keeps it in the registry; only close removes entries.
		for (LockableResource x : (ArrayList<LockableResource>) resources) {
			x.release();
		}
	}

}
