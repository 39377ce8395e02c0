/*
 * List model for the stock-shortage question: three HTML labels paired by index with
 * onlyAvailableItems, decreaseQuantityItem and fullQuantityItem. The two constructor flags decide
 * which option is preselected and which can be picked, and setSelected stores the chosen index for
 * the owning dialog to read from selectedIndex.
 */
package unnamed;

import pl.com.galnolix.pos72db.QuantityPolicy;

class QuantityPolicyChoice implements ItemListModel2 {
    String[] optionLabels;
    /**
     * Same order as optionLabels, so one index addresses both arrays.
     */
    QuantityPolicy[] policies;
    /**
     * Stays -1 until setSelected is called, which the owner reads as no choice.
     */
    int selectedIndex;
    private boolean forceFull;
    private boolean forceDecrease;
    final OrderFulfillmentDialog owner;

    QuantityPolicyChoice(OrderFulfillmentDialog owners, boolean decreaseDisabled, boolean decreaseSupported) {
        owner = owners;

        optionLabels = new String[]{
                "<HTML>Realizować tylko pozycje, dla których jest stan</HTML>",
                "<HTML>Realizować pozycje, dla których jest stan, <br/> a dla pozostałych zmniejszyć ilość do aktualnego stanu</HTML>",
                "<HTML>Realizować wszystkie pozycje (pomimo braku stanu)</HTML>"
        };

        policies = new QuantityPolicy[]{
                QuantityPolicy.onlyAvailableItems,
                QuantityPolicy.decreaseQuantityItem,
                QuantityPolicy.fullQuantityItem
        };

        selectedIndex = -1;
        forceFull = false;
        forceDecrease = false;
        // decreaseDisabled takes precedence: isSelected and isEnabled check forceFull first.
        forceFull = decreaseDisabled;
        forceDecrease = decreaseSupported;
    }

    @Override
    public String getTitle() {
        return "Brak stanu towaru na realizację zamówienia";
    }

    @Override
    public int getSize() {
        return optionLabels.length;
    }

    @Override
    public String getItemAt(int optionIndex) {
        return optionLabels[optionIndex];
    }

    @Override
    public boolean isSelected(int optionIndex) {
        // Only one option is selected at a time: full when forced, decrease when decrease is
        // forced, otherwise only-available.
        if (forceFull) {
            if (optionIndex == 2) return true;
            return false;
        } else if (forceDecrease) {
            if (optionIndex == 1) return true;
            return false;
        } else if (optionIndex == 0) return true;
        return false;
    }

    @Override
    public void setSelected(int index) {
        // The index is stored as given, without checking it against getSize.
        selectedIndex = index;
    }

    @Override
    public String getSubtitle() {
        return "Stan towarów na magazynie nie wystarczający na realizację zamówienia:";
    }

    /**
     * Example: decreaseDisabled false and decreaseSupported true preselects option 1 and enables
     * options 1 and 2, so only-available cannot be picked.
     */
    @Override
    public boolean isEnabled(int optionIndex) {
        // Enabled is wider than selected: with forced decrease both decrease and full can be
        // picked, and with no flag any option can.
        if (forceFull) {
            if (optionIndex == 2) return true;
            return false;
        } else if (forceDecrease) {
            if (optionIndex == 1 || optionIndex == 2) return true;
            return false;
        } else return true;
    }
}
