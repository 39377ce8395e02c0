package pl.com.galnolix.pos72db;

import lombok.SneakyThrows;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.StructValue;
import unnamed.ValueList3;

/**
 * Obiekt-wikok reprezentujący tablicę rekordów.
 */
class RecordCursor implements RefreshableView {

	private int index;
	private ValueList3 records;
	
	final StructValue source;

	/**
	 * Konstruktor.
	 * @param source tablica źródłowa rekordów, które będą przeglądane.
	 */
	RecordCursor(StructValue source) {
		this.source		= source;
		// Starts before the first record, so the first next call moves to index 0 before
		// getModel may be used.
		index			= -1;
		records			= source;
	}

	@Override
	public void close() {
	}

	@Override
	public boolean next() {
		// Advances only while a next record exists; on an empty array it returns false at once and
		// index stays -1.
		if(index < records.size()-1) {
			index++;
			return true;
		}	 
		return false;
	}

	@Override
	@SneakyThrows
	public FieldAccessor getModel() {
		// Outside 0..size-1, including before the first next call, getModel throws
		// DataException.
		if(index >= 0 && index < records.size()) {
			return (FieldAccessor)records.getItem(index);			 
		}	 
		throw new DataException("Counter poza zakresem tablicy");
	}

	@Override
	public String getTitle() {
		return "";
	}
}
