/*
 * Edits a list parameter through a button whose ItemListButtonListener opens a selector over
 * options and items. load and save move items to and from the ParamAccessor, and cancel asks the
 * accessor to revert. The package-private fields are the ones the listener reads.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ItemListParamEditor implements ParamEditor2 {
	
	private ParamAccessor store;
	private JButton button=null;
	String title;
	Boolean checked=false;
	String[] options=null;
	ArrayList items=new ArrayList();
	
	PosWindow owner;
	
	ItemListParamEditor(PosWindow owner,String title,String[] options,String label,ParamAccessor store) {
	  this.owner=owner;
	  this.title=title;
	  this.store=store;
	  // Here reset runs while items is still the new empty list, so it changes nothing.
	  reset();
	  this.options=options;
	  button=new JButton(label);
	  button.addActionListener(new ItemListButtonListener(this));
	}

  public String getName() {
    return title;
  }

  public Component getComponent() {
    return button;
  }

  /**
   * The displayed text is the title, not a summary of the items.
   */
  public String getValueText() {
    return title;
  }

  public void reset() {
	  // Sets every element to false and keeps the list's size.
	  for(int i=0;i<items.size();i++) items.set(i, false);
  }

  public void load() {
	// items is replaced by whatever the accessor returns, and the selector opened later works on
	// that list.
	items=(ArrayList)store.getValue();
  }

  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
	  store.setValue(items);
  }

  public boolean isEditable() {
    return true;
  }
  
  public boolean isLabel() {
    return false;
  }
  
  public void cancel() {
    store.revert();
  }
  
}
