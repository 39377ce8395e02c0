/*
 * Holds one payment's identifiers, amounts, description and timestamp, and converts it to and from
 * a text record of eleven fields separated by ';'. encode writes the fields in a fixed order and
 * decode reads them back by position, so the two methods must keep the same order. decodeAll takes
 * only the text after the last '@', splits it on '|' and decodes each piece into one record. The
 * fields start at zero, empty text and the creation time, so a record built with the no-argument
 * constructor encodes without any of the "null" fallbacks.
 */
package pl.com.galnolix.pos72db;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DateFactory;

public class PosReceiptPaymentHistory {

  private int paymentFormId = 0;
  private int currencyId = 0;
  private INumber value = TNumbersFactory.ZERO;
  private INumber valueInCurrency = TNumbersFactory.ZERO;
  private INumber change = TNumbersFactory.ZERO;
  private INumber changeInCurrency = TNumbersFactory.ZERO;
  private INumber paidValue = TNumbersFactory.ZERO;
  private INumber paidInCurrency = TNumbersFactory.ZERO;
  private INumber roundingValue = TNumbersFactory.ZERO;
  private String description = "";
  /**
   * encode calls format2 on this field with no null check, so it must not be null when a record is
   * encoded.
   */
  private CalendarDate timestamp = DateFactory.now();

  public PosReceiptPaymentHistory() {
    super();
  }

  public void setPaymentFormId(int paymentFormId) {
    this.paymentFormId = paymentFormId;
  }

  public int getPaymentFormId() {
    return paymentFormId;
  }

  public void setCurrencyId(int currencyId) {
    this.currencyId = currencyId;
  }

  public int getCurrencyId() {
    return currencyId;
  }

  public void setValue(INumber value) {
    this.value = value;
  }

  public INumber getValue() {
    return value;
  }

  public void setValueInCurrency(INumber valueInCurrency) {
    this.valueInCurrency = valueInCurrency;
  }

  public void setChange(INumber change) {
    this.change = change;
  }

  public INumber getChange() {
    return change;
  }

  public void setChangeInCurrency(INumber changeInCurrency) {
    this.changeInCurrency = changeInCurrency;
  }

  public void setPaidValue(INumber paidValue) {
    this.paidValue = paidValue;
  }

  public INumber getPaidValue() {
    return paidValue;
  }

  public void setPaidInCurrency(INumber paidInCurrency) {
    this.paidInCurrency = paidInCurrency;
  }

  public void setRoundingValue(INumber roundingValue) {
    this.roundingValue = roundingValue;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setTimestamp(CalendarDate timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * The field order is paymentFormId, currencyId, value, valueInCurrency, change,
   * changeInCurrency, description, roundingValue, paidValue and paidInCurrency, then timestamp.
   * Description comes before the last three amounts, which is not the order of the setters.
   * Numbers are formatted with precision 4 and no trailing zeros, and a null field is written as
   * the text "null". A ';' inside description would add an extra field, and decode would then
   * reject the record because of the field count.
   */
  public static String encode(PosReceiptPaymentHistory history) {
    StringBuilder sb = new StringBuilder("");

    sb.append((history.paymentFormId + ";"));
    sb.append((history.currencyId + ";"));
    sb.append((history.value != null ? history.value.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    sb.append((history.valueInCurrency != null ? history.valueInCurrency.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    sb.append((history.change != null ? history.change.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    sb.append((history.changeInCurrency != null ? history.changeInCurrency.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    sb.append((history.description != null ? history.description : "null") + ";");
    sb.append((history.roundingValue != null ? history.roundingValue.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    sb.append((history.paidValue != null ? history.paidValue.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    sb.append((history.paidInCurrency != null ? history.paidInCurrency.toStringFormattedNoTrailingZeros(4) : "null") + ";");
    // The timestamp goes last, to the millisecond, with no ';' after it, so a full record has ten
    // separators and eleven fields.
    sb.append(history.timestamp.format2("yyyy-MM-dd HH:mm:ss.SSS"));

    return sb.toString();
  }

  @SneakyThrows
  public static PosReceiptPaymentHistory decode(String value) {
    try {
      PosReceiptPaymentHistory history = new PosReceiptPaymentHistory();
      String[] arr = value.split("[;]");

      if (arr.length != 11) throw new Exception("Nieprawidlowa ilosc elementow: " +arr.length);

      history.setPaymentFormId(Integer.parseInt(arr[0]));
      history.setCurrencyId(Integer.parseInt(arr[1]));
      history.setValue(TNumbersFactory.createNumber(arr[2]));
      history.setValueInCurrency(TNumbersFactory.createNumber(arr[3]));
      history.setChange(TNumbersFactory.createNumber(arr[4]));
      history.setChangeInCurrency(TNumbersFactory.createNumber(arr[5]));
      // The description is taken verbatim, so a null description that was encoded as "null" comes
      // back as the four-letter string "null".
      history.setDescription(arr[6]);
      history.setRoundingValue(TNumbersFactory.createNumber(arr[7]));
      history.setPaidValue(TNumbersFactory.createNumber(arr[8]));
      history.setPaidInCurrency(TNumbersFactory.createNumber(arr[9]));
      history.setTimestamp(DateFactory.parse("yyyy-MM-dd HH:mm:ss.SSS", arr[10]));

      return history;

    } catch (Throwable t) {
      throw new Exception("[PosReceiptPaymentHistory.decode] " + t.getMessage(), t);
    }
  }

  /**
   * Example: "x@a|b" ignores "x" and decodes "a" and "b" into two records. An empty string gives
   * [""], which is caught by the empty-last-segment check, and "@" alone splits to an empty array;
   * both return null. A string ending in '@' uses the segment before it, because split drops the
   * trailing empty part. Input of null, or any entry that fails to decode, ends in the catch, so
   * the method returns null rather than a partial array.
   */
  public static PosReceiptPaymentHistory[] decodeAll(String str) {
    try {
      String arr[] = str.split("[@]");
      if (arr.length == 0)
        return null;
      if (arr[arr.length - 1].length() == 0)
        return null;

      // '|' sits inside a character class because a bare '|' is regex alternation.
      String history[] = arr[arr.length - 1].split("[|]");
      PosReceiptPaymentHistory[] result = new PosReceiptPaymentHistory[history.length];
      for (int t = 0; t < history.length; t++) {
        result[t] = PosReceiptPaymentHistory.decode(history[t]);
      }

      return result;

    } catch (Throwable th) {
      return null;
    }

  }
}
