/*
 * Holds one product entry of a rule: product id, meaning code, code, price, quantity and a
 * parameter, tagged with the id of the owning rule. parse reads it from a rule's product node.
 * toRecord writes it to a FieldStruct under the same field names, except that towarId becomes
 * towid and the rule id becomes regulaid.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class RuleProduct
{

    // ROOT.body.items.item.regulaTowarItems.regulaTowarItem
    private Integer ruleId = null;
    private Integer productId = null;
    private Integer meaning = null;
    private String code = null;
    private INumber price = null;
    private INumber quantity = null;
    private Integer param = null;

    /** 
     * Creates a new instance of RuleProduct
     */
    private RuleProduct(Integer ruleId, Integer productId, Integer meaning, String code, INumber price, INumber quantity, Integer param)
    {
        this.ruleId = ruleId;
        this.productId = productId;
        this.meaning = meaning;
        this.code = code;
        this.price = price;
        this.quantity = quantity;
        this.param = param;
    }

    //	 rec is node ROOT.body.items.item.regulaTowarItems.regulaTowarItem
    static RuleProduct parse( XmlNode2 rec, Integer ruleid )
    {
        INumber price = NodeReader.readNumber(rec, "cena");
        INumber quantity = NodeReader.readNumber(rec, "ilosc");
        String code = NodeReader.readString(rec, "kod");
        Integer productId = NodeReader.readInteger(rec, "towarId");
        Integer meaning = NodeReader.readInteger(rec, "znaczenie");
        Integer param = NodeReader.readInteger(rec, "parametr");

        return new RuleProduct(ruleid, productId, meaning, code, price, quantity, param);
    }

    FieldAccessor toRecord()
    {
        FieldStruct result = new FieldStruct();

        // Here regulaid is written as an Integer, while RuleParam writes the same key as a
        // BigDecimal.
        result.setInteger("regulaid", ruleId);
        result.setInteger("towid", productId);
        result.setInteger("znaczenie", meaning);
        result.setInteger("parametr", param);
        result.setString("kod", code);
        // Price and quantity are converted to BigDecimal only when present; a missing one is
        // written as null.
        result.setBigDecimal("cena", (price != null) ? price.asBigDecimal() : null);
        result.setBigDecimal("ilosc", (quantity != null) ? quantity.asBigDecimal() : null);

        return result;
    }
}
