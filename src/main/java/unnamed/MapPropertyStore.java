/*
 * Implements KeyValueStore with an in-memory HashMap of strings: set stores a pair, remove deletes
 * it, and get reads it back.
 */
package unnamed;

import java.util.HashMap;

/**
 * Definicje klasy operującej na kontenerze HashMap przechowującym pary wartości klucz/wartość
 */

class MapPropertyStore implements KeyValueStore
{
    /**
     * Domyślny konstruktor.
     */

    MapPropertyStore()
    {
        values = new HashMap(10);        
    }
    
    public void remove(String key)
    {
        values.remove(key);
    }
    
    public String get(String key)
    {
        String str = (String) values.get(key);
        
        // A missing key and a key stored with a null value both read back as an empty string, so
        // callers cannot tell them apart.
        if (str == null)
            return "";
        
        return str;
    }
    
    public void set(String key, String aValue)
    {
        values.put(key, aValue);
    }

    private HashMap values  = null;
}
