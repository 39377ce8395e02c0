/*
 * Groups cart items by name and cuts packs of a fixed unit count from them for
 * BulkDiscountBuilder. Callers add entries with add2, call sortGroups, then one pack builder.
 * Builders consume group quantities through PriceGroup.take, so any later build sees only what is
 * left.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PackGroupSet {

    private ArrayList groups = new ArrayList();

    /**
     * Entries with an equal name join the existing group; new names are appended in order of first
     * appearance.
     */
    public void add2(int id, String name, INumber price, INumber taxRate, INumber quantity, UUID uuid) {

        PriceGroup group = find(name);

        if (group == null) {
            group = new PriceGroup(name);
            groups.add(group);
        }

        group.getEntries().add(new AllocationEntry2(price, quantity, id, uuid));
    }

    private PriceGroup find(String name) {
        for (PriceGroup gr : (ArrayList<PriceGroup>) groups) {
            if (gr.name.compareTo(name) == 0) {
                return gr;
            }
        }
        return null;
    }

    public int size() {
        return groups.size();
    }

    /*
    Dzielimy całą pozycję na paczki po PACKET_SIZE.
    
     */
    public ArrayList buildFullPacks(int PACKET_SIZE, int oferty) {

        // left is how many units the current pack still needs; a group holding fewer lowers left
        // to what it can give, and the partial pack carries into the next group. Example with size
        // 3 and groups holding 5 and 2: a pack of 3 from the first, then 2 from the first plus 1
        // from the second; the last unit stays a partial pack that is never returned.
        ArrayList results = new ArrayList();
        ArrayList packItemData = new ArrayList();
        int pcs = 0;
        int packItemDataUseIndex = PACKET_SIZE;
        int liczby = 0;

        for (PriceGroup group : (ArrayList<PriceGroup>) groups) {
            int left = PACKET_SIZE - pcs;         

            while (group.getTotal().compareTo(TNumbersFactory.ONE) >= 0) {
                if ((group.getTotal().compareTo(TNumbersFactory.createNumber(left)) >= 0) && (left > 0)) {
                    ItemTotals takeResult = group.take(TNumbersFactory.createNumber(left));

                    pcs += left;
                    packItemData.add(takeResult);
                    if (pcs == PACKET_SIZE) {
                        ArrayList items = new ArrayList();
                        for (ItemTotals tmp : (ArrayList<ItemTotals>) packItemData) {                            
                            items.add(tmp);
                        }
                        // Packs past the oferty limit are still taken from the groups but not
                        // returned.
                        if (liczby < oferty) {
                            results.add(new ItemListHolder(items));
                            liczby++;
                        }
                        packItemData.clear();
                        pcs = 0;
                        left = PACKET_SIZE;
                    }
                } else {
                    left--;

                }
            }
        }

        return results;

    }

    /**
     * Each round takes at most one unit from each group in order until PACKET_SIZE units are
     * collected; building stops at the first round that cannot fill a pack or once maksWielopak
     * packs are kept.
     */
    public ArrayList buildUnitPacks(int PACKET_SIZE, int maksWielopak) {

        ArrayList results = new ArrayList();
        int liczby = 0;
        while (true) {
            ArrayList packetItems = new ArrayList();
            int i = 0;
            while (i < groups.size()) {
                PriceGroup jednaLiterka = (PriceGroup) groups.get(i);
                ItemTotals takeResult = jednaLiterka.take(TNumbersFactory.ONE);
                if (takeResult == null) {
                    ++i;
                } else if (packetItems.add(takeResult) && (packetItems.size() == PACKET_SIZE)) {
                    break;
                } else {
                    ++i;
                }
            }
            if (packetItems.size() != PACKET_SIZE || liczby>=maksWielopak ) {
                break;
            } else {
                results.add(new ItemListHolder(packetItems));
                liczby++;
            }

        }

        return results;
    }

    /**
     * Groups are ordered by ItemGroupComparator, then each group's entries by ascending remaining
     * value.
     */
    public void sortGroups() {
        Collections.sort(groups, new ItemGroupComparator(this));
        for (PriceGroup gr : (ArrayList<PriceGroup>) groups) {
            gr.sortEntries();
        }
    }
}
