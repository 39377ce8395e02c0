/*
 * Static helpers that read a named child element's text as a number, an Integer, a string or a
 * date, plus a date formatter. Each reader swallows NoSuchFieldException and returns null when the
 * child is missing or its text is empty, so callers must expect null for absent fields. Dates use
 * the layout yyyy-MM-dd HH:mm:ss.SSS in both directions, so formatDate output can be read back by
 * readDate.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NodeReader {

    static INumber readNumber(XmlNode2 node, String name) {
        INumber attributeValue = null;

        try {
            String value = node.getChild(name).getText();
            if (value.length() > 0)
                attributeValue = TNumbersFactory.createNumber (value);

        } catch (NoSuchFieldException ignored) {
        }
        return attributeValue;
    }

    static Integer readInteger(XmlNode2 node, String name) {
        Integer fieldValue = null;
        try
        {
            String value = node.getChild(name).getText();
            if (value.length() > 0)
                fieldValue = new Integer(value);

        }
        catch (NoSuchFieldException ignored) {}

        return fieldValue;
    }

    static String readString(XmlNode2 node, String name)
    {
        String fieldValue = null;
        try {
            String value = node.getChild(name).getText();
            if (value.length() > 0)
                fieldValue = new String(value);

        } catch (NoSuchFieldException ignored) {
        }

        return fieldValue;
    }

    static CalendarDate readDate(XmlNode2 node, String name)
    {
        CalendarDate date = null;

        try
        {
            String value = node.getChild(name).getText();
            if (value.length() > 0)
                date = parseDate(value);

        } catch (NoSuchFieldException ignored) {}

        return date;
    }

    private static CalendarDate parseDate(String date)
    {
        try {
            return DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss.SSS", date);
        } catch (DateException e)
        {
            // A value that does not match the full pattern gives null, the same result as a
            // missing child, so callers cannot tell the two cases apart.
            return null;
        }
    }

    static String formatDate(CalendarDate date)
    {
        return date.format2("yyyy-MM-dd HH:mm:ss.SSS");
    }
}
