/*
 * Maps one boolean application setting of the session onto the ParamAccessor calls of a settings
 * editor. getValue and setValue go straight through, and revert refreshes the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the WeightedCodesSupport application setting: weight codes are handled.
 */
class WeightCodesBinding implements ParamAccessor
{
  final PosSettingsPage page;

  WeightCodesBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isWeightedCodesSupport());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The unchecked cast and unboxing reject null and non-Boolean values with a runtime exception.
    this.page.context.getSession().getApplicationSettings().setWeightedCodesSupport(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
