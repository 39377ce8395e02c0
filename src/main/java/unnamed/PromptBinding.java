/*
 * Exposes the device settings' prompt flag to the settings page as a Boolean, through the page's
 * session.
 */
package unnamed;

class PromptBinding implements ParamAccessor
{
  final PosSettingsPage page;

  PromptBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isPromptEnabled());
  }

  @Override
  public void setValue(Object value)
  {
    // Null or non-Boolean values throw before the setter runs.
    this.page.context.getSession().getDeviceSettings().setPromptEnabled(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
