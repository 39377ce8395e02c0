/*
 * Shows the ReadOnlyListOperator flag to the settings page inverted, as an editable flag, through
 * the session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the operator list may be edited, the inverse of the ReadOnlyListOperator setting.
 */
class EditableOperatorListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableOperatorListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // Negated, so ReadOnlyListOperator true reads as false and the operator list shows as not
    // editable.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListOperator());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Writes the negation, so storing false marks the operator list read-only; a null value fails
    // on unboxing.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListOperator(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
