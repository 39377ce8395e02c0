/*
 * Logs an exception with a prefix through the given logger, and does nothing when the logger is
 * null.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import unnamed.Logger2;

class LogHelper
{
	static void log(Logger2 logger, Level level, String prefix, Exception ex)
	{
        if(logger != null)
        {
            logger.log(level, prefix, ex);
        }
	}
}
