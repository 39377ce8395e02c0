package unnamed;

import pl.com.galnolix.petrol.client.IPetrolClientService;

class StationStatusService implements StationStatusApi {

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
            progress.await();
            if (task.error != null)
                throw task.error;
        } catch (RequestException ex) {
            throw new StationException("Błąd podczas tworzenia dokumentu Stan Stacji", ex);
        }
    }

    @Override
    public synchronized void saveDocument(AwaitableProgress progress) throws StationException {
        if (!cache.ready)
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
    public int getPageCount() {
        return cache.getPageCount();
    }

    @Override
    public int getEntryCount() {
        return cache.getEntryCount();
    }

    @Override
    public StatusPage getPage(int index) throws StationException {
        return cache.getPage(index);
    }

    @Override
    public StatusEntry getEntry(int index) throws StationException {
        return cache.getEntry(index);
    }
}
