/*
 * Extends Receipt10 with the receipt's sale items, one currency summary per currency id, and
 * loyalty data gathered in a ReceiptSummary2. Callers fill these through the add methods, and
 * saveWithItems then writes everything in order. It saves the header first to obtain ParId, then
 * numbers and validates the items while recording each in structureDoc. After that it saves the
 * summaries, then either the rule lines or the plain points entries. syncSummaries makes the
 * stored currency rows match the in-memory map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa reprezentuje pojedynczy paragon razem z jego pozycjami i podsumowaniem
 *
 */
public class ReceiptWithItems extends Receipt10 {

    private Integer sourceId = null;

    private Integer targetId = null;

    /* Struktura z parami (ReceiptItemId, ExtId) zapisanych pozycji paragonu */
    private StructValue structureDoc = null;

    private ReceiptSummary2 lineData = new ReceiptSummary2();
    private LinkedList items;
    /**
     * One DocumentCurrency per WalId, filled by addSummary and written by saveWithItems or
     * syncSummaries.
     */
    private HashMap summariesByKey;
    /**
     * -1 means no payment id; saveWithItems reserves points against it only when it differs from
     * -1.
     */
    private int paymentId = -1;

    /**
     * Wyszukuje paragon kasy o podanych cechach z dnia podanej daty
     *
     * @param connection
     * @param kasaId
     * @param cechyPar
     * @param dataCzas
     * @return
     */
    public static ReceiptWithItems findByKasaAndDate(DbConnection connection, int kasaId, String cechyPar, CalendarDate dataCzas, boolean close) {
        ReceiptWithItems result = null;
        try {
            // Unlike Receipt10.findByFeaturesAndDate, this also filters by KasaId and compares
            // CechyPar exactly instead of with LIKE; any error gives null.
            String tmp = "select * from Paragon where KasaId = :dKasaId and DataCzas >= :dData1 and DataCzas < :dData2 and CechyPar = :dCechyPar";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramDateTime("dData1", dataCzas.copy()));
            CalendarDate datanext = dataCzas.copy().duplicate();
            datanext.setYear(1);
            params.add(SqlDbQueries.paramDateTime("dData2", datanext));
            params.add(SqlDbQueries.paramString("dCechyPar", cechyPar));
            params.add(SqlDbQueries.paramInt("dKasaId", kasaId));

            FieldAccessor rowStruct = SqlDbQueries.readStructOrNull(connection, tmp, params, null, false);
            if (rowStruct != null) {
                result = new ReceiptWithItems("", rowStruct);
            }

        } catch (Throwable e) {
        } finally {
            if (close) {
                connection.close();
            }
        }
        return result;
    }

    public ReceiptWithItems(String existingStruct) {
        super(existingStruct);
        this.items = new LinkedList();
        this.summariesByKey = new HashMap();

    }

    public ReceiptWithItems() {
        this.items = new LinkedList();
        this.summariesByKey = new HashMap();

    }

    public ReceiptWithItems(String existingStruct, FieldAccessor rowStruct) {
        super(existingStruct, rowStruct);
        this.items = new LinkedList();
        this.summariesByKey = new HashMap();
    }

    /**
     * Adds kwota to the entry with the same rule type, or appends a new one, so the list holds at
     * most one entry per type. Example: with type 2 at 10, addPoints(2, 5) gives 15, while
     * addPoints(3, 5) appends type 3 at 5.
     */
    public void addPoints(int pointsRuleType, FieldAccessor accessor) throws DataException {
        DocumentPoints documentPoints = null;

        INumber kwota = TNumbersFactory.createNumber(accessor.getBigDecimal("points")); 

        for (int i = 0; i < this.lineData.points.size(); ++i) {
            if (((DocumentPoints) this.lineData.points.get(i)).getTyp() == pointsRuleType) {
                documentPoints = (DocumentPoints) this.lineData.points.get(i);
                documentPoints.setKwota(documentPoints.getKwota().add(kwota));
            }
        }

        if (documentPoints == null) {
            documentPoints = new DocumentPoints();
            documentPoints.setTyp(pointsRuleType);
            documentPoints.setKwota(kwota);
            lineData.points.add(documentPoints);
        }

    }

    public void saveWithItems(DbConnection context, boolean close) throws SqlParseException {
        // structureDoc is replaced at the start of each call, so after a failure it holds only the
        // items handled before it.
        structureDoc = new StructValue(DataType4.STRUCT);
        try {
            // Both checks run before anything is written.
            if (getKasaId() <= 0) {
                throw new SqlParseException("Brak identyfikatora kasy");
            }
            if (getTypPar() < 0) {
                throw new SqlParseException("Brak typu dokumentu");
            }
            setIloscPoz(this.items.size());
            // The header is saved first so that getParid holds the id that items, summaries and
            // loyalty rows are tied to.
            save(true, context, false);

            /* Fill extId with cachedId */
            int extId = 1;
            // Maps each item id, as text, to its sequence number, so rule details can later find
            // the Kolejnosc of their item. Example: the third item with id 57 gives "57" -> 3 and
            // a structureDoc entry 57 / "P3".
            HashMap cachedIds2 = new HashMap();
            for (SaleItem2 item : (LinkedList<SaleItem2>) this.items) {
                FieldStruct struct = new FieldStruct();
                item.setParId(getParid());
                item.setKolejnosc(extId);
                item.validate(context);
                cachedIds2.put(item.getItemId().toString(), extId);
                struct.setInteger("ReceiptItemId", item.getItemId());
                struct.setString("ExtId", "P" + extId);
                structureDoc.add(struct);
                extId++;
            }

            for (DocumentCurrency summary : (Collection<DocumentCurrency>) this.summariesByKey.values()) {
                summary.setParId(getParid());
                summary.saveChecked(context);
            }
            if (this.lineData.hasRuleLines && this.lineData.ruleLines.size() > 0) {

                for (RegulaPar ruleLine : (ArrayList<RegulaPar>) this.lineData.ruleLines) {
                    ruleLine.setParId(getParid());
                    ruleLine.save(true, context, close);
                    for (RegulaParItemDetail detail : (List<RegulaParItemDetail>) ruleLine.getDetails()) {
                        detail.setParId(getParid());
                        // A detail whose cached id matches no item gets a null Kolejnosc.
                        detail.setKolejnosc((Integer) cachedIds2.get(detail.getCachedId().toString()));
                        detail.setKolejnoscRegulaPar(ruleLine.getKolejnosc());
                        detail.setRegulaId(ruleLine.getRegulaId());
                        detail.save(true, context, false);
                    }
                }
                // The account is credited only when a debiter id was found and a points line added
                // to ruleTotal; the receipt's ZmianaPkt is then updated.
                if (this.lineData.accountId != null && this.lineData.hasRuleTotal) {
                    Account.addToStan(context, this.lineData.accountId.intValue(), this.lineData.ruleTotal, false);
                    Receipt10.touchZmianaPkt(context, getParid(), false);
                }
            } else if (!this.lineData.hasRuleLines && this.lineData.points.size() > 0) {
                INumber total = TNumbersFactory.ZERO;
                for (DocumentPoints pointsDocument : (ArrayList<DocumentPoints>) this.lineData.points) {
                    total = total.add(pointsDocument.getKwota());
                    pointsDocument.setParId(getParid());
                    // Each points entry gets its own copy of the receipt date.
                    pointsDocument.setKiedy(getDataCzas().copy());
                    pointsDocument.save(true, context, close);
                }
                if (paymentId != -1) {
                    LoyaltyPointsRules.addToReserve(context, paymentId, total, false);
                }
            }
            resetAll();

        } catch (Throwable e) {
            e.printStackTrace();
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (close) {
                context.close();
            }
        }

    }

    /**
     * Dodaje do paragonu linie reguly utworzona z danych accessora
     *
     * @param ruleId
     * @param accessor
     * @param dekretId
     */
    public void addLine(int ruleId, FieldAccessor accessor, int dekretId) throws DataException {
        // This flag makes saveWithItems take the rule-line branch and skip entries collected by
        // addPoints.
        this.lineData.hasRuleLines = true;

        int type = accessor.getInteger("Type").intValue();

        // The id is parsed only when hasField reports true.
        Integer debiterId = accessor.hasField("AcccountExternalId") ? Integer.valueOf(accessor.getString("AcccountExternalId")) : null;

        // The first non-null debiter id is kept for the whole receipt; later lines do not change
        // it.
        if (this.lineData.accountId == null) {
            this.lineData.accountId = debiterId;
        }

        Object accounts = null;
        RegulaDok rule;
        // Only type 0, and type 1 with RuleType 10, add their value to ruleTotal and enable the
        // account credit; all other lines leave the total alone.
        if (type == 0) {
            rule = LoyaltyPointFactory.createPointsRule(null, accessor, ruleId, dekretId, debiterId, getDataCzas());
            this.lineData.ruleTotal = this.lineData.ruleTotal.add(rule.getWartosc());
            this.lineData.hasRuleTotal = true;
        } else if (type == 1) {
            if (accessor.getInteger("RuleType").intValue() == 10) {
                rule = LoyaltyPointFactory.createDatedPoints(null, accessor, ruleId, dekretId, debiterId, getDataCzas());
                this.lineData.ruleTotal = this.lineData.ruleTotal.add(rule.getWartosc());
                this.lineData.hasRuleTotal = true;
            } else {
                rule = LoyaltyPointFactory.createRule(null, accessor, ruleId, dekretId, debiterId);
            }
        } else {
            rule = LoyaltyPointFactory.createRule(null, accessor, ruleId, dekretId, debiterId);
        }
        RegulaPar regulaPar = RegulaPar.fromRegula(null, rule);
        regulaPar.setDetails(RegulaParItemDetail.convertFromDocDetails(ReceiptItemsRuleReader.readReceiptItemsRules(accessor)));
        this.lineData.ruleLines.add(regulaPar);
    }

    public void addSummary(int walId, INumber kurs, INumber walKwota, INumber parKwota) {
        // Kurs and WalId are set only when the entry is created; a later call for the same walId
        // replaces both amounts instead of adding to them. Example: 10/40 followed by 20/80 leaves
        // 20/80 with the first kurs.
        DocumentCurrency summary = (DocumentCurrency) this.summariesByKey.get(walId);
        if (summary == null) {
            summary = new DocumentCurrency();
            summary.setKurs(kurs);
            summary.setWalId(walId);
            this.summariesByKey.put(walId, summary);
        }
        summary.setWalKwotaNoCheck(walKwota);
        summary.setParKwotaNoCheck(parKwota);
    }

    /**
     * Each in-memory summary is saved with checkExists and removed from the loaded map, and the
     * rows still left in it are deleted. Example: stored 1 and 2, in memory 1 and 3, leaves rows 1
     * and 3.
     */
    public void syncSummaries(DbConnection context, boolean close) throws SqlParseException, DataException {

        HashMap cachedSummaries = new HashMap();
        ArrayList existingSummaries = DocumentCurrency.loadForPar(context, getParid(), close);
        for (int i = 0; i < existingSummaries.size(); ++i) {
            cachedSummaries.put(((DocumentCurrency) existingSummaries.get(i)).getWalId(), ((DocumentCurrency) existingSummaries.get(i)));
        }
        for (DocumentCurrency documentWalSum : (Collection<DocumentCurrency>) this.summariesByKey.values()) {
            documentWalSum.setParId(getParid());
            documentWalSum.save(true, context, false);
            cachedSummaries.remove(documentWalSum.getWalId());
        }
        for (DocumentCurrency documentWalSum : (Collection<DocumentCurrency>) cachedSummaries.values()) {
            DocumentCurrency.deleteForPar(context, documentWalSum.getParId(), documentWalSum.getWalId(), false);
        }
    }

    /*
     * Kwoty form płatności są dodawane do tego, co paragon już ma, więc kilka płatności jednej
     * formy sumuje się w jej kolumnie (reszta przychodzi jako ujemna gotówka).
     */
    public void addCash(INumber value) {
        setGotowka(getNumber("Gotowka").add(value));
    }

    public void addCard(INumber value) {
        setKarta(getNumber("Karta").add(value));
    }

    public void addBonus(INumber value) {
        setBony(getNumber("Bony").add(value));
    }

    public void addOther(INumber value) {
        setInneFPlat(getNumber("InneFPlat").add(value));
    }

    public void addForeignCurrency(INumber value) {
        setWaluty(getNumber("Waluty").add(value));
    }

    /**
     * The amount paid in a non-default currency, already converted, goes into the currencies
     * column.
     */
    public void addBaseTotal(INumber value) {
        setWaluty(getNumber("Waluty").add(value));
    }

    public void addTransfer(INumber value) {
        setPrzelew(getNumber("Przelew").add(value));
    }

    public void addItem(SaleItem2 item) {
        this.items.addLast(item);
    }

    /**
     * -1 keeps the reserve step in saveWithItems switched off.
     */
    public void setPaymentId(int value) {
        this.paymentId = value;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    /*
     * getStructureDoc - musi byc wywolywane po wykonaniu metody saveWithItems()
     * bo tu uzywamy identyfikatorow obiektow. */
    public StructValue getStructureDoc() {
        // Null until saveWithItems has run.
        return structureDoc;
    }

}
