/*
 * Engine loop for FtpManager: until the shared state's mode is MODE_OFF, each pass waits for idle
 * and then runs the worker once.
 */
package unnamed;

import java.util.logging.Level;

 class FtpEngineThread extends Thread {
    final FtpManager owner;
    FtpEngineThread(FtpManager owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public synchronized void run() {
        while (this.owner.state.mode != ListenerMode.MODE_OFF) {
            try {
                this.owner.waitForIdle();
                this.owner.worker.run();
            }
            catch (ProtocolException3 ex) {
                // A protocol error only releases the worker, and the loop goes on to the next
                // pass.
                this.owner.worker.release();
            } catch (Throwable e) {
                // Any other failure, errors included, also releases the worker and is logged as
                // severe before the loop continues.
                this.owner.worker.release();
                this.owner.dataChannel.log(Level.SEVERE, "Błąd Throwable wątku TTangoFTPManagerEngine", e);
            }
        }
    }
}
