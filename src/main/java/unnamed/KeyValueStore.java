/*
 * A minimal string store that sets, reads and removes a value by key.
 */
package unnamed;

public abstract interface KeyValueStore
{
  public abstract void set(String key, String value);
  
  public abstract String get(String key);
  
  public abstract void remove(String key);
}
