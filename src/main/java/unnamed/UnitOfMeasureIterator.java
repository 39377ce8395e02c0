package unnamed;

/**
 * Walks the unit rows by index; reset starts the walk over.
 */
class UnitOfMeasureIterator implements ValueHolder2{
  
    int index;
    final UnitOfMeasureManager owner;
	
	UnitOfMeasureIterator(UnitOfMeasureManager unitofmeasuremanager){
	     owner=unitofmeasuremanager;
	     index=0;
    }

  // returns a copy of the current row and moves to the next one
  @Override
  public Object getValue(){
	  try{
       	// Rows reported as visible come back as null, so callers must skip nulls. The index still
       	// moves on in every case.
       	if(owner.units.isRowVisible(index))
			return null;
		else 
			return owner.units.getRow(index).copy(true);
	}finally{
	   index++;
    }
  }

  @Override
  public boolean hasValue(){
    if(index<owner.units.getRowCount())
		return true;
	else
	    return false;
  }

  @Override
  public void reset(){
	index=0;
  }
}
