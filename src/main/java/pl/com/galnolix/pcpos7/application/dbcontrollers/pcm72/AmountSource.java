/*
 * Declares read access to an amount, a rate, net and gross prices, a discount and a VatRate5 value
 * returned by getCurrency.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.VatRate5;

interface AmountSource {

    public INumber getAmount();

    public double getRate();

    public double getPriceNet();

    public double getPriceGross();

    public double getDiscount();

    public VatRate5 getCurrency();

}
