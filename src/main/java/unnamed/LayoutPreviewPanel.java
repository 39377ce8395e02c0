/*
 * Paints a schematic of the chosen sale-window tab layout in a white box. It reads the dialog's
 * radios and checkboxes directly, and the dialog's listeners call repaint when they change. Each
 * selected numbered option stacks one more 20-pixel row, numbered as in the checkbox labels.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class LayoutPreviewPanel extends JPanel {
	
	/**
	 * The fixed offsets fit the 138 by 100 preferred size that CompositeSettingsDialog sets on
	 * this panel.
	 */
	private int splitX = 45;
	private int topY = 20;

	private int innerX = 20;
	private int markerWidth = 25;
	
	private int leftRowHeight = 20;
	private int rightRowHeight = 20;
	
	private Stroke thickStroke = new BasicStroke(2);
	private Stroke thinStroke = new BasicStroke(1);
	private Font labelFont = new Font("Arial" , Font.BOLD ,  15);
    
	final CompositeSettingsDialog dialog;
	
	LayoutPreviewPanel(CompositeSettingsDialog dialog) {
		this.dialog = dialog;
	}
	
    
    /**
     * paint is overridden rather than paintComponent, so this method fills its own background and
     * draws its own border and children.
     */
    public void paint(Graphics gContext)
    {
        Graphics2D g2 = (Graphics2D) gContext;
        
    	int currentRow = 0;
    	int Y_pos = 0;
    	int X_pos = 0;
    	
        g2.setColor(Color.white);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(Color.black);
        g2.setFont(labelFont);
        
        g2.setStroke(thickStroke);
    	// The width and height are reduced by 2 so that the 2-pixel stroke stays inside the panel.
    	g2.drawRect(1, 1, getWidth()-2, getHeight()-2);
	              
    	if (dialog.separatedReceiptTabs.isSelected()){ //przypadek gdy wybrano "Układ z użyciem odrębnych zakładek"

	        g2.drawLine(splitX , topY, getWidth(), topY); //górna linia
	        g2.drawLine(splitX , 0, splitX, topY); //pionowa graniczna
	        
	        g2.drawLine(innerX , topY+1, innerX, getHeight());//pionowa wewnętrzna

	        g2.setStroke(thinStroke);
	        g2.drawLine(0, topY, splitX , topY);
	        
	        // Tab marker "1" appears in the separate layout only with addDefaultTab. Its text
	        // baseline is topY - topY/4 = 15.
	        if (dialog.addDefaultTab.isSelected()){
	        	
	            g2.setStroke(thickStroke);
	            g2.drawLine(splitX+markerWidth , 0, splitX+markerWidth , topY);
	            g2.drawString("1", (splitX+markerWidth/3), topY-(topY/4)); //liczba oznaczająca powyższa linie
	        }
	        
	        // Rows number only the selected options. With (2) unchecked and (3) checked, (3) sits
	        // at topY + 20 = 40 rather than 60.
	        currentRow = 0;
    		if (dialog.settingCheckBox.isSelected()){
    			currentRow++;
    	        g2.setStroke(thickStroke); //szerszy poprzek
    	        Y_pos = topY + (leftRowHeight*currentRow);
    	        g2.drawLine(0 , Y_pos , innerX , Y_pos);
    	        g2.drawString("2", innerX/3, Y_pos-(leftRowHeight/3));
    		}
    		

        	if (dialog.gastroCheckBox.isSelected()){
        		currentRow++;
        		g2.setStroke(thickStroke); //szerszy poprzek
        		Y_pos = topY + (leftRowHeight*currentRow);
        		g2.drawLine(0 , Y_pos , innerX , Y_pos);
        		g2.drawString("3", innerX/3, Y_pos-(leftRowHeight/3));
        	}
	        
        	// Row 4 is drawn in this edition with no checkbox test, matching the always-selected
        	// box (4).
        	if (MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet) {
        		currentRow++;
        		g2.setStroke(thickStroke); //szerszy poprzek
        		Y_pos = topY + (leftRowHeight*currentRow);
        		g2.drawLine(0 , Y_pos , innerX , Y_pos);
        		g2.drawString("4", innerX/3, Y_pos-(leftRowHeight/3));
        	}
	        
	    } else { // przypadek gdy wybrano "Układ zakładek paragonu"
	    	
	        // The right strip is rightRowHeight wide, so at a width of 138 its line is at x = 118.
	        X_pos = getWidth() - rightRowHeight;
	        g2.drawLine(markerWidth, topY, getWidth(), topY);
	        g2.drawLine(X_pos, topY, X_pos , getHeight());
	        g2.drawLine(markerWidth , 0, markerWidth, topY);
	        
	        g2.setStroke(thinStroke);
	        g2.drawLine(0, topY, markerWidth , topY);
	        // In the mixed layout tab "1" is drawn without checking addDefaultTab, which is kept
	        // selected there.
	        g2.drawString("1", (markerWidth/3), topY - (topY/4)); //liczba nad zakładka sprzedaży
	        
	        currentRow = 0;
	        if (dialog.settingCheckBox.isSelected()){
	            currentRow++;
	            g2.setStroke(thickStroke); //szerszy ponziomy odcinek
	            Y_pos = topY + (rightRowHeight*currentRow);
	            g2.drawLine(X_pos, Y_pos, getWidth(), Y_pos);
	            g2.drawString("2", X_pos + rightRowHeight / 3 , Y_pos-(rightRowHeight/3));
	        }
	        
	        if (dialog.gastroCheckBox.isSelected()){
	            currentRow++;
	            g2.setStroke(thickStroke); //szerszy ponziomy odcinek
	            Y_pos = topY + (rightRowHeight*currentRow);
	            g2.drawLine(X_pos, Y_pos, getWidth(), Y_pos);
	            g2.drawString("3", X_pos + rightRowHeight / 3 , Y_pos-(rightRowHeight/3));
	         }
        	if (MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet) {
        		currentRow++;
        		g2.setStroke(thickStroke); //szerszy ponziomy odcinek
        		Y_pos = topY + (rightRowHeight*currentRow);
        		g2.drawLine(X_pos, Y_pos, getWidth(), Y_pos);
        		g2.drawString("4", X_pos + rightRowHeight / 3 , Y_pos-(rightRowHeight/3));
        	}
        }
    }
}
