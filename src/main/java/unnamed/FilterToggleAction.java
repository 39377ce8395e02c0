/*
 * Listener for the compact show-filter checkbox: it sets the checkbox label from the new
 * selection, then pushes that selection to the panel's compact filter and to the top show-filter
 * box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterToggleAction implements ActionListener {
    final DocumentListPanel2 panel;

    FilterToggleAction(DocumentListPanel2 eodListPanel) {
        panel = eodListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean selected = panel.compactShowFilterBox.isSelected();
        if (selected) {
            panel.compactShowFilterBox.setText("Pokaż filtr");
        } else {
            panel.compactShowFilterBox.setText("Ukryj filtr");
        }
        // filterCollapsed is held true while the panel and the top box are updated, so a call that
        // arrives meanwhile skips this block; it is reset to false afterwards.
        if (!panel.filterCollapsed) {
            panel.filterCollapsed = true;
            panel.setCompactFilter(selected);
            panel.showFilterTopBox.setSelected(selected);
            panel.filterCollapsed = false;
        }
    }
}
