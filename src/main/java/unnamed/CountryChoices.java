/*
 * Builds a country pick list from the manager's category rows, sorted by name ignoring case, with
 * a fixed first entry that means no country. Model position 0 is that entry and position i+1 is
 * countries[i], so getIndex adds one and setIndex subtracts one when mapping to the customer's
 * country id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class CountryChoices implements IndexedSelector  {


    ArrayList countries;
    StringSource model;
    final CustomerEditor editor;

    public CountryChoices(CustomerEditor editor) throws DataException {
        this.editor = editor;
        countries = new ArrayList();
        ValueList3 rows = editor.manager.getCategoryList();
        for (int i=0;i<rows.size();++i) {
            FieldAccessor fs = (FieldAccessor)rows.getItem(i);
            CountryEntry entry = new CountryEntry(this);
            entry.countryId = fs.getValue("CountryId");
            entry.name = fs.getString("Name");
            countries.add(entry);
        }
    
        
        // Sorting has to happen before the names array is filled, or the shown names and the
        // countries list would fall out of step.
        Collections.sort(countries, new CountryNameComparator(this, editor));

        // index 0 is the "none selected" entry
        String[] names = new String[countries.size()  +1];

        names[0] = "<nie wybrany>";
        for (int i=0;i< countries.size(); ++i) {
            names[i+1] = ((CountryEntry)countries.get(i)).name;
        }
        
        model = new StringArray(names);
    }
    
    public StringSource getSource() {
        return model;
    }

    
    public int getIndex() {
        // A null country id, no matching id, or any Throwable thrown while comparing all give 0.
        if (editor.customer.getCountryId() == null) return 0;
        try {
            for (int i=0;i<countries.size();++i) {
                if (editor.customer.getCountryId().compareTo(((CountryEntry)countries.get(i)).countryId)==0) {
                    return i+1;
                }
            }
        }
        catch (Throwable ex) {
            return 0;
        }
        return 0;
    }
    
    
    public void setIndex(int index) {
        if (index == 0) {
            editor.customer.setCountryId((Value2)null);
        }
        else {
            editor.customer.setCountryId(((CountryEntry)countries.get(index-1)).countryId);
        }
    }    

}
