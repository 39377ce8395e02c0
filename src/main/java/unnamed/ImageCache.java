/*
 * Contract for a cache of objects under arbitrary keys, covering lookup with or without a fallback
 * value, writes, removal, renaming, groups, syncing and clearing.
 */
package unnamed;

public interface ImageCache
{

  public Object get(Object aKey, boolean aStrictMode);

  public Object put(Object aKey, Object aValue);

  public Object fetch(Object aKey, Object aValue, boolean aForceChange);

  public void remove(Object aKey);

  public void replace(Object aKey, Object aValue);

  public Object[] keys();

  public void setGroup(String aGroup);

  public String[] groups();

  public void sync();

  public void clear();
}
