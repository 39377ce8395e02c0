package unnamed;

import java.util.ArrayList;

class DenominationOperator implements CatalogGroup{

    final DenominationList owner;
    /**
     * Filled by DenominationList during parsing, with enabled entries only.
     */
    final ArrayList denominations;

    private final String code;
    private final String name;    

    DenominationOperator(DenominationList owner, String code, String name){
        this.owner = owner;
        this.denominations = new ArrayList();
        this.code = code;
        this.name = name;
    }
    /**
     * Zwraca nazwę grupy nominałów.
     * Nazwa operatora sieci komórkowej.
     * 
     * @return nazwa
     */
    @Override
    public String getName(){
        return name;
    }

    /**
     * Zwraca nominały doładowań.
     * 
     * @return indeksowalna tablica nominałów doładowań
     */    
    @Override
    public CatalogItem[] getItems(){
        // Returns a new array on each call, so callers cannot change the list.
        return (CatalogItem[]) denominations.toArray(
                new CatalogItem[denominations.size()]);
    }

}
