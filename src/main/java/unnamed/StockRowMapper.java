/*
 * Maps each source row to a flat array of output columns. mapColumns must run first: it stores the
 * merged source schema in schema and returns an output schema built from NAMES and TYPES.
 * transform then reads the source row through that stored schema and fetches all listed notes for
 * the product in one call. It fills the output array by column name, replacing base prices and
 * flags with overrides from notes, optional columns and text markers. Stock, categories and notes
 * are looked up per row on the same connection, so that connection must stay open while rows are
 * transformed.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Turns the product rows of StockService's sync and assortment queries (Towar with its
 * assortment name, package link, stock and optional shop, country and assignment columns, and the
 * merged KodyDod rows) into the product record sent to the tills. It is the database twin of
 * CustomerProductBuffer.buildTowar: the notes, the stock check and the categories are read on the
 * query's connection.
 */
class StockRowMapper extends MergeTransformer {

    /**
     * Output column order: position i here is the column's index both in the array transform
     * returns and in the descriptor mapColumns builds.
     */
    private static final String[] NAMES = { "TowId", "AsId", "JMId", "Nazwa", "Skrot", "Kod",
        "TypTowaru", "Indeks1", "Indeks2", "CenaDet", "CenaHurt", "CenaNoc", "CenaDod",
        "CenaOtwarta", "Stawka", "PoziomCen", "PrefPlu", "Aktywny", "Akcyzowy", "Zmiana", "KodyDod",
        "WagaWymagana", "IloscWymagana", "KontrolaWizualna", "RequiresSecurityBagging",
        "WiekKlienta", "UtaKod", "NrDrukarki", "OpakowanieId", "Kategorie", "Opis1", "Opis2",
        "Opis3", "Opis4", "Cku", "Producent", "CenaEw", "DodRabatNaKasach", "StanMag",
        "StanMagCentr", "CzyPaliwo", "PodtypTowaru", "IleWCalosci", "Opis5", "GastroSerwis",
        "DanieNaWage", "ZestawJakoReceptura", "GastroComments", "ObslugaPartii",
        "SerialnumberRequired", "Tandem", "IleWOpak", "WidelkiRabatu", "ZestawGastro",
        "Przeznaczenie", "SledzPartii", "UkrycNaKasie", "MinCenaSp", "Przydzielony", "KatId",
        "UslugaGastronomiczna", "UslugaCateringowa", "IleWZgrzewce", "StatusZam", "ArtId",
        "PodlegaMPP", "PytacOWyslanieNaDrukarki", "GrupaGTU", "Lokalizacja", "KodCN" };

    /**
     * TYPES[i] is the type of NAMES[i], so a column added to NAMES needs an entry at the same
     * position here; a shorter TYPES makes mapColumns throw ArrayIndexOutOfBoundsException.
     */
    private static final DataType4[] TYPES = { DataType4.INTEGER, DataType4.INTEGER,
        DataType4.INTEGER, DataType4.STRING, DataType4.STRING, DataType4.STRING, DataType4.INTEGER,
        DataType4.STRING, DataType4.STRING, DataType4.BIGDECIMAL, DataType4.BIGDECIMAL,
        DataType4.BIGDECIMAL, DataType4.BIGDECIMAL, DataType4.INTEGER, DataType4.INTEGER,
        DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER, DataType4.DATE,
        DataType4.TABLE, DataType4.BOOLEAN, DataType4.BOOLEAN, DataType4.BOOLEAN,
        DataType4.INTEGER, DataType4.INTEGER, DataType4.STRING, DataType4.TABLE, DataType4.INTEGER,
        DataType4.TABLE, DataType4.STRING, DataType4.STRING, DataType4.STRING, DataType4.STRING,
        DataType4.STRING, DataType4.INTEGER, DataType4.BIGDECIMAL, DataType4.BIGDECIMAL,
        DataType4.BIGDECIMAL, DataType4.BIGDECIMAL, DataType4.BOOLEAN, DataType4.INTEGER,
        DataType4.BIGDECIMAL, DataType4.STRING, DataType4.STRING, DataType4.STRING,
        DataType4.STRING, DataType4.TABLE, DataType4.INTEGER, DataType4.BOOLEAN, DataType4.BOOLEAN,
        DataType4.BIGDECIMAL, DataType4.TABLE, DataType4.TABLE, DataType4.INTEGER,
        DataType4.INTEGER, DataType4.INTEGER, DataType4.BIGDECIMAL, DataType4.INTEGER,
        DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER, DataType4.BIGDECIMAL,
        DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER,
        DataType4.STRING, DataType4.STRING, DataType4.STRING };

    /**
     * Every note kind that transform reads through note() is listed here, so one lookup per
     * product row brings them all.
     */
    private static final int[] NOTE_KINDS = { NoteKind.kolnotNotatki.getValue(),
        NoteKind.kolnotStareCeny.getValue(),
        NoteKind.kolnotAtrGastro0.getValue(), NoteKind.kolnotAtrGastro1.getValue(),
        NoteKind.kolnotAtrGastro2.getValue(), NoteKind.kolnotAtrGastro3.getValue(),
        NoteKind.kolnotAtrGastro4.getValue(), NoteKind.kolnotAtrGastro5.getValue(),
        NoteKind.kolnotAtrGastro6.getValue(), NoteKind.kolnotAtrGastro7.getValue(),
        NoteKind.kolnotAtrGastro8.getValue(), NoteKind.kolnotAtrGastro9.getValue(),
        NoteKind.kolnotGastroSerwis.getValue(), NoteKind.kolnotNrDrukarek.getValue(),
        NoteKind.kolnotDanieNaWage.getValue(), NoteKind.kolnotZestawJakoReceptura.getValue(),
        NoteKind.kolnotUslugaGastronomiczna.getValue(), NoteKind.kolnotUslugaCateringowa.getValue(),
        NoteKind.kolnotPodlegaMPP.getValue(), NoteKind.kolnotPytacOWyslanieNaDrukarki.getValue(),
        NoteKind.kolnotLokalizacja.getValue() };

    /**
     * Used on every transformed row for notes, the stock check and categories, not only while the
     * mapper is built.
     */
    private final DbConnection connection;
    private final boolean oldPrices;
    /**
     * Warehouse whose stock decides the active flag when stockCheck is on.
     */
    private final int magId;
    private final boolean stockCheck;
    private final boolean assignmentMarked;
    private final boolean onlyCkuItems;
    /**
     * Null until mapColumns runs; transform reads the source row through it, so mapColumns has to
     * be called before transform.
     */
    private Row schema = null;
    /**
     * Column name to its Integer position in NAMES, filled once by the constructor and read by
     * put.
     */
    private final HashMap columnIndex = new HashMap();

    /**
     * oldPrices takes the prices from the old-price note, stockCheck keeps an Emperia product
     * active only while it has stock in warehouse magId, assignmentMarked reads the Przydzial
     * column for the Przydzielony flag, and onlyCkuItems reports a product without a CKU inactive.
     */
    StockRowMapper(DbConnection connection, boolean oldPrices, int magId, boolean stockCheck,
            boolean assignmentMarked, boolean onlyCkuItems) {
        this.connection = connection;
        this.oldPrices = oldPrices;
        this.magId = magId;
        this.stockCheck = stockCheck;
        this.assignmentMarked = assignmentMarked;
        this.onlyCkuItems = onlyCkuItems;
        // For example, "TowId" maps to 0 and "CenaDet" to 9.
        for (int i = 0; i < NAMES.length; i++) {
            columnIndex.put(NAMES[i], Integer.valueOf(i));
        }
    }

    @Override
    public Row mapColumns(Row r) {
        // The merged schema is kept because transform reads the source row through it.
        schema = super.mapColumns(r);

        // The output schema lists only NAMES, not the source columns; for example "CenaDet" gets
        // position 9 with type BIGDECIMAL.
        Row result = DataUtils.newBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            result.putColumn(NAMES[i], new ColumnDescriptor4(i, TYPES[i]));
        }
        return result;
    }

    /**
     * A name missing from NAMES gives a null index and a NullPointerException here, so every name
     * passed to put must be listed in NAMES.
     */
    private void put(Object[] out, String name, Object value) {
        out[((Integer) columnIndex.get(name)).intValue()] = value;
    }

    /**
     * The notes map is keyed by the kind's value as a decimal string; a kind with no note gives
     * null.
     */
    private static String note(HashMap notes, NoteKind kind) {
        return (String) notes.get(Integer.toString(kind.getValue()));
    }

    /**
     * A column the query adds only for some options (shop, country, central warehouse,
     * assignment) counts when it is present and not null.
     */
    private static boolean present(FieldAccessor row, String name) throws DataException {
        return row.hasField(name) && row.getObject(name) != null;
    }

    @Override
    public Object[] transform(Row r, Object[] data) throws DataException {
        // The source values are read through the schema stored by mapColumns, not through the row
        // r passed in.
        FieldAccessor towar = new ArrayRecord(super.transform(schema, data), schema);
        // Positions that are never put stay null, for example StanMagCentr when the query has no
        // central-warehouse column.
        Object[] out = new Object[NAMES.length];
        try {
            // TowId must not be null, since its intValue drives the note, stock and category
            // lookups.
            Integer towId = towar.getInteger("TowId");
            HashMap notes = ProductNote.getTekstsByKolejnosci(connection, towId.intValue(), NOTE_KINDS, false);

            // Base values come straight from the Towar columns; the prices and Stawka written here
            // may be replaced further down.
            put(out, "TowId", towId);
            put(out, "AsId", towar.getInteger("AsId"));
            put(out, "JMId", towar.getInteger("JMId"));
            put(out, "Nazwa", towar.getString("Nazwa"));
            put(out, "Skrot", towar.getString("Skrot"));
            put(out, "Kod", towar.getString("Kod"));
            put(out, "TypTowaru", towar.getInteger("TypTowaru"));
            put(out, "Indeks1", towar.getString("Indeks1"));
            put(out, "Indeks2", towar.getString("Indeks2"));
            put(out, "CenaDet", towar.getBigDecimal("CenaDet"));
            put(out, "CenaHurt", towar.getBigDecimal("CenaHurt"));
            put(out, "CenaNoc", towar.getBigDecimal("CenaNoc"));
            put(out, "CenaDod", towar.getBigDecimal("CenaDod"));
            put(out, "CenaOtwarta", towar.getInteger("CenaOtwarta"));
            put(out, "Stawka", towar.getInteger("Stawka"));

            // Prices may be overridden in this order: old prices from the note, then the shop
            // prices, then the country prices. The last one present wins.
            if (oldPrices) {
                // For example, "a;b;1.00;2.00;3.00;4.00" splits into 6 fields and gives CenaDet
                // 1.00, CenaHurt 2.00, CenaNoc 3.00 and CenaDod 4.00.
                String stareCeny = note(notes, NoteKind.kolnotStareCeny);
                if (stareCeny != null) {
                    String[] split = stareCeny.split(";");
                    // An old-price note has 6 ';'-separated fields with the prices in fields 2 to 5.
                    if (split.length == 6) {
                        try {
                            // All four prices are parsed before any is written, so if one fails to
                            // parse none of the old prices is used and the base prices stay.
                            BigDecimal cenaDet = TNumbersFactory.createNumber(split[2]).asBigDecimal();
                            BigDecimal cenaHurt = TNumbersFactory.createNumber(split[3]).asBigDecimal();
                            BigDecimal cenaNoc = TNumbersFactory.createNumber(split[4]).asBigDecimal();
                            BigDecimal cenaDod = TNumbersFactory.createNumber(split[5]).asBigDecimal();
                            put(out, "CenaDet", cenaDet);
                            put(out, "CenaHurt", cenaHurt);
                            put(out, "CenaNoc", cenaNoc);
                            put(out, "CenaDod", cenaDod);
                        } catch (Throwable th) { // nie udało się zamienić ceny
                        }
                    }
                }
            }
            // Shop columns exist only when the query joins the shop; each one that is present and
            // not null replaces the value written before it.
            if (present(towar, "SklepCenaDet")) {
                put(out, "CenaDet", towar.getBigDecimal("SklepCenaDet"));
            }
            if (present(towar, "SklepCenaHurt")) {
                put(out, "CenaHurt", towar.getBigDecimal("SklepCenaHurt"));
            }
            if (present(towar, "SklepCenaNoc")) {
                put(out, "CenaNoc", towar.getBigDecimal("SklepCenaNoc"));
            }
            if (present(towar, "SklepCenaDod")) {
                put(out, "CenaDod", towar.getBigDecimal("SklepCenaDod"));
            }
            if (present(towar, "SklepCenaOtwarta")) {
                put(out, "CenaOtwarta", towar.getInteger("SklepCenaOtwarta"));
            }
            // Country columns come after the shop ones, so with SklepCenaDet 10 and KrajCenaDet 12
            // the result is 12.
            if (present(towar, "KrajCenaDet")) {
                put(out, "CenaDet", towar.getBigDecimal("KrajCenaDet"));
            }
            if (present(towar, "KrajCenaHurt")) {
                put(out, "CenaHurt", towar.getBigDecimal("KrajCenaHurt"));
            }
            if (present(towar, "KrajCenaNoc")) {
                put(out, "CenaNoc", towar.getBigDecimal("KrajCenaNoc"));
            }
            if (present(towar, "KrajCenaDod")) {
                put(out, "CenaDod", towar.getBigDecimal("KrajCenaDod"));
            }
            if (present(towar, "KrajStawka")) {
                put(out, "Stawka", towar.getInteger("KrajStawka"));
            }
            put(out, "PoziomCen", towar.getInteger("PoziomCen"));
            put(out, "PrefPlu", towar.getInteger("PrefPlu"));

            // Aktywny must not be null, as its intValue is taken; 1 means active.
            int aktywny = towar.getInteger("Aktywny").intValue();
            if (onlyCkuItems) {
                String cku = towar.getString("CKU");
                // A product without a CKU, or with a blank one, is reported inactive.
                if (cku == null || cku.trim().length() == 0) {
                    aktywny = 0;
                }
            }
            // The stock query runs only for a product still active at this point, so products
            // already inactive, including those cleared by the CKU rule, skip it and are never
            // switched back on.
            if (aktywny == 1 && stockCheck) {
                aktywny = StockService.stockCheckFlag(towId.intValue(), magId, connection);
            }
            put(out, "Aktywny", Integer.valueOf(aktywny));
            put(out, "Akcyzowy", towar.getInteger("Akcyzowy"));
            put(out, "Zmiana", towar.getDate("Zmiana"));

            // Each valid KodyDod row becomes a struct with keys kod, skrot and poziomcen in lower
            // case, and IleWKodzie as written.
            StructValue kodyDodatkowe = new StructValue(DataType4.STRUCT);
            ValueList3 kody = towar.getTable("KodyDod");
            for (int i = 0; i < kody.size(); i++) {
                FieldAccessor kodDod = (FieldAccessor) kody.getItem(i);
                // A row with any of Kod, Skrot, PoziomCen or IleWKodzie null is left out, not
                // passed on with a gap.
                if (kodDod.getString("Kod") == null || kodDod.getString("Skrot") == null
                        || kodDod.getInteger("PoziomCen") == null || kodDod.getBigDecimal("IleWKodzie") == null) {
                    continue;
                }
                FieldStruct kod = new FieldStruct();
                kod.setString("kod", kodDod.getString("Kod"));
                kod.setString("skrot", kodDod.getString("Skrot"));
                kod.setInteger("poziomcen", kodDod.getInteger("PoziomCen"));
                kod.setBigDecimal("IleWKodzie", kodDod.getBigDecimal("IleWKodzie"));
                kodyDodatkowe.add(kod);
            }
            put(out, "KodyDod", kodyDodatkowe);

            // These defaults stand when Opis4 is null or empty and the assortment name carries no
            // markers.
            boolean wagaWymagana = false;
            boolean iloscWymagana = false;
            boolean kontrolaWizualna = false;
            int securityBagging = 0;
            int wiekKlienta = 0;
            String utaKod = "";
            boolean serialnumberRequired = false;

            String opis4 = towar.getString("Opis4");
            if (opis4 != null && opis4.length() > 0) {
                wagaWymagana = opis4.contains("@WR");
                iloscWymagana = opis4.contains("@QR");
                kontrolaWizualna = opis4.contains("@VVR");
                // For example, an Opis4 containing "@AR18" gives 18; without a valid number after
                // @AR, the default 0 is kept.
                wiekKlienta = markerNumber(opis4, "@AR", 2, wiekKlienta);
                securityBagging = markerNumber(opis4, "@RSB", 1, securityBagging);
                utaKod = StockService.parseUtaCode(opis4);
                serialnumberRequired = opis4.contains("@SNR");
            }

            // The assortment's markers can only switch a product flag on; the customer age takes
            // the larger value, and the assortment's @RSB value replaces the product's.
            String utaKodAsort = "";
            String asortNazwa = towar.getString("AsortNazwa");
            if (asortNazwa != null && asortNazwa.length() > 0) {
                wagaWymagana = wagaWymagana || asortNazwa.contains("@WR");
                iloscWymagana = iloscWymagana || asortNazwa.contains("@QR");
                kontrolaWizualna = kontrolaWizualna || asortNazwa.contains("@VVR");
                // For example, product @AR16 and assortment @AR18 give 18; an assortment without
                // @AR yields 0, so the product's value stays.
                wiekKlienta = Math.max(wiekKlienta, markerNumber(asortNazwa, "@AR", 2, 0));
                // The current value is passed as the default, so an assortment without a valid
                // @RSB number leaves the product's value unchanged.
                securityBagging = markerNumber(asortNazwa, "@RSB", 1, securityBagging);
                utaKodAsort = StockService.parseUtaCode(asortNazwa);
                serialnumberRequired = serialnumberRequired || asortNazwa.contains("@SNR");
            }
            put(out, "WagaWymagana", Boolean.valueOf(wagaWymagana));
            put(out, "IloscWymagana", Boolean.valueOf(iloscWymagana));
            put(out, "KontrolaWizualna", Boolean.valueOf(kontrolaWizualna));
            put(out, "RequiresSecurityBagging", Integer.valueOf(securityBagging));
            put(out, "WiekKlienta", Integer.valueOf(wiekKlienta));
            // The product's code wins when it is not empty; otherwise the assortment's code is
            // used.
            put(out, "UtaKod", utaKod.length() > 0 ? utaKod : utaKodAsort);

            // A printer-number note, e.g. "1,3", replaces the single NrDrukarki value.
            StructValue nrDrukarek = new StructValue(DataType4.INTEGER);
            String nrDrukarekS = note(notes, NoteKind.kolnotNrDrukarek);
            if (nrDrukarekS != null && !nrDrukarekS.isEmpty()) {
                // Entries that do not parse are skipped, so "1,x" gives [1]; a non-empty note
                // whose entries all fail gives an empty list and does not fall back to NrDrukarki.
                String[] nrDrukArr = nrDrukarekS.split("[,]");
                for (int i = 0; i < nrDrukArr.length; i++) {
                    try {
                        nrDrukarek.add(Integer.valueOf(Integer.parseInt(nrDrukArr[i].trim())));
                    } catch (NumberFormatException nfe) { // nie udalo sie zamienic
                    }
                }
            } else {
                // A NrDrukarki that is null or 0 or less leaves the list empty.
                Integer nrDrukarki = towar.getInteger("NrDrukarki");
                if (nrDrukarki != null && nrDrukarki.intValue() > 0) {
                    nrDrukarek.add(nrDrukarki);
                }
            }
            put(out, "NrDrukarki", nrDrukarek);

            // The package link column is read as "opakid"; when it is null, 0 is sent.
            Integer opakId = towar.getInteger("opakid");
            put(out, "OpakowanieId", Integer.valueOf(opakId == null ? 0 : opakId.intValue()));

            // Categories are loaded on the query's connection for each product.
            put(out, "Kategorie", StockService.loadTowWartosc(towId.intValue(), connection, false));

            put(out, "Opis1", towar.getString("Opis1"));
            put(out, "Opis2", towar.getString("Opis2"));
            put(out, "Opis3", towar.getString("Opis3"));
            put(out, "Opis4", opis4);
            put(out, "Cku", towar.getString("Cku"));
            put(out, "Producent", towar.getInteger("Producent"));
            put(out, "CenaEw", towar.getBigDecimal("CenaEw"));

            // The second ';' field of Rezerwa2 is the extra discount with its decimal point moved
            // by 2, so "x;0.05" gives 5; the fields also carry the discount range.
            String rezerwa2 = towar.getString("Rezerwa2");
            String[] split = rezerwa2 == null ? new String[0] : rezerwa2.split("[;]");
            BigDecimal dodRabat = BigDecimal.ZERO;
            if (split.length > 1) {
                try {
                    dodRabat = TNumbersFactory.createNumber(split[1]).moveDecimalPoint(2).asBigDecimal();
                } catch (NumberFormatException nfe) {
                    // nie udalo sie zamienic
                }
            }
            put(out, "DodRabatNaKasach", dodRabat);

            // A missing stock quantity is sent as 0.
            BigDecimal stanMag = towar.getBigDecimal("StanMag");
            put(out, "StanMag", stanMag != null ? stanMag : BigDecimal.ZERO);
            // Without a central warehouse the query has no StanMagCentr column and it stays null.
            if (towar.hasField("StanMagCentr")) {
                // When the column is present but its value is null, 0 is sent instead.
                BigDecimal stanMagCentr = towar.getBigDecimal("StanMagCentr");
                put(out, "StanMagCentr", stanMagCentr != null ? stanMagCentr : BigDecimal.ZERO);
            }

            // The subtype is 0 when SledzPartii is absent or null; otherwise the same value feeds
            // both CzyPaliwo and PodtypTowaru.
            int towarPodtyp = 0;
            if (present(towar, "SledzPartii")) {
                towarPodtyp = towar.getInteger("SledzPartii").intValue();
            }
            // A SledzPartii value of 2 marks fuel.
            put(out, "CzyPaliwo", Boolean.valueOf(towarPodtyp == 2));
            put(out, "PodtypTowaru", Integer.valueOf(towarPodtyp));
            put(out, "IleWCalosci", towar.getBigDecimal("IleWCalosci"));

            put(out, "Opis5", note(notes, NoteKind.kolnotNotatki));
            put(out, "GastroSerwis", note(notes, NoteKind.kolnotGastroSerwis));
            put(out, "DanieNaWage", note(notes, NoteKind.kolnotDanieNaWage));
            put(out, "ZestawJakoReceptura", note(notes, NoteKind.kolnotZestawJakoReceptura));

            // Gastro attribute notes 0 to 9 are joined up to the first missing one and split into
            // trimmed lines.
            NoteKind[] atrGastro = { NoteKind.kolnotAtrGastro0, NoteKind.kolnotAtrGastro1,
                NoteKind.kolnotAtrGastro2, NoteKind.kolnotAtrGastro3, NoteKind.kolnotAtrGastro4,
                NoteKind.kolnotAtrGastro5, NoteKind.kolnotAtrGastro6, NoteKind.kolnotAtrGastro7,
                NoteKind.kolnotAtrGastro8, NoteKind.kolnotAtrGastro9 };
            // For example, notes 0 "a\n" and 1 " b" with note 2 missing give "a\n b", which splits
            // into "a" and "b". A note after the first gap is ignored, and notes without line
            // breaks run together on one line.
            String comments = "";
            for (int i = 0; i < atrGastro.length; i++) {
                String str = note(notes, atrGastro[i]);
                if (str == null) {
                    break;
                }
                comments += str;
            }
            StructValue gastroComments = new StructValue(DataType4.STRING);
            // With no attribute notes the list stays empty rather than holding a single empty
            // string.
            if (comments.length() > 0) {
                String[] commentsArr = comments.split("\n");
                for (int i = 0; i < commentsArr.length; i++) {
                    gastroComments.add(commentsArr[i].trim());
                }
            }
            put(out, "GastroComments", gastroComments);

            put(out, "ObslugaPartii", towar.getInteger("ObslugaPartii"));
            put(out, "SerialnumberRequired", Boolean.valueOf(serialnumberRequired));
            Integer tandem = towar.getInteger("Tandem");
            // A Tandem that is null or 0 counts as false.
            put(out, "Tandem", Boolean.valueOf(tandem != null && tandem.intValue() != 0));
            BigDecimal ileWOpak = towar.getBigDecimal("IleWOpak");
            // A missing quantity per package is sent as 1.
            put(out, "IleWOpak", ileWOpak != null ? ileWOpak : BigDecimal.ONE);

            // Built from the same Rezerwa2 fields as the extra discount above.
            put(out, "WidelkiRabatu", StockService.buildMinMaxList(split));
            // No set contents are filled here, so this is always an empty list.
            put(out, "ZestawGastro", new StructValue(DataType4.STRUCT));

            // Przeznaczenie defaults to 3 when the column is absent or null.
            put(out, "Przeznaczenie", present(towar, "Przeznaczenie") ? towar.getInteger("Przeznaczenie") : Integer.valueOf(3));
            put(out, "SledzPartii", towar.getInteger("SledzPartii"));
            Integer ukrycNaKasie = towar.getInteger("UkrycNaKasie");
            // A null hide flag is sent as 0.
            put(out, "UkrycNaKasie", Integer.valueOf(ukrycNaKasie == null ? 0 : ukrycNaKasie.intValue()));
            put(out, "MinCenaSp", towar.getBigDecimal("MinCenaSp"));

            // With the assignment marked, the Przydzial column holds 1 for a product of an
            // assortment assigned to the till and null otherwise.
            boolean jestPosiadany = !assignmentMarked || present(towar, "Przydzial");
            // With assignmentMarked off, every product is reported assigned, as 1.
            put(out, "Przydzielony", Integer.valueOf(jestPosiadany ? 1 : 0));
            put(out, "KatId", towar.getInteger("KatId"));
            // Both service flags are 1 whenever the note exists, whatever its text; PodlegaMPP and
            // PytacOWyslanieNaDrukarki below need the text to be exactly "1".
            put(out, "UslugaGastronomiczna", Integer.valueOf(note(notes, NoteKind.kolnotUslugaGastronomiczna) == null ? 0 : 1));
            put(out, "UslugaCateringowa", Integer.valueOf(note(notes, NoteKind.kolnotUslugaCateringowa) == null ? 0 : 1));
            put(out, "IleWZgrzewce", towar.getBigDecimal("IleWZgrzewce"));
            put(out, "StatusZam", towar.getInteger("StatusZam"));
            BigDecimal artId = towar.getBigDecimal("ArtId");
            // ArtId is read as a decimal and cut to its int value; null stays null.
            put(out, "ArtId", artId == null ? null : Integer.valueOf(artId.intValue()));
            put(out, "PodlegaMPP", Integer.valueOf("1".equals(note(notes, NoteKind.kolnotPodlegaMPP)) ? 1 : 0));
            put(out, "PytacOWyslanieNaDrukarki", Integer.valueOf("1".equals(note(notes, NoteKind.kolnotPytacOWyslanieNaDrukarki)) ? 1 : 0));
            put(out, "GrupaGTU", towar.getString("GrupaGTU"));
            String lokalizacja = note(notes, NoteKind.kolnotLokalizacja);
            // A missing location note is sent as an empty string, not null.
            put(out, "Lokalizacja", lokalizacja != null ? lokalizacja : "");
            put(out, "KodCN", towar.getString("KodCN"));
        } catch (SqlParseException e) {
            throw new DataException(e.getMessage(), e);
        }
        return out;
    }

    /**
     * The digits after a marker, e.g. "@AR18" gives 18 for the two-digit @AR and "@RSB1" gives 1;
     * without the marker or with no number after it the given value is kept.
     */
    private static int markerNumber(String text, String marker, int digits, int value) {
        // The text is split on the marker, so arr[1] is the text after its first occurrence.
        // "@AR18" gives ["", "18"] and 18. "@AR1" with 2 digits is too short, and "@AR" at the end
        // leaves a single element; both keep the given value, as does a non-numeric start like
        // "@ARab".
        if (text.contains(marker)) {
            String[] arr = text.split(marker);
            if (arr.length > 1 && arr[1].length() >= digits) {
                try {
                    return Integer.parseInt(arr[1].substring(0, digits));
                } catch (NumberFormatException nfe) {
                }
            }
        }
        return value;
    }
}
