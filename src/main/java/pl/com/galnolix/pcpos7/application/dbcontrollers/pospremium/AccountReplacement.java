/*
 * Holds the old and new account ids from one replacement row as strings; on a read failure the
 * exception is printed and unread ids stay null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.FieldAccessor;

class AccountReplacement {

    final PremiumDataExchangeCtrl context;

    String oldAccountId;
    String newAccountId;

    AccountReplacement(PremiumDataExchangeCtrl context, FieldAccessor src) {
        super();
        this.context = context;
        try {
            oldAccountId = src.getString("starekontoid");
            newAccountId = src.getString("nowekontoid");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
