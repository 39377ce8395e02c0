/*
 * Click handler that opens the graphical gastronomy settings panel on the data its
 * ContainerButtonParam loaded, or shows an error dialog when no data is present.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContainerButtonAction implements ActionListener {
    final ContainerButtonParam parent;

    ContainerButtonAction(ContainerButtonParam parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // dataValue is set only by the parameter's load(), so a click before load, or after a load
        // that yielded null, always reaches the error branch.
        if (parent.dataValue != null) {
            GastroSettingsPanel chartPanel = new ComponentFactory2().newChartPanel(parent.context, parent.dataValue);
            parent.context.showTabDialog(chartPanel, true);
        } else {
            parent.context.showError(MessagesBundle2.getInstance().getString("TLibParamsEditors.Blad"), MessagesBundle2.getInstance().getString("TLibParamsEditors.NIe_zosta\u0142_utworzony_kontener_danych_dla_graficznego_edytora"));
        }
        System.out.println();
    }
}
