/*
 * Binds the customer list setting, held as a String array, between the owner page's POS params and
 * a button editor.
 */
package unnamed;

class CustomerListArrayOption extends ButtonBindingBase {
  final PosSettingsPage owner;

  CustomerListArrayOption(PosSettingsPage owner)
  {
    super(owner);
    this.owner = owner;
  }

  public Object getValue() {
    return this.owner.context.getApplication().getPosParams().getListValues(ListType.CustomerList, (String[])null);
  }

  public void setValue(Object value)
  {
    // The value must be a String array, or the cast throws ClassCastException.
    this.owner.context.getApplication().getPosParams().setListValues(ListType.CustomerList, (String[])value);
  }
}
