/*
 * Holds one permission row for the operator permissions editor: its name, its identifying type,
 * the status in force, and parallel arrays of selectable statuses and their display labels. A
 * table model shows the labels in a combo and hands the chosen index back through setStatusIndex,
 * which takes the status at that position.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Receipt2;

class AvailabilityItem {

    private String caption = "";
    private AvailabilityStatus status = AvailabilityStatus.UNAAVAILABLEE;
    private AvailabilityStatus[] statuses = null;
    private String[] options = null;
    String name;
    private Identifiable type;
    final OperatorPermissionsEditor owner;

    AvailabilityItem(final OperatorPermissionsEditor owner, final String name, final String caption, final Identifiable type, final AvailabilityStatus[] statuses, final String[] options, final Receipt2 rec) {
        this.owner = owner;
        this.caption = caption;
        this.statuses = statuses;
        this.options = options;
        this.name = name;
        this.type = type;
        // Without a receipt the status keeps its UNAAVAILABLEE default.
        if (rec != null) {
            status = rec.getAvailability(type);
        }
    }

    public AvailabilityStatus getStatus() {
        return status;
    }

    public AvailabilityStatus[] getStatuses() {
        return statuses;
    }

    public String[] getOptions() {
        return options;
    }

    public void setStatusIndex(final int idx) {
        status = statuses[idx];
    }

    public String getName() {
        return name;
    }

    public Identifiable getType() {
        return type;
    }
}
