/*
 * Logger that prints each level and message to standard output after a fixed prefix.
 */
package pl.aldelin.celto;

import java.util.logging.Level;

class DemoLogger implements CeltoLogger
{

    DemoLogger(TCeltoDemo owner)
    {
	this.owner = owner;
    }

    @Override
    public void log(Level level, String message)
    {
	System.out.println("# logEvent: " + level.toString() + " -> " + message);
    }

    final TCeltoDemo owner;

}
