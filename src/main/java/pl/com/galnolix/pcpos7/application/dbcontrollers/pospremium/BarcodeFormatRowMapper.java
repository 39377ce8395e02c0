/*
 * Turns a raw BarcodeFormat row into the 15-slot record layout that mapColumns declares, filling
 * defaults for null columns and deriving IsDeleted from IsActive. mapColumns names each output
 * position and its type, and transform reads source values by column name and writes them to those
 * positions, so the two must stay in step. The withExternalId flag, fixed at construction, decides
 * whether slot 14 is declared as BarcodeFormatExtId and filled from the ExternalId column.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class BarcodeFormatRowMapper implements RowTransformer {

    /**
     * When false, slot 14 is not declared in mapColumns and transform always puts an empty string
     * there.
     */
    boolean withExternalId = false;

    BarcodeFormatRowMapper(boolean withExternalIdparameter) {
        withExternalId = withExternalIdparameter;
    }

    @Override
    public Row mapColumns(Row metadata) {
        Row transformer = DataUtils.newBuilder();


        transformer.putColumn("BarcodeFormatId", new ColumnDescriptor4(
                0, DataType4.IDENTIFIER));
        transformer.putColumn("IsDeleted", new ColumnDescriptor4(
                1, DataType4.BOOLEAN));
        transformer.putColumn("IsReadOnly", new ColumnDescriptor4(
                2, DataType4.BOOLEAN));

        transformer.putColumn("Name", new ColumnDescriptor4(
                3, DataType4.STRING));
        transformer.putColumn("Prefix", new ColumnDescriptor4(
                4, DataType4.STRING));
        transformer.putColumn("NumberLength", new ColumnDescriptor4(
                5, DataType4.INTEGER));
        transformer.putColumn("PluGroupIdentifier", new ColumnDescriptor4(
                6, DataType4.INTEGER));
        transformer.putColumn("PriceVerifier", new ColumnDescriptor4(
                7, DataType4.INTEGER));
        transformer.putColumn("WeighedInterpretation", new ColumnDescriptor4(
                8, DataType4.INTEGER));
        transformer.putColumn("WeighedPrecision", new ColumnDescriptor4(
                9, DataType4.INTEGER));
        transformer.putColumn("Creation", new ColumnDescriptor4(
                10, DataType4.DATE));
        transformer.putColumn("LastUpdate", new ColumnDescriptor4(
                11, DataType4.DATE));
        transformer.putColumn("IsActive", new ColumnDescriptor4(
                12, DataType4.INTEGER));
        transformer.putColumn("BarcodeFormatIdInt", new ColumnDescriptor4(
                13, DataType4.INTEGER));
        if (withExternalId) {
            transformer.putColumn("BarcodeFormatExtId", new ColumnDescriptor4(
                    14, DataType4.STRING));
        }
        return transformer;
    }

    @Override
    public Object[] transform(Row columns, Object[] source) {
        // Fifteen slots even when withExternalId is false, because slot 14 is still written below.
        Object[] records = new Object[15];

        // Slot 0 holds the id wrapped by the session provider as an identifier; slot 13 holds the
        // same value as a plain int.
        records[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(
                source[
                        columns.getColumn("BarcodeFormatId").getIndex()]));
        records[13] = DataUtils.toInt(
                source[
                        columns.getColumn("BarcodeFormatId").getIndex()]);
        records[1] = new Boolean(false);
        // a missing IsActive column or value counts as active
        Integer intValue = 1;
        if (columns.getColumn("IsActive") != null) {
            intValue = (source[columns.getColumn("IsActive").getIndex()] != null) ?
                    ((Integer) source[columns.getColumn("IsActive").getIndex()]).intValue() : 1;
        }

        // IsActive 1 gives IsDeleted false and every other value gives true, so 0 and 2 both mark
        // the record deleted. The raw value is kept in slot 12.
        records[1] = intValue.intValue() == 1 ? new Boolean(false) : new Boolean(true);
        records[12] = intValue;

        // IsReadOnly is never read from the row and is always false.
        records[2] = new Boolean(false);
        String strValue = "";
        // Null text columns become empty strings and null integer columns become 0, so slots 3 to
        // 9 never hold null.
        records[3] = (source[columns.getColumn("Name").getIndex()] != null) ?
                source[columns.getColumn("Name").getIndex()].toString() : "";
        records[4] = (source[columns.getColumn("Prefix").getIndex()] != null) ?
                source[columns.getColumn("Prefix").getIndex()].toString() : "";
        records[5] = (source[columns.getColumn("NumberLength").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("NumberLength").getIndex()]).intValue() : 0;
        records[6] = (source[columns.getColumn("PluGroupIdentifier").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("PluGroupIdentifier").getIndex()]).intValue() : 0;
        INumber pricePrec7 = TNumbersFactory.ZERO;
        // PriceVerifier is converted through its text form and TNumbersFactory rather than cast to
        // Integer like its neighbours.
        records[7] = (source[columns.getColumn("PriceVerifier").getIndex()] != null)
                ?
                TNumbersFactory.createNumber(
                        source[columns.getColumn("PriceVerifier").getIndex()].toString()).asInt() : 0;
        records[8] = (source[columns.getColumn("WeighedInterpretation").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("WeighedInterpretation").getIndex()]).intValue() : 0;
        records[9] = (source[columns.getColumn("WeighedPrecision").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("WeighedPrecision").getIndex()]).intValue() : 0;
        // The dates are cast without a null check, so a null Creation or LastUpdate is passed on
        // as null.
        records[10] = (java.sql.Date) source[
                columns.getColumn("CREATION").getIndex()];
        records[11] = (java.sql.Date) source[
                columns.getColumn("LASTUPDATE").getIndex()];
        if (withExternalId) {
            // A null ExternalId becomes an empty string, the same value stored when the flag is
            // off.
            records[14] = (source[columns.getColumn("ExternalId").getIndex()] != null) ?
                    source[columns.getColumn("ExternalId").getIndex()].toString() : "";
        } else {
            records[14] = "";
        }
        return records;
    }
}
