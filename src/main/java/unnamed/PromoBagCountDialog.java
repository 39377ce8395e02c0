/*
 * Asks for the number of carrier bags to add to the receipt, with zero as the default value. A
 * description label sits above the number entry panel built by the superclass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromoBagCountDialog extends NumericEntryScreen
{
    protected PromoBagCountDialog(PosWindow context) {
        super(context, "Wprowad\u017a ilo\u015b\u0107 reklam\u00f3wek", "", TNumbersFactory.ZERO, null, null, 0, 4, false, false, false, true, PosKeyDefinitions.NUMERIC, true, false);
    }

    @Override
    public void addListener(PanelView window) throws ProcessingException {
        super.addListener(window);
    }    
    
    @Override
    protected JPanel createPanel()
    {
        JPanel pnlDescription = new JPanel();
        
        // The HTML markup centres the text and breaks it onto two lines at the BR tag.
        JLabel label = new JLabel("<HTML><CENTER>Podaj ilo\u015b\u0107 reklam\u00f3wek, kt\u00f3re zostan\u0105 doliczone do<BR> rachunku. Je\u017celi masz w\u0142asn\u0105 reklam\u00f3wk\u0119 pozostaw 0.");
        label.setFont(new Font(label.getFont().getName(), Font.PLAIN, 16));
        label.setForeground(Color.BLUE);
        pnlDescription.add(label);
        pnlDescription.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        
        JPanel result = new JPanel(new SpringLayout());
        result.add(pnlDescription);
        result.add(super.createPanel());
        // Lays out every child in one column with no padding, so the description stays above the
        // entry panel; the row count comes from the component count.
        SpringLayoutGrid.makeCompactGrid(result, result.getComponentCount(), 1, 0, 0, 0, 0);
        
        return result;
    }    
}
