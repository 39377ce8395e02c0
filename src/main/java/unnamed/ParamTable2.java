package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ParamTable2 extends JTable {

	// Model danych dla tabeli.
	private TableModelAdapter model;
   
	/*  
	Konstruktor
	Parametry:
		model - model danych dla tabeli.
	Nie zwraca wartości.
	*/ 
	public ParamTable2(TableModelAdapter model) {
	
		//Przekazanie do klasy bazowej modelu danych dla tabeli
		super(model);
		
		//Przypisanie do pola modelu danych dla tabeli
		this.model = model;
	}
	
	/**
	 * A cell whose model supplies a component gets a new ComponentCellEditor9 wrapping it on each
	 * call. Other cells fall back to JTable's default editor.
	 */
	@Override
	public TableCellEditor getCellEditor(final int row, final int column) {
		Component component = model.getCellComponent(row, column);
		if( component == null ) {
			return super.getCellEditor(row, column);
		} else {
			return new ComponentCellEditor9(this, component);
		}
		
	}
}
