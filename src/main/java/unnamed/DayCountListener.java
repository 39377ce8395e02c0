/*
 * Opens the application's numeric input dialog, seeded with the trimmed text of the panel's
 * day-count field, and writes the returned value back into that field as an integer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DayCountListener implements ActionListener {
    final GeneratorOptionsPanel panel;
    
    DayCountListener(GeneratorOptionsPanel _panel) {
        panel = _panel;
    }
    
    public void actionPerformed(ActionEvent ev) {
        INumber result =
            ApplicationContext.getInstance().getNumberInput(panel.parent,
            ElementMessages.getBundle().getString("TVEChooseGeneratorOptions.Ilosc_dni"),
            "",
            TNumbersFactory.createNumber(panel.dayCountField.getText().trim()),
            null, 0, 20, false, false, false, true, true);

        // A null result leaves the field text as it was.
        if (result != null)
          panel.dayCountField.setText(result.asInteger().toString());
    }
}
