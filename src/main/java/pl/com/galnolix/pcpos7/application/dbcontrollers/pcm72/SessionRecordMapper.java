/*
 * Folds consecutive shift rows that share a DDOKID into a single session row. startsNewGroup
 * compares neighbouring rows to find group boundaries. collectGroup takes the ids and dates from
 * the group's first row and builds a FiscalValues table with one entry per row. Identifiers are
 * produced by the owner's idConverter.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ColumnDescriptor4;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.DataException;

/**
 * Grupuje rekordy zmiany w jeden rekord sesji
 * z tabela wartosci fiskalnych
 */
class SessionRecordMapper implements GroupingTransformer {

    /**
     * Only its idConverter is used, to turn integer keys into identifiers and to supply null ids.
     */
    final PcmDbController owner;

    SessionRecordMapper(PcmDbController owner) {
        this.owner = owner;
    }

    @Override
    public Row mapColumns(Row metaData) {
        Row md = DataUtils.newBuilder();

        // Positions 0 to 5 here must match the fd indices filled in collectGroup.
        md.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        md.putColumn("FiscalValues", new ColumnDescriptor4(1, DataType4.TABLE));
        md.putColumn("SessionID", new ColumnDescriptor4(2, DataType4.INTEGER));
        md.putColumn("locSessionID", new ColumnDescriptor4(3, DataType4.INTEGER));
        md.putColumn("zmTime", new ColumnDescriptor4(4, DataType4.DATE));
        md.putColumn("LastUpdate", new ColumnDescriptor4(5, DataType4.DATE));

        return md;
    }

    @Override
    public Object[] collectGroup(Row metaData, ArrayList rows) throws DataException {
        Object[] fd = new Object[6];
        // rows must be non-empty; KSesjaId arrives as text and is parsed with new Integer, so
        // non-numeric text throws NumberFormatException.
        String sesID = ((String) ((Object[]) rows.get(0))[metaData.getColumn("KSesjaId").getIndex()]);
        // When KSesjaId is null, SessionID gets a null id and zmTime falls back to the current
        // time without reading ZMCzas.
        if(sesID != null) {
            fd[2] = owner.idConverter.intId(new Integer(sesID).intValue());
            fd[4] = DateFactory.fromMillis(((Date) ((Object[]) rows.get(0))[metaData.getColumn("ZMCzas").getIndex()]).getTime()).toJavaDate();
        } else {
            fd[2] = owner.idConverter.nullId();
            fd[4] = DateFactory.now().toJavaDate();
        }
        // DZMIANA is read whatever KSesjaId holds, so it must be a non-null Date.
        fd[5] = DateFactory.fromMillis(((Date) ((Object[]) rows.get(0))[metaData.getColumn("DZMIANA").getIndex()]).getTime()).toJavaDate();
        // A null SesjaId becomes a null id instead of going through toInt.
        if(((Object[]) rows.get(0))[metaData.getColumn("SesjaId").getIndex()] != null)
            fd[3] = owner.idConverter.intId(DataUtils.toInt(((Object[]) rows.get(0))[metaData.getColumn("SesjaId").getIndex()]));
        else
            fd[3] = owner.idConverter.nullId();

        fd[0] = owner.idConverter.intId(DataUtils.toInt(((Object[]) rows.get(0))[metaData.getColumn("DUzId").getIndex()]));

        StructValue fiscalValues = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < rows.size(); i++) {
            // RSTAWKA is unboxed in the comparisons below, so a null value throws
            // NullPointerException.
            Integer vatRate = (Integer) ((Object[]) rows.get(i))[metaData.getColumn("RSTAWKA").getIndex()];
            BigDecimal fiscalNet = (BigDecimal) ((Object[]) rows.get(i))[metaData.getColumn("RNETTO").getIndex()];
            BigDecimal fiscalTax = (BigDecimal) ((Object[]) rows.get(i))[metaData.getColumn("RPODATEK").getIndex()];
            // Gross is net plus tax, for example 100.00 + 23.00 = 123.00.
            BigDecimal fiscalBrut = fiscalNet.add(fiscalTax);

            FieldStruct rowFiscalData = new FieldStruct();
            rowFiscalData.setBigDecimal("BruttoValue", fiscalBrut);
            rowFiscalData.setBigDecimal("VatValue", fiscalTax);
            // Positive rates are stored in hundredths, so 2300 becomes 23.00; zero and negative
            // values are kept as they are, so -1 stays -1.
            rowFiscalData.setBigDecimal("VatRateValue", vatRate > 0 ? new BigDecimal(vatRate).movePointLeft(2) : new BigDecimal(vatRate));
            // A rate of -1 marks the entry as tax-free; every other rate gives false.
            rowFiscalData.setBoolean("IsVatRateTaxFree", vatRate == -1 ? new Boolean(true) : new Boolean(false));

            fiscalValues.add(rowFiscalData);
        }
        fd[1] = fiscalValues;
        return fd;
    }

    @Override
    public boolean startsNewGroup(Row metaData, Object[] row1, Object[] row2) {
        // Only adjacent rows are compared, so rows with the same DDOKID that are not next to each
        // other end up in separate groups.
        ColumnInfo3 keyGroupColumn = metaData.getColumn("DDOKID");

        // A true result here means the two rows have different DDOKID values, where a new
        // group starts.
        if (DataUtils.toInt(row1[keyGroupColumn.getIndex()]) != DataUtils.toInt(row2[keyGroupColumn.getIndex()])) {
            return true;
        }
        return false;
    }
}
