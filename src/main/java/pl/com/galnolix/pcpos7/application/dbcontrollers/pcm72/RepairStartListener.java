package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;

class RepairStartListener implements ActionListener {

  final NaprawaParagonow1 owner;

  RepairStartListener(NaprawaParagonow1 aOwner) {
    owner = aOwner;
  }

  // akcja przycisku start
  @Override
  public void actionPerformed(final ActionEvent event) {
    Date fDataOd = (Date) owner.fromDateField.getValue();
    Date fDataDo = (Date) owner.toDateField.getValue();
    Date today = new Date();
    if (fDataOd == null || fDataDo == null) {
      JOptionPane.showMessageDialog(null, "Wprowadź poprawne daty !!");
    } else {
      if (fDataOd.compareTo(today) > 0 || fDataDo.compareTo(today) > 0) {
        JOptionPane.showMessageDialog(null,
                "Wprowadzone daty nie moga być późniejsze niż dzisiejsza data !!");
      } else {
        RepairTask task = new RepairTask(owner, fDataOd, fDataDo);
        ExecutorService execService = Executors.newSingleThreadExecutor();
        execService.submit(task);
      }
    }
  }
}
