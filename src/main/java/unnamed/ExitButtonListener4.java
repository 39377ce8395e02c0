package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exit button handler that returns control to the host view.
 */
class ExitButtonListener4
  implements ActionListener
{
  final CollectorListPanel owner;

  ExitButtonListener4(CollectorListPanel collectorListPanel)
  {
    this.owner = collectorListPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Any ProcessingException is reported, and a failed close leaves the panel as it was.
    try {
      this.owner.setModal(false);
    }
    catch (ProcessingException ex)
    {
      ex.printStackTrace();
    }
  }
}
