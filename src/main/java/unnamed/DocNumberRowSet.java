package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * In-memory row list read through RefreshableView. reset() must be called before next(), and
 * rows added afterwards are not seen by the current iterator.
 */
class DocNumberRowSet  implements RefreshableView
{
	ArrayList rows=new ArrayList();
	Iterator itr;
	FieldAccessor model;
	
	public void reset()
	{
		itr=rows.iterator();
	}
	public void addRow(FieldAccessor src)
	{
		rows.add(src);
	}
	
	@Override
	public void close()
	{
	}

	@Override
	public boolean next()
	{
		// Each call moves to the next row, so getModel() returns the row from the last successful
		// next().
		if (itr.hasNext())
		{
			model=(FieldAccessor)itr.next();
			return true;
		}
		
		return false;
	}

	@Override
	public FieldAccessor getModel()
	{
		return model;
	}

	@Override
	public String getTitle()
	{
		return "";
	}
}
