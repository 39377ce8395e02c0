/*
 * Holds one reservation as ReservationXmlHandler fills it: id, symbol, surname, a group flag and
 * an end date, each set separately. As a NamedItem4 it exposes the symbol as getName and the
 * surname as getDescription. toString lists the fields under the element names the handler reads.
 */
package unnamed;

public class Reservation implements NamedItem4 {

    private String reservationId;
    private String symbol;
    private String surname;
    private boolean group;
    private CalendarDate endDate;
    /**
     * Set once by the constructor and not read in this class.
     */
    final ReceiptXmlExporter owner;

    public Reservation(ReceiptXmlExporter reservations) {
        this.owner = reservations;
    }

    // Settery
    public void setReservationId(String id) {
        this.reservationId = id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    // Gettery
    public String getReservationId() {
        return reservationId;
    }

    @Override
    public String getName() {
        // The display name is the symbol, not reservationId.
        return symbol;
    }

    @Override
    public String getDescription() {
        // The description is the surname.
        return surname;
    }

    public boolean isGroup() {
        return group;
    }

    public CalendarDate getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        // Labels match the element names ReservationXmlHandler handles: RezerwacjaID, Symbol,
        // Nazwisko, Grupowa, DataDo.
        return "Rezerwacja [RezerwacjaID=" + reservationId + ", Symbol=" + symbol + ", Nazwisko=" + surname +
            ", Grupowa=" + group + ", DataDo=" + endDate + "]";
    }
}
