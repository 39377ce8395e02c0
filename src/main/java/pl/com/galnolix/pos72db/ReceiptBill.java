package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.SqlDbQueries;
import unnamed.DbException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;

/**
 * Instancja jest rachunkiem (wezwaniem do zapłapty) dla przynależnego
 * paragonu.
 */
public class ReceiptBill extends ParamBase implements Cloneable {

    /**
     * Zwraca nazwę rodzaju rachunku na podstawie wartości typu.
     *
     * @param iType - typ rachunku.
     */
    static public String describeType(int iType) {
        // Any type outside 0 to 3 yields this empty string instead of a name.
        String res = "";
        switch (iType) {
            case 0:
                // Each name begins with a space so it can be appended directly after other text.
                return " zwyk\u0142y";
            case 1:
                return " NRB";
            case 2:
                return " energetyczny";
            case 3:
                return " PaySafeCard";
            default:
                return res;
        }
    }

    /**
     * Kostuktor tworzący obiekt ReceiptBill z pustymi polami.
     */
    public ReceiptBill() {
        super();
        initFields(new FieldStruct());
    }

    /**
     * Kostuktor tworzący obiekt ReceiptBill z polami zdefiniowanymi przez
     * pola modelu.
     *
     * @param iModel - model z polami obiektu.
     */
    public ReceiptBill(FieldAccessor iModel) throws DbException {
        super();
        initFields(iModel);
    }

    /**
     * <b>Wartość do zapłaty.</b><br>
     *
     * @return Wartość do zapłaty.
     */
    public INumber getValue() {
        return this.getNumber("Value");
    }

    /**
     * <b>Wartość odsetek.</b><br>
     *
     * @return Wartość odsetek.
     */
    public INumber getInterest() {
        return this.getNumber("Interest");
    }

    /**
     * <b>Wartość opłaty dodatkowej.</b><br>
     *
     * @return Wartość opłaty dodatkowej.
     */
    public INumber getFee() {
        return this.getNumber("Fee");
    }

    /**
     * <b>Rodzaj rachunku.</b><br>
     *
     * @return Rodzaj rachunku.
     */
    public Integer getType() {
        return this.getInteger("Type");
    }

    /**
     * Inicjalizacja pól obiektu.
     *
     * @param iModel - model z polami obiektu.
     */
    private void initFields(FieldAccessor iModel) {
        this.params = new HashMap<>();
        defineInteger("BillId", iModel);
        // ReceiptId and PosId use the false flag while the amount and text fields use true; BillId
        // keeps the default.
        defineInteger("ReceiptId", iModel, false);
        defineInteger("PosId", iModel, false);
        defineNumber("Value", iModel, true);
        defineNumber("Interest", iModel, true);
        defineNumber("Fee", iModel, true);
        defineString("Issuer", iModel, true);
        defineString("Reason", iModel, true);
        defineString("Barcode", iModel, true);
        defineInteger("Type", iModel, true);

        // Values loaded from the model count as saved, so a fresh object starts with nothing
        // pending.
        markAllSaved();
    }

    /**
     * Odnajduje rachunki dla wskazanego numeru paragonu i stanowiska
     * kasowego, na jakim został wydrukowany.
     *
     * @param iS - połączenie z bazą danych.
     * @param iReceiptId - identyfikator paragonu.
     * @param iPosId - numer stanowiska kasowego.
     * @return tablica obiektów ReceiptBill zawierających rachunki należące do
     * paragonu iReceiptId wydrukowanego w kasie stanowiska iPosId.
     */
    @SneakyThrows
    public static ArrayList findByReceipt(DbConnection iS, int iReceiptId, int iPosId) {

        String wsql = "SELECT * FROM ReceiptBill "
                + "WHERE ReceiptId =:dReceiptId AND PosId =:dPosId ";
        ArrayList mp = SqlDbQueries.newParamList();

        mp.add(SqlDbQueries.param("dReceiptId", iReceiptId));
        mp.add(SqlDbQueries.param("dPosId", iPosId));

        RefreshableView wrs = null;
        try {
            ArrayList<ReceiptBill> wList = new ArrayList<ReceiptBill>();
            wrs = SqlDbQueries.openRowIterator(iS, wsql, mp, (RowTransformer) null, false);
            // Each getModel call consumes the current row; the loop ends when the cursor reports
            // no more rows.
            while (wrs.next()) {
                FieldAccessor wModel = wrs.getModel();
                ReceiptBill wRB = new ReceiptBill(wModel);
                wList.add(wRB);
            }

            // An empty list, never null, is returned when the receipt has no bills.
            return wList;
        } catch (DbException e) {
            // Rethrown as SqlParseException carrying only the message, so the original cause is not
            // attached.
            throw new SqlParseException(e.getMessage());
        } finally {
            if (wrs != null) {
                // Runs on both success and failure once the cursor exists; the connection iS
                // itself is never closed here.
                wrs.close();
            }
        }

    }

    @Override
    public Object clone() {
        ReceiptBill vReceiptBill = new ReceiptBill();
        this.copyInto(vReceiptBill.params);
        return vReceiptBill;
    }

}
