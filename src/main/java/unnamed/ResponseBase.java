/*
 * Common base of the response wrappers. Status, error code and reference id come from attributes
 * of the response root, while getPath reads the text of a nested element and gives "" when the
 * path is missing.
 */
package unnamed;

public abstract class ResponseBase {
  protected XmlNode2 response;

  public String getRefId() {
    return getField("refId");
  }

  public int getStatus() {
    return StringUtils.parseInt(getField("status"), -1);
  }

  public int getErrorCode() {
    return StringUtils.parseInt(getField("errorCode"), -999999);
  }

  protected String getField(String tag) {
    return this.response.getAttribute(tag);
  }

  protected String getPath(String... path) {
    try {
      return this.response.getDescendant(path).getText();
    } catch (NoSuchFieldException e) {
    }
    return "";
  }
}
