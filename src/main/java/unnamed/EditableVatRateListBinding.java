package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the VAT rate list may be edited, the inverse of the ReadOnlyListVatRate setting.
 */
class EditableVatRateListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableVatRateListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListVatRate());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setReadOnlyListVatRate(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
