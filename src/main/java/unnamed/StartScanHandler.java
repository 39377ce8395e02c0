package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Keypad handler of the self-service start window: characters typed by a keyboard scanner are
 * gathered into the panel's scanned code, and Enter hands the gathered code to the panel as a
 * scan. Other keys go to the bindings as usual.
 */
class StartScanHandler extends KeyBindingRegistry
{
  final BarcodeStartPanel owner;

  StartScanHandler(BarcodeStartPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean dispatch(KeyEvent keyEvent, Component component)
  {
    if (keyEvent.getID() == KeyEvent.KEY_TYPED)
    {
      char c = keyEvent.getKeyChar();
      if (Character.isISOControl(c) || c == KeyEvent.CHAR_UNDEFINED)
        return false;
      owner.setScannedCode(owner.scannedCode + c);
      owner.lastScanTime = System.currentTimeMillis();
      keyEvent.consume();
      return true;
    }
    if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
    {
      String code = owner.scannedCode;
      owner.setScannedCode("");
      if (code.length() > 0)
        owner.matches(code);
      keyEvent.consume();
      return true;
    }
    return super.dispatch(keyEvent, component);
  }
}
