/*
 * Wraps a map key together with a group for MemoryObjectStore. Equality compares only the wrapped
 * values and hashCode is constant, so a key stays findable after setValue changes it.
 */
package unnamed;

class StoreKey
{
  private Object value;
  private String group;
  final MemoryObjectStore owner;




  public StoreKey(MemoryObjectStore aOwner, Object aValue, String aGroup)
  {
    owner = aOwner;

    value = aValue;
    group = aGroup;

  }


  public boolean equals(Object aObj)
  {
    if (aObj instanceof StoreKey && value.equals(((StoreKey) aObj).getValue()))
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  public int hashCode()
  {
    return 1;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object aValue)
  {
    value = aValue;
  }


  public String getGroup()
  {
    return group;
  }


}
