/*
 * Prints one report on the service's printer on a worker thread and hands any failure back through
 * the error field.
 */
package unnamed;

class ReportPrintTask implements Runnable {

    private final DataSource6 data;
    private final ProgressLogger completion;
    private final PrintDocument report;
    /**
     * Null means success; FilePrintService.printReport reads it after the progress object reports
     * the end.
     */
    FormatException error;
    final FilePrintService service;

    ReportPrintTask(FilePrintService service, PrintDocument report, DataSource6 data, ProgressLogger completion) {
        this.service = service;
        error = null;
        this.data = data;
        this.completion = completion;
        this.report = report;
    }

    @Override
    public void run() {
        try {
            // The printer is read when the thread runs, not when the task is built.
            service.printer.print(report, data);
        } catch (FormatException e) {
            error = e;
        } catch (PrintException e) {
            error = new FormatException(e.getMessage(), e);
        } catch (RuntimeException e) {
            error = new FormatException(e.getMessage(), e);
        } finally {
            // Called in every case, so the waiting caller is released even on failure; an Error is
            // not caught and leaves error null.
            completion.end();
        }
    }
}
