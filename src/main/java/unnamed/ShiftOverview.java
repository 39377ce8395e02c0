package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Open and closed shift lists shown at login, each tied to the core session id it was requested
 * for. The lists stay empty until they are filled.
 */
public class ShiftOverview {

    private String openShiftsSession = null;
    private String closedShiftsSession = null;
    private final List openShifts = new ArrayList();
    private final List closedShifts = new ArrayList();

    public void setOpenShiftsSession(String sessionId) {
        this.openShiftsSession = sessionId;
    }

    public void setClosedShiftsSession(String sessionId) {
        this.closedShiftsSession = sessionId;
    }

    public List getOpenShifts() {
        return openShifts;
    }

    public List getClosedShifts() {
        return closedShifts;
    }
}
