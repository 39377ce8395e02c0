/*
 * A read model of a titled list of strings with a subtitle, where each index has a selected state
 * and an enabled state, and setSelected selects by index.
 */
package unnamed;

public abstract interface ItemListModel2
{
  public abstract String getTitle();
  
  public abstract String getSubtitle();
  
  public abstract int getSize();
  
  public abstract String getItemAt(int index);
  
  public abstract boolean isSelected(int index);
  
  public abstract boolean isEnabled(int index);
  
  public abstract void setSelected(int index);
}
