/*
 * Pairs a SaleButton with a display label, built either from the constant itself or by parsing a
 * configuration entry of the form code|label.
 */
package unnamed;

import lombok.SneakyThrows;

class ButtonTypeEntry implements HierarchyNodeB {
    final Settings2 owner;

    private SaleButton buttonType;
    private String label;

    ButtonTypeEntry(Settings2 owner, SaleButton btn) {
        this.owner = owner;
        this.buttonType = null;
        this.label = "";
        this.buttonType = btn;
        this.label = OperationMenus.menuLabels[btn.ordinal()];
    }

    @SneakyThrows
    ButtonTypeEntry(Settings2 owner, String str) {
        this.owner = owner;
        this.buttonType = null;
        this.label = "";
        try {
            String[] tab = null;
            // Splits on a literal pipe and drops trailing empty parts. So "X|" with a matching
            // code X falls back to the caption, while "" or "|Y" leave an empty first part and
            // fail.
            tab = str.split("[|]");
            if ((tab.length == 0) || (tab[0].length() == 0)) {
                throw new Exception();
            }
            for (SaleButton sb : SaleButton.values()) {
                if (tab[0].compareTo(sb.getCode()) == 0) {
                    this.buttonType = sb;
                    if (tab.length >= 2) {
                        this.label = tab[1];
                    } else {
                        this.label = this.buttonType.getCaption();
                    }
                    break;
                }
            }

            if (this.buttonType == null)
                throw new Exception();
        }
        catch (Exception e) {
            // Every failure above, including an unknown code or a null string, is reported as this
            // one exception carrying the raw entry.
            throw new ValidationException6("Błędny parametr konfiguracji SpecialButtonsOrder: " + str);
        }
    }

    @Override
    public SaleButton getTowarValue() {
        return this.buttonType;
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
  public HierarchyNodeB getParent() {
    // Rebuilt from the constant alone, so a label set by setLabel or read from configuration is
    // not carried over.
    return new ButtonTypeEntry(this.owner, this.buttonType);
  }
}
