/*
 * Routes both change and removal notices to the one abstract handle method, so a subclass reacts
 * to either notice in the same way.
 */
package unnamed;

public abstract class AbstractObjectHandler
  implements ChangeListener2
{
  @Override
  public void onChange(Object value)
  {
    handle(value);
  }
  
  @Override
  public void onRemove(Object value)
  {
    handle(value);
  }
  
  public abstract void handle(Object value);
}
