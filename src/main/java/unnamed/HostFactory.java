/*
 * Builds a ScannerWindow from the given settings and returns it as the main window.
 */
package unnamed;

public class HostFactory {

    public static pl.com.galnolix.pcpos7.application.main.MainWindow create(SectionParams settings) {
        return new ScannerWindow(settings);
    }
}
