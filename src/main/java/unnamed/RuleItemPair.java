/*
 * Pairs a rule product entry with its matched item collection for sorting.
 */
package unnamed;

class RuleItemPair {

    ItemCollection group = null;
    ProductLine4 item = null;

    public RuleItemPair(ItemCollection group, ProductLine4 item) {
        this.group = group;
        this.item = item;
    }

}
