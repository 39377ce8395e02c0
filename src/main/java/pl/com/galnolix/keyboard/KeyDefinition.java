package pl.com.galnolix.keyboard;

/**
 * One physical key combination: a key code with the Alt, Ctrl and Shift modifiers.
 */
public interface KeyDefinition
{
  int getKeyCode();

  boolean isAlt();

  boolean isCtrl();

  boolean isShift();

  default boolean isAltDown() {
    return isAlt();
  }

  default boolean isCtrlDown() {
    return isCtrl();
  }

  default boolean isControlDown() {
    return isCtrl();
  }

  default boolean isShiftDown() {
    return isShift();
  }
}
