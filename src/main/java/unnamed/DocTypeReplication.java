package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;

// Replication allowed document types
// special handling for some document types


public class DocTypeReplication
{
    private HashMap typeFlags = null;
    private boolean replicationEnabled = false;
    
    // constructor
    public DocTypeReplication() {
        typeFlags = new HashMap();
        replicationEnabled = false;
    }

    // load preference setting for replication
    @SneakyThrows
    public void load(DbConnection conn, boolean closeConn) {
        try {
            // Flags are cleared first so a reload never keeps entries from a previous
            // configuration, including when filtering is now switched off.
            typeFlags.clear();
            replicationEnabled = false;
            Config cfg = Config.getOrCreate(conn, "PoleceniaZCentrali", "WyborWSklepieReplikowanychTypowDok", false);
            // Only the exact value "1" (case-insensitive) turns filtering on; any other value
            // leaves every document type allowed.
            if (cfg.getValue().equalsIgnoreCase("1")) {
                replicationEnabled = true;
                // load group parameters
                RefreshableView view = Config.findByGroup(conn, "ReplDok", false);
                while (view.next()) {
                    FieldAccessor rs = view.getModel();
                    // get data from db
                    String pName  = rs.getString("ParNazwa");
                    String pValue = rs.getString("ParWartosc");
                    // extract Nd from config parameters
                    int nd = Integer.parseInt(pName.substring(6));   // skip the 6-character name prefix
                    // Only the value "1" means enabled; any other stored value, including empty,
                    // records the type as disabled, and a repeated type number keeps the last row
                    // read.
                    typeFlags.put(new Integer(nd) , pValue.equalsIgnoreCase("1") ? Boolean.TRUE : Boolean.FALSE);           
                   
                }
                view.close();
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }
    
    // get preference setting isReplicationEnabled
    public boolean isReplicationEnabled() { return replicationEnabled; }
    
    // check if replication is enabled for given Nd
    // some document types share the setting of a related type
    public boolean isTypeEnabled(int nd) { 
        // if disabled, everything allowed
        if (replicationEnabled == false) { return true; }
        
        // special handling for some double nd types
        int newNd = nd;
        // Related types are mapped onto one shared setting before lookup, so for example type 94
        // is answered by the flag stored for 56; a flag stored directly under 94 is never
        // consulted.
        switch (nd) {
          case 57:  newNd = 56; break;
          case 58:  newNd = 56; break;
          case 94:  newNd = 56; break;
          case 95:  newNd = 56; break;
          case 96:  newNd = 56; break;
          case 97:  newNd = 56; break;
          case 98:  newNd = 56; break;
            
          case 12:  newNd = 11; break;
            
          case 46:  newNd = 45; break;
          case 35:  newNd = 34; break;
          case 38:  newNd = 37; break;
          case 42:  newNd = 33; break;
          case 41:  newNd = 33; break;
          case 29:  newNd =  2; break;
          case 39:  newNd = 31; break;
          case 68:  newNd = 69; break;
        }
        
        // get value
        Boolean val = (Boolean) typeFlags.get( new Integer(newNd)  );
        // A type with no stored parameter is treated as enabled.
        if (val != null) { return val.booleanValue(); } 
        else             { return true; }
    }
    
    // check that every disabled document type is one of the listed types
    public boolean allRequiredTypesEnabled() {
        // Stays true when filtering is off or when no disabled type lies outside the list.
        boolean stat = true;
        
        // if replication disabled, do not check
        if (replicationEnabled == true) {
            // collect features
            HashMap features = new HashMap();
            // Types that may be disabled without failing the check; -1 and -2 are matched against
            // stored keys like any other number.
            int reqFeatures[] = { 31, 36, 32, 37, 34, 33, 40, 39, -1, -2, 59, 54, 51 };
            for (int i=0; i<reqFeatures.length; i++) {
                features.put( new Integer( reqFeatures[i]), new Integer(0) );
            }
            
            // a disabled document type outside the list fails the check
            Iterator it = typeFlags.keySet().iterator();
            while (it.hasNext()) {
                Integer nd = (Integer) it.next();
                Boolean val = (Boolean) typeFlags.get( new Integer(nd.intValue() ) );
                // Keys come from the map itself, so val is not expected to be null here; the
                // fallback treats a missing value as enabled.
                boolean bVal = ( val != null ? val.booleanValue() : true );
                if (bVal == false) {
                    if (features.containsKey(nd) == false) {
                        stat = false;
                        break;
                    }
                }
                
            }
        }
        return stat;
    }

}
