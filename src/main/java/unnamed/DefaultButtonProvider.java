/*
 * Builds six toolbar buttons through the given PosWindow, one createAction call per slot, with the
 * same slot mapping as AltButtonProvider. Slots one to four hold ctrl-down, ctrl-up, ctrl-left and
 * ctrl-right with arrow icons, slot five holds cancel and slot six holds enter with the OK icon.
 * Every slot uses the same width, a left icon and the flag true.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DefaultButtonProvider implements PanelFactory2
{
  
  private PosWindow buttonFactory;
  /**
   * Shared by every slot, so one change resizes all six buttons.
   */
  private int buttonWidth = 100;

  DefaultButtonProvider(PosWindow theFactory)
  {
    buttonFactory = theFactory;
  }
  
  @Override
  public ToolbarItem getSixthPanel()
  {
    // Each call builds a fresh action, because the provider keeps no reference to earlier buttons.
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
