/*
 * Lookup contract each import service hands out: a record by tax number, or a registration result
 * by number alone or by number plus a key.
 */
package pl.com.galnolix.businfo;

public interface CustomerLookup{ 
    
    public CustomerInfo getCustomer(String nip) throws CustomerInfoException;
    
    public InfoResult getResult(String regno) throws CustomerInfoException;
    
    public InfoResult getResultByKeys(String regno, String key) throws CustomerInfoException;
}
