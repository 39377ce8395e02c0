package unnamed;

/**
 * Air ticket data: number, passenger and the flight legs.
 */
public interface AirTicket {

    //
    // Numer biletu
    //
    public String getTicketNumber();

    //
    // Nazwisko pasazera
    //
    public String getPassengerName();

    //
    // Informacje o lotach opisujace bilet
    //
    public LineDetail[] getLegs();

    //
    // Kod portu lotniczego wylotu
    //
    public String getStartingAirportCode();

    //
    // Kod portu lotniczego docelowego
    //
    public String getDestinationPort();
    
}
