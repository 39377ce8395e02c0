package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

import unnamed.FieldAccessor;

/**
 * Klasa do przechowywania wartoœci ca³kowitej, ca³kowitej w walucie oraz reszty
 */
class ReceiptTotals {    
    /**
     * Filled and read by the owning PremiumReceiptMapper while it builds one receipt.
     */
    BigDecimal total;
    BigDecimal totalInCurrency;
    BigDecimal change;
    FieldAccessor receipt;
    final PremiumReceiptMapper owner;

    ReceiptTotals(PremiumReceiptMapper mapper)
    {
        owner = mapper;
    }
}
