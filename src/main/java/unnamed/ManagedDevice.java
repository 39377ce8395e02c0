/*
 * Base for devices run by the controller. It keeps the settings, data source, name and logger
 * given to init, the device id, a running flag, and a ConfigurableDeviceImpl whose parameters
 * reach the subclass through applyParams. Its progress methods forward each call to the listener
 * when one is set, and most of them also log at FINE, so subclasses report progress by calling
 * these methods on themselves. Listener access and the running flag are guarded by this object's
 * monitor.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * IConfigurable and IProgressListener abstract implementation
 */
abstract class ManagedDevice implements ProgressListener, DeviceLifecycle {
    protected boolean        initialized = false;
    protected int            id = 0;
    protected SectionParams     config = null;
    protected DataAccess      dataSource = null;
    protected String         deviceName = "";
    private ProgressListener listener = null;
    /**
     * Starts as a null logger, so status calls made before init log nowhere instead of failing.
     */
    protected Logger2           log = LoggerFactory.createNullLogger();
    protected final ConfigurableDeviceImpl configurable;
    private volatile boolean    running;
    
    /* 
     * Constructor
     * 
     * @param name
     * @param next
     * @param settings
     * @param table
     */            
    protected ManagedDevice(String name, String next, String settings, String table) {
        // The configurable is built and its params are applied inside this constructor, so
        // applyParams runs before any subclass constructor body.
        this.configurable = new ConfigurableDeviceImpl(this,name, next, settings, table);
        this.configurable.setParams();
    }
    
    /**
     * Initialize device
     * 
     * @param config
     * @param dataSource
     * @param deviceName
     * @param log
     */
    @Override
    public void init(SectionParams config, DataAccess dataSource, String deviceName, Logger2 log) {
        this.config = config;
        this.dataSource = dataSource;
        this.deviceName = deviceName;
        this.log = log;
        // Only init sets initialized; the constructor leaves it false.
        this.initialized = true;
    }
    
    /**
     * Set progress listener
     * 
     * @param listener
     */
    @Override
    public synchronized void setListener(ProgressListener listener) {
        this.listener = listener;
    }
    
    /**
     * Return device ID for device list
     * 
     * @return 
     */
    @Override
    public int getId() {
        return this.id;
    }
    
    /**
     * Set device ID for device list
     * 
     * @param id
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }
    
    /** 
     * Return associated IConfigurableDevice instance.
     * 
     * @return 
     */
    @Override
    public IConfigurableDevice getConfigurable() {
        return this.configurable;
    }
    
    /**
     * Dispose device
     * 
     */
    @Override
    public void dispose() {
    }  
    
    @Override
    public void start() {
        // Starting only clears the running flag; markRunning sets it again.
        markStopped();
    }
    
    private synchronized void markStopped() {
        this.running=false;
    }    
    
    @Override
    public synchronized void markRunning() {
        this.running=true;
    }    
    
    /**
     * Width for status name in log file
     * 
     */
    private static final int        LOG_STATUS_WIDTH = 12;    
    
    protected synchronized boolean isRunning() {
        return this.running;
    }

    /**
     * Receives the configurable's params map. It is called from the constructor and whenever the
     * configurable's setParams runs.
     */
    protected abstract void applyParams(HashMap p);

    // Interfejs IProgressListener

    @Override
    public synchronized void setStatus(String statusMsg, PrintViewStatus ps) {
        if (listener != null) listener.setStatus(statusMsg, ps);
        // The status name is passed through StringUtils.pad with width LOG_STATUS_WIDTH and placed
        // before the message.
        this.log.log(Level.FINE, StringUtils.pad(ps.toString(),LOG_STATUS_WIDTH,LOG_STATUS_WIDTH,' ') + statusMsg);
    }

    @Override
    public synchronized void setStatusWithProgress(String statusMsg, PrintViewStatus ps, int pos) {
        if (listener != null) listener.setStatusWithProgress(statusMsg, ps, pos);
        this.log.log(Level.FINE, StringUtils.pad(ps.toString(),LOG_STATUS_WIDTH,LOG_STATUS_WIDTH,' ') + statusMsg);
    }
    
    @Override
    public synchronized void setProgress(int pos) {
        // Progress positions are forwarded but not logged.
        if (listener != null) listener.setProgress(pos);
    }
    
    /**
     * setState
     * 
     * @param ps
     */
    @Override
    public synchronized void setState(PrintViewStatus ps) throws DeviceException {
        if (listener != null) listener.setState(ps);
        // Only the padded status is logged, with no message.
        this.log.log(Level.FINE, StringUtils.pad(ps.toString(),LOG_STATUS_WIDTH,LOG_STATUS_WIDTH,' '));
    }
    
    /**
     * reportError
     * 
     * @param errorMsg
     * @param e
     */    
    @Override
    public synchronized void reportError(String errorMsg, Throwable e) {
        if (listener != null) listener.reportError(errorMsg, e);
        // Errors are logged at FINE together with the throwable, the same level as ordinary status
        // lines.
        this.log.log(Level.FINE, errorMsg,e);
    }
    
    @Override
    public synchronized void done() {
        // done is forwarded only and is not logged.
        if (listener != null) listener.done();
    }
}
