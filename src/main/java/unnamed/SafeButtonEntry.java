/*
 * Pairs a SafeButton with a display label, taken either from the constant or from a configuration
 * entry of the form name|label.
 */
package unnamed;

import lombok.SneakyThrows;

public class SafeButtonEntry implements HierarchyNodeA {
  final Settings2 owner;

  private SafeButton button;
  private String label;

  SafeButtonEntry(Settings2 owner, SafeButton btn) {
    this.owner = owner;
    this.button = null;
    this.label = "";
    this.button = btn;
    this.label = OperationMenus.menuLabels[btn.ordinal()];
  }

  @SneakyThrows
  SafeButtonEntry(Settings2 owner, String str) {
    this.owner = owner;
    this.button = null;
    this.label = "";
    try {
      String[] tab = null;
      tab = str.split("[|]");
      if ((tab.length == 0) || (tab[0].length() == 0)) {
        throw new Exception();
      }
      // Position i in owner.operationNames selects the i-th SafeButton and, when there is no label
      // part, owner.operationLabels[i]. A match at index 9 or higher throws
      // ArrayIndexOutOfBoundsException, which becomes the validation exception below.
      for (int i = 0; i < owner.operationNames.length; i++) {
        if (tab[0].compareTo(owner.operationNames[i]) == 0) {
          this.button = SafeButton.values()[i];
          if (tab.length >= 2)
            this.label = tab[1]; else {
            this.label = owner.operationLabels[i];
          }
          break;
        }
      }

      if (this.button == null)
        throw new Exception();
    }
    catch (Exception e) {
      throw new ValidationException6("Błędny parametr konfiguracji SpecialButtonsOrder: " + str);
    }
  }

  @Override
  public SafeButton getSafeButton() {
    return this.button;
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
  public HierarchyNodeA getParent() {
      // Rebuilt from the button alone, so any custom label falls back to the menu label.
      return new SafeButtonEntry(owner, button);
  }
}
