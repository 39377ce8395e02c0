package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

/**
 * Creates the HTS module.
 */
public class HtsFactory {

    /**
     * Create the module and return it.
     *
     * @param pParams Configuration of this module.
     * @return the created module.
     */
    public static MainWindow createModule(SectionParams pParams) {
        return new PositabTerminalAdapter(pParams);
    }
}
