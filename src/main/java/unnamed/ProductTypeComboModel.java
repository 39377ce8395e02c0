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
  }
  
  @Override
  public Object getElementAt(int index)
  {
    // Any index outside the types array, or an edition with no name listed, shows as null.
    if ((index >= 0) && (index < this.types.length)) {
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
