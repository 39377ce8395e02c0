/*
 * Edits an integer parameter as the selected index of a three-option combo box, and saves the
 * index itself through a ParamAccessor. The constructor's index is the default that reset
 * restores. load selects the stored number and save writes the current selection.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ListModeParamEditor implements ParamEditor2 {
	private ParamAccessor store;
	private int index=0;
	private JComboBox combo=null;
	private String title;
	/**
	 * Each label's position is the value that gets saved, so reordering this array changes what
	 * stored numbers mean.
	 */
	private String[] options=new String[]{
  		MessagesBundle2.getInstance().getString("TParamBuffor.Nie"),
  		MessagesBundle2.getInstance().getString("TParamBuffor.Lista_towarow"),
  		MessagesBundle2.getInstance().getString("TParamBuffor.Lista_towarow_z_kategoriami")
  };
	
	

	ListModeParamEditor(String title,int index,ParamAccessor store) {
    this.store=store;
    this.title=title;
    combo=new JComboBox(options);
    this.index=index;
    // An index outside -1..2 makes JComboBox.setSelectedIndex throw IllegalArgumentException.
    reset();
  }
  
  public String getName() {
    return title;
  }
  
  public Component getComponent() {
    return combo;
  }
  
  public String getValueText() {
    return (String)(combo.getSelectedItem());
  }    
  
  public void reset() {
    selectIndex(index);
  }
  
   private void selectIndex(int index) {
    combo.setSelectedIndex(index);
  }

  public void load() {
    // Unboxes the stored Integer; a null value throws NullPointerException.
    selectIndex((Integer)(store.getValue()));  
  }  
  
  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
      // For example, choosing the third option stores 2.
      store.setValue(Integer.valueOf(combo.getSelectedIndex()));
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
