/*
 * Swing panel tied to a panel manager: it reports that it has buttons, lets callers add focus
 * listeners or remove them all, and hands focus to a button later on the event queue.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

/**
 * Panel JPanel ustawiający fokus na wybranym przycisku panelu
 */
class FocusablePanel extends JPanel implements FocusAwareField {

  final CardPanelsManager2 panel;

  FocusablePanel(CardPanelsManager2 panel, LayoutManager layout) {
    super(layout);
    this.panel = panel;
  }

  @Override
  public boolean hasButtons() {
    return true;
  }

  /**
   * Null usuwa wszystkie dotychczasowe słuchacze fokusu
   */
  @Override
  public void registerFocusListener(FocusListener l) {
    if (l == null) {
      FocusListener[] listeners = super.getFocusListeners();
      for (FocusListener fl : listeners)
        super.removeFocusListener(fl);
    } else {
      super.addFocusListener(l);
    }
  }

  @Override
  public void clearFocus() {
    // Deferred with invokeLater, so the focus request runs on the event thread after the events
    // already queued.
    EventQueue.invokeLater(new FocusRequester5(this));
  }


}
