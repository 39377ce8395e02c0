/*
 * Lets code outside the package build a PosEngine, whose constructor is package-private.
 */
package unnamed;

public class EngineFactory {

    public static PosEngine createEngine(Logger2 logger, SscoService service, int port, boolean verbose) {
        return new PosEngine(logger, service, port, verbose);
    }

}
