/*
 * Runnable that runs owner.repairReceipts over a fixed date range, with the start and exit buttons
 * disabled while it works.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.Date;

class RepairTask implements Runnable {

  public RepairTask(NaprawaParagonow1 aOwner, Date aDataOd, Date aDataDo) {
    super();
    owner = aOwner;
    fromDate = null;
    toDate = null;
    fromDate = aDataOd;
    toDate = aDataDo;
  }

  // uruchomienie watku naprawiajacego paragony
  @Override
  public void run() {
    owner.startButton.setEnabled(false);
    owner.exitButton.setEnabled(false);
    // The buttons are re-enabled only if repairReceipts returns normally; an exception skips both
    // setEnabled(true) calls.
    owner.repairReceipts(fromDate, toDate);
    owner.exitButton.setEnabled(true);
    owner.startButton.setEnabled(true);
  }

  private Date fromDate;
  private Date toDate;
  final NaprawaParagonow1 owner;
}
