/*
 * Contract for keyed object storage with a current group. Every method except setGroup and groups
 * may throw StoreException.
 */
package unnamed;

public interface ObjectStore
{
  public Object get(Object aKey) throws StoreException;

  public Object put(Object aKey, Object aValue) throws StoreException;

  public void remove(Object aKey) throws StoreException;

  public void replace2(Object aKey, Object aValue) throws StoreException;

  public Object[] keys() throws StoreException;

  public void setGroup(String aGroup);

  public String[] groups();
}
