/*
 * Keeps two lists of price plans read from the controller. The first holds PricePlan objects from
 * its settings info, sorted by start date and served by getItem and getCount. The second holds
 * PricePlan2 objects from its database info, kept in read order and served by getItemOrNull and
 * getSize. The constructor fills only the first list; refresh reloads both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class PricePlanList implements ItemCollection2 {


    private ArrayList pricePlans = new ArrayList();
    private ArrayList pricePlanSorted = new ArrayList();
    PosDocumentService dbController;

    

    @Override
    public ItemRow getItem(int index) throws ShiftException{
        // For example, with 3 plans only 0 to 2 are accepted; 3 or -1 throws.
        if ((index < 0)||(index >= getCount()))
            throw new ShiftException("Indeks tablic planów cenowych jest poza zakresem");
        return (ItemRow)pricePlans.get(index);
    }

    @Override
    public int getCount() {
        return pricePlans.size();
    }
    
    PricePlanList(ValueList3 List, PosDocumentService server) throws DetailedException {
        dbController = server;
        for (int i = 0; i < List.size(); i++) {
            try {

                // A record that fails to parse is printed and skipped, so getCount can be smaller
                // than the input list.
                pricePlans.add(new PricePlan(this, (FieldAccessor) List.getItem(i)));
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        sortPlans();
    }

    private void sortPlans(){
        // Collections.sort is stable, so plans with equal start dates keep their read order.
        Collections.sort(pricePlans);
    }

    @Override
    public ItemRow getItemOrNull(int Index) {
        // No range check here; an out-of-range index raises ArrayList's IndexOutOfBoundsException.
        return (ItemRow)pricePlanSorted.get(Index);
    }

    @Override
    public int getSize() {
        return pricePlanSorted.size();
    }

    @Override
    public void refresh() throws ShiftException {

        // Both lists are cleared first. Unlike the constructor, one bad record aborts the whole
        // refresh, leaving the lists partly filled and unsorted.
        pricePlanSorted.clear();
        pricePlans.clear();
        try {
            ValueList3 List = dbController.getDatabaseInfo();
            for (int i = 0; i < List.size(); i++)
                pricePlanSorted.add(new PricePlan2(this, (FieldAccessor) List.getItem(i)));
            List = dbController.getSettingsInfo();
            for (int i = 0; i < List.size(); i++)
                pricePlans.add(new PricePlan(this, (FieldAccessor) List.getItem(i)));

        } catch (DetailedException ex) {
            ex.printStackTrace();
            throw new ShiftException(ex.getDetail(), ex);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            throw new ShiftException(ex.getLocalizedMessage(), ex);            
        } catch (DataException ex){
            ex.printStackTrace();
            throw new ShiftException(ex.getLocalizedMessage(), ex);            
        } 
        sortPlans();
    }
}
