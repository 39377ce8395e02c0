/*
 * Edits a PackageFilter parameter with a three-option combo box: ALL, NONE and ONLYPACKAGES at
 * indexes 0, 1 and 2. selectMode maps a filter to an index for reset and load. save maps the index
 * back through separate checks, and cancel asks the ParamAccessor to revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Wyświetlanie paczek<br>
 *
 */
class PackagesModeParamEditor implements ParamEditor2 {
	private ParamAccessor store;
	
	private JComboBox combo=null;
	private PackageFilter mode=PackageFilter.ALL;
	
	private String title;
	
	/**
	 * Label order must match both selectMode and save.
	 */
	private String[] options=new String[]{
  		MessagesBundle2.getInstance().getString("TLibParamsEditors.Wszystkie"),
  		MessagesBundle2.getInstance().getString("TLibParamsEditors.Zadne"),
  		MessagesBundle2.getInstance().getString("TLibParamsEditors.Tylko_opakowania")
  };
	
	

  PackagesModeParamEditor(String title,
                             PackageFilter mode,
                             ParamAccessor store) {
    this.store=store;
    this.title=title;
    this.mode=mode;
    
    combo=new JComboBox(options);
    // The combo shows the constructor's filter until load is called.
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
    selectMode(mode);
  }
  
   private void selectMode(PackageFilter mode) {
    switch (mode) {
       case ALL:
          combo.setSelectedIndex(0);
          break;
      
       case NONE:
          combo.setSelectedIndex(1);
          break;
     
       case ONLYPACKAGES:
          combo.setSelectedIndex(2);
          break;
          
      // Any other filter value shows index 0, the ALL option.
      default:
          combo.setSelectedIndex(0);
           break;
    }
    
  }

  public void load() {
    // A null stored value throws NullPointerException in the switch.
    selectMode((PackageFilter)(store.getValue()));  
  }  
  
  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
	  // At most one check matches; with no selection (index -1) nothing is stored.
	  if(combo.getSelectedIndex()==0) store.setValue(PackageFilter.ALL);
	  if(combo.getSelectedIndex()==1) store.setValue(PackageFilter.NONE);
	  if(combo.getSelectedIndex()==2) store.setValue(PackageFilter.ONLYPACKAGES);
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
