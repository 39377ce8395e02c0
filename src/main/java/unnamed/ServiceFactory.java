/*
 * Builds an ApiService from section parameters and returns it typed as the main window.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

public class ServiceFactory {
    public static MainWindow createService(SectionParams sectionParams) {
        return new ApiService(sectionParams);
    }
}
