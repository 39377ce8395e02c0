package unnamed;

/**
 * Print service of the documents printed from templates: graphic templates (PrintFormat3) and
 * text templates (PrintFormat2) are loaded by name from the templates folder, or created from a
 * default; a template is printed with its data to the service's printer.
 */
public interface PrintService2 {

    /**
     * Sets the printer the text documents are sent to.
     */
    public void setPrinter(Printer printer);

    public void printTemplate(PrintFormat3 format, DataSource6 data, boolean asImage, AwaitableProgress progress) throws FormatException;

    public void printReport(PrintDocument format, DataSource6 data, AwaitableProgress progress) throws FormatException;

    /**
     * The graphic template of the given name; the default format when it cannot be read.
     */
    public PrintFormat3 loadOrCreateTemplate(String name, PrintFormat3 defaultFormat);

    public PrintFormat3 loadTemplateOrDefault(String resourceName, String fileName);

    public PrintFormat3 loadOrCreateTemplate(String name);

    /**
     * The text template of the given name.
     */
    public PrintFormat2 loadReportTemplate(String name);

    public PrintFormat2 loadReportTemplateFromResource(String name, String resourceName) throws PrintException;

    /**
     * Whether documents go to the text (matrix) printer as text templates; set from
     * DocumentPrinter/UseMatrixPrinter when the service is created.
     */
    public boolean isKeepFiles();
}
