/*
 * Mutable holder for brutto and netto amounts, a VAT rate and that rate's external id.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

class VatSum {

    BigDecimal brutto;
    BigDecimal netto;
    BigDecimal vatRate;
    String vatRateExtId;
}
