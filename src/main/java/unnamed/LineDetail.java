package unnamed;

/**
 * One flight leg of a ticket: airports, carrier and flight number.
 */
public interface LineDetail {

    //
    // Wylot z portu lotniczego
    //
    public String getDeparture();

    //
    // Przylot do portu lotniczego
    //
    public String getArrival();

    //
    // Linia lotnicza
    //
    public String getCarrier();

    //
    // Numer lotu
    //
    public String getFlightNumber();

    //
    // Numer karty pokladowej
    //
    public String getBoardingPass();

    //
    // Numer biletu
    //
    public String getTicketNumber();

    //
    // Port przesiadkowy
    //
    public String getTransitPort();
}
