/*
 * Builds a catalog of top-up denominations from the server's XML reply and groups them by
 * operator. The constructor walks the children of the operators element, making one
 * DenominationOperator per child and filling it with Denomination items. getGroups exposes those
 * operators as a CatalogGroup array.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Reprezentuje listę nominałów doładowań.
 */
class DenominationList implements ItemCatalog2{

    /**
     * Raw list of DenominationOperator objects, filled only by the constructor.
     */
    private final ArrayList operators = new ArrayList();     
    
    /**
     * Tworzy katalog doładowań.
     * 
     * @param xmlNode dokument z kośćcem katalogu
     */
    DenominationList(XmlNode2 xmlNode) throws ServiceException4{
        try {
            // Any NoSuchFieldException raised by the lookups in this block is rewrapped below as
            // ServiceException4.
            XmlNode2 dataRoot = xmlNode.getChild("operators");
            for (XmlNode2 node : dataRoot.getChildren()){
                // A group is created and added for every child before its name and enabled flag
                // are checked, so a disabled operator still appears as a group with no items.
                DenominationOperator operator =
                        new DenominationOperator(
                        this,
                        node.getAttributes().getValue("code"),
                        node.getAttributes().getValue("name"));
                operators.add(operator);
                if (node.getName().equals("operator")){
                    // Only an enabled value of exactly yes lets its denominations be read; any
                    // other text skips them.
                    if (node.getAttributes().getValue("enabled").equals("yes")){
                        for (XmlNode2 denomNode : node.getChildren()){
                            if (denomNode.getName().equals("denomination")){
                                if (denomNode.getAttributes().getValue("enabled").equals("yes")){
                                    // The value text is parsed into a number, and the barcode
                                    // becomes the item's code.
                                    INumber value = TNumbersFactory.createNumber(denomNode.getAttributes().getValue("value"));
                                    Denomination denom = new Denomination(
                                            this,
                                            denomNode.getAttributes().getValue("barcode"),
                                            value);
                                    operator.denominations.add(denom);
                                }
                            }
                        }
                    }
                }
            }
        }catch (NoSuchFieldException e){
            throw new ServiceException4("Serwer Polskie ePłatności nie przysłał pola", e);
        }
    }    

    /**
     * Zwraca grupy nominałów (od operatorów).
     * 
     * @return indeksowalna tablica grup nominałów
     */    
    @Override
    public CatalogGroup[] getGroups(){
        // Groups come back in the order their elements appeared in the XML.
        return (CatalogGroup[]) operators.toArray(
                new CatalogGroup[operators.size()]);
    }
    
    /**
     * Telekod nie jest wymagany.
     * 
     * @return zawsze <code>false</code>
     */
    @Override
    public boolean isEnabled(){
        return false;
    }
}
