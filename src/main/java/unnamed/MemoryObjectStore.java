/*
 * Keeps objects in a HashMap under StoreKey wrappers that carry the key and the group current at
 * insertion. StoreKey equality looks only at the wrapped key, so get and remove probe with a null
 * group and still find the entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class MemoryObjectStore implements ObjectStore
{
  private HashMap entries = new HashMap();
  private String group = "";

  public Object get(Object aKey)
  {
    return entries.get(new StoreKey(this, aKey, null));
  }

  public Object put(Object aKey, Object aValue)
  {
    // Returns the key itself, not the previous value. Putting an existing key replaces the value
    // but keeps the original StoreKey and its group.
    entries.put(new StoreKey(this, aKey, group), aValue);
    return aKey;
  }

  public void remove(Object aKey)
  {
    entries.remove(new StoreKey(this, aKey, null));
  }

  public void replace2(Object aKey, Object aValue)
  {
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      StoreKey key = (StoreKey) i.next();
      // Keys are renamed in place, and StoreKey's constant hash keeps a changed key reachable in
      // the map.
      if (key.getValue().equals(aKey))
      {
        key.setValue(aValue);
      }
    }
  }

  public Object[] keys()
  {
    Object[] keys = new Object[entries.keySet().size()];
    int idx = 0;
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      keys[idx++] = ((StoreKey) i.next()).getValue();
    }
    return keys;
  }

  public void setGroup(String aGroup)
  {
    group = aGroup;
  }

  public String[] groups()
  {
    // Distinct group names, in map iteration order.
    ArrayList groups = new ArrayList();
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      StoreKey key = (StoreKey) i.next();
      if (!groups.contains(key.getGroup()))
      {
        groups.add(key.getGroup());
      }
    }
    return (String[]) groups.toArray(new String[groups.size()]);
  }

}
