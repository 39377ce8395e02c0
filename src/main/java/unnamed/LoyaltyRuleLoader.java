/*
 * Reads loyalty discount rules from the Konfig table, one parameter at a time, named Zmiana0,
 * Zmiana1 and so on, and maps each one through LoyaltyRuleMapper. It stops at the first missing
 * parameter or the first one flagged Koniec, then returns the collected rules as a cursor.
 */
package unnamed;

import java.util.ArrayList;

public class LoyaltyRuleLoader {

    private static int[] defaultIndices = new int[]{5, 6, 7, 8, 9};

    public static RefreshableView loadLoyaltyRules(DbConnection connection, boolean open) throws SqlParseException, DataException {

        try {

            ArrayList rules = new ArrayList();
            // The loop runs at most 1000 times, but it usually ends at the first gap: if Zmiana0,
            // Zmiana1 and Zmiana3 exist, only two rules are returned.
            for (int i = 0; i < 1000; i++) {

                FieldAccessor rule = SqlDbQueries.readStructOrNull(
                        connection,
                        "SELECT * FROM  Konfig WHERE ParGrupa = 'RabatyLojalnosciowe' AND ParNazwa = :dParNazwa ORDER BY ParGrupa, ParNazwa",
                        SqlDbQueries.singleStringParam("dParNazwa", "Zmiana" + Integer.toString(i)),
                        new LoyaltyRuleMapper(),
                        false
                );

                // The Koniec row itself is not added; LoyaltyRuleMapper sets Koniec only for blank
                // ParWartosc text.
                if (rule == null || rule.getBoolean("Koniec")) {
                    break;
                } else {
                    rules.add(rule);
                }

            }
            return DataUtils.asCursor(rules);

        } catch (DataException ex) {
            throw new SqlParseException("Błąd podczas odczytywania reguł rabatowych systemu lojalnościowego", ex);
        } finally {
            // The connection is closed only when open is true, and in that case even after an
            // exception.
            if (open) {
                connection.close();
            }
        }
    }

}
