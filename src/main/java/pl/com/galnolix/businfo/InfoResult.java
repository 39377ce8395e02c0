/*
 * Read-only view of a registration check: its source name, completion flag, status, error list and
 * message; getErrors may throw ServiceException.
 */
package pl.com.galnolix.businfo;

import java.util.List;

import unnamed.RegistrationStatus;
import unnamed.ServiceException;

public interface InfoResult{  
    
    public String getSourceName();
    
    public boolean isComplete();
    
    public RegistrationStatus getStatus();
    
    public List getErrors() throws ServiceException;
    
    public String getMessage();
}
