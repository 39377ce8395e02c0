/*
 * Click handler that opens the kitchen settings panel on the data its ListButtonParam loaded, or
 * shows an error dialog when no data is present.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListButtonAction implements ActionListener {
    final ListButtonParam parent;

    ListButtonAction(ListButtonParam parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // dataValue is set only by the parameter's load(), so a click before load, or after a load
        // that yielded null, always reaches the error branch.
        if (parent.dataValue != null) {
            KitchenSettingsPanel report =
                    new ComponentFactory2().newReportPanel(this.parent.context, this.parent.dataValue);
            parent.context.showTabDialog(report, true);
        } else {
            parent.context.showError(MessagesBundle2.getInstance().getString("TLibParamsEditors.Blad"),
                             MessagesBundle2.getInstance().getString("TLibParamsEditors.NIe_zosta\u0142_utworzony_kontener_danych_dla_graficznego_edytora"));
        }

        System.out.println();
    }
}
