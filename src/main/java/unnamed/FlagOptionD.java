/*
 * Reads and writes POS flag D as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionD implements ParamAccessor {
  final PosSettingsPage owner;

  FlagOptionD(PosSettingsPage owner)
  {
    this.owner = owner;
  }

  public Object getValue() {
    return this.owner.context.getApplication().getPosParams().getFlagD();
  }

  public void setValue(Object value) {
    // A null value throws NullPointerException when it is unboxed.
    this.owner.context.getApplication().getPosParams().setFlagD(((Boolean)value).booleanValue());
  }

  public void revert() {
    this.owner.context.getApplication().reloadSettings();
  }
}
