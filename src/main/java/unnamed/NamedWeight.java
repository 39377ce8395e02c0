/*
 * Holds a label and a numeric weight, built from two strings or parsed from one "label:weight"
 * text. toString writes it back in the same form with two decimals.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NamedWeight {

    public String getLabel() {
        return label;
    }

    public INumber getWeight() {
        return weight;
    }

    /**
     * Splits on ":", so "Small:0.25" gives label "Small" and weight 0.25. A null or empty
     * description leaves both fields null instead of the field defaults.
     */
    public NamedWeight(String plateDescription) {
        if (plateDescription == null || plateDescription.equals("")) {
            this.label = null;
            this.weight = null;
        } else {
            String[] data = plateDescription.split(":");
            this.label = data[0];
            this.weight = TNumbersFactory.createNumber(data[1]);
        }
    }

    /**
     * The weight text goes through TNumbersFactory.createNumber, and the label is stored as given.
     */
    public NamedWeight(String label, String weight) {
        this.label = label;
        this.weight = TNumbersFactory.createNumber(weight);
    }

    private String label = "";
    private INumber weight = TNumbersFactory.ZERO;

    @Override
    public String toString() {
        return String.format("%s:%s", this.label, weight.toStringFormatted("0.00"));
    }
}
