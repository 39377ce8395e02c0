/*
 * Inverts the currency list's stored read-only flag in both directions so the page sees an
 * editable flag, and revert falls back to refreshing the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the currency list may be edited, the inverse of the ReadOnlyListCurrency setting.
 */
class EditableCurrencyListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableCurrencyListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // With ReadOnlyListCurrency set to true, this returns Boolean false.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListCurrency());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // setValue(false) stores read-only true; null or a non-Boolean value throws on the cast or
    // unboxing.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListCurrency(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
