package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBinding;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Key registry for the main panel. It binds outer-tab and inner-tab navigation keys.
 */
class KeyboardHandler extends KeyBindingRegistry
{
  private boolean keysLocked = false;
  final GastroMainPanel owner;

  public KeyboardHandler(GastroMainPanel owner) {
    this.owner = owner;
    super.addBindings(PosKeyDefinitions.NEXT_OUTER_TAB.getKeyCodes(), new NextOuterTabKeyListener(this, owner));
    super.addBindings(PosKeyDefinitions.PREVIOUS_OUTER_TAB.getKeyCodes(), new PreviousOuterTabKeyListener(this, owner));

    super.addBindings(PosKeyDefinitions.NEXT_TAB.getKeyCodes(), new FirstKeyListener(this, owner));
    super.addBindings(PosKeyDefinitions.PREVIOUS_TAB.getKeyCodes(), new SecondKeyListener(this, owner));
  }

  /**
   * Returning true consumes every typed key while keysLocked is set; otherwise it passes on.
   */
  @Override
  public boolean handleKeyPressed(KeyEvent evt, Component comp)
  {
    if (this.keysLocked) {
      return true;
    }
    return false;
  }

  @Override
  public void addBinding(KeyBinding binding)
  {
    super.addBinding(binding);
  }

  /**
   * Only KEY_RELEASED has an effect: pressed activates the content layout and released deactivates
   * it.
   */
  private void handleKeyState(int keyCode, boolean pressed)
  {
    switch (keyCode)
    {
    case KeyEvent.KEY_RELEASED:
      if (pressed)
        this.owner.contentLayout.onOpen();
      else
        this.owner.contentLayout.onClose();
    }
  }

  /**
   * Key binding that moves the outer focus forward.
   */
  static class NextOuterTabKeyListener implements KeyScope
  {
    final KeyboardHandler handler;

    NextOuterTabKeyListener(KeyboardHandler handler, GastroMainPanel owner)
    {
      this.handler = handler;
    }

    @Override
    public boolean handleKey(Component window, int key, KeyEvent evt)
    {
      this.handler.handleKeyState(key, true);
      return true;
    }
  }

  /**
   * Key binding that moves the outer focus back.
   */
  static class PreviousOuterTabKeyListener implements KeyScope
  {
    final KeyboardHandler handler;

    PreviousOuterTabKeyListener(KeyboardHandler handler, GastroMainPanel owner)
    {
      this.handler = handler;
    }

    @Override
    public boolean handleKey(Component window, int key, KeyEvent evt)
    {
      this.handler.handleKeyState(key, false);
      return true;
    }
  }
}
