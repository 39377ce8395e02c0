/*
 * Holds one assortment entry of a rule and carries it from XML into a FieldStruct record. Both
 * sides use the same asId, nazwa and znaczenie names.
 */
package unnamed;

public class RuleAssortment
{

    // ROOT.body.items.item.regulaAsortItems.regulaAsortItem
    private String name = null;
    private Integer assortmentId = null;
    private Integer meaning = null;

    private RuleAssortment(Integer assortmentId, String name, Integer meaning)
    {
        this.assortmentId = assortmentId;
        this.name = name;
        this.meaning = meaning;
    }

    // rec - node ROOT.body.items.item.regulaAsortItems.regulaAsortItem
    static RuleAssortment parse( XmlNode2 rec, Integer ruleid )
    {
        Integer assortmentId = NodeReader.readInteger(rec, "asId");
        String name = NodeReader.readString(rec, "nazwa");
        Integer meaning = NodeReader.readInteger(rec, "znaczenie");

        return new RuleAssortment(assortmentId, name, meaning);
    }

    /**
     * RuleDefinition.toRecord calls this for each excluded assortment of a rule.
     */
    FieldAccessor toRecord()
    {
        FieldStruct struct = new FieldStruct();

        struct.setInteger("znaczenie", meaning);
        struct.setString("nazwa", name);
        struct.setInteger("asId", assortmentId);

        return struct;
    }
}
