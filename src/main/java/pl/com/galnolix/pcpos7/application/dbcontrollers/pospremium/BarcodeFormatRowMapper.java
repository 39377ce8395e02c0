package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnType;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Maps a BarcodeFormat row to a 15-slot record. Slot indexes follow the column numbers declared in
 * mapColumns, and slot 14 holds the external id only when it is requested.
 */
class BarcodeFormatRowMapper implements RowTransformer {

    boolean withExternalId = false;

    BarcodeFormatRowMapper(boolean withExternalIdparameter) {
        withExternalId = withExternalIdparameter;
    }

    @Override
    public Row mapColumns(Row metadata) {
        Row transformer = DataUtils.newBuilder();


        transformer.putColumn("BarcodeFormatId", new ColumnDescriptor(
                0, ColumnType.IDENTIFIER));
        transformer.putColumn("IsDeleted", new ColumnDescriptor(
                1, ColumnType.BOOLEAN));
        transformer.putColumn("IsReadOnly", new ColumnDescriptor(
                2, ColumnType.BOOLEAN));

        transformer.putColumn("Name", new ColumnDescriptor(
                3, ColumnType.STRING));
        transformer.putColumn("Prefix", new ColumnDescriptor(
                4, ColumnType.STRING));
        transformer.putColumn("NumberLength", new ColumnDescriptor(
                5, ColumnType.INTEGER));
        transformer.putColumn("PluGroupIdentifier", new ColumnDescriptor(
                6, ColumnType.INTEGER));
        transformer.putColumn("PriceVerifier", new ColumnDescriptor(
                7, ColumnType.INTEGER));
        transformer.putColumn("WeighedInterpretation", new ColumnDescriptor(
                8, ColumnType.INTEGER));
        transformer.putColumn("WeighedPrecision", new ColumnDescriptor(
                9, ColumnType.INTEGER));
        transformer.putColumn("Creation", new ColumnDescriptor(
                10, ColumnType.DATE));
        transformer.putColumn("LastUpdate", new ColumnDescriptor(
                11, ColumnType.DATE));
        transformer.putColumn("IsActive", new ColumnDescriptor(
                12, ColumnType.INTEGER));
        transformer.putColumn("BarcodeFormatIdInt", new ColumnDescriptor(
                13, ColumnType.INTEGER));
        // Without this column the record has no BarcodeFormatExtId field, so writers treat the
        // external id as absent.
        if (withExternalId) {
            transformer.putColumn("BarcodeFormatExtId", new ColumnDescriptor(
                    14, ColumnType.STRING));
        }
        return transformer;
    }

    @Override
    public Object[] transform(Row columns, Object[] source) {
        Object[] records = new Object[15];

        // The id is kept twice, as a session identifier in slot 0 and as a raw int in slot 13.
        records[0] = PosPremiumDb.getSession().toIdentifier(DataUtils.toInt(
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

        records[1] = intValue.intValue() == 1 ? new Boolean(false) : new Boolean(true);
        records[12] = intValue;

        records[2] = new Boolean(false);
        String strValue = "";
        records[3] = (source[columns.getColumn("Name").getIndex()] != null) ?
                source[columns.getColumn("Name").getIndex()].toString() : "";
        records[4] = (source[columns.getColumn("Prefix").getIndex()] != null) ?
                source[columns.getColumn("Prefix").getIndex()].toString() : "";
        records[5] = (source[columns.getColumn("NumberLength").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("NumberLength").getIndex()]).intValue() : 0;
        records[6] = (source[columns.getColumn("PluGroupIdentifier").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("PluGroupIdentifier").getIndex()]).intValue() : 0;
        INumber pricePrec7 = TNumbersFactory.ZERO;
        // PriceVerifier goes through the number factory rather than a cast, so a non-Integer
        // numeric column such as a decimal is accepted. For example 1.0 becomes 1.
        records[7] = (source[columns.getColumn("PriceVerifier").getIndex()] != null)
                ?
                TNumbersFactory.createNumber(
                        source[columns.getColumn("PriceVerifier").getIndex()].toString()).asInt() : 0;
        records[8] = (source[columns.getColumn("WeighedInterpretation").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("WeighedInterpretation").getIndex()]).intValue() : 0;
        records[9] = (source[columns.getColumn("WeighedPrecision").getIndex()] != null) ?
                ((Integer) source[columns.getColumn("WeighedPrecision").getIndex()]).intValue() : 0;
        // Creation and LastUpdate are passed through unchanged, so a null date stays null.
        records[10] = (java.sql.Date) source[
                columns.getColumn("CREATION").getIndex()];
        records[11] = (java.sql.Date) source[
                columns.getColumn("LASTUPDATE").getIndex()];
        if (withExternalId) {
            records[14] = (source[columns.getColumn("ExternalId").getIndex()] != null) ?
                    source[columns.getColumn("ExternalId").getIndex()].toString() : "";
        } else {
            records[14] = "";
        }
        return records;
    }
}
