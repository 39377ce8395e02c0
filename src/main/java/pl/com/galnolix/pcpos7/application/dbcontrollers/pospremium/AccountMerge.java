/*
 * Reads one merge row describing a target account and an account being removed, keeping the
 * internal ids as Integer and the external ids as strings.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;

class AccountMerge {

    final PremiumDataExchangeCtrl context;
    /**Identyfikator wewnętrzny docelowego konta*/
    Integer newAccountId;
    /**Identyfikator wewnętrzny kasowanego konta*/
    private Integer oldAccountId;
    /**Identyfikator zewnętrzny docelowego konta*/
    String newExternalId;
    /**Identyfikator zewnętrzny kasowanego konta*/
    String oldExternalId;

    /**
     * Instantiates a new AccountMerge
     */
    AccountMerge(PremiumDataExchangeCtrl context, FieldAccessor src) {
        super();
        this.context = context;
        newExternalId = null;
        oldExternalId = null;
        newAccountId = null;
        oldAccountId = null;
        // Internal ids go through TNumbersFactory to turn the BigDecimal columns into Integer. Any
        // exception is printed and swallowed, so fields read before the failure keep their values
        // and later ones stay null; callers must cope with nulls.
        try {
            newAccountId = TNumbersFactory.createNumber(src.getBigDecimal("newaccountid")).asInteger();
            oldAccountId = TNumbersFactory.createNumber(src.getBigDecimal("oldaccountid")).asInteger();
            oldExternalId = src.getString("accountoldexternalid");
            newExternalId = src.getString("accountnewexternalid");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
