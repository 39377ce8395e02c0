/*
 * Handles the Filter button. It shows a modal filter dialog seeded with the panel's last text and
 * flag, and stores the new values back on the panel. It then applies them as a regex row filter on
 * the table's sorter. When the flag is off the pattern is made case-insensitive, and if exactly
 * one row stays visible it is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.RowFilter;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FilterListener implements ActionListener {
    final TveChooseListPanel owner;

    
    FilterListener(TveChooseListPanel panel) {
        owner = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        String title = "Filtr:";
        CaseSensitiveFilterPanel filterPanel = new CaseSensitiveFilterPanel(owner, owner.context, title, PosKeyDefinitions.cancelKey, PosKeyDefinitions.okKey, owner.filterText, owner.useRegex);
        owner.context.showTabDialog(filterPanel, true);
        owner.filterText = filterPanel.getText();
        owner.useRegex = filterPanel.isCaseSensitive();
        Object unused = null;
        RowFilter filter;
        if (owner.useRegex) {
            // A filter text that is not a valid regular expression makes regexFilter throw
            // PatternSyntaxException, which is not caught here.
            filter = RowFilter.regexFilter(owner.filterText);
        } else {
            // The (?i) prefix makes matching ignore case, so the text abc also matches ABC.
            filter = RowFilter.regexFilter("(?i)" + owner.filterText);
        }

        owner.rowSorter.setRowFilter(filter);

        if (owner.table.getRowSorter().getViewRowCount() == 1) {
            owner.table.setRowSelectionInterval(0, 0);
        }
    }
}
