/*
 * Prints documents on worker threads and keeps editable XML print templates in one directory. The
 * two print methods hand the job to a TemplatePrintTask or ReportPrintTask and start it on a new
 * thread. They then block on the progress object until the task signals its end, and rethrow any
 * error the task stored, wrapped in a FormatException with a generic message. The template loaders
 * read the file named after the template from the directory. When that fails, they write a default
 * copy there, from a bundled resource or a given format, and return the default, so the file
 * exists for editing and later loads.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

class FilePrintService implements PrintService2 {

    /**
     * Package-private and not final: ReportPrintTask reads it when its thread runs, and setPrinter
     * may replace it.
     */
    Printer printer;
    /**
     * Read directly by TemplatePrintTask on its worker thread.
     */
    final PrintEngine engine;
    private final Logger2 logger;
    private final boolean keepFiles;
    private String directory;

    FilePrintService(PrintEngine engine, Printer printer, String directory, Logger2 logger, boolean keepFiles) {
        this.engine = engine;
        this.printer = printer;
        this.keepFiles = keepFiles;
        this.logger = logger;
        // A null directory throws NullPointerException here.
        this.directory = new String(directory);
        String separator = System.getProperty("file.separator");
        // Ending in the platform separator lets templatePath join directory and file name
        // directly; e.g. templates becomes templates/ where the separator is /.
        if (!this.directory.endsWith(separator)) {
            this.directory = this.directory + separator;
        }
        // The result of mkdirs is ignored, so a directory that cannot be created only shows up
        // later as failed loads and saves.
        new File(this.directory).mkdirs();
    }

    @Override
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    /**
     * The asImage flag reaches TemplatePrintTask as its multiPage argument.
     */
    @Override
    public void printTemplate(PrintFormat3 f, DataSource6 d, boolean asImage, AwaitableProgress p) throws FormatException {
        try {
            TemplatePrintTask task = new TemplatePrintTask(this, f, d, asImage, p);
            new Thread(task).start();
            // Blocks until the task calls end() on this same object in its finally block, so
            // task.error is read only after the run has finished.
            p.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (FormatException e) {
            // The task's own FormatException, rethrown above, is caught here too, so the caller
            // gets the task's failure wrapped one level deeper under the generic message.
            logger.log(Level.SEVERE, "Błąd podczas wydruku dokumentu", e);
            throw new FormatException("Błąd podczas wydruku dokumentu", e);
        } catch (RequestException e) {
            logger.log(Level.SEVERE, "Błąd podczas wydruku dokumentu", e);
            throw new FormatException("Błąd podczas wydruku dokumentu", e);
        }
    }

    @Override
    public void printReport(PrintDocument f, DataSource6 d, AwaitableProgress p) throws FormatException {
        // Checked before any thread starts and outside the try, so this message reaches the caller
        // unwrapped.
        if (printer == null) {
            throw new FormatException("Niezdefiniowana drukarka igłowa");
        }
        try {
            ReportPrintTask task = new ReportPrintTask(this, f, d, p);
            new Thread(task).start();
            p.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (FormatException e) {
            logger.log(Level.SEVERE, "Błąd podczas wydruku dokumentu", e);
            throw new FormatException("Błąd podczas wydruku dokumentu", e);
        } catch (RequestException e) {
            logger.log(Level.SEVERE, "Błąd podczas wydruku dokumentu", e);
            throw new FormatException("Błąd podczas wydruku dokumentu", e);
        }
    }

    /**
     * On a missing or unreadable file, saves the given default under this name and returns that
     * same object; saveTemplate logs and swallows write errors, so this method does not throw for
     * them and still logs the file as created.
     */
    @Override
    public PrintFormat3 loadOrCreateTemplate(String name, PrintFormat3 defaultFormat) {
        try {
            return ElementFactory.loadTemplate(templatePath(name));
        } catch (FormatException e) {
            logger.log(Level.INFO, "Brak szablonu: " + templatePath(name));
        }
        saveTemplate(defaultFormat, name);
        logger.log(Level.INFO, "Utworzono plik z szablonem wydruku: " + name + ".xml");
        return defaultFormat;
    }

    /**
     * Looks for the file under fileName but falls back to the bundled resource resourceName; the
     * returned format is loaded from the resource, not from the file just written.
     */
    @Override
    public PrintFormat3 loadTemplateOrDefault(String resourceName, String fileName) {
        try {
            return ElementFactory.loadTemplate(templatePath(fileName));
        } catch (FormatException e) {
            logger.log(Level.INFO, "Brak szablonu: " + templatePath(fileName));
        }
        try {
            // Any failure of the copy, including a missing resource, is only logged, and the
            // bundled default is still returned.
            copyResource(resourceName, fileName);
            logger.log(Level.INFO, "Utworzono plik z szablonem wydruku: " + fileName + ".xml");
        } catch (Throwable ex) {
            logger.log(Level.WARNING, "Błąd utworzenia pliku " + fileName + ".xml");
        }
        return DefaultTemplates.loadFormat(resourceName);
    }

    /**
     * Works like loadTemplateOrDefault, with one name used for both the bundled resource and the
     * file.
     */
    @Override
    public PrintFormat3 loadOrCreateTemplate(String name) {
        try {
            return ElementFactory.loadTemplate(templatePath(name));
        } catch (FormatException e) {
            logger.log(Level.INFO, "Brak szablonu: " + templatePath(name));
        }
        try {
            copyResource(name, name);
            logger.log(Level.INFO, "Utworzono plik z szablonem wydruku: " + name + ".xml");
        } catch (Throwable ex) {
            logger.log(Level.WARNING, "Błąd utworzenia pliku " + name + ".xml");
        }
        return DefaultTemplates.loadFormat(name);
    }

    /**
     * Report templates go through PrintFormatLoader; here both FormatException and PrintException
     * from loading count as a missing file.
     */
    @Override
    public PrintFormat2 loadReportTemplate(String name) {
        try {
            return PrintFormatLoader.load(templatePath(name));
        } catch (FormatException | PrintException e) {
            logger.log(Level.INFO, "Brak szablonu: " + templatePath(name));
        }
        try {
            copyResource(name, name);
            logger.log(Level.INFO, "Utworzono plik z szablonem wydruku: " + name + ".xml");
        } catch (Throwable ex) {
            logger.log(Level.WARNING, "Błąd utworzenia pliku " + name + ".xml");
        }
        return DefaultTemplates.loadPrintFormat(name);
    }

    /**
     * Only FormatException triggers the fallback here; a PrintException from loading the existing
     * file propagates to the caller.
     */
    @Override
    public PrintFormat2 loadReportTemplateFromResource(String name, String resourceName) throws PrintException {
        try {
            return PrintFormatLoader.load(templatePath(name));
        } catch (FormatException e) {
            logger.log(Level.INFO, "Brak szablonu: " + templatePath(name));
        }
        try {
            copyResource(resourceName, name);
            logger.log(Level.INFO, "Utworzono plik z szablonem wydruku: " + name + ".xml");
        } catch (Throwable ex) {
            logger.log(Level.WARNING, "Błąd utworzenia pliku " + name + ".xml");
        }
        return DefaultTemplates.loadPrintFormat(resourceName);
    }

    /**
     * Write failures are logged at WARNING and not thrown, so callers cannot tell whether the file
     * exists afterwards.
     */
    public void saveTemplate(PrintFormat3 template, String templateName) {
        try {
            ElementFactory.saveTemplate(template, templatePath(templateName));
        } catch (FormatException e) {
            logger.log(Level.WARNING, "Błąd podczas zapisu szablonu dokumentu do pliku", e);
        }
    }

    @Override
    public boolean isKeepFiles() {
        return keepFiles;
    }

    /**
     * Maps a template name to its file, e.g. invoice to the configured directory followed by
     * invoice.xml.
     */
    private String templatePath(String fileName) {
        return directory + fileName + ".xml";
    }

    /**
     * Copies the bundled format resource to the template file, read in chunks until its end so
     * the whole resource is copied; a missing resource throws.
     */
    private void copyResource(String resourceName, String fileName) throws IOException {
        // The output file is opened, and so created or truncated, before any byte is read, so a
        // failed copy can leave it empty or partial.
        try (InputStream stream = getClass().getResourceAsStream("/pl/com/galnolix/notfiscalsprinter/formats/" + resourceName + ".xml");
                FileOutputStream fileOutput = new FileOutputStream(templatePath(fileName))) {
            stream.transferTo(fileOutput);
        }
    }
}
