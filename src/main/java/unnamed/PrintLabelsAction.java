package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Label print key of the receipt screen: asks for a label count as PrintLabelsListener does, and
 * LabelCountListener prints that many labels of the product selected in the product panel.
 */
class PrintLabelsAction implements ActionListener {
    final GastroReceiptPanel owner;

    PrintLabelsAction(GastroReceiptPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A limit of 0 means unlimited; the callback applies the limit.
        LabelCountListener callback = new LabelCountListener(this.owner, MainApplication.getSessionManager().getMaxLabelsPrint());
        ApplicationContext.getInstance().getNumberInput(this.owner.dialogs, NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_etykiet"), NonFoodMessages.getInstance().getString("TVEReceipt.Ilosc_etykiet"), TNumbersFactory.ONE, callback, 0, 4, false, false, false, true, true);
        this.owner.refreshView();
    }
}
