/*
 * Shows an array-of-OptionSet parameter as a single button in a parameter form. load pulls the
 * array from the accessor into arrayValue. The button's ArrayParamAction lets the user edit it in
 * a dialog and stores the result back in arrayValue. save then hands that array to the accessor,
 * and cancel asks the accessor to revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.OptionSet;

class ArrayParamItem
  implements ParamEditor2
{
  private JButton button = null;
  private String title;
  private ParamAccessor accessor;
  /**
   * Package-visible so ArrayParamAction can read and replace it; it stays null until load runs,
   * because reset does nothing.
   */
  OptionSet[] arrayValue;
  PosWindow parent;
  
  ArrayParamItem(PosWindow dialogHost, String buttonText, String name, ParamAccessor paramAccessor)
  {
    this.parent = dialogHost;
    this.accessor = paramAccessor;
    this.button = new JButton(buttonText);
    this.button.addActionListener(new ArrayParamAction(this));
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
  
  public void reset() {}
  
  public void load()
  {
    this.arrayValue = ((OptionSet[])this.accessor.getValue());
  }
  
  public void save()
    throws DbController, ApplicationException, CommandException, ConfigException2
  {
    this.accessor.setValue(this.arrayValue);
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
