/*
 * Holds six values fixed at construction and hands them back unchanged through the AmountSource
 * getters; nothing is computed or modified after the constructor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.VatRate5;

class AmountSnapshot implements AmountSource {

    //<editor-fold defaultstate="collapsed" desc=" Zmienne ">
    final INumber quantity;
    final double lowerLimit;
    final double upperLimit;
    final VatRate5 rate;
    final double threshold;
    final double bonus;
    //</editor-fold> 

    AmountSnapshot(INumber quantity, double VP1, double VP2, VatRate5 vat, double ddokValue, double rtDiscountValue) {
        this.quantity = quantity;
        this.lowerLimit = VP1;
        this.upperLimit = VP2;
        this.rate = vat;
        this.threshold = ddokValue;
        this.bonus = rtDiscountValue;
    }

    @Override
    public INumber getAmount() {
        return quantity;
    }

    /**
     * Returns the constructor's VP1 argument, stored as lowerLimit.
     */
    @Override
    public double getRate() {
        return lowerLimit;
    }

    /**
     * Returns the constructor's VP2 argument, stored as upperLimit.
     */
    @Override
    public double getPriceNet() {
        return upperLimit;
    }

    /**
     * Returns the VatRate5 passed as vat.
     */
    @Override
    public VatRate5 getCurrency() {
        return rate;
    }

    /**
     * Returns the constructor's ddokValue, stored as threshold.
     */
    @Override
    public double getPriceGross() {
        return threshold;
    }

    /**
     * Returns the constructor's rtDiscountValue, stored as bonus.
     */
    @Override
    public double getDiscount() {
        return bonus;
    }
}
