/*
 * Pairs a SpecialButton2 with a display label, taken either from the constant, with an
 * edition-dependent label for one button, or from a configuration entry of the form name|label.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class SpecialButtonEntry implements HierarchyNodeC {
  final Settings2 owner;

  private SpecialButton2 specialType;
  private String label;

  SpecialButtonEntry(Settings2 owner, SpecialButton2 btn) {
    this.owner = owner;
    this.specialType = null;
    this.label = "";
    this.specialType = btn;
    // Only in the two editions checked here does SpecBtn_OrderFromCustomerListNew get the fixed
    // text below; every other case uses the menu label at the constant's ordinal.
    if ((MainApplication.getAppMode() == ProgramEdition.MiniMarket) || (MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet)) {
      if (this.specialType == SpecialButton2.SpecBtn_OrderFromCustomerListNew)
        this.label = "Lista zamówień od odbiorców do akceptacji";
      else
        this.label = OperationMenus.menuLabels[btn.ordinal()];
    }
    else
      this.label = OperationMenus.menuLabels[btn.ordinal()];
  }

  @SneakyThrows
  SpecialButtonEntry(Settings2 owner, String str)
  {
    this.owner = owner;
    this.specialType = null;
    this.label = "";
    try {
      String[] tab = null;
      tab = str.split("[|]");
      if ((tab.length == 0) || (tab[0].length() == 0)) {
        throw new Exception();
      }
      // Position i in OperationMenus.specialButtonNames picks both the i-th constant and, when
      // there is no label part, menuLabels[i]. The edition-specific label of the other constructor
      // is not applied on this path.
      for (int i = 0; i < OperationMenus.specialButtonNames.length; i++) {
        if (tab[0].compareTo(OperationMenus.specialButtonNames[i]) == 0) {
          this.specialType = SpecialButton2.values()[i];
          if (tab.length >= 2)
            this.label = tab[1]; else {
            this.label = OperationMenus.menuLabels[i];
          }
          break;
        }
      }

      if (this.specialType == null)
        throw new Exception();
    }
    catch (Exception e) {
      throw new ValidationException6("Błędny parametr konfiguracji SpecialButtonsOrder: " + str);
    }
  }

  @Override
  public SpecialButton2 getSpecialButton() {
    return this.specialType;
  }

  @Override
  public String getLabel() {
    return this.label;
  }

  @Override
  public void setLabel(String value) {
    this.label = value;
  }

  @Override
  public HierarchyNodeC getParent() {
    // Rebuilt through the constant constructor, so a configured label gives way to the menu or
    // edition label.
    return new SpecialButtonEntry(this.owner, this.specialType);
  }
}
