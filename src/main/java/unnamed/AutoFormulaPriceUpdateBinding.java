/*
 * Reads and writes the PCM72FormulaUpdatePrice flag of the session's application settings for the
 * settings page; revert hands over to the session's refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the PCM72FormulaUpdatePrice application setting: automatic formulas update the record price.
 */
class AutoFormulaPriceUpdateBinding implements ParamAccessor
{
  final PosSettingsPage page;

  AutoFormulaPriceUpdateBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // The primitive flag is boxed, so the page always receives a Boolean here.
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isPCM72FormulaUpdatePrice());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A value that is not a Boolean fails the cast, and null fails when it is unboxed.
    this.page.context.getSession().getApplicationSettings().setPCM72FormulaUpdatePrice(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
