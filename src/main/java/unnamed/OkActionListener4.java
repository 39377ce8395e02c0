/*
 * OK handler for GeneratorOptionsPanel. It checks that at least one weekday is checked and that
 * the day count is valid, then copies the date range and the seven weekday flags into the panel's
 * settings, stores the parsed day count on the panel and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class OkActionListener4 implements ActionListener {
    final GeneratorOptionsPanel panel;
    
    OkActionListener4(GeneratorOptionsPanel _panel) {
        panel = _panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        // Each check shows its own error and returns early, leaving the dialog open and settings
        // untouched.
        if (!panel.hasSelectedDay())
            return;
        if (!panel.isDayCountValid())
            return;
        panel.settings.setPrimaryModel(panel.startDate.getDateValue());
        panel.settings.setSecondaryModel(panel.endDate.getDateValue());
        panel.dayCount = TNumbersFactory.createNumber(panel.dayCountField.getText().trim());
        panel.settings.setFirstFlag(panel.monday.isSelected());
        panel.settings.setSecondFlag(panel.tuesday.isSelected());
        panel.settings.setThirdFlag(panel.wednesday.isSelected());
        panel.settings.setFourthFlag(panel.thursday.isSelected());
        panel.settings.setFifthFlag(panel.friday.isSelected());
        panel.settings.setSixthFlag(panel.saturday.isSelected());
        panel.settings.setSeventhFlag(panel.sunday.isSelected());
        
        // A failing close is only printed; the values stored above are kept.
        try {
            panel.close(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
