/*
 * Writes a document's loyalty points table to the database. Each row with a parsable rule id
 * becomes a RegulaDok built by LoyaltyPointFactory and numbered by a per-rule sequence. All rules
 * are then saved, and also copied to the receipt when a receipt id is given. Along the way it
 * totals, per referenced account, the values of rules with types 11 to 15, then adds each non-zero
 * total to the account through Account.addToStan. Finally it marks the document, and the receipt
 * if any, as having changed points.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyPointsImporter {

    /**
     * A receiptId of -1 means no receipt; rules are then saved only against the document.
     */
    public static void importLoyaltyPoints(Integer dokId, Integer receiptId, FieldAccessor document, Logger2 logger, final String logPrefix, DbConnection connection) throws SqlParseException, DataException {
        if (logger != null) {
            logger.log(Level.INFO, "Zapis punkt\u00f3w do bazy PC-Market w oparciu o struktur\u0119 kont klienta (wersja PCM >= 7.4.121) -  dla dokid = " + dokId);
        }

        ValueList3 pointsTable = document.getTable("LoyaltyPointsTable");
        int rowCount = pointsTable.size();
        // Keyed by "dokId;ruleId"; holds the last sequence given to that rule, so repeated rules
        // get 0, 1, 2 and so on.
        HashMap sequences = new HashMap();
        ArrayList rules = new ArrayList();
        // Maps account id to the amount to add; an account enters at zero as soon as a row
        // references it, even if nothing is added later.
        HashMap accountBalances = new HashMap();

        for (int row = 0; row < rowCount; ++row) {
            FieldAccessor pointsRow = (FieldAccessor) pointsTable.getItem(row);
            int type = pointsRow.getInteger("Type").intValue();
            // Rows whose RuleExtId cannot be parsed yield null and are skipped entirely: they get
            // no rule and use up no sequence.
            Integer ruleId = parseRuleExtId(logger, logPrefix, pointsRow);
            if (ruleId != null) {
                String sequenceKey = Integer.toString(dokId.intValue()) + ";" + Integer.toString(ruleId.intValue());
                // Example: two rows for rule 7 on document 42 share the key "42;7" and get
                // sequences 0 and 1.
                Integer sequence = nextSequence(sequences, sequenceKey);
                sequences.put(sequenceKey, sequence);
                Integer accountId = null;
                // An empty AcccountExternalId leaves the rule without an account; a non-numeric
                // one makes Integer.valueOf throw NumberFormatException.
                if (pointsRow.hasField("AcccountExternalId") && pointsRow.getString("AcccountExternalId").length() > 0) {
                    accountId = Integer.valueOf(pointsRow.getString("AcccountExternalId"));
                }

                if (accountId != null) {
                    accountBalances.put(accountId, TNumbersFactory.ZERO);
                }

                CalendarDate dateTime = DateFactory.fromDate(document.getDate("DateTime"));
                RegulaDok rule = null;
                // Type 0 gives a rule valued by points, type 1 with RuleType 10 gives a dated rule
                // valued by Discount, and every other row gives a general rule.
                if (type == 0) {
                    rule = LoyaltyPointFactory.createPointsRule(dokId, pointsRow, ruleId, sequence, accountId, dateTime);
                } else if (type == 1 && pointsRow.getInteger("RuleType").intValue() == 10) {
                    rule = LoyaltyPointFactory.createDatedPoints(dokId, pointsRow, ruleId, sequence, accountId, dateTime);
                } else {
                    rule = LoyaltyPointFactory.createRule(dokId, pointsRow, ruleId, sequence, accountId);
                }

                rules.add(rule);
            }
        }

        for (RegulaDok rule : (ArrayList<RegulaDok>) rules) {
            if (logger != null) {
                logger.log(Level.INFO, "Zapis punktów lojalnościowych: dokid = " + rule.getDokId() + " regulaId = " + rule.getRegulaId() + " kolejnosc = " + rule.getKolejnosc() + " wartosc = " + rule.getWartosc() + " tekst = " + rule.getTekst() + " typReguly = " + rule.getTypReguly() + " opcja = " + rule.getOpcja() + " kontoId = " + rule.getKontoId());
            }

            // Balances are applied only after this loop, so an exception from any save leaves
            // account balances untouched.
            rule.save(true, connection, false);

            // Types here are already mapped: a points row with RuleType 1 arrives as 11 and
            // counts, while general rules carry codes of 1000 and above and never count.
            if (rule.getTypReguly() != null && isFiscalRuleType(rule.getTypReguly().intValue()) && rule.getKontoId() != null && accountBalances.containsKey(rule.getKontoId())) {
                INumber balance = ((INumber) accountBalances.get(rule.getKontoId())).add(rule.getWartosc());
                accountBalances.put(rule.getKontoId(), balance);
            }

            // Copies each rule and its detail items onto the receipt, only when a real receipt id
            // was given.
            if (receiptId.intValue() != -1) {
                RegulaPar receiptRule = RegulaPar.fromRegula(receiptId, rule);
                receiptRule.save(true, connection, false);
                for (RegulaParSzczeg detail : (List<RegulaParSzczeg>) receiptRule.getSubItems()) {
                    detail.save(true, connection, false);
                }
            }
        }

        // With a fiscal present (or its refund) and a single points row, the row's discount is booked to the account
        boolean fiscalPresent = false;
        // The && binds tighter than ||, so each flag is checked together with its own hasField test.
        if (document.hasField("IsfiscalPresentRefund") && document.getBoolean("IsfiscalPresentRefund") || document.hasField("IsfiscalPresent") && document.getBoolean("IsfiscalPresent")) {
            ValueList3 fiscalTable = document.getTable("LoyaltyPointsTable");
            // The override applies only to a one-row table; with several rows the flag has no
            // effect and fiscalPresent stays false.
            if (fiscalTable.size() == 1) {
                FieldAccessor fiscalRow = (FieldAccessor) fiscalTable.getItem(0);
                fiscalPresent = true;
                Integer fiscalAccountId = null;
                if (fiscalRow.hasField("AcccountExternalId")) {
                    // Unlike the first loop, an empty AcccountExternalId is not skipped here;
                    // Integer.valueOf throws on it.
                    fiscalAccountId = Integer.valueOf(fiscalRow.getString("AcccountExternalId"));
                }

                if (fiscalAccountId != null) {
                    // Overwrites any total gathered earlier: for example, a summed 30 is replaced
                    // by the row's Discount of 50.
                    accountBalances.put(fiscalAccountId, TNumbersFactory.createNumber(fiscalRow.getBigDecimal("Discount")));
                }
            }
        }

        boolean balanceChanged = true;
        for (Map.Entry entry : (Set<Map.Entry>) accountBalances.entrySet()) {
            Integer accountKey = (Integer) entry.getKey();
            INumber amount = (INumber) entry.getValue();
            // Zero totals are skipped, so an account that only appeared with zero values gets no
            // balance update.
            if (!amount.isZero()) {
                Account.addToStan(connection, accountKey.intValue(), amount, false);
                balanceChanged = true;
            }
        }

        // Points are marked as changed when at least one rule was built, or when the fiscal
        // override applied even though no rule was built.
        if (rules.size() > 0 && balanceChanged || fiscalPresent) {
            DepositDocument.updateZmianaPkt(connection, dokId.intValue(), false);
            if (receiptId.intValue() != -1) {
                Receipt10.touchZmianaPkt(connection, receiptId.intValue(), false);
            }
        }

    }

    /**
     * Strips one leading P or L before parsing, so "P123" and "L123" both give 123. Any runtime
     * failure, such as a non-numeric remainder, is logged and returns null.
     */
    private static Integer parseRuleExtId(Logger2 logger, String logPrefix, FieldAccessor pointsRow) throws DataException {
        Integer ruleId = null;

        try {
            String ruleExtId = pointsRow.getString("RuleExtId");
            if (ruleExtId.startsWith("P")) {
                ruleExtId = ruleExtId.replaceFirst("P", "");
            } else if (ruleExtId.startsWith("L")) {
                ruleExtId = ruleExtId.replaceFirst("L", "");
            }

            ruleId = Integer.parseInt(ruleExtId);
        } catch (RuntimeException e) {
            if (logger != null) {
                logger.log(Level.SEVERE, logPrefix + "Zapis punktów lojalnosciowych", e);
            }
        }

        return ruleId;
    }

    /**
     * Types 11 to 15 are the ones whose values are added to account balances.
     */
    private static boolean isFiscalRuleType(int ruleType) {
        switch (ruleType) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

    /**
     * Input 1, 2 and 3 become 11, 12 and 13; 10, 14, 15 and 17 keep their value; any other input
     * throws DataException.
     */
    static int mapRuleType(int ruleType) throws DataException {
        switch (ruleType) {
            case 1:
                return 11;
            case 2:
                return 12;
            case 3:
                return 13;
            case 10:
                return 10;
            case 14:
                return 14;
            case 15:
                return 15;
            case 17:
                return 17;
            default:
                throw new DataException("Nie obsługiwany typ reguły przypisany do dokumentu");
        }
    }

    /**
     * Returns 0 for an unseen key, otherwise one more than the stored value; the caller must store
     * the result back for the count to advance.
     */
    private static Integer nextSequence(HashMap sequences, String key) {
        Integer current = (Integer) sequences.get(key);
        Integer next;
        if (current == null) {
            next = Integer.valueOf(0);
        } else {
            Integer previous = current;
            next = Integer.valueOf(current.intValue() + 1);
        }

        return next;
    }
}
