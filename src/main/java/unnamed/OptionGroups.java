/*
 * Holds selected and available OptionFlag lists; getSelected returns a shallow copy, and
 * getAvailable returns the enabled options not already selected.
 */
package unnamed;

import java.util.ArrayList;

public class OptionGroups {

	public OptionGroups(ArrayList selected, ArrayList available)
	{
		this.selectedOptions=selected;
		this.availableOptions=available;
	}

	public ArrayList<OptionFlag> getSelected()
	{
		ArrayList res=new ArrayList();
		for(final OptionFlag option: (ArrayList<OptionFlag>) selectedOptions)
		{
			res.add(option);
		}
		return res;
	}

	public ArrayList<OptionFlag> getAvailable()
	{
		ArrayList res=new ArrayList();
		for(final OptionFlag option: (ArrayList<OptionFlag>) availableOptions)
		{
			if(!option.isEnabled())
			{
				continue;
			}
			// Matching is by exact text equality, e.g. available "A" and "B" with "A" selected
			// yields only "B"; disabled options are dropped first.
			boolean found=false;
			for(final OptionFlag sel: (ArrayList<OptionFlag>) selectedOptions)
			{
				if(sel.getText().equals(option.getText()))
				{
					found=true;
					break;
				}
			}
			if(!found)
			{
				res.add(option);
			}
		}
		return res;
	}

	public boolean hasOptions()
	{
		// True when either list has an entry, even if every available option is disabled or
		// already selected.
		return (selectedOptions.size()>0 || availableOptions.size()>0);
	}

	private ArrayList selectedOptions=new ArrayList();
	private ArrayList availableOptions=new ArrayList();

}
