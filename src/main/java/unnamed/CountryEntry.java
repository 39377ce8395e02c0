/*
 * Holds one country's id and display name for CountryChoices.
 */
package unnamed;

class CountryEntry  {


    Value2 countryId;
    String name;
    final CountryChoices owner;

    
    CountryEntry(CountryChoices countryChoices) {
        owner = countryChoices;
    }

    
}
