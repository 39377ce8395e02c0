package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Zbiór nazw filtra wraz z przypisanymi do nich atrybutami i zakresem.
 */
public class FilterSet implements Comparable{

    private ArrayList/*<String>*/ names;    //nazwy filtra
    
    //mapowanie nałożenia atrybutów filtra
    //<nazwa -> wartość>
    private HashMap/*<String, ReceiptStornoMode>*/ attributes;

    //zakres filtra
    private ItemSelection scope = null;

    public FilterSet(ItemSelection _scope) {
        names = new ArrayList();
        attributes = new HashMap();
        
        scope = _scope;
    }
    public FilterSet(){
        this(ItemSelection.ALL);
    }
    
    /**
     * Unlike addName, duplicates are not filtered, so names may repeat after this call.
     */
    public boolean addAll(Collection names) {
        return this.names.addAll(names);
    }

    public boolean addName(String name) {
        if (!names.contains(name)) {
            return names.add(name);
        }
        
        return false;
    }

    public void clear() {
        attributes.clear();
        names.clear();
    }
    
    public Collection/*<String>*/ getNames() {
        return names;
    }

    /**
     * The attribute for the name is dropped together with the name so no orphaned attribute
     * remains.
     */
    public boolean removeName(String name) {
        attributes.remove(name);
        return names.remove(name);
    }

    public ItemSelection getScope() {
        return scope;
    }
    
    /**
     * zwraca kopię tej instancji FilterSet
     * @return nowy obiekt FilterSet zawierający kopie nazw filtrów tej instancji.
     */
    public FilterSet copy() {
        
        FilterSet result = new FilterSet(this.scope);
        
        // The scope object is shared with the copy, while names and attribute keys are copied.
        for (String str : (ArrayList<String>)names) {
            result.names.add(new String(str));
        }
        
        //non-obligatory mapping
        for (Object key : attributes.entrySet()) {
            Map.Entry kv = (Map.Entry)key;
            result.attributes.put(
                    new String( (String)kv.getKey()), 
                    (ReceiptStornoMode)kv.getValue());
        }
        
        return result;
    }
    
    /**
     * compare this filter set with other like the set include essential data
     *
     * returns 0 if this and other is the same
     *         the scope comparison result if the scopes differ
     *         1 if names or attributes differ
     */
    public int compareWith(FilterSet fs) {

        int result = scope.compareTo(fs.scope);

        if (result == 0) {
            // Equal scopes then require equal name counts; a size difference gives -1 or 1.
            result = new Integer(names.size()).compareTo(new Integer(fs.names.size()));
        }
        
        if (result == 0) {
            // With equal sizes, containment decides; duplicates in one list can make different
            // sets compare as equal.
            result = (names.containsAll(fs.names)) ? 0 : 1;
        }
        
        //test attrs
        if (result == 0) {
            // Only attributes of the other set are checked, so extra attributes in this set do not
            // make the result non-zero; values are compared by identity.
            for (Map.Entry effect : (Set<Map.Entry>)fs.attributes.entrySet()) {
                
                if (!attributes.containsKey(effect.getKey())) {
                    result = 1;
                    break;
                }
                
                if (attributes.get(effect.getKey())!=effect.getValue()) {
                    result = 1;
                    break;
                }
            }
        }
        
        return result;
    }
    
    public ReceiptStornoMode getAttribute(String key) {
        ReceiptStornoMode o = ((ReceiptStornoMode)attributes.get(key));
     
        // Names without an attribute report NONE rather than null.
        return (o == null) ? ReceiptStornoMode.NONE : o;
    }
    
    
    public void setAttribute(String key, ReceiptStornoMode value) {
        attributes.put(key, value);
    }
    
    @Override
    public int compareTo(Object obj) {
        return this.compareWith((FilterSet)obj);
    }
    
}
