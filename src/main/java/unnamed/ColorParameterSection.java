/*
 * A form row for choosing a named color. The constructor stores the owning panel, caption and
 * name, and creates the name text field. getFooterPanel lays that field out next to a picker
 * button and a small disabled field, and hands the button and that field to a ColorPickerAction.
 * getValue pairs the field's current text with the color held in this row.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sekcja wyboru koloru
 */
class ColorParameterSection extends FormRow {
  /**
   * Holds the chosen color; it starts as white and is what getValue reports.
   */
  Color color = Color.WHITE;
  public ColorParameterSection(ReportParametersPanel parent, String caption,
                               String _name) {
    super();
    owner = parent;
    label = caption;
    name = _name;
    // The field is created here, but getFooterPanel restyles it and widens it to 12 columns each
    // time the footer is built.
    textField = new JTextField("", 10);
  }

  @Override
  public JPanel getFooterPanel() {
    JPanel p = super.getFooterPanel();
    // A new one-column, non-editable field is made on every call and passed to the picker action,
    // so each footer has its own field.
    final JTextField colorField = new JTextField("");
    final KeyboardButton customizeColor = owner.context.createButtonForSize(KeyIcons.keyArrowDown,
        IconPosition.
        ICON_ON_LEFT, 35);

    customizeColor.setBorder(BorderFactory.createEmptyBorder());
    customizeColor.setBackground(Color.WHITE);

    customizeColor.addActionListener(new ColorPickerAction(this, customizeColor, colorField));
    customizeColor.setPreferredSize(new Dimension(22, 22));
    textField.setBackground(Color.WHITE);
    textField.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(3, 3, 3, 3),
        textField.getBorder()));
    textField.setColumns(12);

    colorField.setColumns(1);
    colorField.setEnabled(false);
    colorField.setEditable(false);
    colorField.setBackground(Color.WHITE);
    colorField.setBorder(BorderFactory.createEmptyBorder());

    p.add(textField);
    p.add(customizeColor);
    p.add(colorField);
    return p;
  }

  @Override
  public String getTitle() {
    // The name, not the caption, is the title, so ReportParametersPanel finds this row by the name
    // it was added under.
    return name;
  }

  /**
   * Builds a new NamedColor on each call from the current text and color.
   */
  public NamedColor getValue() {
    return new NamedColor(owner, textField.getText(), color);
  }

  private String name = "";
  private JTextField textField = null;
final ReportParametersPanel owner;
}
