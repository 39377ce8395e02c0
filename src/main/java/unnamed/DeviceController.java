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
    void setProgressListener(ProgressListener listener);
    
    /**
     * Add event handler
     * 
     * @param handler 
     */
    void setStatusListener(EventHandler handler);
    
     /**
     * Start continuous information exchange with the working devices.
     * 
     * @param delay - seconds between the update passes
     * @throws DeviceException
     */
    void updateWorkingDevices(int delay) throws DeviceException;
      
    /**
     * Stop devices communication 
     * 
     * @param wait 
     */    
    void stopExport(boolean wait);
    
    /**
     * Perform selected function by device manager as requested by et parameter
     * 
     * @param ids - array of ids of devices to exchange
     * @param et - exchange type    
     * @throws DeviceException  */    
    void exportDevices(int[] ids, ExchangeType et) throws DeviceException;
    
    /**
     * Get current state
     * 
     * @return current state
     */
    DeviceState getState();
}
