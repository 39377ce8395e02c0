package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RemanentTotals {
  /**
   * Dokument, dla którego wyznaczane są wartości.
   */
  private DeliveryDocumentData source;
  /**
   * Wartość plusów ilości w remanencie
   */
  private INumber gains = TNumbersFactory.ZERO;
  /**
   * Wartość minusów ilości w remanencie
   */
  private INumber losses = TNumbersFactory.ZERO;
  /**
   * Wartość bilansu ilości w remanencie
   */
  private INumber balance = TNumbersFactory.ZERO;

  RemanentTotals(DeliveryDocumentData source) {
    this.source = source;
  }

  public DeliveryDocumentData getSource() {
    return source;
  }

  /**
   * Wylicza sumy od początku na podstawie wszystkich pozycji dokumentu.
   */
  public void recalculate() {
    // zerujemy sumy na wypadek, gdy dokument nie ma pozycji.
    this.setTotals(TNumbersFactory.ZERO, TNumbersFactory.ZERO);

    // Without a revision number the default branch is used, since 1 is not 5.
    int rev = 1;
    if (source.getRevision() != null) rev = source.getRevision().intValue();
    INumber value, gross, base, initialQuantity;
    INumber quantity, discount;

    for (int index = 0; index < source.getItemCount(); index++) {

      value = TNumbersFactory.ZERO;

      // Dla wersji 5 wartość pozycji jest zaokrąglana do 2 miejsc po przecinku.
      switch (rev) {
        case 5:
          gross = source.getItemPayable(index).round(2);
          break;
        default:
          gross = source.getItemGross(index);
          break;
      }

      base = source.getItemBase(index);
      quantity = source.getItemQuantity(index);
      initialQuantity = quantity;
      discount = null;
      // Discount is always null here, so the discount branch of accumulate() is never taken from
      // recalculate().
      accumulate(gross, base, discount, initialQuantity);
    }
  }

  public void accumulate(INumber gross, INumber base, INumber discount, INumber initialQuantity) {
    INumber delta;
    INumber discountDelta;
    // W przypadku remanentu dopisujemy do odpowiedniej sumy.
    delta = gross.multiply(initialQuantity.add(base.negate())).round(2);
    if (discount != null) {
      discountDelta = gross.multiply(discount.add(base.negate())).round(2);
      // A positive discount delta is subtracted from gains; a zero or negative one is added to
      // losses as is.
      if (discountDelta.compareTo(TNumbersFactory.ZERO) > 0) gains = gains.add(discountDelta.negate());
      else losses = losses.add(discountDelta);
    }
    // Zero deltas fall into losses and leave it unchanged; negative deltas are added to losses as
    // positive amounts, so losses grows as a positive figure.
    if (delta.compareTo(TNumbersFactory.ZERO) > 0) gains = gains.add(delta);
    else losses = losses.add(delta.negate());
    // Balance is gains minus losses; gains 12.00 and losses 4.50 give 7.50.
    balance = gains.add(losses.negate());
  }

  void setTotals(INumber gains, INumber losses) {
    this.gains = gains;
    this.losses = losses;
    // Balance is derived here as well, so it stays consistent after a reset or a load from stored
    // values.
    this.balance = gains.add(losses.negate());
  }

  INumber getGains() {
    return gains;
  }

  INumber getLosses() {
    return losses;
  }

  INumber getBalance() {
    return balance;
  }

}
