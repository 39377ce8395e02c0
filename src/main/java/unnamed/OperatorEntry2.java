package unnamed;

/**
 * Caches, when created, whether the operator is deleted (the lists hide an entry whose flag is
 * set); later toggles change only this copy.
 */
class OperatorEntry2
{
  public Operator2 operator;
  boolean enabled;
  final OperatorList list;

  public OperatorEntry2( OperatorList list, Operator2 operator)
  {
    this.list = list;
    this.operator = operator;
    enabled = !this.operator.isActive();
  }
}
