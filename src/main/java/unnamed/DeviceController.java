package unnamed;

import pl.com.galnolix.configurable.AbstractDeviceController;

/**
 * Interface for device managers
 */
public interface DeviceController {    
    /** 
     * Get object for handling controller settings (including devices)
     * 
     * @return object for handling controller settings
     */
    AbstractDeviceController getController();
    
    /**
     * Set progress listener
     * 
     * @param listener
     */
    void setListener(ProgressListener listener);
    
    /**
     * Add event handler
     * 
     * @param handler 
     */
    void addHandler(EventHandler handler);
    
     /**
     * Start information exchange with the devices.
     * 
     * @param et - exchange type
     * @throws DeviceException
     */
    void run(int et) throws DeviceException;
      
    /**
     * Enable/disable devices communication 
     * 
     * @param stop 
     */    
    void setEnabled(boolean stop);
    
    /**
     * Perform selected function by device manager as requested by et parameter
     * 
     * @param ids - array of ids of devices to exchange
     * @param et - exchange type    
     * @throws DeviceException  */    
    void exchange(int[] ids, ExchangeType et) throws DeviceException;
    
    /**
     * Get current state
     * 
     * @return current state
     */
    DeviceState getState();
}
