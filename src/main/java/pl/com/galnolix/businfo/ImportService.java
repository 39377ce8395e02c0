/*
 * Import service whose only added duty is to hand out the CustomerLookup that ImportManager
 * queries.
 */
package pl.com.galnolix.businfo;

import unnamed.Service2;

/**
 * Interfejs importu podmiotu
 * 
 */
public interface ImportService extends Service2{    
    
    public CustomerLookup getLookup();
}
