/*
 * Turns a document's ReceiptItemsRule table into a list of RegulaDocItemDetail records, one per
 * row. Each record gets the receipt item id and the type, plus whichever optional number, integer
 * and text columns are present. An empty list comes back when RegulaDocItemDetail.isTableChecked()
 * is false or the document has no such table.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptItemsRuleReader {

    public static ArrayList readReceiptItemsRules(FieldAccessor document) throws DataException {
        ArrayList details = new ArrayList();
        String tableName = "ReceiptItemsRule";
        if (RegulaDocItemDetail.isTableChecked() && document.hasValue(tableName)) {
            ValueList3 rulesTable = document.getTable(tableName);
            int rowCount = rulesTable.size();
            if (rowCount > 0) {
                for (int row = 0; row < rowCount; ++row) {
                    FieldAccessor ruleRow = (FieldAccessor) rulesTable.getItem(row);
                    RegulaDocItemDetail detail = new RegulaDocItemDetail();
                    // The item id is read as any object and parsed from its text, so numeric and
                    // string ids both work; a null id makes toString throw NullPointerException.
                    detail.setCachedId(TNumbersFactory.createNumber(ruleRow.getObject("receiptitemid").toString()).asInteger());
                    // Type is required; a null value makes intValue throw.
                    detail.setTyp(ruleRow.getInteger("Type").intValue());
                    // Each optional column is copied only when it is non-null; otherwise that
                    // field of the detail stays unset.
                    if (ruleRow.getObject("number1") != null) {
                        detail.setWartosc1(TNumbersFactory.createNumber(ruleRow.getBigDecimal("number1")));
                    }

                    if (ruleRow.getObject("number2") != null) {
                        detail.setWartosc2(TNumbersFactory.createNumber(ruleRow.getBigDecimal("number2")));
                    }

                    if (ruleRow.getObject("number3") != null) {
                        detail.setWartosc3(TNumbersFactory.createNumber(ruleRow.getBigDecimal("number3")));
                    }

                    if (ruleRow.getObject("number4") != null) {
                        detail.setWartosc4(TNumbersFactory.createNumber(ruleRow.getBigDecimal("number4")));
                    }

                    if (ruleRow.getObject("int1") != null) {
                        detail.setOpcja1(ruleRow.getInteger("int1"));
                    }

                    if (ruleRow.getObject("int2") != null) {
                        detail.setOpcja2(ruleRow.getInteger("int2"));
                    }

                    if (ruleRow.getObject("str1") != null) {
                        detail.setTekst(ruleRow.getString("str1"));
                    }

                    details.add(detail);
                }
            }
        }

        return details;
    }
}
