/*
 * Connects a CustomerData with a ProductCatalog4. The customer's person types serve as categories;
 * each category's account id is turned into an int, and the catalog returns the records for those
 * ids. Categories and records given through the setters are held here as pending edits.
 * getCategories prefers the pending categories, and getRecords reuses pending record objects where
 * they match. saveCategories and saveRecords write the pending edits back to the customer and mark
 * those lists loaded. getNewActiveRecords compares the catalog's active records with the pending
 * or stored consents to find those still to be set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ItemSelection2 implements ItemGroup3 {
   public ItemSelection2(CustomerData customer, ProductCatalog4 catalog) {
      this.customer = customer;
      this.catalog = catalog;
   }

   @Override
   public CustomerRecord[] getRecords() {
      // Any failure during lookup is rethrown as an unchecked exception, so callers can tell an
      // error apart from "no records".
      try {
         // Categories come from getCategories, so categories set through setCategories are used
         // before the customer's own.
         CategoryInfo[] categories = getCategories();
         int ids[] = new int[categories.length];
         for (int i = 0; i < categories.length; i++) {
            // UdrIdFactoryProvider.create() is called once per category to convert its account id
            // to an int.
            ids[i] = UdrIdFactoryProvider.create().getIntValue(
                  categories[i].getAccountId());
         }
         CustomerRecord[] recs = new CustomerRecord[ids.length];
         // The catalog is queried only when there is at least one id; with none, the result stays
         // an empty array.
         if (ids.length > 0)
            recs = catalog.getRecords(ids);
         CustomerRecord[] existing = (records != null) ? records
               : new CustomerRecord[0];
         for (int i = 0; i < recs.length; i++) {
            // synchronize with names from records, if they are same
            CustomerRecord record = recs[i];
            for (CustomerRecord existingRecord : existing) {
               // A catalog record is replaced by the pending record with an equal value id and a
               // code that is equal ignoring case, so an entry already edited keeps its object.
               // For example, codes "ab" and "AB" with the same id match. The first match wins.
               if ((record.getValueId().compareTo(existingRecord.getValueId()) == 0)
                     && (record.getCode().equalsIgnoreCase(
                           existingRecord.getCode()))) {
                  recs[i] = existingRecord;
                  break;
               }
            }
         }
         return recs;
      } catch (Exception ex) {
         throw new IllegalStateException(ex);
      }
   }

   @Override
   public CustomerRecord[] getMergedRecords() {
      try {
         // The result starts from the customer's consents, and catalog records not yet present are
         // added to the list that getConsents returned. Matching here uses the value id only, not
         // the code.
         List list = customer.getConsents();
         CategoryInfo[] categories = getCategories();
         CustomerRecord[] recs = new CustomerRecord[0];
         if (categories.length > 0) {
            int ids[] = new int[categories.length];
            for (int i = 0; i < ids.length; i++) {
               ids[i] = UdrIdFactoryProvider.create().getIntValue(
                     categories[i].getAccountId());
            }
            recs = catalog.getRecords(ids);
         }
         for (CustomerRecord record : recs) {
            boolean contains = false;
            for (CustomerRecord existing : (List<CustomerRecord>) list) {
               // A catalog record counts as present when any consent has an equal value id.
               if (record.getValueId().compareTo(existing.getValueId()) == 0) {
                  contains = true;
                  break;
               }
            }
            if (!contains)
               list.add(record);
         }
         // The result holds the existing consents first, in their order, followed by the new
         // catalog records in catalog order.
         return (CustomerRecord[]) list.toArray(new CustomerRecord[0]);
      } catch (Exception ex) {
         throw new IllegalStateException(ex);
      }
   }

   @Override
   public void setRecords(CustomerRecord[] records) {
      this.records = records;
   }

   @Override
   public CategoryInfo[] getCategories() {
      // Pending categories, once set, are returned as they are, even when empty; otherwise a fresh
      // array is built from the customer's person types.
      if (categories != null)
         return categories;
      List list = customer.getPersonTypes();
      return (CategoryInfo[]) list.toArray(new CategoryInfo[list.size()]);
   }

   @Override
   public String getCategoryNames() {
      // Shows at most two codes. One category gives "A", two give "A, B", and three or more give
      // "A, B ... " with spaces around the ellipsis. No categories give an empty string.
      CategoryInfo[] cats = getCategories();
      String result = "";
      if (cats.length >= 1)
         result += cats[0].getCode();
      if (cats.length >= 2)
         result += ", " + cats[1].getCode();
      if (cats.length >= 3)
         result += " ... ";
      return result;
   }

   @Override
   public void setCategories(CategoryInfo[] categories) {
      this.categories = categories;
   }

   @Override
   public void saveCategories() {
      // Nothing is saved until categories have been set, so the customer's person types stay as
      // they are.
      if (categories == null)
         return;
      ArrayList list = new ArrayList();
      for (CategoryInfo category : categories)
         list.add(category);
      customer.setPersonTypes(list);
      // The person types are marked loaded only after they have been replaced.
      customer.setPersonTypesLoaded(true);
   }

   @Override
   public void saveRecords() {
      // The same rule holds for records: without a prior setRecords call, the consents stay
      // untouched.
      if (records == null)
         return;
      ArrayList list = new ArrayList();
      for (CustomerRecord record : records)
         list.add(record);
      customer.setConsents(list);
      customer.setConsentsLoaded(true);
   }

   @Override
   public CategoryInfo[] getAvailableCategories() {
      return catalog.getCategories();
   }

   @Override
   public List getNewActiveRecords() {
	  CustomerRecord [] recs = new CustomerRecord[0];
      // get new records to set
      CustomerRecord[] records;
      // The baseline is the pending records if they are set, otherwise the customer's stored
      // consents.
      if (this.records != null)
         records = this.records;
      else {
         List list = customer.getConsents();
         records = (CustomerRecord[]) list.toArray(new CustomerRecord[list
               .size()]);
      }
      // put old records in map for searching by valueid
      HashMap map = new HashMap();
      for (CustomerRecord record : records) {
         // Keys are value ids as strings, so a later record with the same id overwrites an earlier
         // one in the map.
         map.put(record.getValueId().toString(), record);
      }
      // iterate through all current categories and look for consents
      ArrayList list = new ArrayList();
      for (CustomerRecord record : getRecords()) {
         // Only active catalog records are considered. An active record is listed when no baseline
         // record has its value id, or when the matching one has a count other than 1. For
         // example, a baseline count of 0 or 2 puts it in the list, while a count of 1 leaves it
         // out.
         if (record.isActive()) {
            CustomerRecord existing = (CustomerRecord) map.get(record
                  .getValueId().toString());
            if ((existing == null) || (existing.getCount() != 1)) {
               // record inactive or not set, add to list
               list.add(record);
            }
         }
      }
      return list;
   }

   private CustomerData customer = null;
   private ProductCatalog4 catalog = null;

   /**
    * Pending records from setRecords; null means none have been set.
    */
   private CustomerRecord[] records = null;
   /**
    * Pending categories from setCategories; null means the customer's person types are used.
    */
   private CategoryInfo[] categories = null;
}
