package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

/**
 * 
 * A Model which have data to fill JTable 
 *
 */
class ShortcutTableModel extends AbstractTableModel 
{
    // Nazwy kolumn czytamy z MessagesBundle
	private String[] columnNames = {
	        MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Nazwa"), 
			MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Wartosc")
	        };
	
	/**
	 * Table model over the shortcut list, with an optional filter mapping visible rows to list
	 * positions.
	 */
	final KeyShortcutsPanel owner;
	
	//------------
	//keys
	private ArrayList shortcuts = new ArrayList();
	/**
	 * When null, every row is shown in list order; otherwise row n shows
	 * shortcuts.get(filteredIndexes.get(n)).
	 */
	private ArrayList filteredIndexes = null; //contains indexes in shortcuts
	
	private JButton[] buttons;

	
	ShortcutTableModel(KeyShortcutsPanel owner,ArrayList shortcuts)
	{    
		super();
		this.owner = owner;
		this.shortcuts = shortcuts;

		// One edit button per shortcut, indexed by list position rather than by visible row, so
		// filtering never moves buttons between rows.
		this.buttons = new JButton[shortcuts.size()];
		for(int i=0; i<shortcuts.size() ; ++i){
			JButton button = new JButton( ParamEditor2.openEditorLabel );
			button.addActionListener( new EditShortcutListener(owner,(ParamSpec)shortcuts.get(i)));
			buttons[i] = button;
		}	
	}
	
	public ParamSpec getShortcut(int row) 
	{
		int index = toModelIndex(row);
		return (ParamSpec)shortcuts.get(index);
	}
	
	@Override
	public int getRowCount() 
	{
		if(filteredIndexes != null){
			return this.filteredIndexes.size();
		}
		return this.shortcuts.size();
	}

	@Override
	public int getColumnCount() 
	{
		return this.columnNames.length;
	}
	@Override
	public String getColumnName(int col) 
	{
		return new String(this.columnNames[col]);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		if(columnIndex == 0){
			return false;
		}
		//grupy ...naglowki
		if(this.getShortcut(rowIndex).isRequired()){ //parametr required
			return false;
		}
		
		int index = toModelIndex(rowIndex);
		return this.buttons[index].isEnabled();
	}
	
	//--------
	
	/*
	 * zwraca wartosc komorki do renderera
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		ParamSpec spec = getShortcut(row);
		
		if (col == 0) {
			return spec.getValue(); //symbol param i value param
		}
		return spec.getComment();// wartosc przykaz klawisza w comment param
	}
	
	public Component getCellComponent(int row, int col){
		if(col != 1){
			return null;
		}
		
		int index = toModelIndex(row);
		return this.buttons[index];
	}
	
		
	//call function to transform "visible" indexes (from filter) to real model indexes 
	private int toModelIndex(int row){
		// Example: with filter [0, 4, 7], visible row 2 maps to list position 7.
		int rvalue = row;
		
		if(filteredIndexes != null){
			rvalue = ((Integer) filteredIndexes.get(row)).intValue();
		}
		
		return rvalue;
	}
	
	
	/* 
	 * usuwa filter
	 */
	public void clearFilter(){
		this.filteredIndexes = null;
	}
	
	public void filterByName(String filterValue){
		
		Object lastGroup = null;
		// Stays -1 until the first header row; a match before any header would add -1 to the
		// filter.
		int lastGrouIndex = -1;
		
		if(filterValue.length() != 0){
			this.filteredIndexes = new ArrayList();
		}else{
			clearFilter();
			return;
		}
		
		// Case-insensitive substring match on the name; quoting keeps characters such as '.' or
		// '*' in the search text literal.
		Pattern p = Pattern.compile(".*" + Pattern.quote(filterValue.toLowerCase()) + ".*");
		Matcher m = null;
		
		ParamSpec spec;
		
		HashSet usedGroupIndexes = new HashSet();
		//jesli juz dodano grupe to nawet jak potem nie znajdzie sie w niej zadnego elementu 
		// to i tak ta grupa bedzie wyswietlona
		for(int i=0; i<this.shortcuts.size(); ++i){
			
			spec = (ParamSpec)this.shortcuts.get(i);
			
			if(spec.isRequired()){
				//KeyGroup 
				lastGrouIndex = i;	
			}
			
			m = p.matcher(spec.getValue().toLowerCase());
			
			if(m.matches()){
				//szukanie po NAZWIE!!!
				if(!usedGroupIndexes.contains(lastGrouIndex)){
					this.filteredIndexes.add(Integer.valueOf(lastGrouIndex));
					usedGroupIndexes.add(lastGrouIndex);
				}
				
				if(!this.filteredIndexes.contains(i)){
					this.filteredIndexes.add(Integer.valueOf(i));
				}
			}
		}
	}
	
	public void filterByKey(String filterValue){
		int lastGrouIndex = -1;
		
		if(filterValue.length() != 0){
			this.filteredIndexes = new ArrayList();
		}else{
			clearFilter();
			return;
		}
	
		
		ParamSpec spec;
		
		HashSet usedGroupIndexes = new HashSet();
		//jesli juz dodano grupe to nawet jak potem nie znajdzie sie w niej zadnego elementu 
		// to i tak ta grupa bedzie wyswietlona
		for(int i=0; i<this.shortcuts.size(); ++i){
			spec = (ParamSpec)this.shortcuts.get(i);
			
			if(spec.isRequired()){
				//KeyGroup 
				lastGrouIndex = i;	
			}

			
			//spec.getComment() - powiazany skrót przechowuje w polu komentarza
			if(filterValue.equalsIgnoreCase(spec.getComment().toLowerCase()) ){
				//szukanie po KLAWISZU!!!
				
				if(!usedGroupIndexes.contains(lastGrouIndex)){
					this.filteredIndexes.add(Integer.valueOf(lastGrouIndex));
					usedGroupIndexes.add(lastGrouIndex);
				}
				
				if(!this.filteredIndexes.contains(i)){
					this.filteredIndexes.add(Integer.valueOf(i));
				}
			}
			
		}
		
	}
	
	
	
}
