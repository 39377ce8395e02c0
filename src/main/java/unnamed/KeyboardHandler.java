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
   * Only an id of KEY_RELEASED has an effect: forward activates the content layout and backward
   * deactivates it.
   */
  private void handleKeyState(int id, boolean forward)
  {
    switch (id)
    {
    case KeyEvent.KEY_RELEASED:
      if (forward)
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
    public boolean handleKey(Component component, int id, KeyEvent evt)
    {
      this.handler.handleKeyState(id, true);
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
    public boolean handleKey(Component component, int id, KeyEvent evt)
    {
      this.handler.handleKeyState(id, false);
      return true;
    }
  }
}
