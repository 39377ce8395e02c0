package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read weight key of the receipt screen: the scale reading becomes the quantity of the next item
 * sold, shown on the receipt header's quantity status button (QuantityActionListener2 clears it
 * again).
 */
class ReadWeightAction implements ActionListener {

    final GastroReceiptPanel context;

    ReadWeightAction(GastroReceiptPanel context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            INumber weight = MainApplication.getScaleDevice().readWeight();
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, weight.toStringFormatted("0.00"));
            context.amountField.setQuantity(weight);
            context.amountField.setLocked(true);
            context.fiscalPanel.reload();
            context.refreshView();
        } catch (ScaleException x) {
            // Communication errors get a plain message; other scale errors also show the
            // exception.
            if (x.getCategory() == ScaleErrorType.COMMUNICATION_ERROR)
                context.dialogs.showMessage("", x.getMessage());
            else
                context.dialogs.showError("", x.getMessage(), x);
        }
    }
}
