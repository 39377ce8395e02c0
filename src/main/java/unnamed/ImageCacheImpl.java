/*
 * Puts three layers behind the ImageCache contract: a HashMap of values already found, the backing
 * ObjectStore, and a MemoryObjectStore of pending entries. get reads the local map first, then the
 * store, then the pending entries, and remembers anything it finds. put adds to the pending
 * entries, and sync later copies into the store the ones it lacks. Store failures are logged and
 * never thrown, so callers see null, the default value or unchanged state instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;

class ImageCacheImpl implements ImageCache
{
  private ObjectStore store;
  /**
   * Filled by get and putAndCache. remove and replace drop a key so that the next get reads the
   * store again.
   */
  private HashMap cache = new HashMap();
  private ObjectStore memory = new MemoryObjectStore();
  private Logger2 log;
  /**
   * get returns this in non-strict mode when no layer holds the key. It may be null.
   */
  private Object defaultValue;

  public ImageCacheImpl(ObjectStore aStore, Object aDefaultValue, Logger2 aLog)
  {
    super();
    store = aStore;
    log = aLog;
    defaultValue = aDefaultValue;
  }

  public Object fetch(Object aKey, Object aValue, boolean aForceChange)
  {
    // With aForceChange false, a value already present as a key in the local map is returned
    // without touching the store.
    if (aForceChange)
    {
      return putAndCache(aKey, aValue);
    }
    else
    {
      if (!cache.containsKey(aValue))
      {
        return putAndCache(aKey, aValue);
      }
      else
      {
        return aValue;
      }
    }
  }

  public Object put(Object aKey, Object aValue)
  {
    try
    {
      return memory.put(aValue, aKey);
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return null;
  }

  public Object get(Object aKey, boolean aStrictMode)
  {
    Object value = cache.get(aKey);
    if (value != null)
    {
      return value;
    }
    try
    {
      value = store.get(aKey);
      if (value == null)
      {
        value = memory.get(aKey);
      }
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
    // A key absent from every layer gives null when aStrictMode is true and defaultValue
    // otherwise. Neither result is added to the local map.
    if (value == null && aStrictMode)
    {
      return null;
    }
    else if (value == null)
    {
      return defaultValue;
    }
    else
    {
      cache.put(aKey, value);
      return value;
    }
  }

  public Object[] keys()
  {
    Object[] keys = null;
    try
    {
      keys = store.keys();
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
    // Returns null if the store fails, and sync then keeps its pending entries.
    return keys;
  }

  public void remove(Object aKey)
  {
    try
    {
      store.remove(aKey);
      // The local entry is dropped only after the store removal succeeds. If the store throws, the
      // entry stays.
      cache.remove(aKey);
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
  }

  public void replace(Object aKey, Object aValue)
  {
    try
    {
      // Dropping the local entry first makes the next get reread the store.
      cache.remove(aKey);
      store.replace2(aKey, aValue);
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
  }

  public void setGroup(String aGroup)
  {
    store.setGroup(aGroup);
  }

  public String[] groups()
  {
    return store.groups();
  }

  public void sync()
  {
    try
    {
      // Pending entries whose keys already exist in the store are dropped rather than written.
      // Every pending entry leaves memory either way once the store keys are listed.
      Object[] storeKeys = keys();
      if (storeKeys == null)
      {
        return;
      }
      ArrayList keys = new ArrayList(Arrays.asList(storeKeys));
      Object[] objects = memory.keys();
      for (Object aObject : objects)
      {
        if (!keys.contains(aObject))
        {
          store.put(aObject, memory.get(aObject));
        }
        memory.remove(aObject);
      }
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
  }

  private Object putAndCache(Object aKey, Object aValue)
  {
    Object value = null;
    try
    {
      // If the store put throws, the result is null and the local map is left unchanged.
      value = store.put(aValue, aKey);
      cache.put(aValue, aKey);
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return value;
  }

  public void clear()
  {
    try
    {
      // Only pending entries are discarded. The local map and the store stay as they are.
      Object[] objects = memory.keys();
      for (Object aObject : objects)
      {
        memory.remove(aObject);
      }
    }
    catch (StoreException ex)
    {
      log.log(Level.SEVERE, ex.getMessage(), ex);
    }
  }

}
