/*
 * Inserts a dash before the last character of the active field whenever its digit count reaches 3,
 * 7, 11, 15, 19 or 23. For example, "123" becomes "12-3", and "12-3456" becomes "12-345-6".
 */
package unnamed;

class PhoneMaskTask implements Runnable {

    final PhoneMaskListener listener;

    PhoneMaskTask(PhoneMaskListener schedule) {
        listener = schedule;
    }

    @Override
    public void run() {
        String value = listener.owner.activeField.getText();
        String digits = value.replaceAll("\\D", "");
        int maskingDigits = digits.length();
        if (maskingDigits == 3 || maskingDigits == 7) {
            // The check on the second-to-last character stops a loop: setText fires the listener
            // again, but by then the text already has its dash.
            if (value.charAt(value.length() - 2) != '-') {
                value = value.substring(0, value.length() - 1) + "-" +
                        value.substring(value.length() - 1, value.length());
                listener.owner.activeField.setText(value);
            }
        } else if (maskingDigits == 11 ||
                maskingDigits == 15 ||
                maskingDigits == 19 ||
                maskingDigits == 23) {
            if (value.charAt(value.length() - 2) != '-') {
                value = value.substring(0, value.length() - 1) + "-" +
                        value.substring(value.length() - 1, value.length());
                listener.owner.activeField.setText(value);
            }
        }
    }
}
