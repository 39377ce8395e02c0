/*
 * Exposes the device settings' add mode of the session as an Integer option for the settings page,
 * and turns the option back into an add mode when saving.
 */
package unnamed;

class CardCodeInItemCodeBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  CardCodeInItemCodeBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  // 0 = NO, 1 = YES_ALWAYS, 2 = YES_REGISTERED_CARDS
  @Override
  public Object getValue()
  {
    int option = 0;
    AddMode addMode = this.page.context.getSession().getDeviceSettings().getAddMode();

    switch (addMode)
    {
      case NO:
        option = 0;
        break;

      case YES_ALWAYS:
        option = 1;
        break;

      case YES_REGISTERED_CARDS:
        option = 2;
        break;

      // Any other AddMode constant leaves the option at 0, so it reads the same as NO.
      default:
        break;
    }

    return Integer.valueOf(option);
  }

  @Override
  public void setValue(Object value)
  {
    Integer option = (Integer) value;
    // Starts at NO, so an option outside 0 to 2, for example 5, is saved as NO; a null value
    // throws when unboxed in the first comparison.
    AddMode addMode = AddMode.NO;

    if (option.intValue() == 0)
    {
      addMode = AddMode.NO;
    }else if (option.intValue() == 1)
    {
      addMode = AddMode.YES_ALWAYS;
    }else if (option.intValue() == 2)
    {
      addMode = AddMode.YES_REGISTERED_CARDS;
    }
    this.page.context.getSession().getDeviceSettings().setAddMode(addMode);
  }
}
