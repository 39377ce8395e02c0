/*
 * Prints one template through the service's print engine on a worker thread and hands any failure
 * back through the error field.
 */
package unnamed;

class TemplatePrintTask implements Runnable {

    private final DataSource6 data;
    private final boolean multiPage;
    private final ProgressLogger completion;
    private final PrintFormat3 template;
    private final boolean hasTables;
    FormatException error;
    final FilePrintService service;

    TemplatePrintTask(FilePrintService service, PrintFormat3 template, DataSource6 data, boolean multiPage, ProgressLogger completion) {
        this.service = service;
        error = null;
        this.data = data;
        this.completion = completion;
        this.multiPage = multiPage;
        this.template = template;
        // Read once from the template's fit-to-page-width setting and passed to the engine as its
        // last argument.
        hasTables = this.template.isFitToPageWidth();
    }

    @Override
    public void run() {
        try {
            service.engine.print(template, data, 1, multiPage, hasTables);
        } catch (FormatException e) {
            error = e;
        } catch (RuntimeException e) {
            // Unchecked exceptions are wrapped so the caller sees a single exception type.
            error = new FormatException(e.getMessage(), e);
        } finally {
            // Runs on failure too, so FilePrintService.printTemplate, blocked in await, resumes
            // either way.
            completion.end();
        }
    }
}
