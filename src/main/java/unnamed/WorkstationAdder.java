/*
 * Creates a new station: a fresh PosPrinter is edited through a PrinterEditor that also gets the
 * owner's group map, and each getter and setter here forwards to that form. save commits the form,
 * rejects a number or a name (ignoring case) that any station already uses, then appends the
 * station and re-sorts the list by number. The maxCount limit is checked in
 * WorkstationList.addNew, before this object is created.
 */
package unnamed;

import java.util.Collections;

class WorkstationAdder implements PosPrinterConfig
{
	final WorkstationList owner;
    private PaymentForm5 workstation; 
	private PrinterEditor form;
 
    WorkstationAdder( WorkstationList owner) 
	{
        this.owner = owner;
 
	    this.workstation = new PosPrinter();
	    this.form = new PrinterEditor(this.workstation, owner.groupMap);
	}

	@Override
	public void save() throws NameLookupException 
	{
	  form.commit();
	  for(int i = 0; i < owner.workstations.size(); i++ )
	  {
        // Each station is checked for the same number before the same name, so when both clash,
        // the number message is the one thrown.
        if( ((PaymentForm5)owner.workstations.get(i)).getNumber() == workstation.getNumber())
        {
           throw new NameLookupException( "Stanowisko o podanym numerze " +
                                          "ju\u017c istnieje");
        } 
	    else if(((PaymentForm5)owner.workstations.get(i)).getName().
	      equalsIgnoreCase(workstation.getName()))
        { 
           throw new NameLookupException( "Stanowisko o podanej nazwie " +
                                          "ju\u017c istnieje");
        } 
	  }
	  owner.workstations.add(workstation);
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
      // The key text read and written by this class is the form's external id.
      return this.form.getExternalId();
    }
    
    
    
    @Override
    public String  getName()
    {
      return this.form.getName();
    }

    @Override
    public int getNumber()
    {
      return this.form.getNumber();
    }
    
    @Override
    public DeviceType2 getGroupType()
    {
      return this.form.getType();
    }
    
    @Override
    public void setKeyText( String text)
    {
      this.form.setExternalId( text);
    }
    
    @Override
    public void setName( String text)
    {
      this.form.setName( text);
    }

    @Override
    public void setNumber( int number)
    {
      this.form.setNumber( number);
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
