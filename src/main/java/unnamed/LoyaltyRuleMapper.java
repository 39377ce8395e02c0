/*
 * Turns the semicolon-separated ParWartosc text of a Konfig row into six typed rule fields: card
 * type, rule type, day count, value threshold, discount and an end flag. Blank text marks the end
 * of the list. Text with fewer than five parts gives a placeholder rule that is not an end marker.
 */
package unnamed;

import java.math.BigDecimal;

class LoyaltyRuleMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row metadata) {
        Row model = DataUtils.newBuilder();

        // The indices declared here must match the positions that transform writes into its
        // six-element result array.
        model.putColumn("TypKarty", new ColumnDescriptor4(0, DataType4.INTEGER));
        model.putColumn("TypReguly", new ColumnDescriptor4(1, DataType4.STRING));
        model.putColumn("IloscDni", new ColumnDescriptor4(2, DataType4.INTEGER));
        model.putColumn("ProgWartosci", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        model.putColumn("Rabat", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        model.putColumn("Koniec", new ColumnDescriptor4(5, DataType4.BOOLEAN));

        return model;
    }

    @Override
    public Object[] transform(Row metadata, Object[] rowData) {
        Object[] result = new Object[6];
        String text = ((String) rowData[metadata.getColumn("ParWartosc").getIndex()]).trim();

        // Blank text, after trimming, gives Koniec = true, which makes LoyaltyRuleLoader stop
        // reading.
        if (text.length() == 0) {
            result[0] = new Integer("-1");
            result[1] = "";
            result[2] = new Integer("0");
            result[3] = BigDecimal.ZERO;
            result[4] = BigDecimal.ZERO;
            result[5] = true;

        } else if (text.split("[;]").length < 5) {
            result[0] = new Integer("-1");
            result[1] = "";
            result[2] = new Integer("0");
            result[3] = BigDecimal.ZERO;
            result[4] = BigDecimal.ZERO;
            result[5] = false;

        } else {
            String[] values = text.split("[;]");

            result[0] = new Integer(values[0]);
            result[1] = values[1];
            result[2] = new Integer(values[2]);
            // Amounts are stored in hundredths, so "1550" becomes 15.50. Parts after the fifth are
            // ignored, and a non-numeric part throws NumberFormatException.
            result[3] = new BigDecimal(values[3]).movePointLeft(2);
            result[4] = new BigDecimal(values[4]).movePointLeft(2);
            result[5] = false;
        }

        return result;

    }
}
