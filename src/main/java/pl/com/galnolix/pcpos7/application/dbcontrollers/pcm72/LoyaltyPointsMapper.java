package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.LoyaltyPointsRules;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * @see unnamed.RowTransformer contract implementation for use in PcmDbController class.
 *
 */
class LoyaltyPointsMapper implements RowTransformer {

    final PcmDbController context;

    LoyaltyPointsMapper(final PcmDbController context) {
        this.context = context;
    }

    @Override
    public Row mapColumns(Row row) {

        final Row result = DataUtils.newBuilder();
        int columnIndex = 0;
        result.putColumn("Points", new ColumnDescriptor4(columnIndex++, DataType4.BIGDECIMAL));

        return result;
    }

    @Override
    public Object[] transform(Row row, Object[] cells) {

        final Object[] result = new Object[1];

        final String rezerwa1 = (String) cells[row.getColumn("REZERWA1").getIndex()];
        BigDecimal points = BigDecimal.ZERO;

        // REZERWA1 is dereferenced directly, so a null cell throws NullPointerException before
        // this check; only an empty string means zero points.
        if (rezerwa1.length() == 0) {
            // nie ma punktow
            points = BigDecimal.ZERO;
        } else {
            try {
                // Only the first number found in the text counts; any parse failure quietly yields
                // zero points instead of failing the row.
                points = LoyaltyPointsRules.parseFirstNumber(rezerwa1).asBigDecimal();
            } catch (Exception e) {
                points = BigDecimal.ZERO;
            }
        }

        result[0] = points;
        return result;
    }
}
