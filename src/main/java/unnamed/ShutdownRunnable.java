/*
 * Releases the application's resources, then exits the JVM with status 0; the finally block makes
 * the exit happen even if releasing throws.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ShutdownRunnable implements Runnable {
    final PosMainThread owner;

    ShutdownRunnable(PosMainThread aThread)
    {
        owner = aThread;
    }

    @Override
    public void run()
    {
        try {
            MainApplication.releaseResources();
        } finally {
            System.exit(0);
        }
    }
}
