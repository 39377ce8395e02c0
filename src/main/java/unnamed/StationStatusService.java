/*
 * Exposes the station status cache, filled and saved by worker tasks that read the owner's cache,
 * petrol client and data source directly. createDocument and saveDocument are synchronized, start
 * a task on a new thread, wait on the progress object and rethrow the error the task recorded.
 */
package unnamed;

import pl.com.galnolix.petrol.client.IPetrolClientService;

class StationStatusService implements StationStatusApi {

    /**
     * Shared with both tasks; StatusDocumentTask clears and refills it, SaveDocumentTask
     * serializes it with toStruct.
     */
    StatusCache cache;
    final IPetrolClientService petrolClient;
    final PetrolDataSource dataSource;

    private final Logger2 logger;

    StationStatusService(IPetrolClientService aPetrolClient, PetrolDataSource aDataSource, Logger2 logger) {
        super();
        petrolClient = aPetrolClient;
        dataSource = aDataSource;
        this.logger = logger;
        cache = new StatusCache(this.logger);
    }

    @Override
    public synchronized void createDocument(AwaitableProgress progress) throws StationException {
        try {
            StatusDocumentTask task = new StatusDocumentTask(this, progress);
            new Thread(task).start();
            // A RequestException caught below is rewrapped as a StationException; a task error is
            // rethrown unchanged.
            progress.await();
            if (task.error != null)
                throw task.error;
        } catch (RequestException ex) {
            throw new StationException("Błąd podczas tworzenia dokumentu Stan Stacji", ex);
        }
    }

    @Override
    public synchronized void saveDocument(AwaitableProgress progress) throws StationException {
        // Nothing is written, and no thread started, when the cache is not dirty.
        if (!cache.dirty)
            return;

        try {
            SaveDocumentTask task = new SaveDocumentTask(this, progress);
            new Thread(task).start();
            progress.await();
            if (task.error != null)
                throw task.error;
        } catch (RequestException ex) {
            throw new StationException("Błąd podczas tworzenia dokumentu Stan Stacji", ex);
        }
    }

    @Override
    public int getTankCount() {
        return cache.getTankCount();
    }

    @Override
    public int getNozzleCount() {
        return cache.getHoseCount();
    }

    @Override
    public TankRecord getTank(int index) throws StationException {
        return cache.getTank(index);
    }

    @Override
    public HoseRecord getNozzle(int index) throws StationException {
        return cache.getHose(index);
    }
}
