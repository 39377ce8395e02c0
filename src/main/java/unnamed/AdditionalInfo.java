package unnamed;

/**
 * Additional information text of a delivery document (issue documents 31 and 1015 save it under
 * "additionalInfo"). It is valid when it holds text.
 */
public class AdditionalInfo {
    private String text;

    public AdditionalInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isValid() {
        return text != null && text.trim().length() > 0;
    }
}
