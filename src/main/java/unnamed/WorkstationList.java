/*
 * Holds the editable list of stations of one device type, plus the groups they may be assigned to.
 * The constructor loads stations from the store, keeps those of groupType and sorts them by
 * number. Adders and editors change the list directly and set changed, removeAt queues stored
 * stations in removedWorkstations, and save deletes the queued ones before writing the rest. A
 * separate path, getTableFor and applyFilter, reads and writes one station's group assignments
 * straight to the store, taking the printer's lines as the full set of groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class WorkstationList implements PaymentFormListModel
{

  ArrayList workstations;
  private ArrayList removedWorkstations;
	
  boolean changed = false; 
  private PaymentFormStore2 store = null;
  

  GroupMap groupMap; //mapa grup do wyboru
  /**
   * addNew refuses to create a new station once the list holds this many.
   */
  private int maxCount; // maksymalna ilość stanowisk
  private DeviceType2 groupType; //typ stanowisk
  
  private ReceiptPrinter printer;
  
  public WorkstationList( 
    PaymentFormStore2 store,
    int maxCount, 
    DeviceType2 groupType, 
    ReceiptPrinter printer 
  ) throws ItemCreationException
  {
    try
    {
       this.maxCount = maxCount;
       this.store = store;
       this.groupType = groupType; 
       this.printer = printer;
       
       // The list is filled only with stations whose type matches groupType, so stations of other
       // types are never saved or deleted through this object.
       this.workstations = new ArrayList();
      
       ArrayList list = store.getPositions( false);
       for(int i = 0; i < list.size(); i++ )
       {
          PaymentForm5 wt = (PaymentForm5)list.get(i); 
          if( wt.getType() == this.groupType )
             workstations.add( wt); 
       }     
       
       // Groups are keyed by id string so that GroupMap.getName can look up a station's group id
       // directly.
       this.groupMap = new GroupMap( this, buildGroupMap( store));
       
       
       this.removedWorkstations = new ArrayList();
       
       Collections.sort(this.workstations, new WorkstationNumberComparator(this));
       
    }
    catch( PrinterConfigException ex)
    {
      throw new ItemCreationException("B\u0142\u0105d podczas odczytu z bazy listy stanowisk", ex);  
    }
       
  }
  
  
  @Override
  public void refresh()
  {
    // Only the printer is reset; the station list is not reloaded.
    this.printer.reset();
  }
  

  private HashMap buildGroupMap( PaymentFormStore2 store) throws PrinterConfigException
  {
   	HashMap map = new HashMap();
   	ArrayList list = store.getPositionGroups( true);
   	for(int i = 0; i < list.size(); i++ )
   	{
   	  PaymentFormNode group = (PaymentFormNode)list.get( i);
   	  map.put( group.getId().toString(), new GroupEntry( this, group.getId(), group.getName()));
   	}
   	return map;
  }
  
  
  @Override
  public void save() throws NameLookupException, PaymentFormException
  {
    
    for(int i = 0; i < removedWorkstations.size(); i++)
    {
      try
      {
        // LabelScale stations are never deleted from the store, but they still leave the queue.
        if(((PaymentForm5)removedWorkstations.get(i)).getType() !=
           DeviceType2.LabelScale)       
        {
           store.deletePosition( 
                ((PaymentForm5)removedWorkstations.get(i)).getPrinterId()
           ); 
        }
        // Stepping i back after a removal keeps the next queued entry, now at index i, from being
        // skipped; a failed delete stops the loop and leaves that entry and the later ones queued.
        removedWorkstations.remove(i--);
      }  
      catch (PrinterConfigException ex) 
      {        
        throw new NameLookupException("B\u0142ad podczas usuwania stanowiska "+ ((PaymentForm5)removedWorkstations.get(i)).getName(), ex);
      }
      this.changed = true;
    }
   
    for(int i = 0; i < workstations.size(); i++)
    {
      try
      {
         // Each non-LabelScale station is written back whether or not it changed, and changed is
         // set for LabelScale entries too.
         if(((PaymentForm5)workstations.get(i)).getType() !=
            DeviceType2.LabelScale)
         {
            store.updatePosition(((PaymentForm5)workstations.get(i)));
         }
         this.changed = true;
      }
      catch( PrinterConfigException ex)
      {
        throw new NameLookupException("B\u0142\u0105d podczas zapisu listy kas do bazy", ex);
      }
    }
         

  }
  
  @Override
  public void clear()
  {
    this.changed = false;
  }
  
  
  @Override
  public PosPrinterConfig addNew() throws ItemCreationException
  {
    // With maxCount 5 and five stations listed, a sixth add is refused here, before any form is
    // created.
    if(workstations.size() >= this.maxCount) 
      throw new ItemCreationException("Osi\u0105gni\u0119to maksymaln\u0105 dopuszczaln\u0105 ilo\u015b\u0107 stanowisk: "+this.maxCount);
    return new WorkstationAdder(this);
  }

  
  /**
   * isProtected runs before the bounds check below and does its own, so an out-of-range index
   * fails there; a station whose isPosAdmin is true cannot be removed.
   */
  @Override
  public void removeAt(int index) throws ItemCreationException
  {
  	
  	//sprawdzam czy usuwane stanowisko jest oznaczone jako chronione
  	if(isProtected( index))
  		throw new ItemCreationException("Tego stanowiska nie mo\u017cna usun\u0105\u0107");
  		
	  if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else
    {     
      // Only stations with a stored printer id are queued for a store delete; unsaved ones just
      // leave the list.
      if(!((PaymentForm5)workstations.get(index)).getPrinterId().isNull())
        this.removedWorkstations.add((PaymentForm5)workstations.get(index));
      workstations.remove(index);
      this.changed = true;
    }  
  }
  
  
  @Override
  public int getRowCount()
  {
    return workstations.size();
  }


  @Override
  public Value2 getIdAt(int index) throws ItemCreationException
  {
    if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else    
      return ((PaymentForm5)workstations.get(index)).getPrinterId();
  }

  
  @Override
  public PosPrinterConfig getConfigAt(int index) throws ItemCreationException
  {
    if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else    
      return new WorkstationEditor(this, index);
  }

  @Override
  public String getNameAt(int index) throws ItemCreationException
  {
    if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else    
      return ((PaymentForm5)workstations.get(index)).getName();
  }

  @Override
  public String getCodeAt(int index) throws ItemCreationException
  {
    if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else    
      return ((PaymentForm5)workstations.get(index)).getExternalId();
  }
  
  /**
   * Returns the station's number, the same value the list is sorted by.
   */
  @Override
  public int getTypeAt(int index) throws ItemCreationException
  {
    if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else    
      return ((PaymentForm5)workstations.get(index)).getNumber();
  }

  @Override
  public boolean isChanged()
  {
    return changed;
  }

  /**
   *  Zwraca true, jeżeli stanowisko o podanym indeksie jest chronione
   *  i nie można go usunąć.
   */
  public boolean isProtected(int index)  throws ItemCreationException
  {
    if(index < 0 || index >= workstations.size())
      throw new ItemCreationException("\u017badne stanowisko  nie zosta\u0142o wybrane");
    else    
      return ((PaymentForm5)workstations.get(index)).isPosAdmin();  
  }

  @Override
  public boolean isShowingNames()
  {
	// Names are shown for every station type except PosPrinter.
	return groupType != DeviceType2.PosPrinter;
  }

  @Override
  public boolean isReadOnly() {
	  // The list counts as read-only whenever a printer was supplied.
	  return printer != null;
  }

  @Override
  public DataSource2 getTableFor( Value2 posId) throws NameLookupException
  {
	try {
		// Builds a fresh choice model from the printer's lines and the station's stored
		// assignments; store and model failures both come back as NameLookupException with the
		// original message.
		return new GroupChoiceModel( this, printer, store.getAssignments( posId));
	} catch (CodeGroupException e) {
		throw new NameLookupException( e.getMessage(), e);
	} catch (PrinterConfigException e) {
		throw new NameLookupException( e.getMessage(), e);
	}
  }

  @Override
  public void applyFilter( Value2 posId, FilterSet selection) throws NameLookupException
  {
	// Works out from the selection's scope which links to save and which to delete for one
	// station, then makes at most one save call and one delete call to the store.
	HashMap toGrant = new HashMap();
	HashMap toRevoke = new HashMap();
	try {
		if( selection.getScope() == ItemSelection.ALL) {
			// nadaj wszystkie grupy
			fillMap( toGrant, posId);
		}
		else if( selection.getScope() == ItemSelection.NONE) {
			// zabierz wszystkie grupy
			fillMap( toRevoke, posId);
		}
		else if( selection.getScope() == ItemSelection.ALMOST_ALL) {
			// With ALMOST_ALL the names are exclusions: for printer groups A, B, C and names {B},
			// toGrant ends as {A, C} and toRevoke as {B}; names that are not among the printer's
			// groups are ignored.
			HashMap old = new HashMap();
			fillMap( old, posId);
			// nadaj wszystkie grupy
			fillMap( toGrant, posId);
			// cofnij wybrane z nich
			Iterator iter  = selection.getNames().iterator();
			while( iter.hasNext()) {
				String value = (String)iter.next();
				toGrant.remove( value);
				WorkstationGroupLink oldLink = (WorkstationGroupLink)old.get( value);
				if( oldLink != null) {
					toRevoke.put( value, oldLink);
				}
			}
		}
		else if( selection.getScope() == ItemSelection.ALMOST_NONE) {
			// With ALMOST_NONE the names are the chosen ones: for A, B, C and names {B}, toRevoke
			// ends as {A, C} and toGrant as {B}.
			HashMap old = new HashMap();
			fillMap( old, posId);
			// zabierz wszystkie grupy
			fillMap( toRevoke, posId);
			// nadaj wybrane z nich
			Iterator iter  = selection.getNames().iterator();
			while( iter.hasNext()) {
				String value = (String)iter.next();
				toRevoke.remove( value);
				WorkstationGroupLink oldLink = (WorkstationGroupLink)old.get( value);
				if( oldLink != null) {
					toGrant.put( value, oldLink);
				}
			}
		}
		// Grants are saved before revokes are deleted; if the save throws, the delete is not
		// attempted.
		if( toGrant.size() > 0)
			store.saveAssignments( (DbIdPair[])toGrant.values().toArray( new DbIdPair[ toGrant.values().size()]));
		if( toRevoke.size() > 0)
			store.deleteAssignments( (DbIdPair[])toRevoke.values().toArray( new DbIdPair[ toRevoke.values().size()]));
	} catch (CodeGroupException e) {
		throw new NameLookupException( e.getMessage(), e);
	} catch (PrinterConfigException e) {
		throw new NameLookupException( e.getMessage(), e);
	}
  }

  private void fillMap( HashMap map, Value2 posId) throws CodeGroupException
  {
  	// Adds one link per printer line, keyed by the group id string, so repeated group ids collapse
  	// into a single entry.
  	for( int i = 0; i < printer.getLineCount(); i++) {
  		WorkstationGroupLink link = new WorkstationGroupLink();
		link.setPosId( posId);
		link.setGroupId( printer.getValue( i));
		map.put( link.getSecondId().toString(), link);
  	}
  }
}
