/*
 * Holds the state of a travel form: tax id, company name, airline and airport choices, and
 * passenger type. The airline and airport lists are loaded from a PriceSource in the constructor
 * and kept sorted by code, ignoring case. selectAirline, selectAirport and the list models' binary
 * searches depend on that order. The selector models are created lazily and share this instance's
 * fields, so a choice made through a model is seen by isComplete and isStandardVat.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public abstract class TravelDataModel implements TravelDataView
  {
    protected String taxId = "";
    protected String companyName = "";

    /**
     * Assigned only from elements of airlines, by selectAirline or by AirlineListModel.setIndex.
     * It stays null until one of them succeeds.
     */
    protected Airline selectedAirline = null;
    private AirlineListModel airlineModel = null;
    protected Airport selectedAirport = null;
    private AirportListModel airportModel = null;
    protected PassengerType passengerType = PassengerType.PASSENGER;
    private PassengerTypeModel passengerTypeModel = null;
    protected PriceSource dataSource = null;
    /**
     * Package-visible so that the list models and row sources read them directly. Each loadData
     * call replaces them with new lists.
     */
    ArrayList airlines = null;
    ArrayList airports = null;

    public TravelDataModel(PriceSource dataSource)
      {
        this.dataSource = dataSource;
        // Runs during construction, so a subclass override of loadData executes before the
        // subclass's own field initializers.
        loadData();
      }
    /**
     * Each list loads independently. A failure leaves a partial list, or an empty one if the
     * source gave nothing, and the iterator is closed either way.
     */
    protected void loadData()
      {
        // New lists on each call. The list models read owner.airlines and owner.airports on every
        // call, so they see the new data.
        airlines = new ArrayList();
        airports = new ArrayList();

        RefreshableView iterator = null;

        try
          {
            // If getAirlines throws, iterator stays null, and the finally block skips close.
            iterator = this.dataSource.getAirlines();
            while (iterator.next())
              {
                FieldAccessor data = iterator.getModel();
                // An exception while reading a row stops the loop, and that row is not added.
                Airline airline = new Airline(this);
                airline.code = data.getString("AirlineCode");
                airline.name = data.getString("AirlineName");
                airlines.add(airline);
              }
          }
        catch (Exception ex)
          {
            ex.printStackTrace();
          }
        finally
          {
            if (iterator != null)
              {
                iterator.close();
              }
          }
        // Sorted by code ignoring case, the rows read so far too; selectAirline and the list
        // models rely on this order for binary search.
        Collections.sort(airlines, new AirlineComparator(this));
        // Cleared so the finally of the airport load never closes the airline iterator.
        iterator = null;

        try
          {
            iterator = this.dataSource.getAirports();
            while (iterator.next())
              {
                FieldAccessor data = iterator.getModel();
                Airport airport = new Airport(this);
                airport.code = data.getString("AirportCode");
                airport.name = data.getString("AirportName");
                // getBoolean returns a Boolean that is auto-unboxed here. A null value throws
                // NullPointerException, so that airport and every later row are skipped.
                airport.standardVat = data.getBoolean("IsStandardVat");
                airports.add(airport);
              }
          }
        catch (Exception ex)
          {
            ex.printStackTrace();
          }
        finally
          {
            if (iterator != null)
              {
                iterator.close();
              }
          }
        // Sorted even after a failure, so the rows read so far are still searchable.
        Collections.sort(airports, new AirportComparator(this));
      }
    @Override
    public String getCompanyName()
      {
        return this.companyName;
      }
    @Override
    public void setCompanyName(String companyName)
      {
        this.companyName = companyName;
      }
    @Override
    public String getTaxId()
      {
        return this.taxId;
      }
    @Override
    public void setTaxId(String taxId)
      {
        this.taxId = taxId;
      }
    @Override
    public IndexedSelector getAirlineModel()
      {
        // Created on first request and then reused, so all callers share one model.
        if (this.airlineModel == null)
          {
            this.airlineModel = new AirlineListModel(this);
          }
        return this.airlineModel;
      }
    @Override
    public boolean selectAirline(String code)
      {
        // Builds a probe airline holding only the code, because AirlineComparator looks only at
        // codes. Matching ignores case, so "ab" finds "AB". An empty list returns false without
        // comparing. A failed search keeps the previous selection.
        Airline testAirline = new Airline(this);
        testAirline.code = code;
        int index = Collections.binarySearch(this.airlines, testAirline, new AirlineComparator(this));
        if (index >= 0)
          {
            this.selectedAirline = (Airline) this.airlines.get(index);
            return true;
          }
        return false;
      }
    @Override
    public IndexedSelector getPassengerTypeModel()
      {
        if (this.passengerTypeModel == null)
          {
            this.passengerTypeModel = new PassengerTypeModel(this);
          }
        return this.passengerTypeModel;
      }
    @Override
    public IndexedSelector getAirportModel()
      {
        if (this.airportModel == null)
          {
            this.airportModel = new AirportListModel(this);
          }
        return this.airportModel;
      }
    @Override
    public boolean selectAirport(String code)
      {
        // Same probe search as selectAirline, over the code-sorted airports.
        Airport testAirport = new Airport(this);
        testAirport.code = code;
        int index = Collections.binarySearch(this.airports, testAirport, new AirportComparator(this));
        if (index >= 0)
          {
            this.selectedAirport = (Airport) this.airports.get(index);
            return true;
          }
        return false;
      }
    @Override
    public boolean isComplete()
      {
        // Tax id and company name must contain non-blank text, so a value of only spaces fails. A
        // null set through either setter throws NullPointerException here.
        if ((this.selectedAirport == null) || (this.selectedAirline == null) || (this.taxId.trim().length() == 0) || (this.companyName.trim().length() == 0))
          {
            return false;
          }
        return true;
      }
    @Override
    public boolean isStandardVat()
      {
        // With no airport selected, standard VAT is assumed.
        if (this.selectedAirport == null)
          {
            return true;
          }
        return this.selectedAirport.standardVat;
      }
  }
