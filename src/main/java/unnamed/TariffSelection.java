package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lets the user pick a tariff and then a phone for that tariff; registered listeners
 * are notified once a phone has been picked.
 */
public class TariffSelection implements Screen{

    private ArrayList listeners = new ArrayList();
    private Tariff2 tariff = null;
    private Phone phone = null;
    private ItemLookup tariffStore = null;
    private Logger2 context = null;
    
    /**
     * @param aLogger a <code>Logger2</code> for this controller
     * @param aItemStore the source of tariffs and phones
     */
    public TariffSelection(Logger2 aLogger, ItemLookup aItemStore){
        super();
        context = aLogger;
        tariffStore = aItemStore;
    }
    
    /**
     * Shows the list of tariffs and stores the picked one; the phone choice is reset.
     * 
     * @param aView a <code>Picker</code> to show the list with
     */
    @Override
    public void addObserver(Picker aView) throws DataException{
        // The tariff list is built from one iteration, and the store is iterated again to find the
        // picked tariff by schedule.
        Iterator iterator = tariffStore.iterator();
        TariffTable2 e = new TariffTable2(this);
        e.loadTariffs(iterator);
        int row = aView.pick(e);
        if( row != -1 ){
            Object rv = e.rowValue(row);
            // Tariff rows carry a copy of the schedule as their value, and the match uses
            // compareTo equal to 0.
            if( rv instanceof Value2 ){
                Value2 v = (Value2)rv;
                iterator = tariffStore.iterator();
                Tariff2 t;
                while( iterator.hasNext() ){
                    t = (Tariff2)iterator.next();
                    if( v.compareTo(t.getSchedule()) == 0 ){
                        // The first tariff with an equal schedule wins. Choosing a new tariff
                        // always clears the previous phone.
                        tariff = t;
                        phone = null;
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Shows the phones of the selected tariff, stores the picked one and notifies the listeners.
     * Throws if no tariff has been selected.
     * 
     * @param aView a <code>Picker</code> to show the list with
     */
    @Override
    public void removeObserver(Picker aView){
        try{
            // Checked exceptions thrown here reach the caller undeclared through rethrow.
            if( tariff == null ) throw new Exception("Taryfa nie zosta\u0142a wybrana");
            Iterator iterator = tariffStore.iteratorFor(tariff.getSchedule());
            TariffTable2 e = new TariffTable2(this);
            e.loadPhones(iterator);
            int row = aView.pick(e);
            if( row != -1 ){
                Object rv = e.rowValue(row);
                // Phone rows carry the phone number as their value; the number is matched without
                // regard to case.
                if( rv instanceof String ){
                    String v = (String)rv;
                    iterator = tariffStore.iteratorFor(tariff.getSchedule());
                    Phone t;
                    while( iterator.hasNext() ){
                        t = (Phone)iterator.next();
                        if( v.equalsIgnoreCase(t.getNumber()) ){
                            phone = t;
                            notifyListeners();
                            return;
                        }
                    }
                }
            }
        }catch(Throwable t){
            throw rethrow(t);
        }
    }
    
    /**
     * Returns the selected tariff; throws if none has been selected.
     * 
     * @return the selected tariff
     */
    @Override
    public Tariff2 getModel(){
        try{
            if( tariff == null ) throw new Exception("Taryfa nie zosta\u0142a wybrana");
            return tariff;
        }catch(Throwable t){
            throw rethrow(t);
        }
    }
    
    /**
     * Returns the selected phone; throws if none has been selected.
     * 
     * @return the selected phone
     */
    @Override
    public Phone getView(){
        try{
            if( phone == null ) throw new Exception("Telefon nie zosta\u0142 wybrany");
            return phone;
        }catch(Throwable t){
            throw rethrow(t);
        }
    }
    
    /**
     * Add a change listener to this controller. The listener will be notified when a phone is picked.
     * 
     * @param aListener the listener to be added.
     */
    public void addListener(SelectionListener3 aListener){
        // A listener is added at most once.
        if( !listeners.contains(aListener) ) listeners.add(aListener);
    }
    
    /**
     * Each listener receives the tariff first, then the phone.
     */
    private void notifyListeners(){
        for( int i = 0; i < listeners.size(); i++ ){
            ((SelectionListener3)listeners.get(i)).onTariffChanged(tariff);
            ((SelectionListener3)listeners.get(i)).onPhoneChanged(phone);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable aThrown) throws T{
        throw (T)aThrown;
    }
}
