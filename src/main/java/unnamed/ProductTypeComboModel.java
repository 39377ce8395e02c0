package unnamed;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model that shows a display name for each ProgramEdition in place of the raw item.
 */
class ProductTypeComboModel
  extends DefaultComboBoxModel
{
  final pl.com.galnolix.pcpos7.application.main.ProgramEdition[] types;
  final ParamConfigEditor owner;
  
  ProductTypeComboModel(ParamConfigEditor editor, Object[] items, pl.com.galnolix.pcpos7.application.main.ProgramEdition[] editions)
  {
    super(items);
    this.owner = editor;
    this.types = editions;
    // super(items) selects its first element before types is set: select it again by its name.
    setSelectedItem(getElementAt(0));
  }
  
  @Override
  public Object getElementAt(int index)
  {
    // Any index outside the types array (none while super(items) runs), or an edition with no
    // name listed, shows as null.
    if ((this.types != null) && (index >= 0) && (index < this.types.length)) {
      switch (this.types[index])
      {
      case PcPos7: 
        return "PC-POS 7";
      case PcPos7Gastronom: 
        return "PC-Gastronom";
      case PcPos7GastronomNet: 
        return "PC-Gastronom NET";
      case MiniMarket: 
        return "Mini-Market";
      case PcPos7Petrol: 
        return "PC-Petrol";
      }
    }
    return null;
  }
}
