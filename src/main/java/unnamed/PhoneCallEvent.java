/*
 * Call event read from a message struct. MessagePurpose must match a CallEventType name exactly,
 * or valueOf throws IllegalArgumentException. getTarget exposes the type and getName the phone
 * number; the start and end dates are read but not exposed.
 */
package unnamed;

public class PhoneCallEvent implements NamedSource {

    private CallEventType purpose;
    private String phoneNumber;
    private CalendarDate startDate;
    private CalendarDate endDate;

    public PhoneCallEvent(FieldAccessor view) throws DataException {
        purpose = CallEventType.valueOf(view.getString("MessagePurpose"));
        phoneNumber = view.getString("PhoneNumber");
        startDate = DateFactory.fromDate(view.getDate("StartDate"));
        // EndDate is read only when hasField returns true.
        if (view.hasField("EndDate")) {
            endDate = DateFactory.fromDate(view.getDate("EndDate"));
        }
    }

    @Override
    public CallEventType getTarget() {
        return purpose;
    }

    @Override
    public String getName() {
        return phoneNumber;
    }
}
