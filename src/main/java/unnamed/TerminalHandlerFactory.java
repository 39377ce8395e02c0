package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

public final class TerminalHandlerFactory {

    /**
     * Always returns a new NcrPosHandler; nothing is cached between calls.
     */
    public static MainWindow create(final SectionParams settings) {
        return new NcrPosHandler(settings);
    }
}
