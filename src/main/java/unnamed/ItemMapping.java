/*
 * Holds the MpItemId that a MarketplaceOrder returns for one MwItemId.
 */
package unnamed;

class ItemMapping {
    Value2 mpItemId;

    public ItemMapping(MarketplaceOrder marketplaceOrder, Value2 mpItemId) {
    this.mpItemId = null;
        this.mpItemId = mpItemId;
    }
}
