package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user choose which of the source's document types are listed and reloads the list.
 */
class RowSorter implements ActionListener {

    final DocumentListPanel2 panel;

    RowSorter(DocumentListPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // One option per type of the document source, labelled as in the filter field.
        int[] types = panel.documentSource.getTypes();
        String[][] table = new String[types.length][2];
        for (int i = 0; i < types.length; i++) {
            table[i] = new String[] { String.valueOf(types[i]), panel.getDocTypeName(types[i]) };
        }

        String[] preselected = new String[panel.documentFilter.ids.length];
        for (int i = 0; i < panel.documentFilter.ids.length; i++) {
            preselected[i] = String.valueOf(panel.documentFilter.ids[i]);
        }

        SelectionPanel selectionPanel = new SelectionPanel(panel.context, table, preselected,
                false, false, "Wybierz dokumenty", "Dokumenty",
                panel.themeIcons.getKeyJ(), panel.themeIcons.getKeyN(),
                panel.themeIcons.getKeyE(), panel.themeIcons.getKeyF(),
                panel.themeIcons.getIconM(), panel.themeIcons.getIconN(),
                panel.themeIcons.getIconA(), panel.themeIcons.getIconB(), true);
        selectionPanel.setShowDeselect(true);
        panel.context.showTabDialog(selectionPanel, true);

        // An empty selection keeps the previous types.
        String[] selected = selectionPanel.getSelected();
        if (!selectionPanel.isChanged() || selected.length == 0) {
            return;
        }

        panel.documentFilter.ids = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            panel.documentFilter.ids[i] = Integer.valueOf(selected[i]);
        }
        panel.reloadDocuments();
    }

}
