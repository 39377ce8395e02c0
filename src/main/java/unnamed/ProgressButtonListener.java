package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The progress dialog's button: marks the work finished, so the dialog counts as cancelled and its
 * completion handler is told.
 */
class ProgressButtonListener implements ActionListener {

  final ProgressDialog owner;

  ProgressButtonListener(ProgressDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.setFinished(true);
  }
}
