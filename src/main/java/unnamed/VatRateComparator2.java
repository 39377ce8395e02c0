/*
 * Orders VAT summaries for the printout by negating their rate comparison, so rates that compare
 * higher come first.
 */
package unnamed;

import java.util.Comparator;

class VatRateComparator2
  implements Comparator
{
  final ReceiptTemplateData2 owner;

  VatRateComparator2(ReceiptTemplateData2 owner)
  {
    this.owner = owner;
  }

  // Descending order of VAT rates.
  public int compareVatRates(VatRateAmounts o1, VatRateAmounts o2) {
    return -1 * o1.getRate().compareTo(o2.getRate());
  }

  /**
   * Both arguments must be VatRateAmounts; any other type fails the cast.
   */
  @Override
  public int compare(Object object1, Object object2) {
    VatRateAmounts group1 = (VatRateAmounts)object1;
    VatRateAmounts group2 = (VatRateAmounts)object2;
    return compareVatRates(group1, group2);
  }
}
