/*
 * Moves receipts by -1 on the owner panel, but only when MainApplication.isGastronomyOrLicensed
 * returns true; otherwise the click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DeselectListener
  implements ActionListener
{
  final GastroMainPanel owner;

  DeselectListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (MainApplication.isGastronomyOrLicensed())
      this.owner.moveReceipts(-1);
  }
}
