/*
 * Edits a CheckIngredientsMode parameter with a three-item combo box and a ParamAccessor store.
 * Combo index i stands for modes[i] and shows labels[i]. selectMode maps a mode to an index for
 * reset and load, and save maps the selected index back to a mode. cancel delegates the undo to
 * the store's revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class IngredientCheckParamEditor implements ParamEditor2 {
  private ParamAccessor store;
  
  private JComboBox combo=null;
  private CheckIngredientsMode mode=CheckIngredientsMode.YES;

  private String title;
  /**
   * Order must match labels and selectMode: YES is 0, YES_CHECK_INGREDIENTS is 1 and NO is 2.
   */
  private CheckIngredientsMode[] modes=new CheckIngredientsMode[]{
    CheckIngredientsMode.YES,
    CheckIngredientsMode.YES_CHECK_INGREDIENTS,
    CheckIngredientsMode.NO
  };

  private String[] labels={
  		MessagesBundle2.getInstance().getString("TParamBuffor.Tak"),
  		"Tak - sprawdzaj sk\u0142adniki receptur",
  		MessagesBundle2.getInstance().getString("TParamBuffor.Nie")
  };
  
  

  IngredientCheckParamEditor(String title,CheckIngredientsMode mode,ParamAccessor store) {
    this.store=store;
    this.title=title;
    this.mode=mode;
    // The combo is created before reset, because selectMode needs it.
    combo=new JComboBox(labels);
    // Until load runs, the combo shows the mode passed to the constructor.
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
  
  /**
   * Goes back to the constructor's default, not to the stored value.
   */
  public void reset() {
    selectMode(mode);
  }
  
   private void selectMode(CheckIngredientsMode mode) {
    switch (mode) {
     case YES:
       combo.setSelectedIndex(0);
       break;
     case YES_CHECK_INGREDIENTS:
       combo.setSelectedIndex(1);
       break;
     case NO:
       combo.setSelectedIndex(2);
       break;
      
      // An unmatched mode selects index 0, the YES entry.
      default:
          combo.setSelectedIndex(0);
           break;
     }

  }

  public void load() {
   // The stored object is cast to CheckIngredientsMode; a null value throws NullPointerException
   // in the switch.
   selectMode((CheckIngredientsMode)(store.getValue())); 
   
  }  
  
  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
      // For example, index 2 stores NO.
      store.setValue(modes[combo.getSelectedIndex()]);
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
