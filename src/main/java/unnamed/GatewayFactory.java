/*
 * Static factory that builds a new SalesController from the given config and context on each call
 * and returns it as a MainWindow.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

public final class GatewayFactory {

    public static MainWindow create(SectionParams config, ButtonTheme context) {
        return new SalesController(config, context);
    }
}
