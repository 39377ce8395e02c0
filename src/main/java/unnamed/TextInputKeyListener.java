package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter w polu tekstowym wiersza przenosi fokus do następnego pola formularza.
 */
class TextInputKeyListener extends KeyAdapter
{
  final TextInputRow owner;

  TextInputKeyListener(TextInputRow owner)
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
    ((Component) e.getSource()).transferFocus();
    e.consume();
  }
}
