/*
 * Opens the on-screen number keypad for one text field of the ProfitCard form, pre-filled with the
 * field's current value and passed the label given at construction. The accepted value comes back
 * through a new NumberInputCallback3 made on each click, which overwrites the field's text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa wejścia do komponentów numerycznych przy wykorzystaniu
 * klawiatury ekranowej.
 */
class NumberInputListener2 implements ActionListener {
    final JTextField field;
    final String label;
    final ProfitCardPanel panel;

    NumberInputListener2(ProfitCardPanel profitCardPanel, JTextField f, String lbl) {
        panel = profitCardPanel;
        field = f;
        label = lbl;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        NumberAcceptCallback callback = new NumberInputCallback3(this);

        // If createNumber throws on the field text, the keypad opens with ZERO instead; the stack
        // trace is printed and no message is shown.
        INumber value = TNumbersFactory.ZERO;
        try {
            value = TNumbersFactory.createNumber(field.getText());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ApplicationContext.getInstance().getNumberInput(panel.factory, "", label, value, callback, 0, 13, false, true, true, true, true);
    }
}
