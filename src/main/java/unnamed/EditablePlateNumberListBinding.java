package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the licence plate number list may be edited, the inverse of the ReadOnlyListLicensePlate setting.
 */
class EditablePlateNumberListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditablePlateNumberListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListLicensePlate());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setReadOnlyListLicensePlate(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
