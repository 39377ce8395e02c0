/*
 * Opens the numeric keypad input when the calculator button is pressed, starting from the number
 * in the dialog's discount field. The accepted number goes to a NominalSelectionHandler, which
 * validates it and writes it back into that field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CalcOpener implements ActionListener {

    final DiscountDialog dialog;

    CalcOpener(DiscountDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NumberAcceptCallback callback = new NominalSelectionHandler(this);
        // Fallback start value: if the field text cannot be parsed, the exception is printed and
        // the keypad opens at zero.
        INumber number = TNumbersFactory.ZERO;
        try {
            number = TNumbersFactory.createNumber(dialog.discountField.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ApplicationContext.getInstance().getNumberInput(dialog.componentFactory, "", "Rabat:", number, callback, 0,
                13, false, true, true, true, true);
    }

}
