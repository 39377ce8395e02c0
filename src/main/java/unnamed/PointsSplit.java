package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Groups points entries of a receipt position: approved points go to the
 * direct entries; otherwise a zero-point entry is stored and the points are
 * added to the deferred entries.
 */
public class PointsSplit {

    public ArrayList<PointsEntry> directEntries = new ArrayList<>(); // entries with approved points
    public ArrayList<PointsEntry> zeroEntries = new ArrayList<>(); // zero-point entries for positions not approved
    public ArrayList<PointsEntry> deferredEntries = new ArrayList<>(); // entries with points not approved

    public PointsSplit() {
    }

    /**
     * An approved position gets a direct entry with its points. Otherwise it gets a zero-point
     * entry, and the real points entry is appended to the caller's deferred list, which is shared
     * and not copied.
     */
    public PointsSplit(final ReceiptPosition2 position, final INumber points, final ArrayList deferredProposals, final boolean approved) {
        PointsEntry entry = new PointsEntry(position.index, position.itemId, points, false);
        ArrayList mesg = new ArrayList();
        ArrayList mezg = new ArrayList();
        if (approved) {
            mesg.add(entry);
        } else {
            mezg.add(new PointsEntry(position.index, position.itemId, TNumbersFactory.ZERO, false));
            deferredProposals.add(entry);
        }
        directEntries = mesg;
        zeroEntries = mezg;
        deferredEntries = deferredProposals;
    }

}
