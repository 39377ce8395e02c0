/*
 * Draws each StationItem in the station combo as its "id: label" text, reusing this one label for
 * every cell. Index -1, the combo's closed display, is drawn enabled, while the selection and
 * focus flags are ignored.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class StationRenderer extends JLabel  implements ListCellRenderer {
    final StationListEditor owner;

    StationRenderer(StationListEditor owner) {
        super();
        this.owner = owner;
    }

    public Component renderItem(JList list, StationItem val, int index,
            boolean isSelected, boolean cellHasFocus) {
        this.setText(val.toString());
        // entries in the drop-down list are shown disabled
        if (index!=-1){
            this.setFocusable(false);
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }
        return this;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object val, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The cast requires every combo value to be a StationItem, which holds because the combo
        // is built from getStations.
        return renderItem(list, (StationItem)val, index, isSelected, cellHasFocus);
    }
}
