package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Rozbudowywalny parser dokumentów.
 */
public class FormulaDocument2 extends DocumentBuilder {

    /**
     * Position of this document, written onto the quantity record in appendPayments.
     */
    private int sequenceNumber = -1;

    /**
     * Konstruktor dokumentu.
     * 
     * @param pricingMode
     *            - parametr PricingMode z WE.
     * @param header
     *            - rekord z danymi nagłówowymi.
     * @param parameters
     *            - parametry, ustawienia systemowe i inne.
     * @param prices
     *            - cache z ostatnimi cenami.
     * @param lookups
     *            - cache z mapowaniami kategorii, grup towarów etc. na
     *            identyfikatory systemu
     * @param receiptState
     *            - stan transakcji sprzedaży (otwarta/zamknięta).
     * @param isPending
     *            - czy dokument jest wstrzymany.
     */
    public FormulaDocument2(int pricingMode, FieldAccessor header, FieldAccessor parameters,
            HashMap prices, HashMap lookups, ReceiptState2 receiptState, int sequenceNumber,
            boolean isPending) {
        super(pricingMode, header, parameters, prices, lookups, receiptState, isPending);
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Tworzenie nagłówka dokumentu.
     */
    @Override
    public void initHeader() throws DataException {
        super.initHeader();

        // The invoice kind is switched only when index is -1 and the WZ was created by the
        // save-as-invoice flow.
        if (index == -1) {
            String FIELD_WZCreatedBySaveAsInvoiceVat = "WZCreatedBySaveAsInvoiceVat";
            if (config.hasField(FIELD_WZCreatedBySaveAsInvoiceVat)
                    && config.getBoolean(FIELD_WZCreatedBySaveAsInvoiceVat))
                context.setInvoiceKind(1);
        }

    }

    /** Implementacja fabrycznej metody budującej obiekt przetworzonej pozycji. */
    @Override
    protected DocumentWithLines createItem(FieldAccessor quantity,
            FieldAccessor price,
            FieldAccessor history,
            int sequenceNumber,
            int objectCode) throws DataException {
        // Object code 4 is always forwarded, whatever the caller passed.
        DocumentWithLines value = super.createItem(quantity, price, history, sequenceNumber,
            4);

        if (quantity.hasField("SellPrice")) {
            // SellPrice is treated as gross and reduced to net at the line's scale, e.g. scale 8
            // gives a 0.08 rate.
            VatRate5 vatRate = VatRateFactory.createRate(DataUtils.newIdentifier(), TNumbersFactory
                .createNumber(value.document.getStawka()).moveDecimalPoint(-2),
                value.document.getStawka() == -1);
            BigDecimal bd = quantity.getBigDecimal("SellPrice");
            INumber price1 = TNumbersFactory.createNumber(bd);
            price1 = vatRate.toNet(price1);
            value.document.setCenaDet(price1);
        }
        return value;
    }

    /** Obliczenie wartości dokumentu. */
    @Override
    protected void mergeLines() throws SqlParseException, DataException {

        super.mergeLines();

        // suma całkowita dokumentu
        INumber total = primaryHeader.getNetto().add(primaryHeader.getPodatek());
        primaryHeader.setRazem(total);
    }

    /**
     * Deliberately empty, so no settlement records are prepared for this document.
     */
    @Override
    protected void prepareLines() {
    }

    /** Uzupełnienie zależności paragonów. */
    @Override
    protected void appendExtras() throws DataException {
        String FIELD_ConnectedFormulaTable = "ConnectedFormulaTable";
        if (config.hasField(FIELD_ConnectedFormulaTable)
                && config.getTable(FIELD_ConnectedFormulaTable).size() != 0) {

            ValueList3 items = config.getTable(FIELD_ConnectedFormulaTable);
            for (int i = 0; i < items.size(); i++) {
                FieldAccessor item = (FieldAccessor) items.getItem(i);
                // Rows without ExtDokId are skipped. A non-numeric ExtDokId throws on parse.
                if (item.hasField("ExtDokId")) {
                    DocumentDependency payment = new DocumentDependency();
                    int id = Integer.valueOf(item.getString("ExtDokId")).intValue();
                    payment.setDokId(id);
                    dependencies.add(payment);
                }
            }
        }
    }

    /**
     * Do dokumentu są drukowane uwagi, opisy towarów i data dostawy
     */
    @Override
    protected void addHeaderNotes() throws DataException {
        super.addHeaderNotes();

        // opisy towarów
        super.addDescriptionLines();

        // data dostawy
        DocumentText date = new DocumentText();
        date.setZnaczenie(186);
        date.setTekst(DateFactory.fromDate(config.getDate("CreationDateTime")).format("yyyyMMddHHmmss"));
        headerAttributes.add(date);
    }

    /**
     * Dopisz wpis z informacją Z jakiego paragonu pochodzi dokument.
     */
    @Override
    protected void appendDiscounts() throws DataException {
        String FIELD_ConnectedFormulaTable = "ConnectedFormulaTable";
        if (!config.hasField(FIELD_ConnectedFormulaTable)
                || config.getTable(FIELD_ConnectedFormulaTable).size() == 0)
            return;

        ValueList3 items = config.getTable(FIELD_ConnectedFormulaTable);
        for (int i = 0; i < items.size(); i++) {
            FieldAccessor item = (FieldAccessor) items.getItem(i);
            if (item.hasField("ExtDokId")) {

                // Identyfikator dokumentu, uzupełniany po nadaniu ID
                DocumentText discountCont = new DocumentText();
                discountCont.setDokId(Integer.valueOf(item.getString("ExtDokId")).intValue());
                // The meaning 105 text stays empty until assignDocumentId writes index into
                // it.
                discountCont.setZnaczenie(105);
                extraAttributes.add(discountCont);

                // Numer
                DocumentText discountValue = new DocumentText();
                discountValue.setDokId(Integer.valueOf(item.getString("ExtDokId")).intValue());
                discountValue.setZnaczenie(28);
                // The number is taken from the context at this point, before ids are assigned.
                discountValue.setTekst(primaryHeader.getNrDok());
                extraAttributes.add(discountValue);

            }
        }
    }

    @Override
    protected void appendCharges() throws DataException {
        String FIELD_LoyaltyPointsTable = "LoyaltyPointsTable";
        if (!config.hasField(FIELD_LoyaltyPointsTable)
                || config.getTable(FIELD_LoyaltyPointsTable).size() == 0)
            return;

        ValueList3 items = config.getTable(FIELD_LoyaltyPointsTable);
        for (int i = 0; i < items.size(); i++) {
            FieldAccessor item = (FieldAccessor) items.getItem(i);

            if (!item.hasField("RuleExtId"))
                continue;

            String discountId = item.getString("RuleExtId");
            // Rules whose ids start with P or L are skipped. Every other id must be numeric or
            // Integer.valueOf throws.
            if (discountId != null && !discountId.startsWith("P") && !discountId.startsWith("L")) {

                Integer order = item.getInteger("Ordinal");

                Integer accountId = null;
                // An empty account id is treated as no account, passing null rather than failing
                // to parse.
                if (item.hasField("AcccountExternalId")
                        && item.getString("AcccountExternalId").length() > 0) {
                    accountId = Integer.valueOf(item.getString("AcccountExternalId"));
                }

                // The rule is created with the placeholder owner -1. assignDocumentId replaces it
                // with index.
                RegulaDok link = LoyaltyPointFactory.createRule(Integer.valueOf(-1), item,
                    Integer.valueOf(discountId), order, accountId);
                link.setEntries(ReceiptItemsRuleReader.readReceiptItemsRules(item));
                pendingLinks.add(link);
            }
        }
    }

    /**
     * Dopisz wpis o numerze pozycji.
     */
    @Override
    protected void appendPayments() {
        summary.setCashRegisterId(sequenceNumber);
    }

    /** Nadaj bazowe ID dokumentu. */
    @Override
    protected void assignDocumentId() {
        // Must run after appendDiscounts and appendCharges, since it fills the 105 texts and rule
        // owners they left pending.
        super.assignDocumentId();

        for (Iterator it = extraAttributes.iterator(); it.hasNext();) {
            DocumentText before = (DocumentText) it.next();
            switch (before.getZnaczenie()) {
            case 105:
                before.setTekst(String.valueOf(index));
                break;

            }
        }

        for (Iterator it = pendingLinks.iterator(); it.hasNext();) {
            RegulaDok pendingRegulation = (RegulaDok) it.next();
            pendingRegulation.setDokId(Integer.valueOf(index));
        }
    }

}
