/*
 * Holds one loyalty rule read from an item of a rule list: id, type, priority, card type, active
 * flag, validity dates, four generic numbers, integers and strings, plus products, parameters and
 * excluded assortments. parse reads all of these through NodeReader and builds the three nested
 * arrays. It then derives the final active flag from aktywny, aktywnyRegulaSklep and
 * aktywnyRegulaSklepAuth, and from the parameters with meanings 85, 86 and 90. toRecord turns the
 * whole rule, nested arrays included, into a FieldStruct, and returns null if any step throws.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;

public class RuleDefinition
{

    // ROOT.body.items.item
    // common for all rules
    Integer ruleId = null;
    Integer type = null;
    Integer priority = null;
    Integer cardType = null;
    Integer active = null;
    INumber number1 = null;
    INumber number2 = null;
    INumber number3 = null;
    INumber number4 = null;
    Integer int1 = null;
    Integer int2 = null;
    Integer int3 = null;
    Integer int4 = null;
    String text1 = null;
    String text2 = null;
    Integer branch = null;
    String name = null;
    CalendarDate validFrom = null;
    CalendarDate validTo = null;
    CalendarDate lastUpdate = null;
    RuleProduct[] products = null;
    RuleParam[] params = null;
    /**
     * Filled from regulaAsortItems; parse leaves it as an empty array when that child is missing.
     */
    RuleAssortment[] excludedAssortments = null;

    /** 
     * Creates a new instance of RuleDefinition
     */
    public RuleDefinition(Integer ruleId, Integer type, Integer priority, Integer cardType, Integer active, String name, CalendarDate validFrom, CalendarDate validTo, CalendarDate lastUpdate, Integer int1, Integer int2, Integer int3, Integer int4, INumber number1, INumber number2, INumber number3, INumber number4, RuleProduct[] products, RuleParam[] params, RuleAssortment[] excludedAssortments, Integer branch, String text1, String text2)
    {
        this.ruleId = ruleId;
        this.priority = priority;
        this.cardType = cardType;
        this.active = active;
        this.type = type;
        this.name = name;

        this.branch = branch;

        this.validFrom = validFrom;
        this.validTo = validTo;
        this.lastUpdate = lastUpdate;

        this.int1 = int1;
        this.int2 = int2;
        this.int3 = int3;
        this.int4 = int4;

        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
        this.number4 = number4;

        this.products = products;
        this.params = params;
        this.excludedAssortments = excludedAssortments;

        this.text1 = text1;
        this.text2 = text2;
    }

    // rule - ROOT.body.items.item
    static RuleDefinition parse( XmlNode2 rule, boolean readProducts )
    {
        Integer ruleId = NodeReader.readInteger(rule, "regulaId");
        Integer type = NodeReader.readInteger(rule, "typ");

        String name = NodeReader.readString(rule, "nazwa");

        Integer cardType = NodeReader.readInteger(rule, "typKarty");
        CalendarDate validFrom = NodeReader.readDate(rule, "dataCzasOd");
        CalendarDate validTo = NodeReader.readDate(rule, "dataCzasDo");
        CalendarDate lastUpdate = NodeReader.readDate(rule, "zmiana");

        Integer priority = NodeReader.readInteger(rule, "priorytet");
        // aktywny must be present: the activity checks below call intValue on it, so a null value
        // throws NullPointerException.
        Integer active = NodeReader.readInteger(rule, "aktywny");
        // Jeżeli ruły mają pole aktywny=1 i aktywnyRegulaSklep=1 to są aktywne, w każdym innym wypadku - nieaktywne.		
        Integer activeInShop = NodeReader.readInteger(rule, "aktywnyRegulaSklep");
        Integer activeInShopAuth = NodeReader.readInteger(rule, "aktywnyRegulaSklepAuth");

        INumber number1 = NodeReader.readNumber(rule, "number1");
        INumber number2 = NodeReader.readNumber(rule, "number2");
        INumber number3 = NodeReader.readNumber(rule, "number3");
        INumber number4 = NodeReader.readNumber(rule, "number4");

        Integer int1 = NodeReader.readInteger(rule, "int1");
        Integer int2 = NodeReader.readInteger(rule, "int2");
        Integer int3 = NodeReader.readInteger(rule, "int3");
        Integer int4 = NodeReader.readInteger(rule, "int4");

        String text1 = NodeReader.readString(rule, "str1");
        String text2 = NodeReader.readString(rule, "str2");

        // Set when a parameter has meaning 90 and param1 equal to 2; it keeps an active rule
        // active whatever aktywnyRegulaSklep says.
        boolean coveredByContain90 = false;

        // The arrays start empty; assortments stays empty without regulaAsortItems, and toRecord
        // then writes no ExcludedAsort list.
        RuleProduct[] products = new RuleProduct[0];
        RuleParam[] params = new RuleParam[0];
        RuleAssortment[] assortments = new RuleAssortment[0];

        // param85 stays 0 unless a meaning-85 parameter has a param1, and param86 stays null
        // unless a meaning-86 parameter exists. When several parameters match, the last one wins.
        int param85 = 0;
        Integer param86 = null;

        try
        {
            // A NoSuchFieldException thrown anywhere in this block, including while reading
            // products, parameters or assortments, makes parse print the stack trace and return
            // null instead of a rule.
            XmlNode2 productsNode = rule.getChild("regulaTowarItems");
            XmlNode2[] productItems = productsNode.getChildren();
            products = new RuleProduct[productItems.length];

            for( int i = 0; i < products.length; i++ )
            {
                products[i] = RuleProduct.parse(productItems[i], ruleId);
            }

            XmlNode2 paramsNode = rule.getChild("regulaParamItems");
            XmlNode2[] paramItems = paramsNode.getChildren();
            params = new RuleParam[paramItems.length];

            for( int i = 0; i < params.length; i++ )
            {
                // Each parameter is checked for meanings 90, 85 and 86 as it is parsed. getMeaning
                // is unboxed, so a parameter without znaczenie throws NullPointerException, which
                // the catch below does not handle.
                RuleParam param = RuleParam.parse(paramItems[i], ruleId);

                // czy reguła zawiera specjalny parametr 90 = 2?
                if( (param.getMeaning().intValue() == 90) && (param.getParam1() != null) && (param.getParam1().intValue() == 2) )
                {
                    coveredByContain90 = true;
                }

                // czy reguła zawiera specjalny parametr 85?
                if( (param.getMeaning().intValue() == 85) && (param.getParam1() != null) )
                {
                    param85 = param.getParam1();
                }

                if( param.getMeaning().intValue() == 86 )
                {
                    // param86 takes param1 even when that is null, whereas param85 keeps its
                    // earlier value when param1 is null.
                    param86 = param.getParam1();
                }

                params[i] = param;
            }

            if( rule.hasChild("regulaAsortItems") )
            {
                XmlNode2 asortimentyNode = rule.getChild("regulaAsortItems");
                XmlNode2[] asortimentyItems = asortimentyNode.getChildren();
                assortments = new RuleAssortment[asortimentyItems.length];

                for( int i = 0; i < assortments.length; i++ )
                {
                    assortments[i] = RuleAssortment.parse(asortimentyItems[i], ruleId);
                }
            }
        }
        catch( NoSuchFieldException cd ) // inconsistent xml
        {
            cd.printStackTrace();
            return null;
        }

        Integer branch = new Integer(1);

        if( readProducts )
        {
            branch = new Integer(1);
        }

        // Only a rule with aktywny 1 is adjusted. With a 90=2 parameter it stays 1; otherwise
        // aktywnyRegulaSklep replaces it when present. For example, aktywny 1 with
        // aktywnyRegulaSklep 0 and no 90=2 parameter gives 0, while aktywny 0 stays 0 whatever the
        // shop flag is.
        if( (active.intValue() == 1) && coveredByContain90 )
        {
            active = 1;
        }
        else if( (active.intValue() == 1) && (activeInShop != null) )
        {
            active = activeInShop;
        }

        // without parameter 85, parameter 86 = 1 and aktywnyRegulaSklepAuth = 0 make the rule inactive
        if( (param85 == 0) && (param86 != null) && (param86.intValue() == 1) && (activeInShopAuth != null) && (activeInShopAuth.intValue() == 0) )
        {
            // This step runs after the one above, so it can also switch off a rule kept active by
            // parameter 90=2. For example, no parameter 85, parameter 86 with param1 1 and
            // aktywnyRegulaSklepAuth 0 give 0; a parameter 85 whose param1 is 0 counts as absent
            // here.
            active = 0;
        }

        return new RuleDefinition(ruleId, type, priority, cardType, active, name, validFrom, validTo, lastUpdate, int1, int2, int3, int4, number1, number2, number3, number4, products, params, assortments, branch, text1, text2);
    }

    // regula as a field structure
    public FieldAccessor toRecord()
    {
        FieldStruct result = new FieldStruct();
        // All setters run inside one try; any exception prints the stack trace and makes the
        // method return null instead of a partly filled record.
        try
        {
            // String.valueOf writes the text null when ruleId is null.
            result.setString("RuleExtId", String.valueOf(ruleId));

            result.setInteger("IsActive", active);
            result.setInteger("CardType", cardType);
            
            result.setInteger("Priority", priority);
            result.setInteger("Branch", branch);
            
            result.setInteger("Type", type);

            // Each INumber is converted to BigDecimal only when present; absent ones are written
            // as null.
            result.setBigDecimal("Number1", (number1 != null) ? number1.asBigDecimal() : null);
            result.setBigDecimal("Number2", (number2 != null) ? number2.asBigDecimal() : null);
            result.setBigDecimal("Number3", (number3 != null) ? number3.asBigDecimal() : null);
            result.setBigDecimal("Number4", (number4 != null) ? number4.asBigDecimal() : null);
            // Number5 and Int5 are written as null on every call.
            result.setBigDecimal("Number5", (BigDecimal) null);

            result.setInteger("Int1", int1);
            result.setInteger("Int2", int2);
            result.setInteger("Int3", int3);
            result.setInteger("Int4", int4);
            result.setInteger("Int5", (Integer) null);

            // These two keys are lower case, unlike the capitalised keys around them.
            result.setString("str1", text1);
            result.setString("str2", text2);

            result.setString("Name", name);
            // Each date is converted through toJavaDate only when present; absent dates are
            // written as null.
            result.setDate("Date1", (validFrom != null) ? validFrom.toJavaDate() : null);
            result.setDate("Date2", (validTo != null) ? validTo.toJavaDate() : null);
            result.setDate("LastUpdate", (lastUpdate != null) ? lastUpdate.toJavaDate() : null);

            // products and params are written as lists even when empty, because parse sets them to
            // empty arrays. A null array passed to the public constructor would throw here and
            // make the record null.
            StructValue prods = new StructValue(DataType4.STRUCT);

            for( int i = 0; i < products.length; i++ )
            {
                prods.add(products[i].toRecord());
            }

            result.setStructList("products", prods);

            StructValue parms = new StructValue(DataType4.STRUCT);

            for( int i = 0; i < params.length; i++ )
            {
                parms.add(params[i].toRecord());
            }

            result.setStructList("params", parms);

            // ExcludedAsort is added only when there is at least one assortment, so a reader of
            // the record sees no such key otherwise.
            if( (excludedAssortments != null) && (excludedAssortments.length > 0) )
            {
                StructValue asorts = new StructValue(DataType4.STRUCT);

                for( int i = 0; i < excludedAssortments.length; i++ )
                {
                    asorts.add(excludedAssortments[i].toRecord());
                }

                result.setStructList("ExcludedAsort", asorts);
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public CalendarDate getLastUpdate()
    {
        return lastUpdate;
    }
}
