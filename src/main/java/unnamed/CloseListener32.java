package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

/**
 * Obsluga przycisku zamykajacego okno wykazu obrazkow, przekazujaca zdarzenie
 * do komponentu.
 *
 */
class CloseListener32 implements ActionListener
{
  /**
   * Group to close. Its factory also supplies the logger.
   */
  final ImageListGroup owner;

  /**
   * Konstruktor.
   *
   * @param aOwner wskazanie na klase komponentu
   */
  CloseListener32(ImageListGroup aOwner)
  {
    owner = aOwner;
  }

  /**
   * Obsluga przycisku.
   *
   * @param aEvent obiekt zdarzenia
   */
  @Override
  public void actionPerformed(ActionEvent aEvent)
  {
    try
    {
      // Processing errors are logged, not propagated, so the window can stay open.
      owner.closeGroup();
    }
    catch (ProcessingException ex)
    {
      owner.factory.getLogger().log(Level.SEVERE,
              ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Blad_podczas_zamykania_okna_wykazu_obrazkow"), ex);
    }
  }
}
