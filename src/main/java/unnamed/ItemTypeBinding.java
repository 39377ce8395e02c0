/*
 * Exposes the device settings' button panel layouts as an array, read with the false argument and
 * written back whole.
 */
package unnamed;

class ItemTypeBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  ItemTypeBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getDeviceSettings().getButtonPanelLayouts(false);
  }

  @Override
  public void setValue(Object value)
  {
    // Value must be a ButtonPanelLayout array.
    this.page.context.getSession().getDeviceSettings().setButtonPanelLayouts((ButtonPanelLayout[]) value);
  }
}
