/*
 * Edits a string parameter through a button whose TextButtonListener opens a text view over value
 * and writes the result back into it. load and save move value to and from the ParamAccessor, and
 * cancel reverts the store.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class TextParamEditor implements ParamEditor2 {
	
	private JButton button=null;
	private String title;
	
	private ParamAccessor store;
	
	
	String value;
	/**
	 * Package-private so TextButtonListener can use it as the parent window for the tab.
	 */
	PosWindow owner;
	
	TextParamEditor(PosWindow owner,String title,String label,String value,ParamAccessor store) {
	  this.owner=owner;
	  this.store=store;
	  button=new JButton(label);
	  // value starts empty, and only load or the listener changes it.
	  this.value="";
	  button.addActionListener(new TextButtonListener(this));
	  this.title=title;
	  reset();
	}
  
  public String getName() {
    return title;
  }

  public Component getComponent() {
    return button;
  }

  public String getValueText() {
    return openEditorLabel;
  }

  public void reset() {
  }

  public void load() {
	  value=(String)store.getValue();
  }

  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
    store.setValue(value);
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
