package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

class AccountMatch {

    final PremiumDataExchangeCtrl context;

    int accountId;
    //id pozycji listy akcji pos
    String code;
    //nazwa listy akcji
    String label;
    //kod formy platnosci w pospremium
    String key;

    /**
     * The id argument is stored as code. accountId stays 0 until linkTransfers copies a transfer
     * status into it.
     */
    AccountMatch(PremiumDataExchangeCtrl context, String id, String label, String key) {
        super();
        this.context = context;
        code = null;
        this.label = null;
        this.key = null;
        this.code = id;
        this.label = label;
        this.key = key;
    }

}
