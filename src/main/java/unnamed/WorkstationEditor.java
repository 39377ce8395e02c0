/*
 * Edits an existing station: the constructor copies the station at the given index and wraps the
 * copy in a PrinterEditor with the owner's group map, and each getter and setter goes through that
 * form. save commits the form, checks number and name against every other station, writes the copy
 * back into the same slot and re-sorts the list by number.
 */
package unnamed;

import java.util.Collections;

class WorkstationEditor implements PosPrinterConfig
{

    final int index;
	private int currentIndex;
	private PaymentForm5 workstation; 
	private PrinterEditor form;
	final WorkstationList owner;

		
	
	WorkstationEditor( WorkstationList owner, int index) 
	{
        this.owner = owner;
        this.index = index;
        currentIndex = this.index; 
        
		this.workstation = ((PaymentForm5)this.owner.workstations.get( currentIndex)).copy();
 	    this.form = new PrinterEditor( this.workstation, owner.groupMap);

	}
	
	
  

    @Override
    public void save() throws NameLookupException 
	{
	  form.commit();
	  for(int i = 0; i <owner.workstations.size(); i++ )
	  {
        // The edited station's own slot is skipped, so keeping its number or name is allowed; a
        // clash with any other station throws before the list is changed.
        if(i != currentIndex)
        {
      	  if( ((PaymentForm5)owner.workstations.get(i)).getNumber() == workstation.getNumber())
      	  {
              throw new NameLookupException( "Stanowisko o podanym numerze ju\u017c " +
            		                         "istnieje");
      	  }
      	  if(( (PaymentForm5)owner.workstations.get(i)).getName().equalsIgnoreCase(workstation.getName()))
          { 
             throw new NameLookupException( "Stanowisko o podanej nazwie ju\u017c " +
                                            "istnieje");
          } 
        }
	  }
	  // Sorting by number can move the edited station away from currentIndex: changing number 3 to
	  // 9 in a list numbered 1, 3, 5 moves it to the end.
	  owner.workstations.set( currentIndex, this.workstation);
	  Collections.sort(owner.workstations, new WorkstationNumberComparator(owner));
      owner.changed = true;
	}
  
  
    @Override
    public void discard()
    {
    }
    
    
    @Override
    public String getKeyText()
    {
      return form.getExternalId();
    }

    
    @Override
    public String  getName()
    {
      return form.getName();
    }

    @Override
    public int getNumber()
    {
      return form.getNumber();
    }
       
    @Override
    public DeviceType2 getGroupType()
    {
      return form.getType();
    }
    
    @Override
    public void setKeyText( String text)
    {
      form.setExternalId( text);
    }

    @Override
    public void setName( String text)
    {
      form.setName( text);
    }
    
    @Override
    public void setNumber( int number)
    {
      form.setNumber( number);
    }


	@Override
	public String[] getOptions() {
		return this.form.getNames();
	}


	@Override
	public String getSummary() {
		return this.form.getPosGroupName();
	}


	@Override
	public void setGroupKey(String value) throws NameLookupException {
		this.form.setPosGroupName( value);
	}

}
