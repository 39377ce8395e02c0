/*
 * Maps a five-item period filter to RuleStatus values. fillItems shows the labels, and the
 * selected index picks the matching entry from periods or labels.
 */
package unnamed;

import javax.swing.JComboBox;

import pl.com.galnolix.pos72db.RuleStatus;

class PeriodComboBox extends JComboBox {

    /**
     * Index-aligned with labels, so the two arrays must stay in the same order and length.
     */
    private RuleStatus[] periods = {
        RuleStatus.WSZYSTKIE, RuleStatus.AKTUALNE, RuleStatus.PRZYSZLE, RuleStatus.ZAKONCZONE, RuleStatus.ODDATY
    };
    private String[] labels = {
        "Wszystkie", "Aktualne", "Przyszłe", "Zakończone", "Od daty"
    };
    final RuleListPanel2 owner;

    PeriodComboBox(RuleListPanel2 owner1) {
        super();
        owner = owner1;
    }

    /**
     * No explicit selection is made here; the default combo model selects the first item added, so
     * after this runs selectedPeriod returns WSZYSTKIE until the user changes it. Before this runs
     * the index is -1, and both lookups throw.
     */
    public void fillItems() {
        for (String string : labels) {
            super.addItem(string);
        }
    }

    public RuleStatus selectedPeriod() {
        return periods[getSelectedIndex()];
    }

    public String selectedLabel() {
        return labels[getSelectedIndex()];
    }
}
