package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Obsługa klawiatury w polu tekstowym daty (edytor JSpinner w DateSpinnerField): Enter zatwierdza
 * wpisaną datę w modelu spinnera i przenosi fokus do następnego pola formularza. Niepoprawnie
 * wpisana data zostaje w polu, a fokus się nie przesuwa.
 */
class DateFieldKeyListener extends KeyAdapter
{
  final Object owner;

  DateFieldKeyListener(Object owner)
  {
    this.owner = owner;
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() != KeyEvent.VK_ENTER)
    {
      return;
    }
    Component source = (Component) e.getSource();
    if (source instanceof JFormattedTextField)
    {
      try
      {
        ((JFormattedTextField) source).commitEdit();
      }
      catch (ParseException ex)
      {
        return;
      }
    }
    source.transferFocus();
    e.consume();
  }
}
