/*
 * Wraps an order record read from a FieldAccessor: its MpId, its MpDocNumber as the name, and a
 * map from each MwItemId in the ItemIdTab table to the matching MpItemId. The record is read only
 * in the constructor, so later changes to it are not seen.
 */
package unnamed;

import java.util.HashMap;

class MarketplaceOrder implements ItemIdProvider2 {
    private Value2 mpId;
    private String docNumber;
    private HashMap itemMap;

    public MarketplaceOrder(CoreAdapter owner, FieldAccessor item) throws DataException {
        this.mpId = null;
        this.docNumber = "";
        this.itemMap = new HashMap();
        this.mpId = item.getId("MpId");
        this.docNumber = item.getString("MpDocNumber");
        ValueList3 itemIdTab = item.getTable("ItemIdTab");

        for(int i = 0; i < itemIdTab.size(); ++i) {
            FieldAccessor idRecord = (FieldAccessor)itemIdTab.getItem(i);
            Value2 mpItemId = idRecord.getId("MpItemId");
            Value2 mwItemId = idRecord.getId("MwItemId");
            // Keys are the asString form of MwItemId, so a repeated MwItemId keeps the MpItemId of
            // its last row.
            this.itemMap.put(mwItemId.asString(), new ItemMapping(this, mpItemId));
        }

    }

    @Override
    public Value2 getId() {
        return this.mpId;
    }

    @Override
    public Value2 mapId(Value2 mwItemId) {
        ItemMapping m = (ItemMapping)this.itemMap.get(mwItemId.asString());
        // An id missing from ItemIdTab gives null.
        return m == null ? null : m.mpItemId;
    }

    @Override
    public String getName() {
        return this.docNumber;
    }
}
