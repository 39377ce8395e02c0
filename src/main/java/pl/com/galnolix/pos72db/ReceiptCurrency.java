/*
 * Holds one currency total of a receipt, keyed by currency, POS and receipt id, in a ParamBase
 * field map, and writes it to the ReceiptCurrency table. Values are set through the setters. save
 * then inserts the row or, when asked to check first, updates the row that already has the same
 * three keys.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.SqlDbQueries;
import unnamed.DataException;
import unnamed.DbException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;

/**
 * Klasa lazy-save reprezentujÄca zagregowanÄ” sprzedaĹĽ walutowÄ  w
 * podziale na poszczegĂłlne waluty. Korzysta z tabeli ReceiptCurrency.
 */
public class ReceiptCurrency extends ParamBase implements Cloneable {

    /**
     * These three columns identify a row. save passes them to buildUpdateSql, and its existence
     * query filters on the same three.
     */
    private String[] keyFields = {"CurrencyId", "PosId", "ReceiptId"};
    private String tableName = "ReceiptCurrency";

    /**
     * Tworzy pusty obiekt zagregowanej sprzedaĹĽy.
     */
    public ReceiptCurrency() {
        super();
        initFields(new FieldStruct());
    }

    public void setCurrencyId(int iCurrencyId) {
        this.setInteger("CurrencyId", iCurrencyId);
    }

    public void setPosId(int iPosId) {
        this.setInteger("PosId", iPosId);
    }

    public void setReceiptId(int iReceiptId) {
        this.setInteger("ReceiptId", iReceiptId);
    }

    public void setCurrencyRate(INumber iCurrencyRate) {
        this.setNumber("CurrencyRate", iCurrencyRate);
    }

    public void setTotal(INumber iTotal) {
        this.setNumber("Total", iTotal);
    }

    public void setTotalInCurrency(INumber iTotalInCurrency) {
        this.setNumber("TotalInCurrency", iTotalInCurrency);
    }

    /**
     * Inicjalizuje wszystkie pola obiektu.
     *
     * @param iModel
     */
    private void initFields(FieldAccessor iModel) {
        // A new map is made on every call. clone relies on the empty constructor running this
        // before copyInto fills the copy.
        this.params = new HashMap<>();

        defineInteger("CurrencyId", iModel);
        defineInteger("PosId", iModel);
        defineInteger("ReceiptId", iModel);
        defineNumber("CurrencyRate", iModel);
        defineNumber("Total", iModel);
        defineNumber("TotalInCurrency", iModel);

        markAllSaved();
    }


    /**
     * Zapsuje obiekt do tabeli <b>ReceiptCurrency</b> bazy danych.
     *
     * @param fCheckForExists - jeĹ›li true to kontroluje przed zapisem
     * w bazie danych czy obiekt juĹĽ tam istnieje.
     * @param iS - poĹ‚ączenie z bazÄ  danych.
     * @param iCloseConnetion - jeĹ›li true to roĹ‚Ä…czenie iS jest
     * zamykane po zapisie obiektu.
     */
    public void save(boolean fCheckForExists, DbConnection iS,
                             boolean iCloseConnetion)
            throws DbException, DataException {

        try {
            // The same list mp serves both the existence query and the update, so it must supply
            // the :dCurrencyId, :dPosId and :dReceiptId parameters the query names.
            if (fCheckForExists) {
                ArrayList mp = listFields(true);
                String wsql = "select CurrencyId from " + tableName
                        + " where CurrencyId = :dCurrencyId"
                        + " and PosId = :dPosId"
                        + " and ReceiptId = :dReceiptId";
                boolean exists = (SqlDbQueries.readStructOrNull(iS, wsql, mp, (RowTransformer) null, false) != null);
                // When the row is found, it is updated in place, matched on keyFields. When it is
                // not found, it is inserted with listFields(false) as parameters, the same call as
                // the unchecked branch.
                if (exists) {
                    SqlDbQueries.executeWrite(iS,
                            buildUpdateSql(true, tableName, keyFields, new String[]{}),
                            mp, "", false);
                } else {
                    SqlDbQueries.executeWrite(iS,
                            buildInsertSql(tableName, new String[]{}),
                            listFields(false), "", false);
                }
            } else {
                // Skipping the check saves a query but inserts blindly. If a row with the same
                // three keys is already present, the outcome depends on the table's constraints.
                SqlDbQueries.executeWrite(iS, buildInsertSql(tableName, new String[]{}),
                        listFields(false), "", false);
            }

            // Runs only after a successful write. On an exception it is skipped, while the finally
            // block still closes the connection if requested.
            this.resetAll();
        } finally {
            if (iCloseConnetion) {
                iS.close();
            }

        }
    }

    @Override
    public Object clone() {
        // The fresh object supplies its own empty map, and copyInto fills it with this object's
        // values, so the original and the copy hold separate maps.
        ReceiptCurrency vReceiptHeader = new ReceiptCurrency();
        this.copyInto(vReceiptHeader.params);
        return vReceiptHeader;
    }

}
