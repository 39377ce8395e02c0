/*
 * Holds a ReportField and a text and returns them unchanged as the field and text of a ReportLine;
 * either may be null.
 */
package pl.com.galnolix.pcpos7.application.main;

public class NamedValue implements ReportLine {

    private ReportField value= null;

    private String name= null;

    public NamedValue(ReportField value, String name) {
        super();
        this.value= value;
        this.name= name;
    }

    @Override
    public ReportField getField() {
        return value;
    }

    @Override
    public String getText() {
        return name;
    }

}
