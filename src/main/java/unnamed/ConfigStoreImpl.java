/*
 * Keeps configuration entries keyed by id, each a ConfigEntry3 with a group, a parsed date
 * descriptor and a map name, and converts them to and from a flat text form. load must run before
 * any other method, since only it creates the entry map and the list of group names, and each call
 * discards the earlier contents. serialize writes the same g:, id:, d: and map: fields that load
 * reads, so its output can be loaded again. Lookups go either by id or, in hasEntry and findId, by
 * a scan over all entries that matches group and map name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ConfigStoreImpl implements ConfigStore4
{
  /**
   * Keys are ids and values are ConfigEntry3 objects. ConcurrentHashMap rejects null keys, so both
   * load and add check the id before putting.
   */
  private ConcurrentHashMap entries;
  /**
   * Holds distinct group names in the order load first met them. Only load adds to this list, so
   * add, remove and removeGroup leave the result of groups() unchanged.
   */
  private ArrayList groupNames;

  public void load(String aData) throws StoreException
  {
    entries = new ConcurrentHashMap();
    groupNames = new ArrayList();
    if (aData == null)
    {
      return;
    }

    final String ENTRY_SEPARATOR = ";";
    final String FIELD_SEPARATOR = "|";
    final String GROUP_PREFIX = "g:";
    final String ID_PREFIX = "id:";
    final String DESCRIPTOR_PREFIX = "d:";
    final String MAP_PREFIX = "map:";

    // An empty piece, such as the one between two adjacent separators, is skipped by the check
    // below.
    String entries[] = aData.split(ENTRY_SEPARATOR);
    for (final String entry : entries)
    {
      if (!entry.isEmpty())
      {
        // The pipe is escaped because split takes a regular expression, where a bare | matches the
        // empty string and would split between every character.
        final String[] fields = entry.split("\\"
            + FIELD_SEPARATOR);
        String group = null;
        String id = null;
        String map = null;
        CalendarDate descriptor = null;
        // Fields without a known prefix are ignored. If a prefix occurs twice in one entry, the
        // last value wins.
        for (final String field : fields)
        {
          if (field.startsWith(GROUP_PREFIX))
          {
            group = field.substring(GROUP_PREFIX.length());
          }
          else
          if (field.startsWith(ID_PREFIX))
          {
            id = field.substring(ID_PREFIX.length());
          }
          else
          if (field.startsWith(DESCRIPTOR_PREFIX))
          {
            // A descriptor that fails to parse aborts the whole load with a StoreException, and
            // entries stored before it stay in the map.
            try
            {
              descriptor = DateFactory.fromCompact(field.substring(DESCRIPTOR_PREFIX.length()));
            }
            catch (DateException ex)
            {
              throw new StoreException(ex.getMessage(), ex);
            }
          }
          else
          if (field.startsWith(MAP_PREFIX))
          {
            map = field.substring(MAP_PREFIX.length());
          }
        }
        // An entry missing any of the four fields is dropped silently. A repeated id replaces the
        // entry stored earlier.
        if (group != null && id != null && descriptor != null && map != null)
        {
          this.entries.put(id, new ConfigEntry3(this, group, descriptor, map));
          if (!groupNames.contains(group))
          {
            groupNames.add(group);
          }
        }
      }
    }
  }

  public String getGroup(String aId)
  {
    ConfigEntry3 entry = (ConfigEntry3) entries.get(aId);
    if (entry != null)
    {
      return entry.getGroup();
    }
    else
    {
      return null;
    }
  }

  public String[] ids()
  {
    Set ids = entries.keySet();
    String[] result = new String[ids.size()];
    return (String[]) ids.toArray(result);
  }

  public CalendarDate getDescriptor(String aId)
  {
    if (entries.get(aId) != null)
    {
      return ((ConfigEntry3) entries.get(aId)).getDescriptor();
    }
    else
    {
      // An unknown id yields the current time from DateFactory.now() rather than null.
      return DateFactory.now();
    }
  }


  public String serializeEntry(String aGroup, String aId, String aDescriptor, String aMap)
  {
    // Each entry ends with the separator, so concatenated entries form valid input for load.
    // Example: ("a", "1", D, "x.png") gives g:a|id:1|d:D|map:x.png;
    return String.format("g:%s|id:%s|d:%s|map:%s;", aGroup, aId, aDescriptor, aMap);
  }

  public boolean contains(String aId)
  {
    return entries.containsKey(aId);
  }


  public String serialize()
  {
    StringBuilder sb = new StringBuilder("");
    // ConcurrentHashMap iteration order is unspecified, so entries may come out in a different
    // order than they were loaded.
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      final String id = (String) i.next();
      final ConfigEntry3 entry = (ConfigEntry3) entries.get(id);
      // toIsoString gives the 17-digit compact form (yyyyMMddHHmmssSSS) that load parses with
      // DateFactory.fromCompact.
      sb.append(serializeEntry(entry.getGroup(), id, entry.getDescriptor().toIsoString(), entry.getMapName()));
    }
    return sb.toString();
  }

  public void remove(String aId, String aGroup)
  {
    ConfigEntry3 entry = (ConfigEntry3) entries.get(aId);
    // The entry is removed only when it belongs to aGroup. A mismatched group leaves it in place.
    if (entry != null && entry.getGroup().equals(aGroup))
    {
      entries.remove(aId);
    }
  }

  public void removeGroup(String aGroup)
  {
    // Matching ids are gathered in a first pass and removed in a second.
    ArrayList toRemove = new ArrayList();
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      String id = (String) i.next();
      ConfigEntry3 entry = (ConfigEntry3) entries.get(id);
      if (entry.getGroup().equals(aGroup))
      {
        toRemove.add(id);
      }
    }
    Iterator j = toRemove.iterator();
    while (j.hasNext())
    {
      String id = (String) j.next();
      entries.remove(id);
    }
  }

  public void add(String aId, String aGroup, String aDescriptor, String aMap) throws StoreException
  {
    try
    {
      // Nothing happens when the group, id or descriptor is null, or when the id already exists,
      // so existing entries are never overwritten. The map name may be null.
      if (aGroup != null && aId != null && aDescriptor != null && !entries.containsKey(aId))
      {
        entries.put(aId, new ConfigEntry3(this, aGroup, DateFactory.fromCompact(aDescriptor), aMap));
      }
    }
    catch (DateException ex)
    {
      throw new StoreException(ex.getMessage(), ex);
    }
  }

  public String[] groups()
  {
    return (String[]) groupNames.toArray(new String[groupNames.size()]);
  }

  public String getMap(String aId)
  {
    ConfigEntry3 entry = (ConfigEntry3) entries.get(aId);
    if (entry != null)
    {
      return entry.getMapName();
    }
    else
    {
      return null;
    }
  }

  public boolean hasEntry(String aMap, String aGroup)
  {
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      String id = (String) i.next();
      ConfigEntry3 entry = (ConfigEntry3) entries.get(id);
      // Objects.equals lets a stored null map name match a null aMap.
      if (entry.getGroup().equals(aGroup) && java.util.Objects.equals(entry.getMapName(), aMap))
      {
        return true;
      }
    }
    return false;
  }

  public String findId(String aMap, String aGroup)
  {
    Iterator i = entries.keySet().iterator();
    while (i.hasNext())
    {
      String id = (String) i.next();
      ConfigEntry3 entry = (ConfigEntry3) entries.get(id);
      String map = entry.getMapName();
      // When aMap has no dot, the stored name loses its last extension before comparing. Example:
      // stored "logo.png" with aMap "logo" becomes "logo" and matches, while aMap "logo.png" skips
      // stripping and matches the full name. A stored ".png" keeps its dot because extIndex is 0.
      if (map != null && !aMap.contains("."))
      {
        int extIndex = map.lastIndexOf(".");
        if (extIndex > 0)
        {
          map = map.substring(0, extIndex);
        }
      }
      // The first match in map iteration order is returned.
      if (entry != null && entry.getGroup().equals(aGroup) && (aMap.equals(map) || aMap.equals(entry.getMapName())))
      {
        return id;
      }
    }
    return null;
  }

}
