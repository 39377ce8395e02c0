/*
 * Text field for typing a date as dd.MM.yyyy behind a fixed ##.##.#### mask. The constructor
 * installs a factory that serves the one MaskFormatter and a verifier that parses the text when
 * focus leaves, and errors go to the optional ErrorListener2. The values field caches the last
 * date set or parsed, which the verifier restores after bad input.
 */
package unnamed;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

/**
 * Komponent do wprowadzania daty
 */
public class DateField extends JFormattedTextField {

    CalendarDate values = null;
    
    ErrorListener2 errorListener = null;
    
    MaskFormatter formatter = null;
    
    private String
        timeFormat = "HH:mm",
        dateFormat = "dd.MM.yyyy";
    
    String
        dateKey = dateFormat;
    
    private String 
        dateLabel = "daty",
        timeLabel = "czasu";
    
    String 
        valueLabel = dateLabel;
    
    public DateField(ErrorListener2 errorListener){
        super();
        this.errorListener = errorListener;

        try {
            dateKey = dateFormat;
            valueLabel = dateLabel;
            formatter = new MaskFormatter("##.##.####");
            setFormatterFactory(new MaskFormatterFactory(this));
            setInputVerifier(new DateInputVerifier(this));
            setColumns(10);
        } catch (ParseException ex) {
            // If the mask fails, the field keeps no formatter factory or verifier, and without a
            // listener the error is silent.
            if (this.errorListener != null)
                this.errorListener.showMessage("Błąd",
                        "Błąd podczas tworzenia edytora daty: " + 
                        ex.getMessage());
        }
    }

    /**
     *  Ustaw wartości pól
     */
    public void setValues(CalendarDate values) {
        this.values = values;
        setText(values.format2(dateKey));
    }

    /**
     * Pobierz wartości pól z formularza
     * @throws DateException 
     */
    public CalendarDate getValues() throws DateException
    {
        CalendarDate values = DateFactory.now();
        // this.values is assigned only after setParsedWith returns, so a DateException leaves the
        // previous cached date in place.
        values.setParsedWith(dateKey, getText());
        this.values = values;   
        return values;
    }
    
  
}
