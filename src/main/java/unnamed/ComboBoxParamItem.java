/*
 * Edits an integer parameter as a combo box whose stored value is the selected index, not the
 * option text. reset selects the default index, load selects the stored index, and save writes
 * getSelectedIndex back.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ComboBoxParamItem
  implements ParamEditor2
{
  private ParamAccessor accessor;
  private int defaultIndex = 0;
  private JComboBox comboBox = null;
  private String title;
  
  ComboBoxParamItem(String name, String[] options, int index, ParamAccessor paramAccessor)
  {
    this.accessor = paramAccessor;
    this.title = name;
    this.comboBox = new JComboBox(options);
    // Example: options {"A","B","C"} with index 1 make reset select "B"; getValueText then returns
    // "B" and save stores 1.
    this.defaultIndex = index;
    reset();
  }
  
  public String getName()
  {
    return this.title;
  }
  
  public Component getComponent()
  {
    return this.comboBox;
  }
  
  public String getValueText()
  {
    return (String)this.comboBox.getSelectedItem();
  }
  
  public void reset()
  {
    select(this.defaultIndex);
  }
  
  private void select(int index)
  {
    // JComboBox throws IllegalArgumentException for an index below -1 or past the last option. An
    // index of -1 clears the selection, after which getValueText returns null.
    this.comboBox.setSelectedIndex(index);
  }
  
  public void load()
  {
    select(((Integer)this.accessor.getValue()).intValue());
  }
  
  public void save()
    throws DbController, ApplicationException, CommandException, ConfigException2
  {
    this.accessor.setValue(Integer.valueOf(this.comboBox.getSelectedIndex()));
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
