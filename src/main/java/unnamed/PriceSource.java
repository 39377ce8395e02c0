package unnamed;

/**
 * Travel data tables read from the database: airlines and airports (fields AirlineCode/AirlineName
 * and AirportCode/AirportName).
 */
public interface PriceSource {

	RefreshableView getAirlines() throws DetailedException;

	RefreshableView getAirports() throws DetailedException;

}
