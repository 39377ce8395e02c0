/*
 * Holds the editable list of cash groups loaded from the store, plus the stations used to guard
 * deletions. Adders and editors change groups directly and set changed. removeGroup drops entries
 * and queues stored ones in removedGroups. save deletes the queued groups from the store, then
 * writes every remaining group. The list is kept sorted by name, ignoring case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class CashGroupList
  implements PaymentFormFieldList
{
  ArrayList groups; //lista grup kas 
  private ArrayList workstations; //lista kas 
  private ArrayList removedGroups;
	
  boolean changed = false; 
  private PaymentFormStore2 store = null;
	

  CashGroupList(PaymentFormStore2 store) throws ItemCreationException
  {
    try
    {
       this.store = store; 
       // Groups and stations are read once here; in this class the stations are only used by
       // removeGroup, to block deleting a group that still has stations assigned.
       groups = store.getPositionGroups(true);
       workstations = store.getPositions(false);
      
       removedGroups = new ArrayList();
       
       Collections.sort(groups, new CashGroupNameComparator(this));
    }
    catch( PrinterConfigException ex)
    {
      throw new ItemCreationException("B\u0142\u0105d podczas odczytu z bazy listy grup kas", ex);  
    }
       
  }
  
  @Override
  public void save() throws NameLookupException
  {
    // Queued deletes run first. After a successful delete the entry leaves the queue and i steps
    // back, so the next entry, now at the same index, is not skipped. A failed delete throws, and
    // it and later entries stay queued for the next save.
    for(int i = 0; i < removedGroups.size(); i++)
    {
      try
      {
          store.deletePositionGroup( ((PaymentFormNode)removedGroups.get(i)).getId() );
          removedGroups.remove(i--);
      }  
      catch (PrinterConfigException ex) 
      {        
        throw new NameLookupException("B\u0142\u0105d podczas usuwania grupy kas "+((PaymentFormNode)removedGroups.get(i)).getName(), ex);
      }
      this.changed = true;
    }
   
    // Each group still in the list is written back whether or not it was edited; the first store
    // failure aborts the rest.
    for(int i = 0; i < groups.size(); i++)
    {
      try
      {
         store.updatePositionGroup(((PaymentFormNode)groups.get(i)));
         this.changed = true;
      }
      catch( PrinterConfigException ex)
      {
        throw new NameLookupException("B\u0142\u0105d podczas zapisu listy grup kas do bazy", ex);
      }
    }
        

  }
  
  @Override
  public void clearChanged()
  {
    this.changed = false;
  }
  
  
  @Override
  public PaymentFormField createAdder()
  {
    return new CashGroupAdder(this);
  }

  
  @Override
  public void removeGroup(int index) throws ItemCreationException
  {
    if(index < 0 || index >= groups.size())
      throw new ItemCreationException("\u017badna grupa kas nie zosta\u0142a wybrana");
    else
    {     
      // A group with a null id was never stored, so it is just dropped from the list, with no
      // assignment check and no queued delete.
      if(!((PaymentFormNode)groups.get(index)).getId().isNull() )
      {
        String cashList = "";
        int count = 0;
        // Ids are compared as strings, and each matching station's name is appended
        // comma-separated: stations A and B give "A, B" in the message and a count of 2.
        for(int j = 0; j < workstations.size(); j++)
        {
          if( ((PaymentForm5)workstations.get(j)).getPosGroupId().
                toString().equals( ((PaymentFormNode)groups.get(index)).getId().toString()) )
          {
             if(cashList.length() != 0)
                cashList += ", ";
             cashList += ((PaymentForm5)workstations.get(j)).getName();
             count++;
          }
        }
        if(count > 0)
          throw new ItemCreationException("\u017b\u0105danej grupy kas nie mo\u017cna usun\u0105\u0107 " +
             "poniewa\u017c s\u0105 do niej przypisane kasy : "+ cashList+
             ". Zmie\u0144 konfiguracje kas je\u017celi chcesz usun\u0105\u0107 t\u0105 grup\u0119.");
        else
          removedGroups.add((PaymentFormNode)groups.get(index));
      }
      groups.remove(index);
      this.changed = true;
    }  
  }
  
  
  @Override
  public int getCount()
  {
    return groups.size();
  }


  
  @Override
  public PaymentFormField createEditor(int index) throws ItemCreationException
  {
    if(index < 0 || index >= groups.size())
      throw new ItemCreationException("\u017badna grupa kas nie zosta\u0142a wybrana");
    else
      return new CashGroupEditor(this, index);
  }

  @Override
  public String getName(int index) throws ItemCreationException
  {
    if(index < 0 || index >= groups.size())
      throw new ItemCreationException("\u017badna grupa kas nie zosta\u0142a wybrana");
    else 
    {
      return ((PaymentFormNode)groups.get(index)).getName();
    }
  }

  
  @Override
  public boolean isChanged()
  {
    return changed;
  }

}
