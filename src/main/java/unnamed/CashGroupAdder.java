/*
 * Builds a new cash group: a fresh PosGroup is edited through a PosGroupEditor, and save commits
 * it, rejects a name any group already uses (ignoring case), then appends it to the owner's list
 * and re-sorts that list by name.
 */
package unnamed;

import java.util.Collections;

class CashGroupAdder implements PaymentFormField
{
	final CashGroupList owner;
    private PaymentFormNode group; 
	private PosGroupEditor form;
 

	CashGroupAdder( CashGroupList owner) 
	{
        this.owner = owner;
 
	    this.group = new PosGroup();
	    this.form = new PosGroupEditor( group);
	}
	

	@Override
	public void save() throws NameLookupException 
	{
	  // Commit first so that group.getName() below returns the name typed into the form.
	  form.commit();
	  for(int i = 0; i < owner.groups.size(); i++ )
	  {
        if( ((PaymentFormNode)owner.groups.get(i)).getName().equalsIgnoreCase(group.getName()))
        { 
           throw new NameLookupException( "Grupa kas o podanej nazwie " +
                                          "ju\u017c istnieje");
        } 
	  }
	  
	  owner.groups.add(group);		
	  Collections.sort(owner.groups, new CashGroupNameComparator(owner));
	  
      owner.changed = true;
	}
  
    @Override
    public void discard()
    {
    }
    
    
    @Override
    public String getName()
    {
      return form.getName();
    }
    
    @Override
    public void setName( String text)
    {
      form.setName( text);
    }

}
