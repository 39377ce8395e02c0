package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Weigh button of the price check quantity dialog: reads the scale, puts the weight, to up to 3
 * decimals, into the quantity field and accepts it, so the value for that weight is shown. Zero,
 * negative or above-maximum weights throw NumberFormatException, which is not caught here. Scale
 * communication errors show a message; other scale errors show an error dialog.
 */
class PriceCheckWeighListener implements ActionListener {
    final PriceCheckPanel2 panel;

    PriceCheckWeighListener(PriceCheckPanel2 owner) {
        this.panel = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            INumber weight = MainApplication.getScaleDevice().readWeight();
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, weight.toStringFormatted("0.00"));
            if (weight.isZero()) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
            }

            if (weight.isNegative()) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
            }

            if (weight.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
            }
            panel.quantityField.setText(weight.toStringFormattedNoTrailingZeros(3));
            panel.submitQuantity();

        } catch (ScaleException se) {
            if (se.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
                panel.parent.showMessage("", se.getMessage());
            } else {
                panel.parent.showError("", se.getMessage(), se);
            }
        }
    }

}
