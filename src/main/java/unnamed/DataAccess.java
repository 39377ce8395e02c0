package unnamed;

import java.util.Iterator;

/**
 * Interface supporting access to data required by devices
 */
public interface DataAccess {
    /**
     * @param id - device id
     * @exception DeviceException - if the list cannot be created<br/> 
     * @return iterator over list items
     */
    Iterator list(int id) throws DeviceException;
    
    /**
     * @param id - device id
     * @param recDate - document date
     * @return - iterator over list items
     * @throws DeviceException - if fails to create the list
     */
    Iterator list(int id, CalendarDate recDate) throws DeviceException;
    
    /**
     * Create new item descriptor
     * 
     * @param id device id
     * @param gui - product id
     * @param code - product code
     * @param price - product price
     * @param retLP
     * @return created item descriptor
     * @throws DeviceException
     */    
    PriceItem createItem(int id, Value2 gui, String code, int price, boolean retLP) throws DeviceException;
    
    /**
     * @param deviceId
     * @param idProduktu
     * @param ean
     * @param ilosc
     * @throws DeviceException
     */
    void setItem(int deviceId, Value2 idProduktu, String ean, int ilosc) throws DeviceException;

    /**
     * @param id
     * @return 
     * @throws DeviceException
     */
    Iterator listItems(int id) throws DeviceException;

    /**
     * Load custom setting by key
     * 
     * @param id device ID to load value
     * @param key
     * @return persisted value
     * @throws DeviceException
     */    
    String getValue(int id, String key) throws DeviceException;
    
    /**
     * Save custom setting
     * 
     * @param id
     * @param key
     * @param value
     * @throws DeviceException
     */    
    void setValue(int id, String key, String value) throws DeviceException;
}
