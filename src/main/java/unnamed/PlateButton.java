/*
 * Swing button showing a plate's name, weight and "kg" unit next to a plate icon. It tracks a
 * selected flag, and its highlight and reset colors work both under a WebButtonUI and under any
 * other UI.
 */
package unnamed;

import com.alee.laf.button.WebButtonStyle;
import com.alee.laf.button.WebButtonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * The button which represents a plate with its name and weight
 */
public class PlateButton extends JButton {

    public PlateButton(NamedWeight plate) {
        // A WebButtonUI is kept so highlight and resetColors can change its gradient colors. With
        // any other UI they fall back to setBackground.
        if (getUI() instanceof com.alee.laf.button.WebButtonUI) {
            webUi = (com.alee.laf.button.WebButtonUI) getUI();
        }

        this.plate = plate;
        setBackground(Color.lightGray);
        // Records the light-gray background set on the line above.
        normalColor = getBackground();
        // Fixed 160x85 size, so every plate button lays out the same.
        setPreferredSize(new Dimension(160, 85));
        JLabel plateNameLabel = new JLabel(this.plate.getLabel());
        // Uses the same "0.00" pattern as NamedWeight.toString, so 0.5 shows as "0.50".
        JLabel plateWeightLabel = new JLabel(this.plate.getWeight().toStringFormatted("0.00"));
        JLabel kgLabel = new JLabel(GastroMessages.getGastroBundle().getString("TPlateButton.kg"));

        setFocusPainted(false);
        setHorizontalAlignment(JButton.LEFT);
        setLayout(new BorderLayout());

        // The weight is enlarged to 1.4 times the default font size. The name and unit below get
        // 1.1 times, which keeps the weight the largest text.
        Font font = plateWeightLabel.getFont();
        plateWeightLabel.setFont(font.deriveFont(font.getStyle(),
                font.getSize() * 1.4F));

        plateNameLabel.setForeground(new Color(136, 0, 21));
        plateWeightLabel.setForeground(new Color(63, 72, 204));

        Font nameLabFont = plateNameLabel.getFont();
        plateNameLabel.setFont(nameLabFont.deriveFont(nameLabFont.getStyle(),
                nameLabFont.getSize() * 1.1F));

        Font weightUnitLabFont = kgLabel.getFont();
        kgLabel.setFont(weightUnitLabFont.deriveFont(weightUnitLabFont.getStyle(),
                weightUnitLabFont.getSize() * 1.1F));

        // The icon is requested at size 100 and given a 1-pixel top inset.
        ImageIcon icon = IconRegistry.plate.getIcon(100, false);
        JLabel iconLabel = new JLabel(icon, JLabel.LEFT);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));

        JPanel weightPanel = new JPanel();
        weightPanel.setLayout(new BorderLayout());
        weightPanel.setOpaque(false);
        weightPanel.add(plateWeightLabel, BorderLayout.WEST);
        weightPanel.add(kgLabel, BorderLayout.CENTER);
        weightPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        // namePanel keeps JPanel's default FlowLayout, so the BorderLayout constraint passed to
        // add has no effect there.
        JPanel namePanel = new JPanel();
        namePanel.add(plateNameLabel, BorderLayout.CENTER);
        namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        namePanel.setOpaque(false);

        // Icon on the left, weight and unit in the center, name across the top.
        add(iconLabel, BorderLayout.WEST);
        add(weightPanel, BorderLayout.CENTER);
        add(namePanel, BorderLayout.NORTH);
        setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * Clears the selected flag and restores the colors, so selection and look change together.
     */
    public void deselect() {
        selected = false;
        resetColors();
    }

    /**
     * Changes only the colors and leaves the selected flag alone, so callers set selected
     * themselves.
     */
    public void highlight() {
        if (webUi != null) {
            webUi.setBottomSelectedBgColor(WebButtonStyle.shineColor);
            webUi.setTopBgColor(WebButtonStyle.shineColor);
            repaint();
        } else {
            setBackground(new Color(120, 200, 120));
        }
    }

    /**
     * Restores the WebButtonUI gradient to its default bottom color, or the light-gray background
     * under other UIs.
     */
    public void resetColors() {
        if (webUi != null) {
            webUi.setBottomSelectedBgColor(WebButtonStyle.bottomSelectedBgColor);
            webUi.setTopBgColor(WebButtonStyle.bottomSelectedBgColor);
            repaint();
        } else {
            setBackground(Color.lightGray);
        }
    }

    public NamedWeight plate;
    public boolean selected;
    public Color normalColor;
    private com.alee.laf.button.WebButtonUI webUi = null;
}
