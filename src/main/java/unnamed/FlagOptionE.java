/*
 * Reads and writes POS flag E as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionE implements ParamAccessor {
  final PosSettingsPage owner;

  FlagOptionE(PosSettingsPage owner)
  {
    this.owner = owner;
  }

  public Object getValue() {
    return this.owner.context.getApplication().getPosParams().getFlagE();
  }

  public void setValue(Object value) {
    // A null value throws NullPointerException when it is unboxed.
    this.owner.context.getApplication().getPosParams().setFlagE(((Boolean)value).booleanValue());
  }

  public void revert() {
    this.owner.context.getApplication().reloadSettings();
  }
}
