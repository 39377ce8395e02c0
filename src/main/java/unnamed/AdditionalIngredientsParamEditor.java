/*
 * Edits an IngredientCheckMode parameter with a three-item combo box and reads and writes it
 * through a ParamAccessor. Combo index i stands for modes[i] and shows labels[i]. selectMode turns
 * a mode into an index for reset and load, and save turns the selected index back into a mode.
 * cancel leaves the undo to the accessor's revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class AdditionalIngredientsParamEditor implements ParamEditor2 {
  private ParamAccessor store;
  
  private JComboBox combo=null;
  private IngredientCheckMode mode=IngredientCheckMode.YES;

  private String title;
  /**
   * Position order must match labels and selectMode: YES is 0, NO_CHECK_INGREDIENTS is 1 and NO is
   * 2.
   */
  private IngredientCheckMode[] modes=new IngredientCheckMode[]{
    IngredientCheckMode.YES,
    IngredientCheckMode.NO_CHECK_INGREDIENTS,
    IngredientCheckMode.NO
  };

  private String[] labels={
  		MessagesBundle2.getInstance().getString("TParamBuffor.Tak"),
      "Nie dodatkowo sk\u0142adniki receptur",
  		MessagesBundle2.getInstance().getString("TParamBuffor.Nie")
  };
  
  

  AdditionalIngredientsParamEditor(String title,IngredientCheckMode mode,ParamAccessor store) {
    this.store=store;
    this.title=title;
    this.mode=mode;
    // The combo must exist before reset, because selectMode selects inside it.
    combo=new JComboBox(labels);
    // Until load is called, the combo shows the mode passed to the constructor.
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
   * Restores the constructor's mode, not the value held in the store.
   */
  public void reset() {
    selectMode(mode);
  }
  
   private void selectMode(IngredientCheckMode mode) {
    switch (mode) {
     case YES:
       combo.setSelectedIndex(0);
       break;
     case NO_CHECK_INGREDIENTS:
       combo.setSelectedIndex(1);
       break;
     case NO:
       combo.setSelectedIndex(2);
       break;
      
      // Any mode without its own case falls back to index 0, the YES entry.
      default:
          combo.setSelectedIndex(0);
           break;
     }

  }

  public void load() {
    // A null stored value throws NullPointerException at the switch.
    selectMode((IngredientCheckMode)(store.getValue()));   
  }  
  
  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {
      // The selected index is mapped back through modes; for example, index 1 stores
      // NO_CHECK_INGREDIENTS.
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
