/*
 * Edits the cashier service session buttons as one settings row whose component is a button that
 * opens ButtonsListAction with this editor and the key. load fills the list in items from the
 * accessor, getValueText shows it as labels joined by "|", save hands it back as a HierarchyNodeC
 * array, and cancel reverts the accessor.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ServiceSessionButtonsParam
  implements ParamEditor2
{
  private JButton button = null;
  private String title;
  private ParamAccessor accessor;
  PosWindow parent;
  ArrayList items = new ArrayList();
  
  ServiceSessionButtonsParam(PosWindow dialogHost, String name, String buttonText, String key, ParamAccessor paramAccessor)
  {
    init(dialogHost, name, buttonText, key, paramAccessor);
  }
  
  private void init(PosWindow dialogHost, String name, String buttonText, String key, ParamAccessor paramAccessor)
  {
    this.parent = dialogHost;
    this.accessor = paramAccessor;
    String listKey = key;
    
    this.button = new JButton(buttonText);
    
    // Two lists are created; load, save, reset and getValueText all work on the one at index 1.
    this.items.add(ButtonListFactory.getMainMenuButtons());
    this.items.add(ButtonListFactory.getMainMenuButtons());
    
    this.button.addActionListener(new ButtonsListAction(this, listKey));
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
    // the edited buttons are kept at index 1 of items
    String text = "";
    int count = 0;
    for (int index = 0; index < ((ArrayList)this.items.get(1)).size(); index++) {
      // The program-testing button is skipped and count, not index, places separators, so buttons
      // A, testing, B give "labelA|labelB".
      if (((HierarchyNodeC)((ArrayList)this.items.get(1)).get(index)).getTdValue() != SpecialButton2.SpecBtn_ProgramTesting)
      {
        if (count > 0) {
          text = text + "|";
        }
        text = text + PanelEditor.specialButtonLabel(((HierarchyNodeC)((ArrayList)this.items.get(1)).get(index)).getTdValue());
        
        count++;
      }
    }
    return text;
  }
  
  public void reset()
  {
    ((ArrayList)this.items.get(1)).clear();
    
    // Replaces the cleared list at index 1, so each reset keeps the list's size.
    this.items.set(1, ButtonListFactory.getMainMenuButtons());
  }
  
  public void load()
  {
    Object value = this.accessor.getValue();
    ((ArrayList)this.items.get(1)).clear();
    if (value != null)
    {
      // A non-null value other than a HierarchyNodeC array throws ClassCastException; a null value
      // leaves the list empty.
      HierarchyNodeC[] nodes = (HierarchyNodeC[])value;
      for (int i = 0; i < nodes.length; i++) {
        if (nodes[i].getTdValue() != SpecialButton2.SpecBtn_ProgramTesting) {
          ((ArrayList)this.items.get(1)).add(nodes[i]);
        }
      }
    }
  }
  
  public void save()
    throws DbController, ApplicationException, CommandException, ConfigException2
  {
    // The array keeps list order; an empty list gives an empty array, not null.
    HierarchyNodeC[] nodes = new HierarchyNodeC[((ArrayList)this.items.get(1)).size()];
    for (int i = 0; i < ((ArrayList)this.items.get(1)).size(); i++) {
      nodes[i] = ((HierarchyNodeC)((ArrayList)this.items.get(1)).get(i));
    }
    this.accessor.setValue(nodes);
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
    // Only the accessor is reverted; the list in items is left as it is.
    this.accessor.revert();
  }
}
