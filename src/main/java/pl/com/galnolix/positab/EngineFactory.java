/*
 * Builds a PosEngine. Its constructor already starts the connection thread, so the returned engine
 * is running.
 */
package pl.com.galnolix.positab;

import unnamed.Logger2;

public class EngineFactory {

    public static PosEngine create(Logger2 log, PosService service, int port, boolean traceEnabled) {

        return new PosEngine(log, service, port, traceEnabled);
    }
}
