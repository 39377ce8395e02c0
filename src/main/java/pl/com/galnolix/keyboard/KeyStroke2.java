package pl.com.galnolix.keyboard;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A key combination of a KeyBindingRegistry bound to the handler of its scope. A stroke made
 * from a key event with no scope only serves as the probe of the registry's binary search and
 * handles nothing.
 */
public class KeyStroke2
implements KeyBinding
{
  final KeyBindingRegistry registry;
  private final int keyCode;
  private final boolean altDown;
  private final boolean ctrlDown;
  private final boolean shiftDown;
  private final KeyScope scope;

  public KeyStroke2(KeyBindingRegistry registry, int keyCode, boolean altDown, boolean ctrlDown, boolean shiftDown, KeyScope scope) {
    this.registry = registry;
    this.keyCode = keyCode;
    this.altDown = altDown;
    this.ctrlDown = ctrlDown;
    this.shiftDown = shiftDown;
    this.scope = scope;
  }

  @Override
  public boolean handleKeyEvent(Component component, KeyEvent keyEvent) {
    if (this.scope == null) {
      return false;
    }
    return this.scope.handleKey(component, keyEvent.getID(), keyEvent);
  }

  @Override
  public int getKeyCode() {
    return this.keyCode;
  }

  @Override
  public boolean isAltDown() {
    return this.altDown;
  }

  @Override
  public boolean isCtrlDown() {
    return this.ctrlDown;
  }

  @Override
  public boolean isShiftDown() {
    return this.shiftDown;
  }
}
