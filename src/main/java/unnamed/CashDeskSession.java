package unnamed;

/**
 * The cash desk session a document is booked under: the cash register, the shift (or warehouse)
 * number and the owner (operator or system number) that the savers hand to
 * CashStateUpdater.updateCashState. The receipt counters there advance only while the session is
 * active; a session built without the flag is active.
 */
public class CashDeskSession {

    private final int cashRegisterId;
    private final int shiftNumber;
    private final int ownerId;
    private final boolean active;

    public CashDeskSession(int cashRegisterId, int shiftNumber, int ownerId) throws DbException {
        this(cashRegisterId, shiftNumber, ownerId, true);
    }

    public CashDeskSession(int cashRegisterId, int shiftNumber, int ownerId, boolean active) throws DbException {
        this.cashRegisterId = cashRegisterId;
        this.shiftNumber = shiftNumber;
        this.ownerId = ownerId;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
