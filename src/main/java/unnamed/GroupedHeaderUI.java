/*
 * Paints the header as stacked rows: one row per grouping level, where adjacent columns with the
 * same group name at that level share one merged label, and below them a bottom row with each
 * column's own title. paint lays the rows out top to bottom, calling paintColumnGroups once per
 * level and paintLevelCell for each bottom cell inside the clip. Row heights come from
 * GroupedTable.getLevelHeight, or an equal share of the header height when that value is negative.
 * Column descriptions are read through GroupedTableHeader from the OptionTableModel, and borders
 * are copied from the table on every paint.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Klasa zarządzająca prezentacją nagłówka dla GroupedTable
 * 
 */
class GroupedHeaderUI extends BasicTableHeaderUI
{
    /** Dolna krawêdŸ nag³ówka */
    protected int bottomEdge = 0;
    
    /** Tabela, do której jest zwi¹zany nag³ówek */
    GroupedTable dataTable = null;
    
    
    /** Granica nag³ówków z pierwszego poziomu */
    Border firstLevelBorder = null;
    /** Granica nag³ówków z drugiego poziomu */
    Border secondLevelBorder = null;
    
    /**
     * Maluje tekst w odpowiednich komórkach nagłówka
     */
    @Override
    public void paint(Graphics g, JComponent c) {
    	
    	// Table, borders and level count are re-read on every paint, so changes made on the table
    	// show on the next repaint.
    	dataTable = (GroupedTable)header.getTable();
	    	
    	firstLevelBorder = dataTable.firstLevelBorder;
    	secondLevelBorder = dataTable.secondLevelBorder;
    	    	
        // headerLevels counts only the group rows; the bottom title row is one more, hence the
        // divisions by levels+1.
        int levels = dataTable.headerLevels;
        Rectangle clip = g.getClipBounds();
        
        if (header.getColumnModel() == null) return;
        int	visibleColumns = 0;
              
        Dimension size = header.getSize();
        Rectangle cellRect = new Rectangle(0,0, size.width, size.height);
        int colMargin = header.getColumnModel().getColumnMargin();        
        
        // 
        // Rysuje wszystkie elementy
        //
        int eOffset = 0;
        cellRect.height /= levels+1;
              
        // Najpierw rysujemy z pierwszego poziomu powy¿ej drugiego
        int totalHeights = 0;
        // Example with a 60-pixel header, two levels and no heights set: each row is 60/3 = 20, so
        // level 0 sits at y 0, level 1 at y 20 and the bottom row at y 40. With heights {15, -1,
        // 30}, level 0 gets 15 at y 0, level 1 gets 20 at y 15, and the bottom row 30 at y 35.
        for(int eLevel=0; eLevel <levels; eLevel++) {
            // A fresh enumeration per level, because paintColumnGroups consumes the one it is
            // given.
            Enumeration enumeration = header.getColumnModel().getColumns();
            cellRect = new Rectangle(0,0, size.width, size.height);
            cellRect.height /= levels+1;
            
            // A negative height, which both GroupedTable constructors store for every level, means
            // no fixed height for this row.
            if (dataTable.getLevelHeight(eLevel) >= 0)
            {
                cellRect.height = dataTable.getLevelHeight(eLevel);
            }
            totalHeights += cellRect.height;
            // totalHeights already includes this row, so subtracting its height leaves the sum of
            // the rows above it.
            cellRect.y += totalHeights-cellRect.height;
            
            paintColumnGroups(g, cellRect, enumeration, eLevel);
        }
    	
        //
        // Liniê dolnego poziomu
        //
        cellRect = new Rectangle(0,0, size.width, size.height);
        Enumeration enumeration = header.getColumnModel().getColumns();   
        while(enumeration.hasMoreElements())
        { 
            cellRect.height = size.height / (levels+1);
            // GroupedTable sizes levelHeights to headerLevels+1 entries, so index levels is the
            // bottom row's own height.
            if (dataTable.getLevelHeight(levels) >= 0) {
                cellRect.height = dataTable.getLevelHeight(levels);
            }
            cellRect.y = totalHeights;
            
            // Ends as the y just below the bottom row, e.g. 60 in the equal-share example.
            bottomEdge = totalHeights + cellRect.height;
            
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            if (aColumn != null)
            {
                // Lookups use the model index, so a column's title and groups follow it when it is
                // dragged to another position.
                SelectionOption info = ((GroupedTableHeader)header).getColumnInfo(aColumn.getModelIndex());
                
                int columnIndex =  ((GroupedTableHeader)header).getColumnDataIndex(aColumn.getModelIndex());
                boolean attReportDescription = ((GroupedTableHeader)header).isCheckedColumn(aColumn.getModelIndex()); 
                cellRect.width = aColumn.getWidth() + eOffset;
                // Only cells overlapping the clip are painted, but x advances for every column so
                // later cells stay aligned.
                if ( cellRect.intersects(clip)) {
                    paintLevelCell(g, cellRect, info.getTitle(), columnIndex, dataTable.getVisibleLevels(), attReportDescription);                    
                }
                cellRect.x += cellRect.width;
                visibleColumns++;
            }   
        }
        // Drops the renderer components added during this paint so the pane does not hold them
        // until the next one.
        rendererPane.removeAll();
    }
    
    
    /** 
     * Rysuje wartość dla danej komórki na dolnym poziomie nagłówka
     */
    private void paintLevelCell(Graphics g, Rectangle cellRect, String value, int nextIdex, int nextLevel, boolean hasBackReport)
    {
    	// rendering cell
		TableCellRenderer renderer = new TableHeaderCellRenderer(firstLevelBorder);
   		// Columns accepted by the table's ColumnFilter get a trailing " * ". Index 0 uses the
   		// first-level border; 1 and -1 use the second-level border, an optional bold font two
   		// points larger, and, when getVisibleLevels returns 1, a triangle at the right edge
   		// pointing up for 1 and down for -1. Any other index paints nothing.
   		if (hasBackReport) value = value + " * ";
		if (nextIdex == 0) {
			Component aComponent = renderer.getTableCellRendererComponent(header.getTable(),value, false, false, -1, 0);
			setHeaderBackground(aComponent,hasBackReport);			
			rendererPane.add(aComponent);
			rendererPane.paintComponent(g, aComponent, header, cellRect.x, cellRect.y, cellRect.width,
				cellRect.height, true);            
		
		}
    	
        // The else below belongs to this test, so an index of 0 also reaches the -1 check and
        // fails it.
        if (nextIdex == 1) {
        	TableCellRenderer renderer2 = new TableHeaderCellRenderer(secondLevelBorder);
        	Component aComponent = renderer2.getTableCellRendererComponent(header.getTable(),value, false, false, -1, 0);
        	setHeaderBackground(aComponent,hasBackReport);
        	if (((GroupedTable)header.getTable()).boldHeader)
        		aComponent.setFont(new java.awt.Font(aComponent.getFont().getName(), java.awt.Font.BOLD, aComponent.getFont().getSize()+2));
               
            rendererPane.add(aComponent);
            rendererPane.paintComponent(g, aComponent, header, cellRect.x, cellRect.y, cellRect.width,
                cellRect.height, true);            
           
            if (nextLevel == 1) {
            	Component aComponent2 = renderer2.getTableCellRendererComponent(header.getTable(),"", false, false, -1, 0);
    			int iSize = header.getFont().getSize();
    			
    			// The arrow strip is as wide as the header font size, at the cell's right edge.
    			// Example: font size 12 gives a 12-pixel strip and an inset of round(12/6) = 2, so
    			// the triangle spans x+2 to x+10 with its tip at x+6.
    			Rectangle rectArrow = new Rectangle(cellRect.x + cellRect.width - iSize,
    					cellRect.y, iSize, cellRect.height);
    			
    			//Inset by 1/6 of the font size
    			int iOffset = Math.round(header.getFont().getSize2D() / 6);

    			//Paint the arrow
    			
    			int[] triX  = {rectArrow.x + iOffset, rectArrow.x + rectArrow.width - iOffset, (2*rectArrow.x + rectArrow.width) / 2};
    			// Base along the bottom, tip at the top: an upward triangle.
    			int[] triY  = {rectArrow.y - iOffset + rectArrow.height, rectArrow.y - iOffset + rectArrow.height, rectArrow.y + iOffset};
    			
    			g.setColor(new java.awt.Color(0xA3B8CC));
    			g.fillPolygon(triX, triY, triX.length);
    			
            	rendererPane.add(aComponent2);
                rendererPane.paintComponent(g, aComponent2, header, rectArrow.x, rectArrow.y, rectArrow.width,
                		rectArrow.height, true);            
            	
            }
            
        } else
			
            if (nextIdex == -1) { 
            	TableCellRenderer renderer2 = new TableHeaderCellRenderer(secondLevelBorder);
            	Component aComponent = renderer2.getTableCellRendererComponent(header.getTable(),value, false, false, -1, 0);
            	setHeaderBackground(aComponent,hasBackReport);
            	if (((GroupedTable)header.getTable()).boldHeader)
            		aComponent.setFont(new java.awt.Font(aComponent.getFont().getName(), java.awt.Font.BOLD, aComponent.getFont().getSize()+2));

            	rendererPane.add(aComponent);
                rendererPane.paintComponent(g, aComponent, header, cellRect.x, cellRect.y, cellRect.width,
                    cellRect.height, true);            
                
            	if (nextLevel == 1) {
                	Component aComponent2 = renderer2.getTableCellRendererComponent(header.getTable(),"", false, false, -1, 0);
        			int iSize = header.getFont().getSize();

        			Rectangle rectArrow = new Rectangle(cellRect.x + cellRect.width - iSize,
        					cellRect.y, iSize, cellRect.height);
        			
        			//Inset by 1/6 of the font size
        			int iOffset = Math.round(header.getFont().getSize2D() / 6);

        			//Paint the arrow
        			
        			int[] triX  = {rectArrow.x + iOffset, rectArrow.x + rectArrow.width - iOffset, (2*rectArrow.x + rectArrow.width) / 2};
        			// Base along the top, tip at the bottom: the mirror of the index-1 arrow.
        			int[] triY  = {rectArrow.y + iOffset, rectArrow.y + iOffset, rectArrow.y + rectArrow.height - iOffset};
        			
        			g.setColor(new java.awt.Color(0xA3B8CC));
        			g.fillPolygon(triX, triY, triX.length);
        			
        			rendererPane.add(aComponent2);
                    rendererPane.paintComponent(g, aComponent2, header, rectArrow.x, rectArrow.y, rectArrow.width,
                    		rectArrow.height, true);            
        			
                }
            }
    }


    /**
     * Applies default header styles to the component.
     * 
     * @param component the cell renderer component
     */
    protected void styleCell(Component component)
    {
        setHeaderBackground(component, false);
    } 

    
    /**
     * Sets the header background to the "control" colour of the look and feel.
     * 
     * @param component the component that will be the header
     * @param sorted not used
     */
    protected void setHeaderBackground(Component component, boolean sorted)
    {
        // Every cell, grouped or not, gets the same "control" background, so filter-marked columns
        // differ only by their asterisk.
        component.setBackground(UIManager.getColor("control"));
    }
    
    
    /**
     * Rysuje komórki grup kolumn na danym poziomie
     */
    private void paintColumnGroups(Graphics g, Rectangle cellRect,
    								  Enumeration columnGroups, int level)
    {
    	// cellRect.x marks the left edge of the open group, or of the next column when none is
    	// open, and advances only when a group is painted or an ungrouped column is passed;
    	// groupRect is the open group's span. Example, widths 50, 60, 40, 70 with groups A, A,
    	// none, B: A grows to x 0 width 110, the ungrouped column paints A and moves x to 150, and
    	// B is painted after the loop at x 150 width 70.
    	String	currGroup = null;
    	// started stays true while leading columns have no group, so the first grouped column
    	// opens the first group.
    	boolean	started = true;
    	Rectangle groupRect = null;
    	int		columns = 0;
    	
        int colMargin = header.getColumnModel().getColumnMargin();        
        int groupSpacing = 0;
        
        // Unlike the bottom row, group labels are painted without testing the clip.
        while (columnGroups.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) columnGroups.nextElement();
            int colWidthCall	 = aColumn.getWidth();
        	
            if (aColumn != null) {
                int columnIndex = aColumn.getModelIndex();
                SelectionOption info = ((GroupedTableHeader)header).getColumnInfo(aColumn.getModelIndex());
                // nazwa grupy kolumny na danym poziomie
                String nowyGroupName = info.getOptionAt(level);
                // inicjalizacja
            	if (started) {
            		started = false;
            		currGroup = info.getOptionAt(level);
            		groupRect = (Rectangle)cellRect.clone();
            		groupRect.width = colWidthCall;
            		
            		// kolumna bez grupy - przesuwamy obszar
            		if (nowyGroupName == null) {
            			started = true;
                		cellRect.x += groupRect.width;
      	        		cellRect.width -= groupRect.width;	        		
            		}
            	} else {
            		
            		// Both sides ungrouped: step past this column; none of the later tests match,
            		// so the loop moves on.
            		if (nowyGroupName == null && currGroup == null) {
            			// jak dwa razy nulle to przewijamy kontener
            			cellRect.x += colWidthCall;
            			cellRect.width -= colWidthCall;
            		}
            		
            		if (nowyGroupName != null && currGroup != null) {
            			if (nowyGroupName.equals(currGroup)) {
            				// ta sama grupa - poszerzamy jej obszar
            				groupRect.width += aColumn.getWidth() + groupSpacing;
            				// cellRect stays put while the group grows; it moves only when the
            				// group is painted.
            				continue;
            			}
            			
            			// nowa grupa - rysujemy poprzednia
            			Component aComponent = new HeaderLabelFactory().createLabel(header.getTable(), currGroup);
            			styleCell(aComponent);

            			rendererPane.add(aComponent);
            			rendererPane.paintComponent(g, aComponent, header, groupRect.x, groupRect.y, groupRect.width,
            					groupRect.height, true);   
            			
            			cellRect.x += groupRect.width;
            			cellRect.width -= groupRect.width;	        			
            			currGroup = info.getOptionAt(level);
            			groupRect = (Rectangle)cellRect.clone();
            			groupRect.width = colWidthCall;
            			continue;
            		}
            		
            		// A group ended by an ungrouped column: paint it, step past both it and that
            		// column, and currGroup becomes null, that column's name.
            		if (nowyGroupName == null && currGroup != null) {
            			// koniec grupy - rysujemy ja i pomijamy kolumne bez grupy
            			Component aComponent = new HeaderLabelFactory().createLabel(header.getTable(), currGroup);
            			styleCell(aComponent);

            			rendererPane.add(aComponent);
            			rendererPane.paintComponent(g, aComponent, header, groupRect.x, groupRect.y, groupRect.width,
            					groupRect.height, true);   
            			
            			cellRect.x += groupRect.width;
            			cellRect.width -= groupRect.width;	        			
            			cellRect.x += colWidthCall;
            			cellRect.width -= colWidthCall;	        			
            			currGroup = info.getOptionAt(level);
            			continue;
            		}
            		
            		// Opens a group after one or more ungrouped columns.
            		if (nowyGroupName != null && currGroup == null) {
            			// poczatek nowej grupy
            			currGroup = nowyGroupName;
            			groupRect = (Rectangle)cellRect.clone();
            			groupRect.width = colWidthCall;
            		}
            	}	
            }
        }
        
        // draw default pending parameters
        if (currGroup != null) {
            	// The last open group is never closed inside the loop, so it is painted here.
            	Component aComponent = new HeaderLabelFactory().createLabel(header.getTable(), currGroup);
            	styleCell(aComponent);

                rendererPane.add(aComponent);
                rendererPane.paintComponent(g, aComponent, header, groupRect.x, groupRect.y, groupRect.width,
                		groupRect.height, true); 
        }
    }
    

	/**
	 * Wylicza wysokosc naglowka
	 */
	private int computeHeaderHeight()
	{
	    // Height is a sample label's preferred height times headerLevels+1, one label height per
	    // row; e.g. an 18-pixel label with 2 levels gives 54. Once a positive height exists,
	    // columns without their own header renderer are skipped; an empty column model gives 0.
	    // GroupedTableHeader.getPreferredSize replaces this height when the level heights sum to
	    // zero or more.
	    int height = 0;
		boolean createInitedFromHeader = false;
		TableColumnModel columnModel = header.getColumnModel();
		
		for(int i = 0;  i < columnModel.getColumnCount();  ++i)
		{
			if(columnModel.getColumn(i).getHeaderRenderer() == null && createInitedFromHeader)
				continue;

			Component aComponent = new HeaderLabelFactory().createLabel(header.getTable(), "cokolwiek");			

			int nowaProp = aComponent.getPreferredSize().height + 
				(((GroupedTable)header.getTable()).headerLevels * aComponent.getPreferredSize().height);

			height = Math.max(height, nowaProp);       		
    		if (nowaProp > 0) createInitedFromHeader = true;
		}

		
		return(height);
	}

	
	/**
	 * Adds one column margin per column, e.g. widths 100 + 80 with margin 1 give 182, and caps the
	 * long at Integer.MAX_VALUE so the int cast cannot wrap.
	 */
	private Dimension sizeFor(long totalWidth)
	{
		// Add in the column margins.
		TableColumnModel columnModel = header.getColumnModel();
		
		totalWidth += columnModel.getColumnMargin() * columnModel.getColumnCount();
	
		if(totalWidth > Integer.MAX_VALUE)
			totalWidth = Integer.MAX_VALUE;
		                                                        
		return(new Dimension((int) totalWidth, computeHeaderHeight()));
	}

	
	/**
	 * Zwraca preferowaan wielkoœæ nag³ówka
	 */
	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		// Sums preferred, not current, widths in a long; sizeFor adds margins and computes the
		// height.
		long	width = 0;
		Enumeration	enumeration	= header.getColumnModel().getColumns(); 

		while (enumeration.hasMoreElements())
		{
			width += ((TableColumn)enumeration.nextElement()).getPreferredWidth();
		}
		
		return sizeFor(width);
	}
}
