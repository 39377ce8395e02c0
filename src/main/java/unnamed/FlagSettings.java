/*
 * Plain mutable holder for the values a DocumentKind reports: boolean flags, a label, a code and a
 * count, each handed straight back by its getter with no checks. Fields start false, empty or
 * zero, except allowed, which starts true. setDeleted and setHidden are public, while the other
 * setters are package-private.
 */
package unnamed;

class FlagSettings implements DocumentKind {

  private boolean enabled = false;
  private boolean visible = false;
  private boolean allowed = true;
  /**
   * Starts as an empty string rather than null, so getLabel returns a non-null value until
   * setLabel is given null.
   */
  private String label = "";
  private int code = 0;
  private int count = 0;
  private boolean locked = false;
  private boolean required = false;
  private boolean deleted = false;
  private boolean hidden = false;

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  void setVisible(boolean visible) {
    this.visible = visible;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  void setAllowed(boolean allowed) {
    this.allowed = allowed;
  }

  void setLabel(String label) {
    this.label = label;
  }

  @Override
  public String getLabel() {
    return label;
  }

  void setCode(int code) {
    this.code = code;
  }

  @Override
  public int getCode() {
    return code;
  }

  void setCount(int count) {
    this.count = count;
  }

  @Override
  public int getCount() {
    return count;
  }

  void setLocked(boolean locked) {
    this.locked = locked;
  }

  @Override
  public boolean isLocked() {
    return locked;
  }

  void setRequired(boolean required) {
    this.required = required;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  @Override
  public boolean isHidden() {
    return hidden;
  }

  @Override
  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }
}
