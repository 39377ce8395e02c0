/*
 * Validates the two date fields when start is pressed, then launches a RepairTask on a worker
 * thread for the chosen range.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

class RepairStartListener implements ActionListener {

  final NaprawaParagonow1 owner;

  RepairStartListener(NaprawaParagonow1 aOwner) {
    owner = aOwner;
  }

  // akcja przycisku start
  @Override
  public void actionPerformed(final ActionEvent event) {
    // liczy się tekst wpisany ostatnio, także gdy pole ma jeszcze fokus
    for (JFormattedTextField field : new JFormattedTextField[] { owner.fromDateField, owner.toDateField }) {
      try {
        field.commitEdit();
      } catch (ParseException e) {
        // to nie data: pole zostaje przy ostatniej wartości
      }
    }
    // The cast assumes both fields hold dates. A field that never received a valid value yields
    // null, which is handled below.
    Date fDataOd = (Date) owner.fromDateField.getValue();
    Date fDataDo = (Date) owner.toDateField.getValue();
    Date today = new Date();
    if (fDataOd == null || fDataDo == null) {
      JOptionPane.showMessageDialog(null, "Wprowadź poprawne daty !!");
    } else {
      // Both dates are compared with the current moment, including the time of day.
      if (fDataOd.compareTo(today) > 0 || fDataDo.compareTo(today) > 0) {
        JOptionPane.showMessageDialog(null,
                "Wprowadzone daty nie moga być późniejsze niż dzisiejsza data !!");
      } else {
        // data Do obejmuje cały swój dzień (Data paragonu ma godzinę sprzedaży)
        Calendar fDoKonca = Calendar.getInstance();
        fDoKonca.setTime(fDataDo);
        fDoKonca.add(Calendar.DATE, 1);
        // Example: a To value at 00:00 of a day becomes 23:59:59.999 of that same day, one
        // millisecond before the next midnight.
        RepairTask task = new RepairTask(owner, fDataOd, new Date(fDoKonca.getTimeInMillis() - 1));
        // A new single-thread executor runs the repair off the Swing event thread. shutdown
        // accepts no further tasks but lets the submitted one finish, after which the thread ends.
        ExecutorService execService = Executors.newSingleThreadExecutor();
        execService.submit(task);
        execService.shutdown();
      }
    }
  }
}
