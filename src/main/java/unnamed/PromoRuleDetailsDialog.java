/*
 * Shows a read-only details window for one promotion rule. The hosting code hands over a PanelView
 * through addListener, which creates the key bindings and fills the window with a tab pane and a
 * close button. refresh then installs those bindings on the keypad, and close or setModal clear
 * them. The product lines go either inline on the first tab or on a separate tab, depending on the
 * rule type and the number of lines. Every value is shown in a non-editable blue text field or
 * area.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PromoRuleDetailsDialog
  implements WindowHandle
{
  private final int maxProductsInline = 6;

  /**
   * This is the fixed size reported through getSize2; the parameter header is given the same
   * width.
   */
  private final Dimension size = new Dimension(800, 600);
  private PanelView window = null;
  private ReceiptKeyBindings ruleCallback = null;

  private PosWindow context = null;
  private KeyboardButton closeButton = null;
  private Key2 closeKey = null;
  private PromoRuleData rule = null;

  public PromoRuleDetailsDialog(PosWindow context, Key2 closeKey, PromoRuleData rule)
  {
    this.context = context;
    this.closeKey = closeKey;
    this.rule = rule;
  }

  @Override
  public Dimension getSize2()
  {
    return this.size;
  }

  @Override
  public Point getLocation()
  {
    return null;
  }

  @Override
  public Component getComponent2()
  {
    return null;
  }

  @Override
  public boolean isVisibleOnScreen()
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  @Override
  public boolean isEnabled2()
  {
    return false;
  }

  @Override
  public Component getContentComponent()
  {
    return null;
  }

  @Override
  public void refresh()
  {
    if (this.ruleCallback != null) {
      // ruleCallback is set only by addListener, so refresh changes nothing before that call.
      MainApplication.getKeypad().setDispatcher(this.ruleCallback);
    }
  }

  @Override
  public void close()
  {
    // Resets the keypad, which drops the bindings that refresh installed.
    MainApplication.getKeypad().reset();
  }

  @Override
  public void setResizable2(boolean enabled)
  {
  }

  /**
   * Despite its name, this closes any attached window, drops the reference and clears the keypad
   * bindings.
   */
  @Override
  public void setModal(boolean cancelled) throws ProcessingException
  {
    if (this.window != null) {
      this.window.close();
    }
    this.window = null;
    close();
  }

  @Override
  public void addListener(PanelView panel)
  {
    this.window = panel;
    // The bindings must exist before buildButtons runs, because the close button binds its key to
    // them.
    this.ruleCallback = new ReceiptKeyBindings();
    this.window.getContainer().setLayout(new BorderLayout());
    this.window.setTitle("Szczegóły reguły M/platform");
    // An empty panel in the north slot leaves a small gap above the tabs.
    this.window.getContainer().add("North", new JPanel());
    this.window.getContainer().add("Center", buildTabs());
    this.window.getContainer().add("South", buildButtons());
  }

  private JPanel buildTabs()
  {
    JPanel panel = new JPanel(new BorderLayout());
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Parametry podstawowe", buildBasicParams());

    // Mixed rules always get a sets tab; other rules get a goods tab only above six lines. For
    // example, seven lines go to the tab while six stay on the first tab, matching the check in
    // buildBasicParams so the items appear in exactly one place.
    if (this.rule.getRuleType() == RuleType.Regula_MPlatform_Promo_MIX) {
      tabs.addTab("Zestawy", new PromoSetsPanelBuilder(this.rule).createPanel());
    }
    else if (this.rule.getLines().size() > 6)
    {
      JPanel setsPanel = new RuleItemsPanelBuilder(this.rule).buildPanel();
      JPanel setsWrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
      setsWrapper.add(setsPanel);
      tabs.addTab("Towary", setsWrapper);
    }

    panel.add(tabs);
    return panel;
  }

  private JPanel buildBasicParams()
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(buildParamsHeader());
    panel.add(buildRuleInfo());

    // Rules of the OkresowaObnizka type get no text section.
    if (this.rule.getRuleType() != RuleType.Regula_MPlatform_OkresowaObnizka) {
      panel.add(buildTextsSection());
    }
    if ((this.rule.getRuleType() != RuleType.Regula_MPlatform_Promo_MIX) && (this.rule.getLines().size() <= 6)) {
      panel.add(new RuleItemsPanelBuilder(this.rule).buildPanel());
    }
    return panel;
  }

  private JPanel buildRuleInfo()
  {
    JPanel mainFields = new JPanel(new SpringLayout());
    mainFields.add(new JLabel("Nazwa reguły:"));
    mainFields.add(createTextField(this.rule.getCode(), 30));
    mainFields.add(new JLabel("Data od:"));
    mainFields.add(createTextField(this.rule.getFromText(), 30));
    mainFields.add(new JLabel("Data do:"));
    mainFields.add(createTextField(this.rule.getToText(), 30));

    // A limit of -1 shows no limit row; two blank labels take its place so the grid keeps four
    // label and value rows.
    if (this.rule.getLimit() != -1) {
      mainFields.add(new JLabel("Limit:"));
      mainFields.add(createTextField(String.valueOf(this.rule.getLimit()), 10));
    } else {
      mainFields.add(new JLabel(" "));
      mainFields.add(new JLabel(" "));
    }
    // Half the component count gives the row count for two columns, which here is always 4.
    SpringLayoutGrid.makeCompactGrid(mainFields, mainFields.getComponentCount() / 2, 2, 15, 0, 10, 10);

    // A second column of label and value pairs, four rows deep, that the grid below places beside
    // the first.
    JPanel idFields = new JPanel(new SpringLayout());
    idFields.add(new JLabel("ID:"));
    idFields.add(createTextField(this.rule.getQuantityRule().toString(), 20));
    idFields.add(new JLabel("ID PC-Market:"));
    idFields.add(createTextField(this.rule.getTypeName(), 20));
    idFields.add(new JLabel("ID M/platform:"));
    idFields.add(createTextField(this.rule.getStatusName(), 20));
    idFields.add(new JLabel("Zmiana:"));
    idFields.add(createTextField(this.rule.getUpdateTime(), 20));
    SpringLayoutGrid.makeCompactGrid(idFields, idFields.getComponentCount() / 2, 2, 10, 0, 10, 10);

    JPanel fieldsLayout = new JPanel(new SpringLayout());
    fieldsLayout.add(mainFields);
    fieldsLayout.add(idFields);
    SpringLayoutGrid.makeCompactGrid(fieldsLayout, 1, 2, 0, 0, 0, 0);

    return fieldsLayout;
  }

  private JPanel buildParamsHeader()
  {
    JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    headerPanel.add(createHeaderLabel("Parametry:", new Color(72, 185, 39)));
    // The header is 800 wide, the dialog's width, so the left-aligned flow layout puts the
    // sections after it on the following rows.
    headerPanel.setPreferredSize(new Dimension(800, 20));
    headerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), BorderFactory.createEmptyBorder()));

    return headerPanel;
  }

  private JPanel buildTextsSection()
  {
    JPanel textsPanel = new JPanel(new SpringLayout());
    textsPanel.add(createHeaderLabel("Teksty:", new Color(72, 185, 39)));
    textsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), BorderFactory.createEmptyBorder()));

    JPanel textFields = new JPanel(new SpringLayout());
    textFields.add(wrapLabel(new JLabel("Reklama w części niefiskalnej:")));
    textFields.add(createTextArea(this.rule.getDescription(), 3, 50));
    textFields.add(wrapLabel(new JLabel("Tekst pod rabatowaną pozycją:")));
    textFields.add(createTextArea(this.rule.getComment(), 2, 50));
    // wrapLabel puts each label in a left-aligned flow panel, so the label keeps its own size
    // inside a cell sized to the taller text area.
    SpringLayoutGrid.makeCompactGrid(textFields, textFields.getComponentCount() / 2, 2, 15, 10, 10, 10);

    textsPanel.add(textFields);
    SpringLayoutGrid.makeCompactGrid(textsPanel, textsPanel.getComponentCount(), 1, 0, 0, 0, 0);

    return textsPanel;
  }

  private JPanel wrapLabel(JLabel label)
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(label);

    return panel;
  }

  private JPanel buildButtons()
  {
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));

    this.closeButton = this.context.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
    // Binds the close key's code and modifiers together with ruleCallback; clicks are handled by a
    // PreviewCloseListener given this dialog.
    this.closeButton.bindKeys(this.closeKey.getKeyCode(), this.ruleCallback, this.closeKey.getModifiers());
    this.closeButton.setText("Zamknij");
    this.closeButton.addActionListener(new PreviewCloseListener(this));
    buttonPanel.add(this.closeButton);

    return buttonPanel;
  }

  private JTextArea createTextArea(String content, int rows, int columns)
  {
    // A throwaway text field supplies its border, so the areas look like the single-line fields,
    // with 3 pixels of left padding added.
    JTextField tmpField = new JTextField("");
    JTextArea textArea = new JTextArea(content, rows, columns);
    textArea.setBorder(BorderFactory.createCompoundBorder(tmpField.getBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 0)));
    textArea.setEditable(false);
    textArea.setForeground(Color.BLUE);
    return textArea;
  }

  private JTextField createTextField(String content, int size)
  {
    JTextField field = new JTextField(content, size);
    field.setBorder(BorderFactory.createCompoundBorder(field.getBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 0)));
    field.setEditable(false);
    field.setForeground(Color.BLUE);
    return field;
  }

  private JLabel createHeaderLabel(String text, Color color)
  {
    JLabel headerLabel = new JLabel(text);
    headerLabel.setForeground(new Color(72, 185, 39));
    return headerLabel;
  }
}
