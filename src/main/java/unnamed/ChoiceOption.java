/*
 * Holds a label and two flags, enabled and required, for an option, together with a reference to
 * the owning service. It exposes the label and a flag through the Labeled2 interface.
 */
package unnamed;

//======================================================================
class ChoiceOption implements Labeled2
{
  private boolean enabled;
  private boolean required;
  private String label;
  final CashierClearingService owner;

  //====================================================================
  public ChoiceOption(CashierClearingService owner, boolean enabled, boolean required, String label)
  {
    // The fields are first reset to defaults and then overwritten from the arguments, so the net
    // effect is a plain copy of the parameters.
    this.owner = owner;
    this.enabled = false;
    this.required = false;
    this.label = null;

    this.enabled = enabled;
    this.label = label;
    this.required = required;
  }

  //====================================================================
  @Override
  public String getName()
  {
    return label;
  }

  //====================================================================
  @Override
  public boolean isEnabled()
  {
    return required;
  }
}
