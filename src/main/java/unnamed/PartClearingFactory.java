package unnamed;

import java.util.ArrayList;

/**
 * Builds the partial-clearing amounts of a new cashier clearing: the partial pickups (TypDok 45)
 * and the cash top-ups (TypDok 46) that sendPartialPickup saved for the cashier since the
 * cashier's last shift report (TypDok 57), collected in a CashDrawerAccumulator.
 */
class PartClearingFactory {

    /**
     * The cashier's top-ups are recorded as deposits, and the pickups they depend on (Zaleznosc)
     * as partial returns with their currency rows (DokWaluta). defaultCurrencyId is the currency
     * (the euro id, -1 when none) whose rows count as foreign currency value. The pending amounts
     * are filled last, so takePending sees the totals.
     */
    static CashDrawerAccumulator create(int cashierId, int defaultCurrencyId, Logger2 logger, DbConnection connection,
            boolean closeConnection) throws SqlParseException, DataException {
        try {
            CashDrawerAccumulator amounts = new CashDrawerAccumulator(logger, defaultCurrencyId);
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, cashierId));
            params.add(DbFactory.createParam(2, cashierId));
            RefreshableView rows = DbFactory.readIterator(connection,
                    "Select Dok.DokId, Zaleznosc.PoprzedniDokId From Dok Left Join Zaleznosc On Zaleznosc.DokId=Dok.DokId"
                            + " Where Dok.TypDok=46 And Dok.UzId=? And Dok.DokId>(Select Coalesce(Max(DokId),0) From Dok Where TypDok=57 And UzId=?)"
                            + " Order By Dok.DokId",
                    params, (RowTransformer) null, false);
            ArrayList deposits = new ArrayList();
            ArrayList pickups = new ArrayList();
            while (rows.next()) {
                FieldAccessor row = rows.getModel();
                deposits.add(row.getInteger("DokId"));
                if (row.getObject("PoprzedniDokId") != null) {
                    pickups.add(row.getInteger("PoprzedniDokId"));
                }
            }
            rows.close();

            for (int i = 0; i < deposits.size(); i++) {
                DepositDocument deposit = new DepositDocument();
                deposit.reload(((Integer) deposits.get(i)).intValue(), connection, false);
                amounts.recordDeposit(deposit);
                ArrayList currencies = DocCurrency.findByDocId(connection, deposit.getDokId().intValue(), false);
                for (int j = 0; j < currencies.size(); j++) {
                    amounts.recordForeignDeposit((DocCurrency) currencies.get(j));
                }
            }
            for (int i = 0; i < pickups.size(); i++) {
                DepositDocument pickup = new DepositDocument();
                pickup.reload(((Integer) pickups.get(i)).intValue(), connection, false);
                amounts.recordPartialReturn(pickup);
                ArrayList currencies = DocCurrency.findByDocId(connection, pickup.getDokId().intValue(), false);
                for (int j = 0; j < currencies.size(); j++) {
                    amounts.recordForeignReturn((DocCurrency) currencies.get(j));
                }
            }
            amounts.fillPendingByType();
            return amounts;
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }
}
