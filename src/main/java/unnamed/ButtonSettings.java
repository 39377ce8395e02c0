/*
 * Holds the editable look and content settings for a group's buttons and serves them through the
 * ButtonSpec getters, with package-private setters that overwrite one field each. Objects come
 * only from the static factories: createDefault fills fixed defaults around a given parent theme,
 * create takes every value as given, and copyOf builds a new object from any ButtonSpec. Setters
 * store values as passed, with no range or null checks.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

class ButtonSettings implements ButtonSpec {

  /**
   * May be null when copyOf was given a spec without a pattern.
   */
  private Pattern3 pattern;
  private String labelTemplate;
  /**
   * Kept by reference: create, setSize and getSize share the caller's Dimension, so changing that
   * object changes these settings, while copyOf makes its own copy.
   */
  private Dimension size;
  private int padding;
  private Color background;
  private Color foreground;
  private Font font;
  private int gap;
  private TextDirection direction;
  private ButtonLabelMode labelMode;
  private BackButtonMode backMode;
  private ButtonSizeMode sizeMode;
  private int width;
  private int height;
  private ImageSource2 imageSource;
  /**
   * The owning theme; copyOf keeps the same parent object rather than copying it.
   */
  private ButtonTheme parent;

  // PRIVATE CREATORS

  private ButtonSettings(Pattern3 pattern, String labelTemplate,
    Dimension size, int padding, Color background, Color foreground,
    Font font, BackButtonMode backMode, TextDirection direction,
    ButtonLabelMode labelMode, int gap, ButtonSizeMode sizeMode,
    int width, int height, ImageSource2 imageSource, ButtonTheme parent) {
    this.pattern = pattern;
    this.labelTemplate = labelTemplate;
    this.size = size;
    this.padding = padding;
    this.background = background;
    this.foreground = foreground;
    this.font = font;
    this.backMode = backMode;
    this.direction = direction;
    this.labelMode = labelMode;
    this.gap = gap;
    this.sizeMode = sizeMode;
    this.width = width;
    this.height = height;
    this.imageSource = imageSource;
    this.parent = parent;
  }

  // PACKAGE-PRIVATE CREATORS

  static ButtonSettings createDefault(ButtonTheme parent) {
    // Defaults are an empty GROUPLIST pattern, size 2x2, zero padding and gap, a dark grey
    // background with alpha 0xC4 (196 of 255), opaque yellow text, plain 14-point Calibri, no back
    // button, left-to-right, standard labels, aspect-keeping sizing at 30 by 30, and no image
    // source.
    return new ButtonSettings(Pattern2.createGroupList(),
      "<HTML><p align=\"center\">_name_<br>" +
      "<font color=\"#FF0033\">_price_zł.</font></p>",
      new Dimension(2, 2), 0, new Color(0xC4404040, true),
      new Color(0xFFFFFF00, true), new Font("Calibri", Font.PLAIN, 14),
      BackButtonMode.None, TextDirection.LeftToRight, ButtonLabelMode.Standard, 0,
      ButtonSizeMode.ButtonSizeWithAspect, 30, 30, ImageSource2.None, parent);
  }

  static ButtonSettings create(Pattern3 pattern, String labelTemplate,
    Dimension size, int padding, Color background, Color foreground,
    Font font, BackButtonMode backMode, TextDirection direction,
    ButtonLabelMode labelMode, int gap, ButtonSizeMode sizeMode,
    int width, int height, ImageSource2 imageSource, ButtonTheme parent) {
    // Passes every argument straight to the constructor, so nulls and out-of-range numbers are
    // stored unchanged.
    return new ButtonSettings(pattern, labelTemplate,
      size, padding, background, foreground, font, backMode,
      direction, labelMode, gap, sizeMode, width, height,
      imageSource, parent);
  }

  static ButtonSettings copyOf(ButtonSpec spec) {
    Pattern2 pattern;
    try {
      // The pattern is copied by printing it with toString and parsing that text again, which
      // yields a new Pattern2 whatever Pattern3 class the source uses; e.g. a createGroupList
      // pattern prints as GROUPLIST and parses back to a part-less GROUPLIST pattern.
      pattern = ((spec.getPattern() != null) ?
        Pattern2.parse(spec.getPattern().toString()) : null);
    } catch (PatternException e) {
      // Text that parse rejects surfaces as an unchecked IllegalArgumentException with no message
      // and without the PatternException as cause.
      throw new IllegalArgumentException();
    }
    // Only size gets a new Dimension, and a null size makes this throw NullPointerException;
    // colours, font and parent stay the same objects as in the source, Color and Font being
    // immutable.
    return new ButtonSettings(pattern, spec.getLabelTemplate(),
      new Dimension(spec.getSize()), spec.getPadding(), spec.getBackground(),
      spec.getForeground(), spec.getFont(), spec.getBackMode(),
      spec.getDirection(), spec.getLabelMode(), spec.getGap(),
      spec.getSizeMode(), spec.getWidth(), spec.getHeight(),
      spec.getImageSource(), spec.getParent());
  }

  // PUBLIC API

  @Override
  public Pattern3 getPattern() {
    return pattern;
  }

  @Override
  public String getLabelTemplate() {
    return labelTemplate;
  }

  @Override
  public Dimension getSize() {
    return size;
  }

  @Override
  public int getPadding() {
    return padding;
  }

  @Override
  public Color getBackground() {
    return background;
  }

  @Override
  public Color getForeground() {
    return foreground;
  }

  @Override
  public Font getFont() {
    return font;
  }

  @Override
  public int getGap() {
    return gap;
  }

  @Override
  public BackButtonMode getBackMode() {
    return backMode;
  }

  @Override
  public TextDirection getDirection() {
    return direction;
  }

  @Override
  public ButtonLabelMode getLabelMode() {
    return labelMode;
  }

  @Override
  public ButtonSizeMode getSizeMode() {
    return sizeMode;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public ImageSource2 getImageSource() {
    return imageSource;
  }

  // PACKAGE-PRIVATE API

  void setPattern(Pattern3 pattern) {
    this.pattern = pattern;
  }

  void setBackground(Color background) {
    this.background = background;
  }

  void setLabelTemplate(String labelTemplate) {
    this.labelTemplate = labelTemplate;
  }

  void setPadding(int padding) {
    this.padding = padding;
  }

  void setFont(Font font) {
    this.font = font;
  }

  void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  void setSize(Dimension size) {
    this.size = size;
  }

  void setDirection(TextDirection direction) {
    this.direction = direction;
  }

  void setLabelMode(ButtonLabelMode labelMode) {
    this.labelMode = labelMode;
  }

  void setGap(int gap) {
    this.gap = gap;
  }

  void setBackMode(BackButtonMode backMode) {
    this.backMode = backMode;
  }

  void setSizeMode(ButtonSizeMode sizeMode) {
    this.sizeMode = sizeMode;
  }

  void setWidth(int width) {
    this.width = width;
  }

  void setHeight(int height) {
    this.height = height;
  }

  void setImageSource(ImageSource2 imageSource) {
    this.imageSource = imageSource;
  }

  @Override
  public ButtonTheme getParent() {
    return parent;
  }
}
