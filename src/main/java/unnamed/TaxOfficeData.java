/*
 * Holds the tax office payment fields and turns them into a usData element. They cover the payer
 * identifier and its type, the form symbol, the obligation, and the period as period type, year,
 * half-year, quarter, month, ten-day period and day.
 */
package unnamed;

public class TaxOfficeData {
  public String identifierType;
  public String identifier;
  public String formSymbol;
  public String obligation;
  public String periodType;
  public String year;
  public String halfYear;
  public String quarter;
  public String month;
  public String tenDays;
  public String day;

  public XmlElement toElement() {
    XmlElement e = new XmlElement("usData", "");
    // Each field is handed to PaymentHelper.addIfPresent under a tag equal to its field name, in
    // the order shown.
    PaymentHelper.addIfPresent(e, "identifierType", this.identifierType);
    PaymentHelper.addIfPresent(e, "identifier", this.identifier);
    PaymentHelper.addIfPresent(e, "formSymbol", this.formSymbol);
    PaymentHelper.addIfPresent(e, "obligation", this.obligation);
    PaymentHelper.addIfPresent(e, "periodType", this.periodType);
    PaymentHelper.addIfPresent(e, "year", this.year);
    PaymentHelper.addIfPresent(e, "halfYear", this.halfYear);
    PaymentHelper.addIfPresent(e, "quarter", this.quarter);
    PaymentHelper.addIfPresent(e, "month", this.month);
    PaymentHelper.addIfPresent(e, "tenDays", this.tenDays);
    PaymentHelper.addIfPresent(e, "day", this.day);
    return e;
  }
}
