/*
 * Converts each row read from the PozDok document-line table into a fixed 12-column line record
 * with quantity, discount, VAT rate, gross prices, product id and barcode. mapColumns declares the
 * output columns and their positions. transform fills an array whose indexes match those
 * positions. Gross prices are computed from the stored net prices and the integer VAT rate, and
 * the barcode needs one extra product query per row through the shared connection. The row schema
 * passed to transform must contain the source columns it reads by name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

class DocumentItemRowConverter implements RowTransformer {

    /**
     * Converts between plain integer ids and Value2 identifiers, both for the VAT rate and product
     * ids here and for the product lookup.
     */
    UdrIdFactory idConverter = UdrIdFactoryProvider.create();
    /**
     * Held for the product lookup in transform, so it must stay open while rows are being
     * converted.
     */
    DbConnection connection;

    DocumentItemRowConverter(DbConnection connection) {
        this.connection = connection;
    }

    @Override
    public Row mapColumns(Row source) {

        // Each index given here is the slot transform writes for that column, so a column moved
        // here must also be moved in transform.
        Row result = DataUtils.newBuilder();
        result.putColumn("DiscountType", new ColumnDescriptor4(0, DataType4.INTEGER));
        result.putColumn("VatRateTaxFree", new ColumnDescriptor4(1, DataType4.INTEGER));
        result.putColumn("Quantity", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        result.putColumn("DiscountValue", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        result.putColumn("VatRateValue", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        result.putColumn("VatRateId", new ColumnDescriptor4(5, DataType4.IDENTIFIER));
        result.putColumn("BasePrice", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));
        result.putColumn("Price", new ColumnDescriptor4(7, DataType4.BIGDECIMAL));
        result.putColumn("Storno", new ColumnDescriptor4(8, DataType4.INTEGER));
        result.putColumn("ProductId", new ColumnDescriptor4(9, DataType4.IDENTIFIER));
        result.putColumn("Barcode", new ColumnDescriptor4(10, DataType4.STRING));
        result.putColumn("SellPrice", new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
        return result;
    }

    @Override
    @SneakyThrows
    public Object[] transform(Row sourceSchema, Object[] source) {

        // The size must equal the number of columns declared in mapColumns.
        Object[] result = new Object[12];
        //stawka VAT ma 4 cyfry po przecinku
        Integer vatPercentValue = (Integer) source[sourceSchema.getColumn("Stawka").getIndex()];

        // The signed line quantity is IloscPlus minus IloscMinus, for example 3 - 0 = 3.
        BigDecimal iloscPlus = (BigDecimal) source[sourceSchema.getColumn("IloscPlus").getIndex()];
        BigDecimal iloscMinus = (BigDecimal) source[sourceSchema.getColumn("IloscMinus").getIndex()];

        BigDecimal cenaPrzerab = (BigDecimal) source[sourceSchema.getColumn("CenaPrzedRab").getIndex()];
        // RabatProc is a fraction such as 0.1; it is later moved two places right to give the
        // percent 10.
        BigDecimal rabatProc = (BigDecimal) source[sourceSchema.getColumn("RabatProc").getIndex()];

        // Only a strictly positive discount marks the line as discounted; zero or negative gives
        // type 0.
        if (rabatProc.compareTo(BigDecimal.ZERO) > 0) {
            result[0] = 1;
        } else {
            result[0] = 0;
        }
        //VAT TAX FREE
        //-1 - brak stawki
        result[1] = vatPercentValue.compareTo(-1) == 0 ? new Integer(1) : new Integer(0);

        // ilość
        result[2] = iloscPlus.subtract(iloscMinus);

        //wartość stawki VAT
        result[4] = source[sourceSchema.getColumn("Stawka").getIndex()];

        // The Stawka value -1 sets VatRateTaxFree to 1 and gives a zero VAT fraction below; any
        // other value is a rate with four decimal digits.
        if (result[4] instanceof Integer) {
            // stawka zapisana jako liczba całkowita
            BigDecimal nVatrate = new BigDecimal(((Integer) result[4]).intValue());

            // Moving the point two places left turns the stored rate into a percent, for example
            // 2300 becomes 23.00.
            result[4] = TNumbersFactory.createNumber(nVatrate).moveDecimalPoint(-2).asBigDecimal();
        } else {

            result[4] = TNumbersFactory.createNumber((BigDecimal) result[4])
                    .moveDecimalPoint(-2)
                    .asBigDecimal();

        }

        // identyfikator stawki
        result[5] = idConverter.intId(vatPercentValue);
        //cena netto

        INumber netto = TNumbersFactory.createNumber(cenaPrzerab);
        //stawka VAT jako ułamek
        INumber vat = vatPercentValue.compareTo(-1) == 0
                ? TNumbersFactory.createNumber(BigDecimal.ZERO)
                : TNumbersFactory.createNumber(source[sourceSchema.getColumn("Stawka").getIndex()].toString())
                        .multiply(TNumbersFactory.createNumber("0.0001"));
        //cena brutto
        INumber brutto = netto.add(TNumbersFactory.createNumber(cenaPrzerab).multiply(vat));

        //Cena przed rabatem
        result[6] = brutto.round(2).asBigDecimal();
        // cena brutto
        result[7] = brutto.asBigDecimal();

        // procent rabatu
        result[3] = rabatProc.movePointRight(2);

        // cena brutto po rabacie (the refund editor reads it as the line's sell price)
        INumber nettoPoRabacie = TNumbersFactory.createNumber((BigDecimal) source[sourceSchema.getColumn("CenaPoRab").getIndex()]);
        // The VAT fraction is Stawka × 0.0001, so 2300 gives 0.23, and a net price of 10.00 after
        // discount becomes 10.00 + 2.30 = 12.30. The same formula on CenaPrzedRab gives BasePrice
        // rounded to 2 places and Price left unrounded.
        result[11] = nettoPoRabacie.add(nettoPoRabacie.multiply(vat)).round(2).asBigDecimal();

        // storno
        result[8] = 0;

        // TowId may arrive in any numeric form, so it is normalised to int before becoming an
        // identifier.
        Value2 productId = idConverter.intId(DataUtils.toInt(source[sourceSchema.getColumn("TowId").getIndex()]));

        result[9] = productId;
        // Stays empty when the product lookup throws.
        result[10] = "";

        try {
            // Runs one product query per converted row.
            result[10] = ProductSql.loadProductRecord(connection, productId, idConverter, false).getString("kod");

        } catch (SqlParseException ex) {
            // The SqlParseException is wrapped in a DataException; @SneakyThrows lets it leave
            // transform even though the interface method declares no checked exception.
            throw (new DataException("TCurencyUdrRowConverter " + ex.getSqlState(), ex));
        }

        return result;
    }

}
