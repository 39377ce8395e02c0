/*
 * Holds store-wide settings in plain public fields and turns them into an IfcGlobalProperties with
 * toIfcProperties. A null field leaves its setter uncalled, while grayHairAge is always set, 0
 * unless assigned, and weighingUnit is sent as kg unless it was set to null. supportedLanguages,
 * ageVerificationLimits and departmentDescriptors are handed to their setters as they are.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcGlobalProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class GlobalPropertiesData {

   public String storeId;
   
   public String cashRegisterId;
   
   public CurrencyData localCurrency;
   
   public List foreignCurrencies;
   
   public List supportedLanguages;
   
   public List ageVerificationLimits;

   public int grayHairAge = 0; //siwe wlosy
   
   public List departmentDescriptors;
   
   public String weighingUnit = "kg";
   
   public String pictureAccessBase;   

   public IfcGlobalProperties toIfcProperties(){
      
      IfcGlobalProperties properties = new IfcGlobalProperties();
      
      if (storeId!=null)
         properties.setStoreId(storeId);
      if (cashRegisterId!=null)
         properties.setCashRegisterId(cashRegisterId);
      if (localCurrency!=null)
         properties.setLocalCurrency(this.localCurrency.toIfcCurrency());
      if (supportedLanguages!=null)
         properties.setSupportedLanguages(supportedLanguages);
      if (ageVerificationLimits!=null)
         properties.setAgeVerificationLimits(ageVerificationLimits);
      properties.setGrayHairAge(grayHairAge);
      if (departmentDescriptors!=null)
         properties.setDepartmentDescriptors(departmentDescriptors);
      if (weighingUnit!=null)
         properties.setWeighingUnit(weighingUnit);
      if (pictureAccessBase!=null)
         properties.setPictureAccessBase(pictureAccessBase);
      
      // Each element must be a CurrencyData and is converted with toIfcCurrency into a new list,
      // so another type throws ClassCastException and a null element throws NullPointerException.
      // An empty list still sets an empty list.
      if (foreignCurrencies!=null){
         List l = new ArrayList();
         for(Iterator i=foreignCurrencies.iterator();i.hasNext();){
            l.add(((CurrencyData)i.next()).toIfcCurrency());
         }
         properties.setForeignCurrencies(l);
      }
      
      return properties;
      
   }
   

}
