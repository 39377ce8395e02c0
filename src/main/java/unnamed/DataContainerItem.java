/*
 * Shows a DataContainer parameter as a button. load copies the accessor's container into
 * dataValue, DataContainerAction opens that object in an editor dialog, and save writes it back to
 * the accessor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class DataContainerItem
  implements ParamEditor2
{
  private JButton button = null;
  private String title;
  private ParamAccessor accessor;
  DataContainer dataValue;
  PosWindow parent;
  
  DataContainerItem(PosWindow dialogHost, String name, ParamAccessor paramAccessor)
  {
    this.parent = dialogHost;
    this.accessor = paramAccessor;
    this.button = new JButton(openEditorLabel);
    this.button.addActionListener(new DataContainerAction(this));
    this.title = name;
    reset();
  }
  
  public String getName()
  {
    return this.title;
  }
  
  public Component getComponent()
  {
    return this.button;
  }
  
  public String getValueText()
  {
    return openEditorLabel;
  }
  
  /**
   * Nothing is restored here; dataValue keeps whatever the last load set, or null before any load.
   */
  public void reset() {}
  
  public void load()
  {
    this.dataValue = ((DataContainer)this.accessor.getValue());
  }
  
  public void save()
    throws DbController, ApplicationException, CommandException, ConfigException2
  {
    // A null dataValue means load produced no container, so the accessor is left unchanged rather
    // than given null.
    if (this.dataValue != null) {
      this.accessor.setValue(this.dataValue);
    }
  }
  
  public boolean isEditable()
  {
      return true;
  }
  
  public boolean isLabel()
  {
    return false;
  }
  
  public void cancel()
  {
    this.accessor.revert();
  }
}
