/*
 * One selectable operator: the item returned on selection, button label and caption, the role that
 * decides whether it is shown, and whether the skippable filter lets it through.
 */
package unnamed;

public class OperatorEntry {
    Value2 item;
    String label;
    String caption;
    Role2 source;
    boolean skippable = false;

    public OperatorEntry( Value2 item, String label, String caption, Role2 source )
    {
        this.item = item.copy();
        this.label = label;
        this.caption = caption;
        this.source = source;
    }

    public OperatorEntry( Value2 item, String label, String caption, Role2 source, boolean skippable )
    {
        this( item, label, caption, source );
        this.skippable = skippable;
    }
}
