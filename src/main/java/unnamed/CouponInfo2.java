/*
 * Reads coupon display text from a receipt line: after the superclass constructor has run, its
 * attributes list is scanned for type 70, kept as label, and type 71, kept as note, and a positive
 * line index is kept as limit. Label and note stay empty strings when no matching attribute
 * exists.
 */
package unnamed;

public class CouponInfo2 extends CouponRuleConfig {

    private String label = "";
    private String note = "";
    private Integer limit = null;
//---------------------------------------------------------------------------------------------    

    public CouponInfo2(ReceiptLine7 line) {
        super(line);
        // If several attributes share a type, the last one in list order wins; every other type is
        // skipped.
        for (int i = 0; i < attributes.size(); i++) {
            switch (((RuleAttribute) attributes.get(i)).getType()) {
                case 70:
                    setLabel(((RuleAttribute) attributes.get(i)).getValue());
                    break;
                case 71:
                    setNote(((RuleAttribute) attributes.get(i)).getValue());
                    break;
                default:
            }
        }
        // An index of zero or below leaves limit null.
        if (line.getIndex() > 0) {
            limit = line.getIndex();
        }
    }
//---------------------------------------------------------------------------------------------    

    private void setLabel(String val) {
        label = val;
    }
//---------------------------------------------------------------------------------------------    

    private void setNote(String val) {
        note = val;
    }

    public String getLabel() throws DataException {
        return label;
    }

    public String getNote() {
        return note;
    }



}
