/*
 * Wraps a trStatus packet split into fields: field 2 is the status in hexadecimal, field 3 an
 * optional text and field 4 an optional comma-separated list of extra values. The extra-value
 * getters return their defaults unless at least five extra values are present.
 */
package unnamed;

class StatusResponse2 {
    private final String[] fields;
    private final TerminalState status;
    private final String text;
    private final String[] extraFields;

    StatusResponse2(String[] fields) throws PaymentException3 {
        //W zwrocie z terminala powinno być conajmniej 3 elementy!
        if (fields.length < 3)
            throw new PaymentException3("Nieprawidłowa ilość pól w pakiecie trStatus");

        this.fields = fields;

        int iStatus = -1;
        try {
            //Pole Status
            iStatus = Integer.parseInt(this.fields[2], 16);
        } catch (NumberFormatException ex) {
        }

        status = TerminalState.fromCode(iStatus);

        if (this.fields.length >= 4) {
            this.text = this.fields[3];
        } else {
            this.text = "";
        }

        if (this.fields.length >= 5) {
            this.extraFields = StringUtils.split(this.fields[4], ",");
        } else {
            this.extraFields = new String[0];
        }
    }

    TerminalState getStatus() {
        return status;
    }

    String getText() {
        return text;
    }

    /**
     * True only with five or more extra values and either a sub-code of at least 2 or a non-empty
     * secondary text (extra values 3 and 2).
     */
    boolean hasAdditionalInfo() {
        return extraFields.length >= 5 && (this.getSubCode() >= 2 || this.getSecondaryText().length() > 0);
    }

    /**
     * Extra value 1, defaulting to 1 when absent or non-numeric.
     */
    int getCopies() {
        int temp = 1;
        if (this.extraFields.length >= 5)
            temp = StringUtils.toInt(extraFields[1], 1);
        return temp;
    }

    ;

    String getSecondaryText() {
        String temp = "";

        if (this.extraFields.length >= 5) {
            temp = this.extraFields[2];
        }
        return temp;
    }

    ;

    /**
     * Extra field 0: the prompt's token, under which the terminal expects the answer; 0 when the
     * extra fields are incomplete.
     */
    int getToken() {
        int temp = 0;

        if (this.extraFields.length >= 5) {
            temp = StringUtils.toInt(extraFields[0], 0);
        }
        return temp;
    }

    int getSubCode() {
        int temp = 0;

        if (this.extraFields.length >= 5) {
            temp = StringUtils.toInt(extraFields[3], 0);
        }
        return temp;
    }

    ;

    String getExtraText() {
        String temp = "";

        // Exactly five values: extra value 4 converted from Windows encoding to UTF-8. More than
        // five means the text itself held commas, so values 4 onward are joined with ';' without
        // conversion, e.g. a,b,c,d,x,y gives x;y.
        if (this.extraFields.length == 5) {
            //prosta sytuacja
            return StringUtils.convertEncoding(this.extraFields[4], Encoding.WINDOWS, Encoding.UTF8);
        } else if (this.extraFields.length > 5) {
            //jednak separatorem jest przecinek
            String extra = "";
            for (int idx = 4; idx < this.extraFields.length; idx++) {
                extra += this.extraFields[idx] + ";";
            }
            extra = extra.substring(0, extra.length() - 1);

            return extra;
        }

        return temp;
    }

}
