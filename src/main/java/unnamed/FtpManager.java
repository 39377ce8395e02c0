/*
 * Runs transfer work on one background thread. The constructor wires the loggers, configuration
 * and a shared ConnectionState into a TaskProcessor and sets the mode to listening. execute then
 * starts the engine thread, which repeatedly waits for idle and runs the worker.
 */
package unnamed;

public class FtpManager implements Task3{
    public FtpManager(EcrDevice fx, Logger2 dataLogger, Logger2 protocolLogger, FtpConfig config, String configFileName ) {
        super();
        this.dataChannel = dataLogger;
        this.controlChannel = protocolLogger;
        this.state = new ConnectionState();
        this.config = config;
        // The mode must be something other than MODE_OFF before execute, or the engine loop exits
        // at once.
        this.state.mode = ListenerMode.MODE_LISTENING;
        this.worker = new TaskProcessor(this.config, fx, configFileName, this.dataChannel, this.controlChannel, this.state);
    }
    
    
    
    Logger2 dataChannel = null;
    private Logger2 controlChannel = null;
    TaskProcessor worker = null;
    private FtpConfig config;
    volatile ConnectionState state = null;
    private Thread thread = null;
    
    @Override
    public void execute() {
        // A repeated call returns here, so the manager does not start a second engine thread.
        if (this.thread != null) {
            return;
        }
        this.thread = new FtpEngineThread(this, "TTangoFTPManagerEngine - communication thread");
        this.thread.start();
    }
    // Polls every 100 ms until the bit condition holds and the configured idle time has passed.
    final void waitForIdle(){
        // The sleep comes first, so even an already idle state waits at least 100 ms.
        // timeoutMinutes is converted to milliseconds: 5 minutes needs 300000 ms to have passed
        // since state.timestamp.
        do {
            BitSetCodec.sleep(100);
        } while (!BitSetCodec.bitsMatch(this.config.busyBits, this.config.idleBits) || ((System.currentTimeMillis() - this.state.timestamp) < this.config.timeoutMinutes * 60000));
    }
}
