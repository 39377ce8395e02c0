/*
 * Binds the single customer list value, held as a String, between the owner page's POS params and
 * a button editor.
 */
package unnamed;

class CustomerListOption extends ButtonBindingBase
{
  final PosSettingsPage owner;

  CustomerListOption(PosSettingsPage owner)
  {
    super(owner);
    this.owner = owner;
  }

  public Object getValue() {
    return this.owner.context.getApplication().getPosParams().getListValue(ListType.CustomerList);
  }

  public void setValue(Object value) {
    // A non-String value throws ClassCastException at the cast.
    this.owner.context.getApplication().getPosParams().setListValue(ListType.CustomerList, (String)value);
  }
}
