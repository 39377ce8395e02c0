package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Points assigned to a receipt line, together with the account they belong to
 * and the account given when the entry was created.
 */
public class PointsEntry {

    public int index = 0;
    public INumber points = TNumbersFactory.ZERO;
    public boolean flagged = false;
    public UUID accountId;
    public UUID originalAccountId;

    public PointsEntry(final int index, final UUID accountId, final INumber points, final boolean flagged) {
        this.index = index;
        this.accountId = accountId;
        // The original account is fixed at construction; setAccountId changes only accountId.
        this.originalAccountId = accountId;
        this.points = points;
        this.flagged = flagged;
    }

    public void setAccountId(UUID accountId) {
        this.accountId = accountId;
    }

}
