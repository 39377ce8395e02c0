package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.Bank;

/**
 * Bank list of the station's database: the active banks, read in a session of their own that
 * findAllActive closes.
 */
public class BankService {

    public ArrayList<Bank> getBankAccountList() throws DbException, DataException {
        return Bank.findAllActive(MiniMarketDatabase.connectionFactory.openSession(), true);
    }
}
