/*
 * Lets the user pick document types for the panel's filter and then reloads the panel's documents.
 * The option rows come from the panel and the current filter ids become the preselection. A
 * selection panel is then shown as a tab, and a changed, non-empty choice replaces
 * documentFilter.ids before reloadDocuments runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class DocumentTypeSelectAction implements ActionListener {

    final DocumentListPanel2 panel;

    DocumentTypeSelectAction(DocumentListPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        ArrayList<String[]> typelist = panel.getOrderSourceOptions();
        // Each row allocated here is replaced by the option array from the list, so rows keep
        // whatever width getOrderSourceOptions returns.
        String[][] table = new String[typelist.size()][2];
        for (int i = 0; i < typelist.size(); i++) {
            table[i] = typelist.get(i);
        }

        String[] preselected = null;
        // An empty id filter is treated as all types chosen, so every option's first column is
        // preselected.
        if (panel.documentFilter.ids.length == 0) {
            preselected = new String[typelist.size()];
            for (int i = 0; i < typelist.size(); i++) {
                preselected[i] = typelist.get(i)[0].toString();
            }
        } else {
            preselected = new String[panel.documentFilter.ids.length];
            for (int i = 0; i < panel.documentFilter.ids.length; i++) {
                preselected[i] = String.valueOf(panel.documentFilter.ids[i]);
            }
        }

        SelectionPanel selectionPanel = new SelectionPanel(panel.context, table, preselected,
                false, false, "Wybierz typ dokumentu", "Typ dokumentu",
                panel.themeIcons.getKeyJ(), panel.themeIcons.getKeyN(),
                panel.themeIcons.getKeyE(), panel.themeIcons.getKeyF(),
                panel.themeIcons.getIconM(), panel.themeIcons.getIconN(),
                panel.themeIcons.getIconA(), panel.themeIcons.getIconB(), true);
        selectionPanel.setShowDeselect(true);
        panel.context.showTab(selectionPanel, true);

        if (selectionPanel.isChanged()) {
            // An emptied selection returns early, which leaves both the filter and the document
            // list unchanged.
            if (selectionPanel.getSelected().length == 0) {
                return;
            }

            panel.documentFilter.ids = new int[selectionPanel.getSelected().length];
            for (int i = 0; i < selectionPanel.getSelected().length; i++) {
                // Integer.valueOf throws NumberFormatException if a selected key is not an integer
                // string.
                panel.documentFilter.ids[i] = Integer.valueOf(selectionPanel.getSelected()[i]);
            }

        }

        // This also runs when the panel reports no change, reloading with the old filter.
        panel.reloadDocuments();

    }

}
