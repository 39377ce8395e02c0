/*
 * Opens a status-picker dialog for the order list and applies the choice to the panel's document
 * filter. It lists six order statuses as rows of enum name and display name, and preselects the
 * filter's current statuses, or all of them when the filter is empty. The picked names are then
 * mapped back to OrderStatus2 values and the documents are reloaded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class OrderStatusAction implements ActionListener {

    OrderStatusAction(DocumentListPanel2 owner) {
        this.panel = owner;
    }

    final DocumentListPanel2 panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        String[][] rows;
        String[] selectedValues;
        SelectionPanel dlg;
        List<String[]> status = new ArrayList<>();
        status.add(new String[]{OrderStatus2.Oczekujaca.toString(), panel.getOrderStatusName(OrderStatus2.Oczekujaca)});
        status.add(new String[]{OrderStatus2.Odrzucona.toString(), panel.getOrderStatusName(OrderStatus2.Odrzucona)});
        status.add(new String[]{OrderStatus2.Potwierdzona.toString(), panel.getOrderStatusName(OrderStatus2.Potwierdzona)});
        status.add(new String[]{OrderStatus2.WRealizacji.toString(), panel.getOrderStatusName(OrderStatus2.WRealizacji)});
        status.add(new String[]{OrderStatus2.CzesciowoZrealizowana.toString(), panel.getOrderStatusName(OrderStatus2.CzesciowoZrealizowana)});
        status.add(new String[]{OrderStatus2.Zrealizowana.toString(), panel.getOrderStatusName(OrderStatus2.Zrealizowana)});
        // Each row is an enum name followed by a display name. The first column is the value
        // compared with the preselection and with the dialog's result.
        rows = new String[status.size()][2];
        for (int i = 0; i < status.size(); i++) {
            rows[i] = status.get(i);
        }

        String[] array = null;
        // With no filter items yet, every listed status starts selected.
        if(panel.documentFilter.items.length==0) {
            array = new String[status.size()];
            for(int i=0;i<status.size();i++) {
                array[i] = status.get(i)[0].toString();
            }
        } else {
            array = new String[panel.documentFilter.items.length];
            for(int i=0;i<panel.documentFilter.items.length;i++) {
                array[i] = panel.documentFilter.items[i].toString();
            }            
        }
        selectedValues = array;
        dlg = new SelectionPanel(panel.context, rows, selectedValues, false, false, "Wybierz status zamówienia", "Status", panel.themeIcons.getKeyJ()
                , panel.themeIcons.getKeyN(), panel.themeIcons.getKeyE(), panel.themeIcons.getKeyF()
                , panel.themeIcons.getIconM(), panel.themeIcons.getIconN(), panel.themeIcons.getIconA()
                , panel.themeIcons.getIconB(), true);
        dlg.setShowDeselect(true);
        panel.context.showTabDialog(dlg, true);
        // When the dialog reports no change, the filter stays as it was, but the list is still
        // reloaded below.
        if (dlg.isChanged()) {
            String[] filterValues = dlg.getSelected();
            // An empty pick returns at once, keeping the old filter and skipping the reload.
            if (filterValues.length == 0) {
                return;
            }
            List<OrderStatus2> selectedStatuses = new ArrayList<>();
            // Picked values are matched to enum constants by toString. A value that matches none
            // is dropped, and the break stops at the first match.
            for (String v : filterValues) {
                for (OrderStatus2 s : OrderStatus2.values()) {
                    if (s.toString().equals(v)) {
                        selectedStatuses.add(s);
                        break;
                    }
                }
            }
            panel.documentFilter.items = selectedStatuses.toArray(new OrderStatus2[selectedStatuses.size()]);
        }
        panel.reloadDocuments();
    }
}
