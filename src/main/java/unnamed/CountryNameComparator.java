/*
 * Orders CountryEntry objects by name, ignoring case, for the sort in CountryChoices. compare
 * casts both arguments, so any other type fails with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class CountryNameComparator implements Comparator  {

    final CustomerEditor outer;
    final CountryChoices countryChoices;

    CountryNameComparator (CountryChoices countryChoices,CustomerEditor outer) {
        this.countryChoices= countryChoices;
        this.outer = outer;
    }
    
    
    public int compareCountries(CountryEntry c1, CountryEntry c2) {
        return c1.name.compareToIgnoreCase(c2.name);
    }
    
    
    public int compare(Object o1, Object o2) {
        return this.compareCountries((CountryEntry)o1,(CountryEntry)o2);
    }
    
}
