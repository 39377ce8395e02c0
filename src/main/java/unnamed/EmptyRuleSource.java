/*
 * Wraps an AmountTotals2 as a CardSession2 that never reports done. close does nothing, each
 * getResult builds a new EmptyRuleLine over the same totals, and setTimeout fails with
 * DiscountException3 whenever the totals report isDefaulted.
 */
package unnamed;

public class EmptyRuleSource implements CardSession2 {

  private AmountTotals2 source = null;

  public EmptyRuleSource(AmountTotals2 source) {
    this.source = source;
  }

  @Override
  public void close() {
  }

  @Override
  public PromoSummary getResult() {
    return new EmptyRuleLine(this, this.source);
  }

  @Override
  public void setTimeout(long timeout) throws DiscountException3 {
    if (this.source.isDefaulted()) {
      throw new DiscountException3("");
    }
  }

  @Override
  public boolean isDone() {
    return false;
  }
}
