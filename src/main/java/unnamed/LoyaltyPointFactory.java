/*
 * Builds RegulaDok rule records from one row of a loyalty points table, in three variants chosen
 * by the importer: a points entry, a dated discount entry, and a general rule that copies the
 * row's raw number, integer and text fields. Every variant attaches detail records built by
 * createAdditionalParams from the row's nested parameter table. The first two variants stamp the
 * rule text with the document time and translate the row's rule type through
 * LoyaltyPointsImporter.mapRuleType. That call throws DataException for an unsupported type, so no
 * rule is returned in that case.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyPointFactory {

    /**
     * Identical to createPointsRule except that the rule value comes from the row's Discount field
     * instead of its points field.
     */
    public static RegulaDok createDatedPoints(Integer dokId, FieldAccessor pointsRow, Integer ruleId, Integer sequence, Integer accountId, CalendarDate dateTime) throws DataException {
        RegulaDok rule = new RegulaDok();
        INumber discount = TNumbersFactory.createNumber(pointsRow.getBigDecimal("Discount"));
        rule.setDokId(dokId);
        rule.setRegulaId(ruleId);
        rule.setKolejnosc(sequence);
        rule.setOpcja(Integer.valueOf(1));
        // The document time is stored as a 17-digit string running from year down to milliseconds.
        rule.setTekst(dateTime.format2("yyyyMMddHHmmssSSS"));
        // A row with RuleType 1 is stored with type 11; an unsupported RuleType aborts the whole
        // import through the thrown DataException.
        rule.setTypReguly(Integer.valueOf(LoyaltyPointsImporter.mapRuleType(pointsRow.getInteger("RuleType").intValue())));
        rule.setWartosc(discount);
        rule.setKontoId(accountId);
        rule.setExtraEntries(createAdditionalParams(dokId, pointsRow, ruleId, sequence));
        return rule;
    }

    public static RegulaDok createPointsRule(Integer dokId, FieldAccessor pointsRow, Integer ruleId, Integer sequence, Integer accountId, CalendarDate dateTime) throws DataException {
        RegulaDok rule = new RegulaDok();
        rule.setDokId(dokId);
        rule.setRegulaId(ruleId);
        rule.setKolejnosc(sequence);
        rule.setOpcja(Integer.valueOf(1));
        rule.setTekst(dateTime.format2("yyyyMMddHHmmssSSS"));
        rule.setTypReguly(Integer.valueOf(LoyaltyPointsImporter.mapRuleType(pointsRow.getInteger("RuleType").intValue())));
        rule.setWartosc(TNumbersFactory.createNumber(pointsRow.getBigDecimal("points")));
        rule.setKontoId(accountId);
        rule.setExtraEntries(createAdditionalParams(dokId, pointsRow, ruleId, sequence));
        return rule;
    }

    /**
     * General rule: copies Str1, Int_1, Int_2 and Number_2/Number_3 onto the rule unchanged, with
     * no timestamp and no rule type mapping.
     */
    public static RegulaDok createRule(Integer dokId, FieldAccessor pointsRow, Integer ruleId, Integer sequence, Integer accountId) throws DataException {
        INumber discount = TNumbersFactory.createNumber(pointsRow.getBigDecimal("Discount"));
        String text = pointsRow.getString("Str1");
        RegulaDok rule = new RegulaDok();
        rule.setDokId(dokId);
        rule.setRegulaId(ruleId);
        rule.setWartosc(discount);
        rule.setTekst(text);
        rule.setKolejnosc(sequence);
        rule.setKontoId(accountId);
        rule.setOpcja(pointsRow.getInteger("Int_1"));
        rule.setOpcja2(pointsRow.getInteger("Int_2"));
        // Wartosc2 and Wartosc3 are set only when the row carries those numbers; otherwise they
        // stay unset.
        if (pointsRow.getBigDecimal("Number_2") != null) {
            rule.setWartosc2(TNumbersFactory.createNumber(pointsRow.getBigDecimal("Number_2")));
        }

        if (pointsRow.getBigDecimal("Number_3") != null) {
            rule.setWartosc3(TNumbersFactory.createNumber(pointsRow.getBigDecimal("Number_3")));
        }

        if (pointsRow.hasValue("RuleType")) {
            int ruleType = pointsRow.getInteger("RuleType").intValue();
            // Only the listed codes are stored as the rule type; any other code, or a row without
            // RuleType, leaves the type unset.
            switch (ruleType) {
                case 1000:
                case 1001:
                case 1003:
                case 1010:
                case 1020:
                case 1030:
                case 1110:
                case 1111:
                case 1120:
                case 1121:
                case 1500:
                case 1501:
                case 5000:
                case 5001:
                case 5002:
                case 5003:
                case 5004:
                case 5005:
                case 5999:
                    rule.setTypReguly(Integer.valueOf(ruleType));
            }
        }

        rule.setExtraEntries(createAdditionalParams(dokId, pointsRow, ruleId, sequence));
        return rule;
    }

    /**
     * Returns an empty list when RegulaDokSzczeg.isTableExists() is false or the row has no
     * AdditionalReceiptPointsParams table. Otherwise it returns one RegulaDokSzczeg per nested
     * row.
     */
    private static ArrayList createAdditionalParams(Integer dokId, FieldAccessor pointsRow, Integer ruleId, Integer sequence) throws DataException {
        ArrayList params = new ArrayList();
        String tableName = "AdditionalReceiptPointsParams";
        if (RegulaDokSzczeg.isTableExists() && pointsRow.hasValue(tableName)) {
            ValueList3 paramsTable = pointsRow.getTable(tableName);
            int rowCount = paramsTable.size();
            if (rowCount > 0) {
                for (int row = 0; row < rowCount; ++row) {
                    FieldAccessor paramRow = (FieldAccessor) paramsTable.getItem(row);
                    RegulaDokSzczeg detail = new RegulaDokSzczeg();
                    detail.setDokId(dokId);
                    detail.setRegulaId(ruleId);
                    // Copying the parent's dokId, ruleId and sequence ties each detail to the
                    // exact rule instance it belongs to.
                    detail.setKolejnosc(sequence);
                    detail.setZnaczenie(paramRow.getInteger("ParamType"));
                    detail.setParam1(paramRow.getInteger("Param1"));
                    detail.setParam2(TNumbersFactory.createNumber(paramRow.getBigDecimal("Param2")));
                    detail.setParam3(paramRow.getString("Param3"));
                    params.add(detail);
                }
            }
        }

        return params;
    }
}
