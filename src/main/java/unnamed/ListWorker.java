package unnamed;

import java.util.List;

/**
 * Background loader of an admin document list (receipts, fiscal reports, cashier clearings). Its
 * UpdateThread reloads the table model from the data source when the columns or the selection
 * change, and otherwise at an interval; the table reports the column it is sorted by.
 */
class ListWorker {

    final ReportFilterStore fields;
    final DataSource5 dataSource;
    final BufferedTableModel model;
    final List columnNames;
    final PosWindow window;
    final Logger2 logger;
    private UpdateThread thread = null;
    private String sortColumn = "";
    private boolean sortInverted = false;

    ListWorker(ReportFilterStore fields, DataSource5 dataSource, BufferedTableModel model, List columnNames,
            PosWindow window, Logger2 logger) {
        this.fields = fields;
        this.dataSource = dataSource;
        this.model = model;
        this.columnNames = columnNames;
        this.window = window;
        this.logger = logger;
    }

    /**
     * Starts the update thread under the given name; a thread started before is stopped first.
     * The columns handed on as its selection wake it for the first read at once (they change
     * nothing, so it is the plain first read), not after its interval.
     */
    void start(String threadName) {
        stop();
        thread = new UpdateThread(this, columnNames, fields.getItems(), model);
        thread.setName(threadName);
        thread.start();
        thread.addSelection(columnNames);
    }

    void stop() {
        if (thread != null) {
            thread.requestStop();
            thread = null;
        }
    }

    /**
     * Opens the progress panel of one reload on the list's window.
     */
    EventQueueCallback beginRequest(String title, int total, boolean modal) {
        return window.createPanel(title, total, false, false, modal, false);
    }

    /**
     * Called by the table before it reorders its rows: remembers the sort column and direction.
     */
    void onSort(String column, boolean inverted) {
        this.sortColumn = column;
        this.sortInverted = inverted;
    }
}
