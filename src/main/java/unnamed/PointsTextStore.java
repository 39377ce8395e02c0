/*
 * Collects per-key discount and points totals for one document and persists them as text rows.
 * loadTexts reads the stored rows into the two maps, addDiscount and addPoints add one entry at a
 * time, and saveTexts writes every key back as "count;amount". Calling loadTexts before adding
 * lets new entries extend the stored totals rather than replace them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Keeps per-key totals stored in TekstDok: discounts under Znaczenie 5000-5499, points under 5500-5999
class PointsTextStore {

    /**
     * Keys must stay within 0 to 499 to be read back into the same map; a discount key of 600 is
     * saved as Znaczenie 5600 and reloads as a points entry under key 100.
     */
    HashMap discounts;
    HashMap points;
    final CashStateUpdater context;

    public PointsTextStore(CashStateUpdater context) {
        this.context = context;
        this.discounts = new HashMap();
        this.points = new HashMap();
    }

    void saveTexts(DbConnection connection, int dokId) throws SqlParseException, DataException {
        for (Integer key : (Set<Integer>) this.discounts.keySet()) {
            PointsAccumulator accumulator = (PointsAccumulator) this.discounts.get(key);
            DocumentText text = new DocumentText();
            text.setDokId(dokId);
            text.setZnaczenie(key.intValue() + 5000);
            // Example: three entries totalling 12.5 are saved as "3;12.50".
            text.setTekst(Integer.toString(accumulator.points) + ";" + accumulator.amount.toStringFormatted("0.00"));
            text.saveOrUpdate(true, connection, false);
        }

        for (Integer key : (Set<Integer>) this.points.keySet()) {
            PointsAccumulator accumulator = (PointsAccumulator) this.points.get(key);
            DocumentText text = new DocumentText();
            text.setDokId(dokId);
            text.setZnaczenie(key.intValue() + 5500);
            text.setTekst(Integer.toString(accumulator.points) + ";" + accumulator.amount.toStringFormatted("0.00"));
            text.saveOrUpdate(true, connection, false);
        }

    }

    void loadTexts(DbConnection connection, int dokId) throws SqlParseException, DataException {
        // Only the document id is bound as a parameter; the range bounds are fixed numbers joined
        // into the query text.
        String query = "select * from TekstDok where DokId=:dDokId and Znaczenie>=" + Integer.toString(5000) + " and Znaczenie<=" + Integer.toString(5999);
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dDokId", dokId));
        RefreshableView rows = SqlDbQueries.openRowIterator(connection, query, params, (RowTransformer) null, false);

        while (rows.next()) {
            FieldAccessor row = rows.getModel();
            Integer meaning = row.getInteger("Znaczenie");
            String text = row.getString("Tekst");
            // Empty texts are skipped; a text without ';' or with a non-numeric count makes
            // parsing throw.
            if (text.length() > 0) {
                String[] parts = text.split("[;]");
                int count = Integer.parseInt(parts[0]);
                INumber amount = TNumbersFactory.createNumber(parts[1]);
                if (meaning.intValue() >= 5500 && meaning.intValue() <= 5999) {
                    Integer key = Integer.valueOf(meaning.intValue() - 5500);
                    PointsAccumulator accumulator = (PointsAccumulator) this.points.get(key);
                    if (accumulator == null) {
                        accumulator = new PointsAccumulator(this.context);
                    }

                    // Merging into an existing accumulator means that several rows for one key, or
                    // a second load, add up rather than overwrite.
                    accumulator.accumulate(count, amount);
                    this.points.put(key, accumulator);
                } else if (meaning.intValue() >= 5000 && meaning.intValue() <= 5499) {
                    Integer key = Integer.valueOf(meaning.intValue() - 5000);
                    PointsAccumulator accumulator = (PointsAccumulator) this.discounts.get(key);
                    if (accumulator == null) {
                        accumulator = new PointsAccumulator(this.context);
                    }

                    accumulator.accumulate(count, amount);
                    this.discounts.put(key, accumulator);
                }
            }
        }

        rows.close();
    }

    void addDiscount(Integer key, INumber amount) {
        PointsAccumulator accumulator = (PointsAccumulator) this.discounts.get(key);
        if (accumulator == null) {
            accumulator = new PointsAccumulator(this.context);
        }

        // Each call counts as one entry, so the count records how many amounts were added, not how
        // large they were.
        accumulator.accumulate(1, amount);
        this.discounts.put(key, accumulator);
    }

    void addPoints(Integer key, INumber amount) {
        PointsAccumulator accumulator = (PointsAccumulator) this.points.get(key);
        if (accumulator == null) {
            accumulator = new PointsAccumulator(this.context);
        }

        accumulator.accumulate(1, amount);
        this.points.put(key, accumulator);
    }
}
