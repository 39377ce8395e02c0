/*
 * Converts the rows of a joined document query into one nested document record per document,
 * through the three GroupingTransformer methods. startsNewGroup cuts the row stream wherever the
 * document id changes. collectGroup fills a 34-slot array from one group, and mapColumns names
 * each slot and its type, so the indices in those two methods must be kept in step. Header fields
 * come from the group's first row, while sold and cancelled positions, tags, VAT breakdowns and
 * per-currency payments are gathered from every row, with repeats dropped. Identifiers pass
 * through the context's idConverter, and the connection serves only the fuel dispenser lookup for
 * sold positions.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DataException;

/**
 * Data mapper dla dokumentów
 */
class DocumentMapper2 implements unnamed.GroupingTransformer
{

    /**
     * Supplies idConverter, which turns integer keys into identifier values and back;
     * PaymentRecord reaches it through its owner to build payment form and currency ids.
     */
    final PcmDbController context;

    /**
     * Used only for the fuel dispenser lookup of sold positions in collectGroup.
     */
    private unnamed.DbConnection connection = null;

    public DocumentMapper2(PcmDbController context, unnamed.DbConnection connection)
    {
        this.context = context;

        this.connection = connection;
    }

    /**
     * Ignores its argument and returns a fresh map from output name to descriptor, whose number
     * matches the slot collectGroup writes, e.g. TotalToPay is slot 13, which collectGroup fills
     * from DRazem.
     */
    @Override
    public unnamed.Row mapColumns(unnamed.Row columns)
    {

        unnamed.Row result = unnamed.DataUtils.newBuilder();

        // mapowanie
        result.putColumn("DocId", new unnamed.ColumnDescriptor4(0, unnamed.DataType4.IDENTIFIER));
        result.putColumn("DateTime", new unnamed.ColumnDescriptor4(1, unnamed.DataType4.DATE));
        result.putColumn("DocCounter", new unnamed.ColumnDescriptor4(2, unnamed.DataType4.INTEGER));
        result.putColumn("DocNumber", new unnamed.ColumnDescriptor4(3, unnamed.DataType4.STRING));
        result.putColumn("OperatorId", new unnamed.ColumnDescriptor4(4, unnamed.DataType4.IDENTIFIER));
        result.putColumn("CustomerId", new unnamed.ColumnDescriptor4(5, unnamed.DataType4.IDENTIFIER));
        result.putColumn("CustomerCardCode", new unnamed.ColumnDescriptor4(6, unnamed.DataType4.STRING));
        result.putColumn("Cards", new unnamed.ColumnDescriptor4(7, unnamed.DataType4.TABLE));
        result.putColumn("TotalBrutto", new unnamed.ColumnDescriptor4(8, unnamed.DataType4.BIGDECIMAL));
        result.putColumn("TotalNetto", new unnamed.ColumnDescriptor4(9, unnamed.DataType4.BIGDECIMAL));        // suma sprzedazy
        result.putColumn("TotalVat", new unnamed.ColumnDescriptor4(10, unnamed.DataType4.BIGDECIMAL));         // suma vata
        result.putColumn("DepositSold", new unnamed.ColumnDescriptor4(11, unnamed.DataType4.BIGDECIMAL));      // suma kaucji sprzedazy
        result.putColumn("DepositReturned", new unnamed.ColumnDescriptor4(12, unnamed.DataType4.BIGDECIMAL));  // suma kaucji zwrot
        result.putColumn("TotalToPay", new unnamed.ColumnDescriptor4(13, unnamed.DataType4.BIGDECIMAL));       // suma do zaplaty
        result.putColumn("VatRateInfo", new unnamed.ColumnDescriptor4(14, unnamed.DataType4.TABLE));
        result.putColumn("CurrencyInfo", new unnamed.ColumnDescriptor4(15, unnamed.DataType4.TABLE));
        result.putColumn("SystemNumber", new unnamed.ColumnDescriptor4(16, unnamed.DataType4.STRING));
        result.putColumn("DocItems", new unnamed.ColumnDescriptor4(17, unnamed.DataType4.TABLE));
        result.putColumn("DeletedDocItems", new unnamed.ColumnDescriptor4(18, unnamed.DataType4.TABLE));
        result.putColumn("DeletedVatRateInfo", new unnamed.ColumnDescriptor4(19, unnamed.DataType4.TABLE));
        result.putColumn("IsPrinted", new unnamed.ColumnDescriptor4(20, unnamed.DataType4.BOOLEAN));

        result.putColumn("ReceiptNumber", new unnamed.ColumnDescriptor4(21, unnamed.DataType4.INTEGER));
        result.putColumn("ReportNumber", new unnamed.ColumnDescriptor4(22, unnamed.DataType4.INTEGER));
        result.putColumn("SessionID", new unnamed.ColumnDescriptor4(23, unnamed.DataType4.IDENTIFIER));
        result.putColumn("locSessionID", new unnamed.ColumnDescriptor4(24, unnamed.DataType4.IDENTIFIER));
        result.putColumn("zmTime", new unnamed.ColumnDescriptor4(25, unnamed.DataType4.DATE));
        // Position 26 has no entry here; collectGroup stores the text of tag -1 in that slot of
        // its array.
        result.putColumn("wasRead", new unnamed.ColumnDescriptor4(27, unnamed.DataType4.BOOLEAN));
        result.putColumn("TotalDiscount", new unnamed.ColumnDescriptor4(28, unnamed.DataType4.BIGDECIMAL));

        result.putColumn("AdditionalLoyaltyCoupon", new unnamed.ColumnDescriptor4(29, unnamed.DataType4.TABLE));
        result.putColumn("LastUpdate", new unnamed.ColumnDescriptor4(30, unnamed.DataType4.DATE));
        result.putColumn("CustomerCode", new unnamed.ColumnDescriptor4(31, unnamed.DataType4.STRING));
        result.putColumn("ExtOperatorId", new unnamed.ColumnDescriptor4(32, unnamed.DataType4.IDENTIFIER));
        result.putColumn("DiscountRoundupMethod", new unnamed.ColumnDescriptor4(33, unnamed.DataType4.INTEGER));

        return result;
    }

    /**
     * Requires a non-empty group whose rows share one document id, as startsNewGroup arranges.
     * Header values come from row 0 and are cast without conversion, so DNrDok, DNetto, DPodatek,
     * DDATA, DZMIANA and DOPCJA1 must be non-null and of the cast types, or a NullPointerException
     * or ClassCastException follows.
     */
    @Override
    public Object[] collectGroup(unnamed.Row columns, ArrayList group) throws DataException
    {
        // Sized for slots 0 to 33 as numbered in mapColumns.
        Object[] result = new Object[34];
        // wasRead is always true for documents read here; slot 26 starts empty and only a tag -1
        // replaces it.
        result[27] = new Boolean(true);

        result[26] = "";

        // kasa sesja id
        String kasaSession = (String) ((Object[]) group.get(0))[columns.getColumn("KSesjaId").getIndex()];

        // KSesjaId arrives as a String and is parsed with Integer, so non-numeric text throws
        // NumberFormatException; when it is present zmTime comes from ZMCzas, otherwise from the
        // current time.
        if (kasaSession != null)
        {
            result[23] = context.idConverter.intId(new Integer(kasaSession).intValue());
            result[25] = unnamed.DateFactory.fromMillis(((java.util.Date) ((Object[]) group.get(0))[columns.getColumn("ZMCzas").getIndex()]).getTime()).toJavaDate();
        }
        else
        {
            result[23] = context.idConverter.nullId();
            result[25] = unnamed.DateFactory.now().toJavaDate();
        }

        // sesja id
        if (((Object[]) group.get(0))[columns.getColumn("SesjaId").getIndex()] != null)
        {
            // SesjaId goes through DataUtils.toInt rather than string parsing; a null gives the
            // null identifier, as for KSesjaId.
            result[24] = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(0))[columns.getColumn("SesjaId").getIndex()]));
        }
        else
        {
            result[24] = context.idConverter.nullId();
        }

        // LastUpdate copies DZMIANA through its milliseconds; a null DZMIANA makes getTime throw.
        result[30] = unnamed.DateFactory.fromMillis(((java.util.Date) ((Object[]) group.get(0))[columns.getColumn("DZMIANA").getIndex()]).getTime()).toJavaDate();

        // id dokumentu
        unnamed.Value2 documentIdValue = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(0))[columns.getColumn("DDokId").getIndex()]));
        // Plain int form of the document id, reused for SystemNumber and as the key of each fuel
        // lookup.
        Integer documentNumber = context.idConverter.getIntValue(documentIdValue);

        // The header follows in slot order: DocId, the date from DDATA, a DocCounter fixed at 0,
        // the DNrDok number (new String throws NullPointerException on null) and the cashier id
        // from DUzId.
        result[0] = documentIdValue;

        // data
        result[1] = unnamed.DateFactory.fromMillis(((java.util.Date) ((Object[]) group.get(0))[columns.getColumn("DDATA").getIndex()]).getTime()).toJavaDate();

        // licznik
        result[2] = new Integer(0);

        // numer
        result[3] = new String((String) ((Object[]) group.get(0))[columns.getColumn("DNrDok").getIndex()]);

        // kasjer
        result[4] = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(0))[columns.getColumn("DUzId").getIndex()]));

        BigDecimal total = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("DNetto").getIndex()];

        BigDecimal tax = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("DPodatek").getIndex()];

        // TotalBrutto is computed, not read: net plus tax, e.g. 100.00 + 23.00 = 123.00.
        result[8] = total.add(tax);

        result[9] = total;

        result[10] = tax;

        // Deposit sold, deposit returned, document discount and amount to pay are copied unchanged
        // from DKwota1, DKwota2, DKwota3 and DRazem.
        result[11] = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("DKwota1").getIndex()];

        result[12] = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("DKwota2").getIndex()];

        result[28] = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("DKwota3").getIndex()];

        result[13] = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("DRazem").getIndex()];

        // SystemNumber is the decimal text of the document id, e.g. 4711 gives "4711".
        result[16] = new String() + documentNumber;

        // Printed exactly when DOPCJA1 is 0: 0 gives true, 1 or any other value gives false.
        result[20] = (((Integer) ((Object[]) group.get(0))[columns.getColumn("DOPCJA1").getIndex()]).intValue() == 0 ? new Boolean(true) : new Boolean(false));

        // ReceiptNumber and ReportNumber copy DPARAM1 and DPARAM2 as they are.
        result[21] = (Integer) ((Object[]) group.get(0))[columns.getColumn("DPARAM1").getIndex()];

        result[22] = (Integer) ((Object[]) group.get(0))[columns.getColumn("DPARAM2").getIndex()];
        // Tags are kept once per code, in order of first appearance.
        ArrayList tags = new ArrayList();

        // Sold and cancelled positions are kept apart: each set has its own item table, VAT
        // breakdown table and rounding calculator, filled in the row loop and read after it.
        unnamed.StructValue vatRateInfo = new unnamed.StructValue(unnamed.DataType4.STRUCT);
        unnamed.StructValue deleteVatRateInfo = new unnamed.StructValue(unnamed.DataType4.STRUCT);

        unnamed.StructValue docItems = new unnamed.StructValue(unnamed.DataType4.STRUCT);
        unnamed.StructValue deletedDocItems = new unnamed.StructValue(unnamed.DataType4.STRUCT);

        unnamed.VatRateCalculator vatRateInfo2 = unnamed.VatRateFactory.createRoundingCalculator();
        unnamed.VatRateCalculator deleteVatRateIngo2 = unnamed.VatRateFactory.createRoundingCalculator();

        // One row may carry a tag, a sold position and a cancelled position at once; each part is
        // checked on its own by its null key column.
        for (int i = 0; i < group.size(); i++)
        {
            // tag
            if (((Object[]) group.get(i))[columns.getColumn("TZNACZENIE").getIndex()] != null)
            {
                // A later tag with an already seen code is dropped, so the first row's text wins
                // for each code.
                DocumentTag tag = new DocumentTag(this);
                tag.code = (Integer) ((Object[]) group.get(i))[columns.getColumn("TZNACZENIE").getIndex()];
                tag.text = (String) ((Object[]) group.get(i))[columns.getColumn("TTEKST").getIndex()];

                Boolean exists = false;
                for (int j = 0; j < tags.size(); j++)
                {
                    if (tag.code.compareTo(((DocumentTag) tags.get(j)).code) == 0)
                    {
                        exists = true;
                        break;
                    }
                }

                if (!exists)
                {
                    tags.add(tag);
                }
            }

            if (((Object[]) group.get(i))[columns.getColumn("PTOWID").getIndex()] != null)
            {
                // wpis
                unnamed.FieldStruct utDocItem = new unnamed.FieldStruct();
                unnamed.Value2 vatRateId = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(i))[columns.getColumn("PSTAWKA").getIndex()]));
                unnamed.Value2 productId = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(i))[columns.getColumn("PTOWID").getIndex()]));
                Integer intVatRate = context.idConverter.getIntValue(vatRateId);
                Integer intProductId = context.idConverter.getIntValue(productId);
                // KOLEJNOSC, the position's order number, identifies it; a repeat in another row
                // of the group is skipped entirely, including its VAT and fuel work.
                Integer intOrder = (Integer) ((Object[]) group.get(i))[columns.getColumn("PKOLEJNOSC").getIndex()];

                Boolean exists = false;
                for (int j = 0; j < docItems.size(); j++)
                {
                    if ((((unnamed.FieldAccessor) docItems.getItem(j)).getInteger("KOLEJNOSC").compareTo(intOrder)) == 0)
                    {
                        exists = true;
                        break;
                    }
                }

                if (exists == false)
                {
                    utDocItem.setInteger("KOLEJNOSC", intOrder);
                    utDocItem.setIdentifier("VatRateId", vatRateId);
                    // A rate id of -1 marks a tax-free rate and sets VatRateTaxFree to 1; any
                    // other id gives 0.
                    utDocItem.setInteger("VatRateTaxFree", (intVatRate.compareTo(new Integer(-1)) == 0 ? new Integer(1) : new Integer(0)));

                    // The rate value is the id read as a percent, e.g. 23 gives 0.23.
                    utDocItem.setBigDecimal("VatRateValue", new BigDecimal(intVatRate.intValue()).movePointLeft(2));

                    utDocItem.setIdentifier("ProductId", productId);
                    utDocItem.setInteger("ProductType", (Integer) ((Object[]) group.get(i))[columns.getColumn("PTYPTOWARU").getIndex()]);

                    BigDecimal valNetto = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("PWARTOSC").getIndex()];
                    BigDecimal valNettoBefore = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("PCENAPRZEDRAB").getIndex()];

                    // The stored discount fraction is scaled by 100 here, e.g. 0.05 becomes 5, the
                    // percent DiscountValue holds (savePosition divides it by 100 again);
                    // TotalDiscount takes the fraction as stored.
                    BigDecimal valDiscount = ((BigDecimal) ((Object[]) group.get(i))[columns.getColumn("PRABATPROC").getIndex()]).movePointRight(2);

                    BigDecimal valPlus = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("PILOSCPLUS").getIndex()];
                    BigDecimal valMinus = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("PILOSCMINUS").getIndex()];
                    
                    // Price is the pre-discount net price PCENAPRZEDRAB turned gross by a rate
                    // built from the id as a fraction plus the tax-free flag, the same rate that
                    // is built again below for the totals.
                    utDocItem.setBigDecimal("Price", unnamed.VatRateFactory.createRate(vatRateId, TNumbersFactory.createNumber(intVatRate.intValue()).moveDecimalPoint(-2), intVatRate.compareTo(new Integer(-1)) == 0).toGross(TNumbersFactory.createNumber(valNettoBefore)).asBigDecimal());

                    Integer discountType = new Integer(0);
                    // Any non-zero percent marks a percentage discount (type 1); zero means none
                    // (type 0).
                    if (valDiscount.compareTo(new BigDecimal("0")) == 0)
                    {
                        discountType = 0;
                    }
                    else
                    {
                        discountType = 1;
                    }

                    unnamed.VatRate5 rate = unnamed.VatRateFactory.createRate(vatRateId, TNumbersFactory.createNumber(intVatRate.intValue()).moveDecimalPoint(-2), intVatRate.compareTo(new Integer(-1)) == 0);

                    utDocItem.setBigDecimal("BasePrice", valNettoBefore);
                    // Example: BasePrice 20.00 with a stored fraction 0.05 gives valDiscount 5,
                    // moved back to 0.05, so TotalDiscount is 20.00 × 0.05 = 1.0000.
                    utDocItem.setBigDecimal("TotalDiscount", valNettoBefore.multiply(valDiscount.movePointLeft(2)));
                    utDocItem.setInteger("DiscountType", discountType);
                    utDocItem.setBigDecimal("DiscountValue", valDiscount);

                    // Gross and tax are derived from the line value PWARTOSC, while Price uses
                    // PCENAPRZEDRAB.
                    BigDecimal valBrutto = rate.toGross(TNumbersFactory.createNumber(valNetto)).asBigDecimal();
                    BigDecimal valVat = rate.getTax(TNumbersFactory.createNumber(valNetto)).asBigDecimal();

                    utDocItem.setBigDecimal("TotalBrutto", valBrutto);
                    utDocItem.setBigDecimal("TotalNetto", valNetto);
                    utDocItem.setBigDecimal("TotalVat", valVat);

                    // Only a positive PILOSCMINUS marks a return and supplies the quantity;
                    // otherwise PILOSCPLUS is used. For example, plus 0 and minus 2 give Quantity
                    // 2 with IsReturn 1, and plus 3 and minus 0 give Quantity 3 with IsReturn 0.
                    // Both columns must be non-null.
                    if ((valMinus.compareTo(new BigDecimal("0"))) > 0)
                    {
                        utDocItem.setBigDecimal("Quantity", valMinus);
                        utDocItem.setInteger("IsReturn", new Integer(1));
                    }
                    else
                    {
                        utDocItem.setBigDecimal("Quantity", valPlus);
                        utDocItem.setInteger("IsReturn", new Integer(0));
                    }

                    // Storno 0 marks a sold position; the cancelled set below writes 1.
                    utDocItem.setInteger("Storno", new Integer(0));

                    try
                    {

                        // Looks up the dispenser by document number and position order; a match
                        // sets IsFuel and copies its five fields, and no match sets IsFuel false.
                        unnamed.FieldAccessor fuelResult = unnamed.AssociationChecker.findFuelDispenser(this.connection, documentNumber.intValue(), intOrder.intValue(), false);

                        if (fuelResult != null)
                        {
                            utDocItem.setBoolean("IsFuel", new Boolean(true));
                            utDocItem.setString("NrDystrybutora", fuelResult.getString("NrDystrybutora"));
                            utDocItem.setString("KodZbiornika", fuelResult.getString("KodZbiornika"));
                            utDocItem.setString("KodWeza", fuelResult.getString("KodWeza"));
                            utDocItem.setBoolean("SprzedazPozaDystrybutorem", fuelResult.getBoolean("SprzedazPozaDystrybutorem"));
                            utDocItem.setBoolean("AutoryzacjaDystrybutora", fuelResult.getBoolean("AutoryzacjaDystrybutora"));

                        }
                        else
                        {
                            utDocItem.setBoolean("IsFuel", new Boolean(false));
                        }
                    }
                    catch (unnamed.SqlParseException ex)
                    {
                        // On SqlParseException the trace is printed and IsFuel is left unset, but
                        // the position is still added below.
                        ex.printStackTrace();
                    }

                    docItems.add(utDocItem);

                    // ProductType 1 positions stay in DocItems but are left out of the VAT
                    // breakdown; all others add their gross, rounded to 2 places, under their
                    // rate.
                    if (((Integer) ((Object[]) group.get(i))[columns.getColumn("PTYPTOWARU").getIndex()]).intValue() != 1)
                    {
                        try
                        {
                            vatRateInfo2.addRate(rate, TNumbersFactory.createNumber(valBrutto).round(2));
                        }
                        catch (unnamed.VatRateException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // Cancelled positions (the SP columns) follow the same steps as sold ones,
            // deduplicated by KOLEJNOSC within their own table, with no fuel lookup.
            if (((Object[]) group.get(i))[columns.getColumn("SPTOWID").getIndex()] != null)
            {
                // wpis
                unnamed.FieldStruct utDocItem = new unnamed.FieldStruct();
                unnamed.Value2 vatRateId = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(i))[columns.getColumn("SPSTAWKA").getIndex()]));
                unnamed.Value2 productId = context.idConverter.intId(unnamed.DataUtils.toInt(((Object[]) group.get(i))[columns.getColumn("SPTOWID").getIndex()]));
                Integer intVatRate = context.idConverter.getIntValue(vatRateId);
                Integer intProductId = context.idConverter.getIntValue(productId);
                Integer intOrder = (Integer) ((Object[]) group.get(i))[columns.getColumn("SPKOLEJNOSC").getIndex()];

                Boolean exists = false;
                for (int j = 0; j < deletedDocItems.size(); j++)
                {
                    if ((((unnamed.FieldAccessor) deletedDocItems.getItem(j)).getInteger("KOLEJNOSC").compareTo(intOrder)) == 0)
                    {
                        exists = true;
                        break;
                    }
                }

                if (exists == false)
                {
                    unnamed.VatRate5 rate = unnamed.VatRateFactory.createRate(vatRateId, TNumbersFactory.createNumber(intVatRate.intValue()).moveDecimalPoint(-2), intVatRate.compareTo(new Integer(-1)) == 0);

                    utDocItem.setInteger("KOLEJNOSC", intOrder);
                    utDocItem.setIdentifier("VatRateId", vatRateId);
                    utDocItem.setInteger("VatRateTaxFree", (intVatRate.compareTo(new Integer(-1)) == 0 ? new Integer(1) : new Integer(0)));

                    utDocItem.setBigDecimal("VatRateValue", new BigDecimal(intVatRate.intValue()).movePointLeft(2));

                    utDocItem.setIdentifier("ProductId", productId);
                    utDocItem.setInteger("ProductType", (Integer) ((Object[]) group.get(i))[columns.getColumn("SPTYPTOWARU").getIndex()]);

                    BigDecimal valNetto = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("SPWARTOSC").getIndex()];
                    BigDecimal valNettoBefore = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("SPCENAPRZEDRAB").getIndex()];

                    // SPRABATPROC is used as stored, unscaled, for both TotalDiscount and
                    // DiscountValue, e.g. BasePrice 20.00 and 0.05 give TotalDiscount 1.0000.
                    BigDecimal valDiscount = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("SPRABATPROC").getIndex()];

                    BigDecimal valPlus = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("SPILOSCPLUS").getIndex()];
                    BigDecimal valMinus = (BigDecimal) ((Object[]) group.get(i))[columns.getColumn("SPILOSCMINUS").getIndex()];

                    // Price here comes from calcGrossAmount on the rate id, instead of from the
                    // VatRate object used for the totals.
                    utDocItem.setBigDecimal("Price", calcGrossAmount(vatRateId, valNettoBefore));

                    utDocItem.setBigDecimal("BasePrice", valNettoBefore);
                    utDocItem.setBigDecimal("TotalDiscount", valNettoBefore.multiply(valDiscount));

                    Integer discountType = 0;
                    if (valDiscount.compareTo(new BigDecimal("0")) == 0)
                    {
                        discountType = 0;
                    }
                    else
                    {
                        discountType = 1;
                    }

                    utDocItem.setInteger("DiscountType", discountType);
                    utDocItem.setBigDecimal("DiscountValue", valDiscount);

                    BigDecimal valBrutto = rate.toGross(TNumbersFactory.createNumber(valNetto)).asBigDecimal();
                    BigDecimal valVat = rate.getTax(TNumbersFactory.createNumber(valNetto)).asBigDecimal();

                    utDocItem.setBigDecimal("TotalBrutto", valBrutto);
                    utDocItem.setBigDecimal("TotalNetto", valNetto);
                    utDocItem.setBigDecimal("TotalVat", valVat);

                    if ((valMinus.compareTo(new BigDecimal("0"))) > 0)
                    {
                        utDocItem.setBigDecimal("Quantity", valMinus);
                        utDocItem.setInteger("IsReturn", new Integer(1));
                    }
                    else
                    {
                        utDocItem.setBigDecimal("Quantity", valPlus);
                        utDocItem.setInteger("IsReturn", new Integer(0));
                    }

                    // Storno 1 marks the position as cancelled.
                    utDocItem.setInteger("Storno", new Integer(1));

                    deletedDocItems.add(utDocItem);

                    // The same ProductType 1 exclusion applies, feeding the cancelled breakdown.
                    if (((Integer) ((Object[]) group.get(i))[columns.getColumn("SPTYPTOWARU").getIndex()]).intValue() != 1)
                    {
                        try
                        {
                            deleteVatRateIngo2.addRate(rate, TNumbersFactory.createNumber(valBrutto).round(2));
                        }
                        catch (unnamed.VatRateException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        // zunifikowane matode do wyliczania rozbicia vatu
        
        for(int i=0;i<vatRateInfo2.getCount();i++) {
            // Each calculator entry becomes one VatRateInfo record carrying its net, tax and gross
            // amounts and the rate as a struct; an entry whose reading throws VatRateException is
            // printed and left out.
            try
            {
                unnamed.VatRateAmounts rate = vatRateInfo2.getEntry(i);
                BigDecimal netto = rate.getNetAmount().asBigDecimal();
                BigDecimal vat = rate.getTaxAmount().asBigDecimal();
                BigDecimal brutto = rate.getGrossAmount().asBigDecimal();
                unnamed.FieldAccessor vatRate = rate.getRate().toData();

                unnamed.FieldStruct vatRateInfoRecord = new unnamed.FieldStruct();
                vatRateInfoRecord.setBigDecimal("Brutto", brutto);
                vatRateInfoRecord.setBigDecimal("Netto", netto);
                vatRateInfoRecord.setBigDecimal("Vat", vat);
                vatRateInfoRecord.setStruct("VatRate", vatRate);

                vatRateInfo.add(vatRateInfoRecord);
            }
            catch (unnamed.VatRateException ex)
            {
                ex.printStackTrace();
            }
        }
        
        // The same conversion runs over the cancelled positions' calculator, giving
        // DeletedVatRateInfo.
        for(int i=0;i<deleteVatRateIngo2.getCount();i++){
            try
            {
                unnamed.VatRateAmounts rate = deleteVatRateIngo2.getEntry(i);
                BigDecimal netto = rate.getNetAmount().asBigDecimal();
                BigDecimal vat = rate.getTaxAmount().asBigDecimal();
                BigDecimal brutto = rate.getGrossAmount().asBigDecimal();
                unnamed.FieldAccessor vatRate = rate.getRate().toData();

                unnamed.FieldStruct vatRateInfoRecord = new unnamed.FieldStruct();
                vatRateInfoRecord.setBigDecimal("Brutto", brutto);
                vatRateInfoRecord.setBigDecimal("Netto", netto);
                vatRateInfoRecord.setBigDecimal("Vat", vat);
                vatRateInfoRecord.setStruct("VatRate", vatRate);


                deleteVatRateInfo.add(vatRateInfoRecord);
                
            }
            catch (unnamed.VatRateException ex)
            {
                ex.printStackTrace();
            }
        }

        result[14] = vatRateInfo;
        result[19] = deleteVatRateInfo;

        // Customer defaults are a null CustomerId, empty card and customer codes and a null
        // ExtOperatorId; they stay unless tag 33 or tag 14 replaces them.
        result[5] = context.idConverter.nullId();
        result[6] = new String("");
        result[31] = new String("");
        result[32] = null;

        // Tag 33 marks a customer: CustomerId becomes id 1, and both CustomerCardCode and
        // CustomerCode take the text before the first ';', e.g. "ABC;77" gives "ABC". Tags are
        // unique per code, so at most one such tag applies.
        for (int i = 0; i < tags.size(); i++)
        {
            if (((DocumentTag) tags.get(i)).code.intValue() == 33)
            {
                result[5] = context.idConverter.intId(1);

                String[] parts = ((DocumentTag) tags.get(i)).text.split(";");

                result[6] = new String(parts[0]);
                result[31] = new String(parts[0]);
            }
        }

        if (tags.size() == 0)
        {
            result[5] = context.idConverter.nullId();
        }

        // lista walut
        unnamed.StructValue currencyInfo = new unnamed.StructValue(unnamed.DataType4.STRUCT);

        String zmianaString = "";

        // One pass handles the remaining tag codes: 14 is the operator, -1 free text, 25 the
        // coupon list, and any code above 999 a payment.
        for (int i = 0; i < tags.size(); i++)
        {
            // przekazujemy operatora
            if (((DocumentTag) tags.get(i)).code.intValue() == 14)
            {
                try
                {
                    // Tag 14 text is parsed as the integer ExtOperatorId; on any failure the trace
                    // is printed and the slot stays null.
                    result[32] = context.idConverter.intId(new Integer(((DocumentTag) tags.get(i)).text).intValue());
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            }

            // Text of tag -1 goes to slot 26, which mapColumns does not name.
            if (((DocumentTag) tags.get(i)).code.intValue() == -1)
            {
                result[26] = ((DocumentTag) tags.get(i)).text;
            }

            // The text is only kept here; it is split into AdditionalLoyaltyCoupon after the loop.
            if (((DocumentTag) tags.get(i)).code.intValue() == 25)
            {
                zmianaString = ((DocumentTag) tags.get(i)).text;
            }

            // waluty
            if (((DocumentTag) tags.get(i)).code.intValue() > 999)
            {
                // Payments are grouped by CurrencyId. The first payment of a currency creates its
                // row, with rate, code, totals and change taken from that payment's text. Every
                // payment of the currency then adds one entry to that row's PaymentForms.
                PaymentRecord record = new PaymentRecord(this, ((DocumentTag) tags.get(i)).text);

                // sprawdzanie czy taka waluta juz istnieje
                Boolean exists = false;
                unnamed.StructValue paymentForms = null;
                unnamed.FieldStruct recordFound = null;

                // recordFound keeps the matching row because the loop breaks on it; when nothing
                // matches, exists stays false and the value is not used.
                for (int j = 0; j < currencyInfo.size(); j++)
                {
                    recordFound = (unnamed.FieldStruct) currencyInfo.getItem(j);
                    if (recordFound.getStruct("Currency").getValue("CurrencyId").compareTo(record.getCurrencyId()) == 0)
                    {
                        exists = true;

                        break;
                    }
                }

                if (exists)
                {
                    paymentForms = (unnamed.StructValue) recordFound.getTable("PaymentForms");
                }
                else
                {
                    paymentForms = new unnamed.StructValue(unnamed.DataType4.STRUCT);

                    // dodajemy rekord
                    unnamed.FieldStruct rowValues = new unnamed.FieldStruct();
                    unnamed.FieldStruct currency = new unnamed.FieldStruct();

                    // Currency fields absent from the text are fixed: empty name, not deleted, not
                    // read-only and payout not allowed; Code also fills Abbreviation.
                    currency.setIdentifier("CurrencyId", record.getCurrencyId());
                    currency.setBoolean("IsDeleted", new Boolean(false));
                    currency.setBoolean("IsReadOnly", new Boolean(false));
                    currency.setString("Name", new String(""));
                    currency.setBigDecimal("Rate", record.getRate());
                    currency.setString("Code", record.getCode());
                    currency.setString("Abbreviation", record.getCode());
                    currency.setBoolean("IsDefaultCurrency", record.isDefaultCurrency());
                    currency.setBoolean("IsPayoutAllowed", new Boolean(false));

                    rowValues.setStruct("Currency", currency);
                    rowValues.setBigDecimal("CurrencyRate", record.getRate());
                    rowValues.setString("CurrencyCode", record.getCode());
                    rowValues.setBigDecimal("TotalInCurrency", record.getTotalInCurrency());
                    rowValues.setBigDecimal("Total", record.getTotal());
                    rowValues.setBigDecimal("ChangeInCurrency", record.getChangeInCurrency());
                    rowValues.setBigDecimal("Change", record.getChange());
                    rowValues.setTable("PaymentForms", paymentForms);

                    currencyInfo.add(rowValues);
                }

                // One PaymentForms entry per payment tag, holding the amount, the amount in
                // currency, the description and a form struct with the id and Type.
                unnamed.FieldStruct paymentItem = new unnamed.FieldStruct();

                paymentItem.setBigDecimal("Value", record.getValue());
                paymentItem.setBigDecimal("ValueInCurrency", record.getValueInCurrency());
                paymentItem.setString("Description", record.getDescription());

                unnamed.FieldStruct additional = new unnamed.FieldStruct();
                additional.setIdentifier("PaymentFormId", record.getPaymentFormId());
                additional.setString("Name", new String(""));

                additional.setBoolean("IsChangeAllowed", new Boolean(false));
                additional.setInteger("Type", record.getType());
                additional.setBoolean("IsDeleted", new Boolean(false));
                additional.setBoolean("IsReadOnly", new Boolean(false));

                paymentItem.setStruct("PaymentForm", additional);

                paymentForms.add(paymentItem);
            }
        }

        // AdditionalLoyaltyCoupon list: empty without tag 25, otherwise one string per ';' piece,
        // e.g. "A;B" gives A and B. String.split drops trailing empty pieces, so "A;B;" gives the
        // same two.
        unnamed.StructValue tableInfo = new unnamed.StructValue(unnamed.DataType4.STRING);
        if (zmianaString.length() > 0)
        {

            String[] parts = zmianaString.split(";");
            for (int i = 0; i < parts.length; i++)
            {
                tableInfo.add(new String(parts[i]));
            }
        }
        result[29] = tableInfo;

        result[15] = currencyInfo;
        result[17] = docItems;
        result[18] = deletedDocItems;

        // DiscountRoundupMethod copies DPARAM5 from the first row.
        result[33] = (Integer) ((Object[]) group.get(0))[columns.getColumn("DPARAM5").getIndex()];

        // The calculators and tag list are local, and nothing reads them after these calls.
        vatRateInfo2.clear();
        deleteVatRateIngo2.clear();

        tags.clear();

        return result;
    }

    /**
     * Returns true when the DDOKID values of two consecutive rows differ, e.g. 41 then 42 starts a
     * group and 42 then 42 does not. Rows must arrive ordered by document id, or one document's
     * rows split into several groups.
     */
    @Override
    public boolean startsNewGroup(unnamed.Row columns, Object[] first, Object[] second)
    {
        unnamed.ColumnInfo3 columnID = columns.getColumn("DDOKID");

        // jesli w dwoch kolejnych rekordach id dokumentu inne to mamy wlasnie nowy dokument
        if (unnamed.DataUtils.toInt(first[columnID.getIndex()]) != unnamed.DataUtils.toInt(second[columnID.getIndex()]))
        {
            return true;
        }
        return false;
    }

    /**
     * Multiplies amount by one plus getVatRate's factor; a negative rate id such as -1 clamps to
     * 0, so the gross equals the amount.
     */
    private BigDecimal calcGrossAmount(unnamed.Value2 vatRateValue, BigDecimal amount) throws DataException
    {
        INumber rate = TNumbersFactory.createNumber(getVatRate(vatRateValue).add(TNumbersFactory.createNumber(1)));

        INumber result = TNumbersFactory.createNumber(TNumbersFactory.createNumber(amount).multiply(rate));
        
        return result.asBigDecimal();
    }

    /**
     * Zero passes through unchanged; any other value from getVatRateValue is moved two further
     * decimal places left.
     */
    private INumber getVatRate(unnamed.Value2 vatRateValue) throws DataException
    {
        if(getVatRateValue(vatRateValue).isZero()){
            return TNumbersFactory.createNumber(getVatRateValue(vatRateValue));
        } else {
            return TNumbersFactory.createNumber(getVatRateValue(vatRateValue).moveDecimalPoint(-2));
        }
    }

    /**
     * Reads the rate id as an int, turns negatives into 0 and moves the decimal point two places
     * left, e.g. 23 gives 0.23 and -1 gives 0.
     */
    private INumber getVatRateValue(unnamed.Value2 vatRateValue) throws DataException
    {

        int value;
        value = context.idConverter.getIntValue(vatRateValue);

        if(value<0){
            value=0;
        }

        return TNumbersFactory.createNumber(value).moveDecimalPoint(-2);
    }

}
