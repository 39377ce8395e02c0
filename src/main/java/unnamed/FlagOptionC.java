/*
 * Reads and writes POS flag C as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionC implements ParamAccessor {
  final PosSettingsPage owner;

  FlagOptionC(PosSettingsPage owner)
  {
    this.owner = owner;
  }

  public Object getValue() {
    return this.owner.context.getApplication().getPosParams().getFlagC();
  }

  public void setValue(Object value) {
    // A null value throws NullPointerException when it is unboxed.
    this.owner.context.getApplication().getPosParams().setFlagC(((Boolean)value).booleanValue());
  }

  public void revert() {
    this.owner.context.getApplication().reloadSettings();
  }
}
