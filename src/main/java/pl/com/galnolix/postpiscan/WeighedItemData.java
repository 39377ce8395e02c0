package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcWeighedItem;

/**
 * <p>pl.com.galnolix.postpiscan</p>
 * <p>Klasa zawiera dane dotyczące ważonego artykułu sprzedaży.</p>
 */
public class WeighedItemData {
      
   /**
    * Identyfikator artykułu sprzedaży
    */
   public String itemId;
   
   /**
    * Ostateczna cena końcowa artykułu sprzedaży po stronie POST (brutto)
    */
   public long finalPrice;
   
   /**
    * Cena za jednostkę
    */
   public long referencePricePerUnit;
   
   /**
    * Waga brutto
    */
   public int grossWeight;
   
   /**
    * Tara towaru
    */
   public int netWeight;
   
   /**
    * Opis artykułu sprzedaży
    */
   public String description;
   
   /**
    * Wartość kontrolna
    */
   public String checkValue;
   
   /**
    * Metoda generuje obiekt typu IfcWeighedItem.
    */
   public IfcWeighedItem toIfcItem(){
         
         // The Ifc weight field is filled from grossWeight and the tare field from netWeight.
         IfcWeighedItem item = new IfcWeighedItem();
         
         //itemid
         if (itemId!=null)
            item.setItemId(itemId);
         //finalprice
         item.setFinalPrice(finalPrice);
         //referenceprice
         item.setReferencePricePerUnit(referencePricePerUnit);
         //gross weight
         item.setWeight(grossWeight);
         //tare
         item.setTareWeight(netWeight);
         //description
         if (description!=null)
            item.setDescription(description);
         //check value
         if (checkValue!=null)
            item.setCheckValue(checkValue);         
         
         return item;
         
      }
      
}
