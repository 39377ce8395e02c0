/*
 * Import record for one product: an id, count, name, status and external id, plus optional code
 * lists, price options and a selection flag. isImported derives its answer from the status alone.
 */
package unnamed;

import java.util.ArrayList;

public class ImportableEntity implements ProductImport {

	@Override
	public String getName()
	{
		return this.name;
	}
	
	@Override
	public Integer getQuantity()
	{
		// getQuantity returns the id and getIndex below returns the count, as the fields stand.
		return this.id;
	}

	@Override
	public int getIndex()
	{
		return this.count;
	}
	
	@Override
	public ImportStatus getStatus()
	{
		return this.status;
	}
	
	@Override
	public String getExternalId()
	{
		return this.externalId;
	}
	
	@Override
	public boolean isImported()
	{
		// Three statuses count as imported, including both incomplete ones; NotImported and any
		// other status give false.
		switch(this.status)
		{
    	case Completed:
    	case InCompleted_NoWriteExternalId:
    	case InCompleted_WriteExternalId:
    		return true;
		default:
			return false;
    	}
	}

	public ImportableEntity(int id, Integer count, String name, ImportStatus status, String externalId, OptionGroups options, ArrayList rawCodes, ArrayList rawExternalIds)
	{
		// Delegates first, then replaces the default empty lists with the given list references.
		this(id, count, name, status, externalId, options);
		this.itemsA=rawCodes;
		this.itemsB=rawExternalIds;
	}
	
	public ImportableEntity(int id, Integer count, String name, ImportStatus status, String externalId, OptionGroups options)
	{
		this.id=id;
		// count is unboxed into an int field, so a null count throws NullPointerException.
		this.count=count;
		this.name=name;
		this.status=status;
		this.externalId=externalId;
		this.options = options;
	}

	public ArrayList getCodes()
	{
		return itemsA;
	}

	public ArrayList getExternalIds()
	{
		return itemsB;
	}

	public OptionGroups getPriceInfo()
	{
		return this.options;
	}

	public boolean isActive()
	{
		return this.selected;
	}

	public void setSelected(boolean hasFocus)
	{
		this.selected=hasFocus;
	}

	private Integer id=null;
	private String name="";
	private ImportStatus status=ImportStatus.NotImported;
	private int count=0;
	private String externalId="";

	private ArrayList itemsA=new ArrayList();
	private ArrayList itemsB=new ArrayList();
	private OptionGroups options = null;
	
	private boolean selected=false;
}
