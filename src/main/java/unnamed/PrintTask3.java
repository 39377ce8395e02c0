/*
 * Runs one print of a report, meant for a worker thread, and records the outcome. A
 * FormatException is stored as is, and a RuntimeException is wrapped into a FormatException with
 * its message and cause. error stays null on success, and the progress is ended in a finally block
 * in every case.
 */
package unnamed;

class PrintTask3 implements Runnable {

    final CashierCheckOutDialog owner;
    private final PrintEngine printer;
    FormatException error;
    private final DataSource6 data;
    private final boolean silent;
    private final ProgressLogger progress;
    private final PrintFormat3 report;
    private final boolean reversed;

    PrintTask3(final CashierCheckOutDialog owner, PrintEngine printer, PrintFormat3 report, DataSource6 data, boolean silent, ProgressLogger progress) {
        super();
        this.owner = owner;
        this.error = null;
        this.printer = printer;
        this.data = data;
        this.progress = progress;
        this.silent = silent;
        this.report = report;
        // The report's fit-to-page-width flag is read once here and passed as the last print
        // argument.
        this.reversed = this.report.isFitToPageWidth();
    }

    @Override
    public void run() {
        try {
            printer.print(this.report, this.data, 1, this.silent, this.reversed);
        } catch (FormatException ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new FormatException(ex.getMessage(), ex);
        } finally {
            progress.end();
        }
    }
}
