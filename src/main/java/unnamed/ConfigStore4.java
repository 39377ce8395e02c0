/*
 * Contract for a store of entries keyed by id, each with a group, a date descriptor and a map
 * name. load parses a text form and serialize writes it back. Lookups go by id, or by map name and
 * group.
 */
package unnamed;

public interface ConfigStore4
{
  public void load(String aData) throws StoreException;

  public String[] ids();

  public String getGroup(String aId);

  public CalendarDate getDescriptor(String aId);

  public boolean contains(String aId);

  public String serializeEntry(String aGroup, String aId, String aDescriptor, String aMap);

  public String serialize();

  public void remove(String aId, String aGroup);

  public void removeGroup(String aGroup);

  public void add(String aId, String aGroup, String aDescriptor, String aMap) throws StoreException;

  public String[] groups();

  public String getMap(String aId);

  public boolean hasEntry(String aMap, String aGroup);

  public String findId(String aMap, String aGroup);
}
