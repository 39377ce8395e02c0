/*
 * Reads and writes document lines in the PozDok table and VAT breakdown rows in RozbicieDok.
 * loadPositions selects all lines of one document and passes each row through
 * DocumentItemRowConverter. savePosition works the other way: it turns a sale-line record (price,
 * quantity, discount, VAT rate) into PozDok column values in a FieldStruct. insertPosition then
 * binds them to the 22 numbered placeholders of insertPositionSql. saveVatBreakdown writes one
 * breakdown row and reports failures only by printing them.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.VatRate5;
import unnamed.VatRateFactory;

class DocumentPositionSql {

    /**
     * DocumentItemRowConverter reads Stawka, IloscPlus, IloscMinus, CenaPrzedRab, RabatProc,
     * CenaPoRab and TowId by name, so these must remain in the column list.
     */
    private static String selectPositionsSql() {

        StringBuilder sqlCodeBuilder = new StringBuilder();

        sqlCodeBuilder.append("select ");
        sqlCodeBuilder.append("DokId,Kolejnosc,NrPozycji,TowId,TypPoz,IloscPlus,IloscMinus,PoziomCen,Metoda,CenaDomyslna,");
        sqlCodeBuilder.append("CenaPrzedRab,RabatProc,CenaPoRab,Wartosc,CenaDet,CenaMag,Stawka,TypTowaru,IleWZgrzewce ");
        sqlCodeBuilder.append("from pozdok where dokid=? ");
        return sqlCodeBuilder.toString();
    }

    static RefreshableView loadPositions(Value2 documentId, DbConnection dbConnction, UdrIdFactory udrNumbers, boolean debug)
            throws SqlParseException, DataException {
        // The document id is the single parameter for the dokid placeholder; rows are transformed
        // as the returned view is read.
        return DbFactory.readIterator(dbConnction,
                selectPositionsSql(), DbFactory.intParamList(documentId, udrNumbers),
                new DocumentItemRowConverter(dbConnction),
                debug);
    }

    static String insertPositionSql() {
        StringBuilder sqlCodeBuilder = new StringBuilder();

        sqlCodeBuilder.append("INSERT INTO  PozDok (");
        sqlCodeBuilder.append("DokId,Kolejnosc,NrPozycji,TowId,TypPoz,IloscPlus,IloscMinus,PoziomCen,Metoda,CenaDomyslna,");
        // The column order here defines placeholder numbers 1 to 22 used by insertPosition; adding
        // a column means adding a '?' and a createParam with the next index.
        sqlCodeBuilder.append("CenaPrzedRab,RabatProc,CenaPoRab,Wartosc,CenaDet,CenaMag,Stawka,TypTowaru, IleWZgrzewce,StawkaDod,Netto,Podatek) ");
        sqlCodeBuilder.append("VALUES (?,?,?,?,?,?, ?,?,?,?,?,?, ?,?,?,?,?,?, ?,?,?,?)");

        return sqlCodeBuilder.toString();
    }

    /**
     * Reads every PozDok value from the given fields and binds each one by position. The return
     * value is whatever DbFactory.write reports for the given generator name.
     */
    private static Integer insertPosition(
            FieldAccessor fields,
            DbConnection connection,
            UdrIdFactory udrNumbers,
            String generatorName,
            boolean debug) throws SqlParseException, DataException {
        final String INSERT_POS_SQL = insertPositionSql();

        ArrayList insertPosParams = DbFactory.newParamList();

        Integer dokId = fields.getInteger("DokId");
        Integer pozNr = fields.getInteger("Kolejnosc");
        Integer nrPozycji = fields.getInteger("NrPozycji");

        Integer towId = fields.getInteger("TowId");

        Integer typPoz = fields.getInteger("TypPoz");
        BigDecimal iloscPlus = fields.getBigDecimal("IloscPlus");
        BigDecimal iloscMinus = fields.getBigDecimal("IloscMinus");
        Integer poziomCen = fields.getInteger("PoziomCen");
        Integer metoda = fields.getInteger("Metoda");
        BigDecimal cenaDomyslna = fields.getBigDecimal("CenaDomyslna");
        BigDecimal cenaPrzedRab = fields.getBigDecimal("CenaPrzedRab");
        BigDecimal rabatProc = fields.getBigDecimal("RabatProc");
        BigDecimal cenaPoRab = fields.getBigDecimal("CenaPoRab");
        BigDecimal wartosc = fields.getBigDecimal("Wartosc");
        BigDecimal cenaDet = fields.getBigDecimal("CenaDet");

        BigDecimal cenaMag = fields.getBigDecimal("CenaMag");
        Integer stawka = fields.getInteger("Stawka");
        Integer typTowaru = fields.getInteger("TypTowaru");
        BigDecimal ileWZgrzewce = fields.getBigDecimal("IleWZgrzewce");
        // StawkaDod defaults to 0 when absent, while TotalNetto and Podatek stay null and are
        // bound as nulls.
        Integer StawkaDod = new Integer(0);
        if (fields.hasField("StawkaDod")) {
            StawkaDod = fields.getInteger("StawkaDod");
        }
        BigDecimal TotalNetto = null;
        if (fields.hasField("TotalNetto")) {
            TotalNetto = fields.getBigDecimal("TotalNetto");
        }
        BigDecimal podatek = null;
        if (fields.hasField("Podatek")) {
            podatek = fields.getBigDecimal("Podatek");
        }

        insertPosParams.add(DbFactory.createParam(1, dokId));
        insertPosParams.add(DbFactory.createParam(2, pozNr));
        insertPosParams.add(DbFactory.createParam(3, nrPozycji));
        insertPosParams.add(DbFactory.createParam(4, towId));
        insertPosParams.add(DbFactory.createParam(5, typPoz));
        insertPosParams.add(DbFactory.createParam(6, iloscPlus));
        insertPosParams.add(DbFactory.createParam(7, iloscMinus));
        insertPosParams.add(DbFactory.createParam(8, poziomCen));
        insertPosParams.add(DbFactory.createParam(9, metoda));
        insertPosParams.add(DbFactory.createParam(10, cenaDomyslna));
        insertPosParams.add(DbFactory.createParam(11, cenaPrzedRab));
        insertPosParams.add(DbFactory.createParam(12, rabatProc));
        insertPosParams.add(DbFactory.createParam(13, cenaPoRab));
        insertPosParams.add(DbFactory.createParam(14, wartosc));
        insertPosParams.add(DbFactory.createParam(15, cenaDet));
        insertPosParams.add(DbFactory.createParam(16, cenaMag));
        insertPosParams.add(DbFactory.createParam(17, stawka));
        insertPosParams.add(DbFactory.createParam(18, typTowaru));
        insertPosParams.add(DbFactory.createParam(19, ileWZgrzewce));
        insertPosParams.add(DbFactory.createParam(20, StawkaDod));
        // The TotalNetto field is stored in the Netto column.
        insertPosParams.add(DbFactory.createParam(21, TotalNetto));
        insertPosParams.add(DbFactory.createParam(22, podatek));

        return DbFactory.write(connection, INSERT_POS_SQL, insertPosParams, generatorName, debug);
    }

    /**
     * Zapisuje pozycję dowodu sprzedaży w tabeli PozDok. Zwrot zapisywany jest
     * jako pozycja typu 1, sprzedaż jako pozycja typu 4; ujemna ilość trafia do
     * kolumny IloscMinus.
     *
     * @param fields
     * @param documentId
     * @param line
     *
     * @param connection
     * @param udrNumbers
     * @param generatorName
     * @param debug
     * @param bcPos cena magazynowa
     * @param dcPos cena detaliczna
     * @return
     * @throws SqlParseException
     */
    static Integer savePosition(
            FieldAccessor fields,
            Integer documentId,
            Integer line,
            DbConnection connection,
            UdrIdFactory udrNumbers,
            String generatorName,
            boolean debug, double bcPos, double dcPos) throws SqlParseException, DataException {

        // Builds the VAT rate from the line's rate id, percent value and tax-free flag. It is used
        // later to derive net prices from the gross Price and the tax on the line total.
        VatRate5 vatRate = VatRateFactory.createRate(
                fields.getValue("VatRateId"),
                TNumbersFactory.createNumber(fields.getBigDecimal("VatRateValue")),
                fields.getInteger("VatRateTaxFree") == 1);

        FieldStruct pozDokStruct = new FieldStruct();
        pozDokStruct.setInteger("DokId", documentId);
        pozDokStruct.setInteger("Kolejnosc", line);
        pozDokStruct.setInteger("NrPozycji", line);
        pozDokStruct.setInteger("TowId", udrNumbers.getIntValue(fields.getValue("ProductId")));
        // A return line gets TypPoz 1; every other line gets TypPoz 4.
        if (fields.getInteger("IsReturn") == 1) {
            pozDokStruct.setInteger("TypPoz", 1);
        } else {
            pozDokStruct.setInteger("TypPoz", 4);
        }

        INumber quantity = TNumbersFactory.createNumber(fields.getBigDecimal("Quantity"));

        // Only a negative quantity goes to IloscMinus, with its sign unchanged; zero and positive
        // quantities go to IloscPlus.
        if (quantity.compareTo(TNumbersFactory.ZERO) == -1) {
            pozDokStruct.setBigDecimal("IloscPlus", BigDecimal.ZERO);
            pozDokStruct.setBigDecimal("IloscMinus", quantity.asBigDecimal());
        } else {

            pozDokStruct.setBigDecimal("IloscPlus", quantity.asBigDecimal());
            pozDokStruct.setBigDecimal("IloscMinus", BigDecimal.ZERO);
        }

        pozDokStruct.setInteger("PoziomCen", fields.getInteger("DiscountType"));

        pozDokStruct.setInteger("Metoda", 0);
        INumber discountFactor = TNumbersFactory.ZERO;

        // Type 1 treats DiscountValue as a percent: 10 gives 10/100 = 0.1000. Type 2 treats it as
        // an amount removed from the gross total: TotalBrutto 90 and DiscountValue 10 give
        // 10/(90+10) = 0.1000. Any other type leaves the factor at 0. Divisions keep 4 decimal
        // places.
        switch (fields.getInteger("discounttype")) {
            case 1:
                discountFactor = TNumbersFactory.createNumber(fields.getBigDecimal("DiscountValue")).divideStd(TNumbersFactory.HUNDRED, 4);
                break;
            case 2:
                INumber tr = TNumbersFactory.createNumber(fields.getBigDecimal("TotalBrutto"));
                INumber dv = TNumbersFactory.createNumber(fields.getBigDecimal("DiscountValue"));

                discountFactor = dv.divideStd(tr.add(dv), 4);
                break;
        }
        // Net unit price before discount, derived from the gross Price through the VAT rate.
        INumber totalNetto = vatRate.toNet(
                TNumbersFactory.createNumber(fields.getBigDecimal("Price")));

        // Net unit price after discount, for example 10.00 - 0.1 × 10.00 = 9.00.
        INumber totalNetto2 = totalNetto.subtract(TNumbersFactory.createNumber(discountFactor).multiply(totalNetto));
        // Line net total, unit net after discount times the signed quantity, for example 9.00 × 2
        // = 18.00; the tax on it comes from the VAT rate.
        INumber calcTotalNetto = totalNetto2.multiply(quantity);

        INumber calcTax = vatRate.getTax(calcTotalNetto);

        // When the record supplies its own totals, they replace the computed ones: net is
        // TotalNetto rounded to 2 places and tax is rounded TotalBrutto minus that net. If the
        // first step throws ArithmeticException, both computed values stay. If only the second
        // step throws, the net has already been replaced and the computed tax stays.
        try {

            calcTotalNetto = TNumbersFactory.createNumber(fields.getBigDecimal("TotalNetto")).round(2);
            calcTax = TNumbersFactory.createNumber(fields.getBigDecimal("TotalBrutto")).round(2).subtract(calcTotalNetto);

        } catch (ArithmeticException e) {
        }

        pozDokStruct.setBigDecimal("RabatProc", discountFactor.asBigDecimal());
        // CenaDomyslna and CenaPrzedRab both receive the undiscounted net unit price.
        pozDokStruct.setBigDecimal("CenaDomyslna", totalNetto.asBigDecimal());
        pozDokStruct.setBigDecimal("CenaPoRab", totalNetto2.asBigDecimal());
        pozDokStruct.setBigDecimal("CenaPrzedRab", totalNetto.asBigDecimal());
        pozDokStruct.setBigDecimal("Wartosc", calcTotalNetto.asBigDecimal());
        pozDokStruct.setBigDecimal("CenaDet", new BigDecimal(dcPos));
        pozDokStruct.setBigDecimal("CenaMag", new BigDecimal(bcPos));
        // Stawka stores the integer form of the VAT rate id.
        pozDokStruct.setInteger("Stawka", udrNumbers.getIntValue(fields.getValue("VatRateId")));
        pozDokStruct.setInteger("TypTowaru", fields.getInteger("ProductType"));
        pozDokStruct.setBigDecimal("IleWZgrzewce", BigDecimal.ZERO);

        // TotalNetto and Podatek are the optional keys insertPosition looks for, so setting them
        // here makes the Netto and Podatek columns non-null.
        pozDokStruct.setBigDecimal("TotalNetto", calcTotalNetto.asBigDecimal());
        pozDokStruct.setBigDecimal("Podatek", calcTax.asBigDecimal());

        return insertPosition(
                pozDokStruct,
                connection,
                udrNumbers,
                generatorName,
                debug);
    }

    /**
     * Inserts one VAT breakdown row for a document. DokId and Stawka arrive as identifier values
     * and are converted to integers.
     */
    static void saveVatBreakdown(FieldAccessor fields, DbConnection connection, boolean debug) throws SqlParseException {
        final String INSERT_VAT_BRAEKDOWN_SQL
                = " INSERT INTO  RozbicieDok(DokId,Stawka,Netto,Podatek,NettoDet,PodatekDet)" + " VALUES (?,?,?,?,?,?)";

        ArrayList params = DbFactory.newParamList();
        try {
            params.add(DbFactory.createParam(1, UdrIdFactoryProvider.create().getIntValue(fields.getValue("DokId"))));
            params.add(DbFactory.createParam(2, UdrIdFactoryProvider.create().getIntValue(fields.getValue("Stawka"))));
            params.add(DbFactory.createParam(3, fields.getBigDecimal("Netto")));
            params.add(DbFactory.createParam(4, fields.getBigDecimal("Podatek")));
            params.add(DbFactory.createParam(5, fields.getBigDecimal("NettoDet")));
            params.add(DbFactory.createParam(6, fields.getBigDecimal("PodatekDet")));
            DbFactory.write(connection, INSERT_VAT_BRAEKDOWN_SQL, params, "", debug);

        } catch (DataException ex) {
            ex.printStackTrace();
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        }
    }

}
