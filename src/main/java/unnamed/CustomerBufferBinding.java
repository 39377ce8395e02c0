/*
 * Exposes the session's ReadCustomerToBuffer setting to the settings page as a Boolean; revert
 * refreshes the whole session rather than restoring only this value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the ReadCustomerToBuffer application setting: customers are loaded into a memory buffer.
 */
class CustomerBufferBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CustomerBufferBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().getReadCustomerToBuffer());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A non-Boolean value fails the cast, and a null one fails on unboxing, before the setter
    // runs.
    this.page.context.getSession().getApplicationSettings().setReadCustomerToBuffer(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
