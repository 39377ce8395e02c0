/*
 * Converts one customer row, read by column name from a source layout, into a positional array of
 * 73 values whose order follows the layout built by mapColumns. Most slots are copied straight
 * from the source row. Some are rebuilt from flags packed into the Rezerwa1 text. Others come from
 * extra lookups through the DbConnection, keyed by the integer contractor id: registration
 * numbers, person names, per-meaning contractor descriptions, resources of table 1096, person
 * types and bank accounts. Every lookup is skipped when the mapper was built without a session,
 * and the matching slots then keep their defaults. mapColumns and transform have to be changed
 * together, because transform writes by index while mapColumns assigns those indexes by
 * declaration order.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds no per-row state. The three fields are set only by the full constructor and are read by
 * each transform call.
 */
public class CustomerRecordMapper implements RowTransformer {

    /**
     * Null when the no-argument constructor was used. transform then skips every database lookup
     * and leaves those slots empty or at their defaults.
     */
    private DbConnection session = null;
    /**
     * When true, transform copies the source PoziomRabatu value into slot 40. Otherwise slot 40
     * stays 0.
     */
    private boolean copyTradeLevel = false;
    /**
     * Chooses how slot 27 is filled: one record per registration found for the contractor, or a
     * single struct holding the text returned by loadCarRegistrations.
     */
    private boolean multiLicensePlates = false;

    /**
     * The atedUpdate argument feeds copyTradeLevel. No argument is checked here, and a null
     * session is allowed.
     */
    public CustomerRecordMapper(DbConnection aSession, boolean atedUpdate, boolean aMultiLicensePlates) {
        super();

        session = aSession;
        copyTradeLevel = atedUpdate;
        multiLicensePlates = aMultiLicensePlates;
    }

    /**
     * Leaves session null and both flags false, so transform fills only the slots it can derive
     * from the row itself.
     */
    public CustomerRecordMapper() {
        super();
    }

    /**
     * Ignores its argument and builds the output layout. Each putColumn takes the next value of n,
     * so the 72 declared columns get indexes 0 to 71 in declaration order. For example,
     * LoyaltyPoints is the twentieth call and gets index 19, matching values[19] in transform.
     * Inserting or moving a line here shifts every later index, and transform must then be updated
     * too.
     */
    @Override
    public Row mapColumns(Row columns) {
        Row row = DataUtils.newBuilder();

        int n = 0;
        row.putColumn("Kontrid", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("Nazwa", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Kod", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Miasto", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Ulica", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Bank", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Konto", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("NIP", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Telefon", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("KodKarty", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("KartaAktywna", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("TermWaznKarty", new ColumnDescriptor4(n++, DataType4.DATE));
        row.putColumn("Zmiana", new ColumnDescriptor4(n++, DataType4.DATE));
        row.putColumn("Aktywny", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("PoziomRabatu", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("Producent", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("Odbiorca", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("Staly", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("Dostawca", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("LoyaltyPoints", new ColumnDescriptor4(n++, DataType4.BIGDECIMAL));
        row.putColumn("Skrot", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("KodKontr", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Fax", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("EMail", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("IndeksCentr", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Sklep", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("DiscountRate", new ColumnDescriptor4(n++, DataType4.BIGDECIMAL));
        // TABLE columns here (LicensePlates, KontrahentPlatnikiem, KthTypOs, KontoBankoweKontr)
        // are filled in transform with StructValue collections. The STRUCT column
        // PlatnikKontrahenta gets a single FieldStruct.
        row.putColumn("LicensePlates", new ColumnDescriptor4(n++, DataType4.TABLE));
        row.putColumn("CarDriverNames", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("RabatDost", new ColumnDescriptor4(n++, DataType4.BIGDECIMAL));
        row.putColumn("TermPlatDost", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("CzasRealZam", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("RabatOdb", new ColumnDescriptor4(n++, DataType4.BIGDECIMAL));
        row.putColumn("TermPlatOdb", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("MaxKredyt", new ColumnDescriptor4(n++, DataType4.BIGDECIMAL));
        row.putColumn("MaxPoTermPlat", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("Rezerwa1", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Rezerwa2", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("PoziomCenSprzedazy", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("MagazynCentralny", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("TypKarty", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("NrSklepu", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("KontrahentKontoId", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("NrDomu", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("NrLokalu", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Poczta", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Wojewodztwo", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Powiat", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("Gmina", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("isCustomerNoReplicateToPos", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("KontrKrajId", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("OdbPlatnik", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("DostPlatnik", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("PlatnikKontrahenta", new ColumnDescriptor4(n++, DataType4.STRUCT));
        row.putColumn("KontrahentPlatnikiem", new ColumnDescriptor4(n++, DataType4.TABLE));
        row.putColumn("ZgodaPrzetwarzania", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("FormaPlatOdb", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("CentralnyIdentyfikatorFlotowy", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("CzynnyPodatnikUE", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("CzynnyPodatnikNonUE", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("CzynnyPodatnikVat", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("BlokadaSprzedazy", new ColumnDescriptor4(n++, DataType4.BOOLEAN));
        row.putColumn("NaPrzelewie1", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("NaPrzelewie2", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("CzynnyPodatnikVatDataSpr", new ColumnDescriptor4(n++, DataType4.DATE));
        row.putColumn("Osoba", new ColumnDescriptor4(n++, DataType4.INTEGER));
        row.putColumn("KthTypOs", new ColumnDescriptor4(n++, DataType4.TABLE));
        row.putColumn("OkresRozliczeniowy", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("KontoBankoweKontr", new ColumnDescriptor4(n++, DataType4.TABLE));
        row.putColumn("NumerSklepuMPlatform", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("DomyslnyNrKasyMPlatform", new ColumnDescriptor4(n++, DataType4.STRING));
        row.putColumn("PodmiotPowiazany", new ColumnDescriptor4(n++, DataType4.INTEGER));

        return row;
    }

    /**
     * Reads the source columns by name through the layout passed in as columns, and returns an
     * array that matches the mapColumns layout. Direct reads such as Nazwa or RabatDost expect the
     * source layout to contain that column. Reads guarded by a getColumn null check or hasColumn
     * fall back to a default when the column is absent or its value is null. Any failure inside a
     * database lookup is rethrown as a DataException that keeps the original message and cause.
     */
    @Override
    public Object[] transform(Row columns, Object[] rowValues) throws DataException {

        // Slots that are never assigned below stay null. These include 53 and 54 when there is no
        // session, and 57, 69 and 70 when no matching description is found.
        Object[] values = new Object[73];

        // This id is the key for every database lookup further down, so it is converted with
        // DataUtils.toInt whatever numeric type the source supplies.
        int contractorId = DataUtils.toInt(rowValues[columns.getColumn("Kontrid").getIndex()]);
        values[0] = contractorId;

        values[1] = rowValues[columns.getColumn("Nazwa").getIndex()];
        values[2] = rowValues[columns.getColumn("Kod").getIndex()];
        values[3] = rowValues[columns.getColumn("Miasto").getIndex()];
        values[4] = rowValues[columns.getColumn("Ulica").getIndex()];
        values[5] = rowValues[columns.getColumn("Bank").getIndex()];
        values[6] = rowValues[columns.getColumn("Konto").getIndex()];
        values[7] = rowValues[columns.getColumn("NIP").getIndex()];
        values[8] = rowValues[columns.getColumn("Telefon").getIndex()];
        values[9] = rowValues[columns.getColumn("KodKarty").getIndex()];
        values[10] = rowValues[columns.getColumn("KartaAktywna").getIndex()];
        // An inactive card (KartaAktywna equal to 0) blanks the card code copied just above, so
        // the order of these two reads matters. The cast and unboxing need a non-null Integer.
        if ((Integer) values[10] == 0)
            values[9] = "";
        values[11] = rowValues[columns.getColumn("TermWaznKarty").getIndex()];
        values[12] = rowValues[columns.getColumn("Zmiana").getIndex()];
        values[13] = rowValues[columns.getColumn("Aktywny").getIndex()];
        values[14] = rowValues[columns.getColumn("PoziomRabatu").getIndex()];
        // Each of these four role columns becomes true only for the integer 1. Any other number
        // gives false, and the cast expects an Integer value.
        values[15] = ((Integer) rowValues[columns.getColumn("Producent").getIndex()] == 1);
        values[16] = ((Integer) rowValues[columns.getColumn("Odbiorca").getIndex()] == 1);
        values[17] = ((Integer) rowValues[columns.getColumn("Staly").getIndex()] == 1);
        values[18] = ((Integer) rowValues[columns.getColumn("Dostawca").getIndex()] == 1);

        // Rezerwa1 carries packed flags that CustomerDao.decodeFlags turns into named integers.
        // Two of them are used: LoyaltyPoints and ReceiverDefaultTradeLevel. The raw Rezerwa1 text
        // is also copied into slot 36 later.
        FieldAccessor reserveFlags = CustomerDao.decodeFlags(
                (String) rowValues[columns.getColumn("Rezerwa1").getIndex()]);

        BigDecimal loyaltyPoints;
        // A zero count maps straight to BigDecimal.ZERO. Any other count is converted, and an
        // exception during that conversion also falls back to zero.
        if (reserveFlags.getInteger("LoyaltyPoints") == 0)
            loyaltyPoints = BigDecimal.ZERO;
        else {
            try {
                loyaltyPoints = new BigDecimal(reserveFlags.getInteger("LoyaltyPoints"));
            } catch (Exception ex) {
                loyaltyPoints = BigDecimal.ZERO;
            }
        }
        values[19] = loyaltyPoints;

        int tradeLevel = 1;
        // Shifts the stored level from 0-based to 1-based. Stored values 0 to 3 become 1 to 4, so
        // 2 gives 3. Any value outside that range keeps the initial 1, so 7 also gives 1.
        switch (reserveFlags.getInteger("ReceiverDefaultTradeLevel")) {
            case 0:
                tradeLevel = 1;
                break;
            case 1:
                tradeLevel = 2;
                break;
            case 2:
                tradeLevel = 3;
                break;
            case 3:
                tradeLevel = 4;
                break;
        }
        // Slot 38 is PoziomCenSprzedazy in the output layout. It is written here, before slots 20
        // to 37, which is fine because every slot is addressed by index.
        values[38] = tradeLevel;

        values[20] = rowValues[columns.getColumn("Skrot").getIndex()];
        values[21] = rowValues[columns.getColumn("KodKontr").getIndex()];
        values[22] = rowValues[columns.getColumn("Fax").getIndex()];
        values[23] = rowValues[columns.getColumn("EMail").getIndex()];
        values[24] = rowValues[columns.getColumn("IndeksCentr").getIndex()];
        // Sklep is true whenever the source has an IsShop column holding any non-null value,
        // whatever that value is. A missing column gives false.
        values[25] = (columns.getColumn("IsShop") != null ?
                rowValues[columns.getColumn("IsShop").getIndex()] != null : false);

        // DiscountRate defaults to zero. When RabatOdb is present and non-null, it is passed
        // through TNumbersFactory and moveDecimalPoint(2) before being stored back as a
        // BigDecimal.
        values[26] = BigDecimal.ZERO;
        if (columns.hasColumn("RabatOdb")) {
            if (rowValues[columns.getColumn("RabatOdb").getIndex()] != null)
                values[26] = TNumbersFactory
                        .createNumber((BigDecimal) rowValues[columns.getColumn("RabatOdb").getIndex()])
                        .moveDecimalPoint(2).asBigDecimal();
        }

        try {
            // Starts as an empty collection, so without a session slot 27 still holds a value with
            // no entries rather than null.
            StructValue licensePlates = new StructValue(DataType4.STRUCT);
            if (this.session != null) {
                if (multiLicensePlates) {
                    // Multi-plate mode adds one record per RegNumber found for the contractor. The
                    // other branch adds exactly one struct, whose LicensePlate field holds
                    // whatever text loadCarRegistrations returns.
                    ArrayList<RegNumber> registrationRecords = RegNumber.findByKontr(this.session, contractorId, false);
                    for (RegNumber pojazd : registrationRecords) {
                        licensePlates.add(pojazd.toRecord(false));
                    }
                } else {
                    FieldStruct field = new FieldStruct();
                    field.setString("LicensePlate",
                            TekstQueries.loadCarRegistrations(contractorId, this.session, false));
                    licensePlates.add(field);
                }
            }
            values[27] = licensePlates;

            // Without a session the driver names are an empty string. Otherwise the contractor's
            // person names come back as one joined string.
            values[28] = (this.session == null ? "" : ContractorPersons.getPersonNamesJoined(contractorId, this.session, false));
        } catch (Throwable e) {
            throw new DataException(e.getMessage(), e);
        }

        // Defaults for slots 29 to 37. Each one is then replaced by the direct reads that follow.
        values[29] = TNumbersFactory.ZERO.asBigDecimal();
        values[30] = 0;
        values[31] = 0;
        values[32] = TNumbersFactory.ZERO.asBigDecimal();
        values[33] = 0;
        values[34] = TNumbersFactory.ZERO.asBigDecimal();
        values[35] = 0;
        values[36] = "";
        values[37] = "";

        // These reads do not check that the column exists, so the source layout needs all nine of
        // these columns. A null source value is stored as null, and a value of another type fails
        // the cast.
        values[29] = (BigDecimal) rowValues[columns.getColumn("RabatDost").getIndex()];
        values[30] = (Integer) rowValues[columns.getColumn("TermPlatDost").getIndex()];
        values[31] = (Integer) rowValues[columns.getColumn("CzasRealZam").getIndex()];
        // Slot 32 gets the raw RabatOdb value, while slot 26 holds the same value after
        // moveDecimalPoint(2). This read also does not check hasColumn the way the earlier one
        // does.
        values[32] = (BigDecimal) rowValues[columns.getColumn("RabatOdb").getIndex()];
        values[33] = (Integer) rowValues[columns.getColumn("TermPlatOdb").getIndex()];
        values[34] = (BigDecimal) rowValues[columns.getColumn("MaxKredyt").getIndex()];
        values[35] = (Integer) rowValues[columns.getColumn("MaxPoTermPlat").getIndex()];
        values[36] = (String) rowValues[columns.getColumn("Rezerwa1").getIndex()];
        values[37] = (String) rowValues[columns.getColumn("Rezerwa2").getIndex()];
        // MagazynCentralny is true only when Rola exists and equals 2. A missing column or a null
        // value gives false.
        if (columns.getColumn("Rola") != null) {
            if (rowValues[columns.getColumn("Rola").getIndex()] != null)
                values[39] = (((Integer) rowValues[columns.getColumn("Rola").getIndex()] == 2));
            else
                values[39] = false;
        } else
            values[39] = false;

        values[40] = new Integer(0);

        // Slot 40 is TypKarty in the output layout. It receives the raw PoziomRabatu value only
        // when copyTradeLevel was set through the constructor.
        if (copyTradeLevel) {
            values[40] = rowValues[columns.getColumn("PoziomRabatu").getIndex()];
        }

        values[41] = new Integer(0);
        // NrSklepu, KontrahentKontoId and the address parts below all follow one pattern: start
        // with a default, then overwrite it only if the column exists and its value is non-null.
        if (columns.hasColumn("NrSklepu")) {
            if (rowValues[columns.getColumn("NrSklepu").getIndex()] != null)
                values[41] = (Integer) rowValues[columns.getColumn("NrSklepu").getIndex()];
        }

        values[42] = null;
        if (columns.getColumn("KontrahentKontoId") != null) {
            if (rowValues[columns.getColumn("KontrahentKontoId").getIndex()] != null)
                values[42] = DataUtils.toInt(rowValues[columns.getColumn("KontrahentKontoId").getIndex()]);
        }

        values[43] = "";
        if (columns.getColumn("NrDomu") != null) {
            if (rowValues[columns.getColumn("NrDomu").getIndex()] != null)
                values[43] = (String) rowValues[columns.getColumn("NrDomu").getIndex()];
        }

        values[44] = "";
        if (columns.getColumn("NrLokalu") != null) {
            if (rowValues[columns.getColumn("NrLokalu").getIndex()] != null)
                values[44] = (String) rowValues[columns.getColumn("NrLokalu").getIndex()];
        }

        values[45] = "";
        if (columns.getColumn("Poczta") != null) {
            if (rowValues[columns.getColumn("Poczta").getIndex()] != null)
                values[45] = (String) rowValues[columns.getColumn("Poczta").getIndex()];
        }

        // Defaults for the slots filled from contractor descriptions. They remain in place when
        // there is no session or when no description exists for a meaning. Tax status defaults to
        // active: true for the EU and non-EU flags, and 1 for VAT.
        values[46] = "";
        values[47] = "";
        values[48] = "";
        values[49] = false;
        values[51] = false;
        values[52] = false;
        values[55] = false;
        values[58] = true;
        values[59] = true;
        values[60] = 1;
        values[61] = false;
        values[64] = null;
        values[67] = "";
        values[71] = null;

        try {

            if (this.session != null) {

                // Only descriptions with these meaning codes are fetched. Each one maps to a
                // single slot in the dispatch loop below.
                int[] meanings = {
                        ContractorOption.znkoWojewodztwo.getCode(),
                        ContractorOption.znkoPowiat.getCode(),
                        ContractorOption.znkoGmina.getCode(),
                        ContractorOption.znkoNieReplikowacDoPOS.getCode(),
                        ContractorOption.znkoOdbPlatnik.getCode(),
                        ContractorOption.znkoOpcje.getCode(),
                        ContractorOption.znkoDostPlatnik.getCode(),
                        ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode(),
                        ContractorOption.znkoCzynnyPodatnikUE.getCode(),
                        ContractorOption.znkoCzynnyPodatnikNonUE.getCode(),
                        ContractorOption.znkoCzynnyPodatnikVat.getCode(),
                        ContractorOption.znkoBlokadaSprzedazy.getCode(),
                        ContractorOption.znkoDataSprStatusuVat.getCode(),
                        ContractorOption.znkoOkresRozliczeniowy.getCode(),
                        ContractorOption.znkoNumerSklepuMPlatform.getCode(),
                        ContractorOption.znkoDomyslnyNrKasyMPlatform.getCode(),
                        ContractorOption.znkoPodmiotPowiazany.getCode()};

                ArrayList<ContractorDescription> otherDesc = ContractorDescription
                        .findByKeyAndMeanings(this.session, contractorId, meanings, false);

                // Each description overwrites its slot. If two descriptions share a meaning, the
                // one that comes later in the list wins.
                for (int di = 0; di < otherDesc.size(); di++) {
                    ContractorDescription descr = otherDesc.get(di);

                    if (descr.getMeaning() == ContractorOption.znkoWojewodztwo.getCode()) {
                        values[46] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoPowiat.getCode()) {
                        values[47] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoGmina.getCode()) {
                        values[48] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoNieReplikowacDoPOS.getCode()) {
                        // The three payer/replication flags are true only for the text "1",
                        // compared ignoring case.
                        values[49] = descr.getText().equalsIgnoreCase("1");
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoOdbPlatnik.getCode()) {
                        values[51] = descr.getText().equalsIgnoreCase("1");
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoDostPlatnik.getCode()) {
                        values[52] = descr.getText().equalsIgnoreCase("1");
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoOpcje.getCode()) {
                        // Slot 55 is only ever switched on here. A description whose text is not
                        // flagged leaves the default false.
                        FlaggedText flags = new FlaggedText(descr.getText());
                        if (flags.isFlagged()) {
                            values[55] = true;
                        }
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode()) {
                        values[57] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoCzynnyPodatnikUE.getCode()) {
                        // These two flags are inverted compared with the ones above: every text
                        // except "0" gives true, so an empty text also counts as active.
                        values[58] = !descr.getText().equalsIgnoreCase("0");
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoCzynnyPodatnikNonUE.getCode()) {
                        values[59] = !descr.getText().equalsIgnoreCase("0");
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoCzynnyPodatnikVat.getCode()) {

                        // The text "0" gives 0 and "2" gives 2. Any other text, such as "1" or
                        // "5", keeps 1.
                        int vat = 1;
                        if (descr.getText().equalsIgnoreCase("0"))
                            vat = 0;
                        else
                        if (descr.getText().equalsIgnoreCase("2"))
                            vat = 2;

                        values[60] = vat;
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoBlokadaSprzedazy.getCode()) {
                        values[61] = descr.getText().equalsIgnoreCase("1");
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoDataSprStatusuVat.getCode()) {
                        // The date is stored as yyyyMMdd text and converted to a Date for slot 64.
                        // Whatever exception the parsing or conversion raises is caught by the
                        // handler around this block and rethrown as a DataException.
                        values[64] = DateFactory.parseWithPattern("yyyyMMdd", descr.getText()).toDate();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoOkresRozliczeniowy.getCode()) {
                        values[67] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoNumerSklepuMPlatform.getCode()) {
                        values[69] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoDomyslnyNrKasyMPlatform.getCode()) {
                        values[70] = descr.getText();
                    } else
                    if (descr.getMeaning() == ContractorOption.znkoPodmiotPowiazany.getCode()) {
                        try {
                            // Text that is not an integer leaves the related-entity slot null
                            // instead of failing the whole row.
                            values[71] = Integer.parseInt(descr.getText());
                        } catch(Exception e){
                            values[71] = null;
                        }
                    }
                }

                // Looks up a single resource of table 1096 for this contractor id. Its type string
                // without the first character becomes the ExtId, so a type of "X17" gives "17".
                Resource resource = Resource.findByTableAndId(this.session, contractorId, 1096, false);

                // When no resource is found, slot 53 holds a struct with no ExtId rather than
                // null.
                FieldStruct struct = new FieldStruct();
                if (resource != null) {
                    struct.setString("ExtId", resource.getTyp().substring(1));
                }

                values[53] = struct;

                // Finds every table-1096 resource whose type is "O" followed by this contractor
                // id, for example "O42" for id 42. Each match contributes its own id as an ExtId
                // entry in slot 54.
                ArrayList<Resource> resources = Resource.findByTypeAndTable(this.session,
                        "O" + String.valueOf(contractorId), 1096, false);

                StructValue platnikKontr = new StructValue(DataType4.STRUCT);
                for (Resource aux : resources) {
                    struct = new FieldStruct();
                    struct.setString("ExtId", String.valueOf(aux.getId()));
                    platnikKontr.add(struct);
                }

                values[54] = platnikKontr;
            }
        } catch (Throwable e) {
            throw new DataException(e.getMessage(), e);
        }

        values[50] = null;
        // Country id and payment form are converted with DataUtils.toInt and stay null when the
        // column is missing or its value is null.
        if (columns.getColumn("KontrKrajId") != null) {
            if (rowValues[columns.getColumn("KontrKrajId").getIndex()] != null)
                values[50] = DataUtils.toInt(rowValues[columns.getColumn("KontrKrajId").getIndex()]);
        }

        values[56] = null;
        if (columns.getColumn("FormaPlatOdb") != null)
            if (rowValues[columns.getColumn("FormaPlatOdb").getIndex()] != null)
                values[56] = DataUtils.toInt(rowValues[columns.getColumn("FormaPlatOdb").getIndex()]);

        // columnName is reused for the next three optional columns, so each getColumn call within
        // a block refers to the same name.
        String columnName = "NaPrzelewie1";
        values[62] = null;
        if (columns.getColumn(columnName) != null) {
            if (rowValues[columns.getColumn(columnName).getIndex()] != null)
                values[62] = (String) rowValues[columns.getColumn(columnName).getIndex()];
        }

        columnName = "NaPrzelewie2";
        values[63] = null;
        if (columns.getColumn(columnName) != null) {
            if (rowValues[columns.getColumn(columnName).getIndex()] != null)
                values[63] = (String) rowValues[columns.getColumn(columnName).getIndex()];
        }

        columnName = "Osoba";
        values[65] = null;
        if (columns.getColumn(columnName) != null) {
            if (rowValues[columns.getColumn(columnName).getIndex()] != null)
                values[65] = DataUtils.toInt(rowValues[columns.getColumn(columnName).getIndex()]);
        }

        // Defaults to an empty collection. It is replaced only when there is a session and
        // KontrTypOs reports that its table exists.
        StructValue kthTypOs = new StructValue(DataType4.STRUCT);
        try {
            if ((this.session != null) && (KontrTypOs.isTableExists()))
                kthTypOs = KontrTypOs.toStructByKontrId(this.session, contractorId, false);
        } catch (Throwable e) {
            throw new DataException(e.getMessage(), e);
        }
        values[66] = kthTypOs;

        try {
            StructValue bankAccounts = new StructValue(DataType4.STRUCT);
            // Bank accounts are loaded only when there is a session and the BankAccountContractor
            // table exists. In every other case slot 68 holds an empty collection.
            if (this.session != null)
                if (BankAccountContractor.isTableExists()) {
                    ArrayList<BankAccountContractor> bankAccountRecords = BankAccountContractor
                            .findByContractorId(this.session, contractorId, false);
                    for (BankAccountContractor accounts : bankAccountRecords) {
                        bankAccounts.add(accounts.toRecord(false));
                    }
                }
            values[68] = bankAccounts;
        } catch (Throwable e) {
            throw new DataException(e.getMessage(), e);
        }

        // The array is returned in the positional order that mapColumns declares, which is what
        // the caller relies on when it pairs values with columns.
        return values;
    }

}
