/*
 * Defines the toolbar items an editor exposes, one getter per action such as save, add, delete,
 * move up or find. FindPanel takes its OK and cancel buttons from getCloseButton and
 * getFindButton.
 */
package unnamed;

public abstract interface ActionButtons
{
  public abstract ToolbarItem getSaveButton();
  
  public abstract ToolbarItem getAddButton();
  
  public abstract ToolbarItem getEditButton();
  
  public abstract ToolbarItem getDeleteButton();
  
  public abstract ToolbarItem getCopyButton();
  
  public abstract ToolbarItem getResetButton();
  
  public abstract ToolbarItem getMoveUpButton();
  
  public abstract ToolbarItem getMoveDownButton();
  
  public abstract ToolbarItem getOtherButton();
  
  public abstract ToolbarItem getReadButton();
  
  public abstract ToolbarItem getCloseButton();
  
  public abstract ToolbarItem getFindButton();
}
