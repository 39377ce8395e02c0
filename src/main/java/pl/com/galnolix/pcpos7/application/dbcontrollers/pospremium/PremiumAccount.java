package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.ValueList3;

/**
 * Konto karty
 */
class PremiumAccount {

    /**
     * Holds one card account row, with its links to replaced accounts and to the payment-form
     * matches and transfers gathered for it.
     */
    final PremiumDataExchangeCtrl context;

    int sortOrder;
    /**Id konta w bazie pospremium*/
    String externalId;
    /**Czy konto jest aktywne*/
    Integer active;
    /**Typ konta*/
    int type;
    /**Nazwa konta*/
    String name;
    /**Saldo konta*/
    INumber balance;
    /**Saldo początkowe konta*/
    INumber initialBalance;
    /**Data ostatniej zmiany salda konta*/
    CalendarDate lastUpdateBalance;
    /**Data ostatniej zmiany konta*/
    CalendarDate lastUpdate;
    /**Czy konto zostało ostatnio zmieniane*/
    boolean changedLastUpdate;
    private boolean changedLastUpdateBalance;
    /**Parowanie form płatności z wpisami listy akcji*/
    ArrayList matches;
    /**Rozliczenia salda karty*/
    ArrayList transfers;
    /**Konta dzieci*/
    ArrayList children;
    /**Konto matka*/
    AccountReplacement parent;

    /**
     * Reads one account row. On a DataException, reading stops at the failing field and the object
     * is still built. Fields assigned before the failure keep their values; the rest keep the
     * defaults set above: null, 0, false, or empty lists.
     */
    PremiumAccount(PremiumDataExchangeCtrl context, FieldAccessor src) {
        super();
        this.context = context;
        sortOrder = 0;
        externalId = null;
        active = null;
        type = 0;
        name = null;
        initialBalance = null;
        lastUpdateBalance = null;
        lastUpdate = null;
        changedLastUpdate = false;
        changedLastUpdateBalance = false;
        matches = new ArrayList();
        transfers = new ArrayList();
        children = new ArrayList();
        parent = null;
        try {
            externalId = String.valueOf(src.getInteger("ExternalId"));
            active = src.getInteger("IsActive");
            type = src.getInteger("Type");
            name = src.getString("Name");
            balance = TNumbersFactory.createNumber(src.getBigDecimal("Balance"));
            initialBalance = TNumbersFactory.createNumber(src.getBigDecimal("InitialBalance"));
            lastUpdateBalance = DateFactory.fromDate(src.getDate("LastUpdateBalance"));
            lastUpdate = DateFactory.fromDate(src.getDate("LastUpdate"));
            changedLastUpdate = src.getBoolean("changedaccountlastupdate");
            changedLastUpdateBalance = src.getBoolean("changedaccountlastupdatebalance");
            // Only the first row of the parent table is kept and any further rows are ignored. A
            // missing or empty table leaves parent null.
            if (src.hasValue("MatkiKonta")) {
                if (src.getTable("MatkiKonta").size() > 0) {
                    // zapisz zastepowane konto
                    parent = new AccountReplacement(context,
                            (FieldAccessor) src.getTable("MatkiKonta").getItem(0)
                    );
                }
            }
            // Every child row becomes its own replacement entry, in table order.
            if (src.hasValue("DzieciKonta")) {
                if (src.getTable("DzieciKonta").size() > 0) {
                    // zapisz zastepowane konto
                    ValueList3 list = src.getTable("DzieciKonta");
                    for (int i = 0; i < list.size(); i++) {
                        children.add(new AccountReplacement(context,
                                (FieldAccessor) src.getTable("DzieciKonta").getItem(i)
                        ));
                    }
                }
            }

        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dodaj parowanie forma płatności vs wpis na liście akcji
     */
    void addMatch(AccountMatch match) {
        matches.add(match);
    }

    /**
     * Dodaj transfer salda konta karty
     */
    void addTransfer(LoyaltyCard transfer) {
        transfers.add(transfer);
    }

    /**
     *	Powiąż każdy planowany transfer z dostępnym sparowaniem formy płatności
     */
    void linkTransfers() {
        // Every transfer is compared with every match. If several transfers share a match's key,
        // the match ends up with the status of the last one. A transfer's externalId must not be
        // null here.
        for (LoyaltyCard transfer : (ArrayList<LoyaltyCard>) transfers) {
            for (AccountMatch match : (ArrayList<AccountMatch>) matches) {
                if (transfer.externalId.equals(match.key)) {
                    // przepisz id konta do parowania
                    match.accountId = transfer.status;
                }
            }
        }
    }

    /**
     * Zwrot true jeżeli nastąpiła wyłącznie zmiana salda karty
     */
    boolean isBalanceOnlyChanged() {
        // True only when the balance-change flag is set and the general change flag is not. For
        // example, flags (true, true) give false.
        if (changedLastUpdateBalance) {
			return !changedLastUpdate;
        } else {
            return false;
        }
    }

}
