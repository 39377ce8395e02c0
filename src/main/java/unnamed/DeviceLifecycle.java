package unnamed;

import pl.com.galnolix.configurable.IConfigurableDeviceBase;

/**
 * Interface for devices controlled by DeviceController.
 * Devices should subclass abstract class ManagedDevice implementing 
 * DeviceLifecycle and IProgressListener and return method device settings
 * from getConfigurable().
 */
public interface DeviceLifecycle extends IConfigurableDeviceBase{
    
    /**
     * Initialize device.
     * 
     * @param config - section or subsection of configuration file containing 
                   device settings
     * @param dataSource - data source for interchange of data with device
     * @param name - device name
     * @param log - device logger 
     */
    void init(SectionParams config, DataAccess dataSource, String name, Logger2 log);
    
    /**
     * Set progress listener for the device.
     *   
     * @param listener - instance of IProgressListener
     */
    void setListener(ProgressListener listener);
    
    /**
     * Perform selected function as requested by et parameter
     * 
     * @param et 
     * @throws DeviceException 
     */
    void execute(ExchangeType et) throws DeviceException;
    
    /**
     * Mark this device as running. Used by ManagedDevice 
     */
    void markRunning();
}
