/*
 * Holds the options for one price calculation with fixed defaults: both yes/no options off, retail
 * price level, zero amount, and net/gross and valuation both left to configuration. Every option
 * but valuationMode has a setter.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PriceSettings {
  public PriceSettings() {
  }

  YesNoDefault regionOption = YesNoDefault.ntdNie;
  YesNoDefault secondaryOption = YesNoDefault.ntdNie;
  PriceLevel priceLevel = PriceLevel.pozCenaDet;
  /**
   * The amount starts as the shared ZERO constant from the numbers factory.
   */
  INumber amount = TNumbersFactory.ZERO;
  NetGrossMode netGrossMode = NetGrossMode.nbkWgKonfiguracji;
  /**
   * No setter exists for this field, so outside the package it stays mWprWgKonfiguracji.
   */
  ValuationMode valuationMode = ValuationMode.mWprWgKonfiguracji;

  //FIELD_GET Tryb wyceny.
  public ValuationMode getValuationMode() {
    return valuationMode;
  }

  //FIELD_SET Tryb netto/brutto.
  public void setNetGrossMode(NetGrossMode netGrossMode) {
    this.netGrossMode = netGrossMode;
  }

  //FIELD_GET Tryb netto/brutto.
  public NetGrossMode getNetGrossMode() {
    return netGrossMode;
  }

  public void setRegionOption(YesNoDefault regionOption) {
    this.regionOption = regionOption;
  }

  public YesNoDefault getRegionOption() {
    return regionOption;
  }

  public void setSecondaryOption(YesNoDefault secondaryOption) {
    this.secondaryOption = secondaryOption;
  }

  public YesNoDefault getSecondaryOption() {
    return secondaryOption;
  }

  //FIELD_SET Poziom cen.
  public void setPriceLevel(PriceLevel priceLevel) {
    this.priceLevel = priceLevel;
  }

  //FIELD_GET Poziom cen.
  public PriceLevel getPriceLevel() {
    return priceLevel;
  }

  public void setAmount(INumber amount) {
    this.amount = amount;
  }

  public INumber getAmount() {
    return amount;
  }
}
