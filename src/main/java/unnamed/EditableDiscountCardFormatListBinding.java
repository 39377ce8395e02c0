package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the discount card format list may be edited, the inverse of the ReadOnlyListCustomerCardFormat setting.
 */
class EditableDiscountCardFormatListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableDiscountCardFormatListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListCustomerCardFormat());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setReadOnlyListCustomerCardFormat(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
