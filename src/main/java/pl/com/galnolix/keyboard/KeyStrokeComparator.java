package pl.com.galnolix.keyboard;

import java.util.Comparator;

/**
 * Orders the bindings of a registry by key code, then by the Alt, Ctrl and Shift modifiers, so
 * that a key event can be matched by binary search. Two bindings of the same key combination are
 * equal, whatever their actions.
 */
class KeyStrokeComparator
implements Comparator
{
  final KeyBindingRegistry registry;

  KeyStrokeComparator(KeyBindingRegistry registry) {
    this.registry = registry;
  }

  @Override
  public int compare(Object first, Object second) {
    KeyBinding a = (KeyBinding) first;
    KeyBinding b = (KeyBinding) second;
    int result = Integer.compare(a.getKeyCode(), b.getKeyCode());
    if (result == 0) {
      result = Boolean.compare(a.isAltDown(), b.isAltDown());
    }
    if (result == 0) {
      result = Boolean.compare(a.isCtrlDown(), b.isCtrlDown());
    }
    if (result == 0) {
      result = Boolean.compare(a.isShiftDown(), b.isShiftDown());
    }
    return result;
  }
}
