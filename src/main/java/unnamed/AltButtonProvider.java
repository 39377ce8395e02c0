/*
 * Builds six toolbar buttons for a panel factory by asking the given PosWindow to create one
 * action per slot. Slots one to four carry the ctrl-down, ctrl-up, ctrl-left and ctrl-right keys
 * with matching arrow icons, slot five carries cancel and slot six carries enter with the OK icon.
 * Every button gets the same width, the icon on the left and the flag true, so only the key and
 * icon differ between slots.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class AltButtonProvider implements PanelFactory2
{
  
  private PosWindow buttonFactory;
  /**
   * One width shared by all six slots, so changing it resizes every button.
   */
  private int buttonWidth = 100;

  AltButtonProvider(PosWindow theFactory)
  {
    buttonFactory = theFactory;
  }
  
  @Override
  public ToolbarItem getSixthPanel()
  {
    // Nothing is cached, so each getter call asks the window for a new action.
    return buttonFactory.createAction(PosKeyDefinitions.enterKey, IconRegistry.okIcon, true, buttonWidth, IconPosition.ICON_ON_LEFT);
  }

  @Override
  public ToolbarItem getFifthPanel()
  {
    return buttonFactory.createAction(PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon, true, buttonWidth, IconPosition.ICON_ON_LEFT);
  }

  @Override
  public ToolbarItem getFirstPanel()
  {
    return buttonFactory.createAction(PosKeyDefinitions.ctrlDownKey, IconRegistry.downIcon, true, buttonWidth, IconPosition.ICON_ON_LEFT);
  }

  @Override
  public ToolbarItem getThirdPanel()
  {
    return buttonFactory.createAction(PosKeyDefinitions.ctrlLeftKey, IconRegistry.leftIcon, true, buttonWidth, IconPosition.ICON_ON_LEFT);
  }

  @Override
  public ToolbarItem getFourthPanel()
  {
    return buttonFactory.createAction(PosKeyDefinitions.ctrlRightKey, IconRegistry.rightIcon, true, buttonWidth, IconPosition.ICON_ON_LEFT);
  }

  @Override
  public ToolbarItem getSecondPanel()
  {
    return buttonFactory.createAction(PosKeyDefinitions.ctrlUpKey, IconRegistry.upIcon, true, buttonWidth, IconPosition.ICON_ON_LEFT);
  }
  
}
