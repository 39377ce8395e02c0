/*
 * Holds one receipt line's location and name together with the allocations ReceiptLotProcessor
 * books for it: a single lot and a list of further lots, plus an enabled flag that starts true.
 */
package unnamed;

import java.util.ArrayList;

public class LineEntry 
{
	private Value2 location;
	private String name;
	private AllocationEntry lot;
	/**
	 * Raw list of AllocationEntry; getLots returns this list itself.
	 */
	private ArrayList lots;
	private boolean enabled;
	public LineEntry(Value2 location, String name) 
	{
		this.location = null;
		this.name = null;
		this.lot = null;
		this.lots = new ArrayList();
		this.enabled = true;
		this.location = location;
		this.name = name;
	}
	public void setLot(AllocationEntry allocation) 
	{
		lot = allocation;
	}
	public AllocationEntry getLot() 
	{
		return lot;
	}
	public ArrayList getLots() 
	{
		return lots;
	}
	public void addLot(AllocationEntry allocation) 
	{
		lots.add(allocation);
	}
	public Value2 getLocation() 
	{
		return location;
	}
	public String getName() 
	{
		return name;
	}
	public void setEnabled(boolean value) 
	{
		enabled = value;
	}
	public boolean isEnabled() 
	{
		return enabled;
	}
}
