/*
 * Writes the cached station status document through the owner's data source on a worker thread,
 * storing any failure in error for the owner to rethrow.
 */
package unnamed;

class SaveDocumentTask implements Runnable {

    StationException error;
    final StationStatusService owner;
    private final ProgressLogger progress;

    SaveDocumentTask(StationStatusService owner, ProgressLogger progress) {
        super();
        this.owner = owner;
        this.error = null;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {

            progress.setTitle2("Zapis dokumentu Stan Stacji");
            owner.dataSource.writeDocument(owner.cache.toStruct(), progress);

        } catch (StationException e) {
            error = e;
        } catch (Throwable e) {
            error = new StationException(e.getMessage(), e);
        } finally {
            // Runs on every path because the owner waits on this progress object before reading
            // error.
            progress.end();
        }
    }

}
