/*
 * Exposes the CustomerCardEditAllowed setting to the settings page as a Boolean, read and written
 * straight through the session's application settings, with revert handled by a session refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the CustomerCardEditAllowed application setting: customer cards may be edited.
 */
class EditableCustomerCardsBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableCustomerCardsBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isCustomerCardEditAllowed());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The cast means a null value fails on unboxing with NullPointerException and a value of any
    // other type fails with ClassCastException.
    this.page.context.getSession().getApplicationSettings().setCustomerCardEditAllowed(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
