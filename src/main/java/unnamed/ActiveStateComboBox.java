/*
 * Turns a three-item state filter into values: each label is shown in the combo, and the selected
 * index is mapped back to a Boolean or to its label text.
 */
package unnamed;

import javax.swing.JComboBox;

class ActiveStateComboBox extends JComboBox {

    /**
     * Index-aligned with labels, so the two arrays must keep the same order; index 0 yields null,
     * 1 yields true, 2 yields false.
     */
    private Boolean[] values = {null, new Boolean(true), new Boolean(false)};
    private String[] labels = {"Wszystkie", "Aktywne", "Usunięte"};
    final RuleListPanel2 owner;

    ActiveStateComboBox(RuleListPanel2 owner1) {
        super();
        owner = owner1;
    }

    public void fillItems() {
        for (String string : labels) {
            super.addItem(string);
        }
        // Runs after the items are added, because setSelectedIndex rejects an index that is out of
        // range. Before fillItems the selected index is -1, so selectedValue and selectedLabel
        // would throw.
        setSelectedIndex(1);
    }

    public Boolean selectedValue() {
        return values[getSelectedIndex()];
    }

    public String selectedLabel() {
        return labels[getSelectedIndex()];
    }
}
