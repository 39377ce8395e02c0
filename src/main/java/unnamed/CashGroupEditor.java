/*
 * Edits an existing cash group: the constructor copies the group at the given index and wraps the
 * copy in a PosGroupEditor, and save commits the form, checks the name against every other group
 * ignoring case, then writes the copy back into the same slot and re-sorts the list.
 */
package unnamed;

import java.util.Collections;

class CashGroupEditor implements PaymentFormField
{

    final int index;
	private int currentIndex;
	private PaymentFormNode group; 
	private PosGroupEditor form;
	final CashGroupList owner;

		
	
	CashGroupEditor( CashGroupList owner, int index) 
	{
        this.owner = owner;
        this.index = index;
        currentIndex = this.index; 
        
		this.group = ((PaymentFormNode)this.owner.groups.get( currentIndex)).copy();
 	    this.form = new PosGroupEditor( this.group);

	}
	
	
  

    @Override
    public void save() throws NameLookupException 
	{
	  form.commit();
	  for(int i = 0; i <owner.groups.size(); i++ )
	  {
        // The group being edited is skipped, so keeping its own name, or changing only its case,
        // does not count as a duplicate.
        if(i != currentIndex)
        {
          if( ((PaymentFormNode)owner.groups.get(i)).getName().equalsIgnoreCase(group.getName()))
          {
              throw new NameLookupException( "Grupa kas o podanej nazwie ju\u017c " +
            		                         "istnieje");
          }
        } 
	  }
	  owner.groups.set( currentIndex, this.group);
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
