/*
 * Binds the session's isOtherPfNoDiscount application setting to a settings page field as a
 * Boolean; revert refreshes the whole session rather than restoring a kept value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class OtherPaymentDiscountBlockBinding implements ParamAccessor
{
  final PosSettingsPage page;

  OtherPaymentDiscountBlockBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isOtherPfNoDiscount());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // The value must be a non-null Boolean, or the cast or unboxing throws.
    this.page.context.getSession().getApplicationSettings().setOtherPfNoDiscount(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
