/*
 * A Value2 paired with a display name; ItemComparator2 orders these by the name field.
 */
package unnamed;

/** Element z nazwą */
class NamedItem2 {
    protected Value2 item=null;
    protected String name="";
    final CashierReport owner;
    
    public NamedItem2(CashierReport o, Value2 item, String name) {
        owner = o;
        this.item = item; this.name = name;
    }
}
