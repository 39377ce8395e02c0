package unnamed;

/**
 * Full reload of a buffered table model: empties the buffer and its key index, then reads every
 * row of the view again through a DataLoadTask, which reports progress and ends the logger.
 */
class LoadTask4 implements Runnable {

    final BufferedTableModel model;
    private RefreshableView source;
    private ProgressLogger log;

    LoadTask4(BufferedTableModel model, RefreshableView source, ProgressLogger log) {
        this.model = model;
        this.source = source;
        this.log = log;
    }

    @Override
    public void run() {
        model.clearAll(true);
        new DataLoadTask(model, source, log).run();
    }
}
