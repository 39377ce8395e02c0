/*
 * Callback that receives log messages, each with a java.util.logging level.
 */
package pl.aldelin.celto;

import java.util.logging.Level;

public interface CeltoLogger
{

    public void log(Level level, String message);

}
