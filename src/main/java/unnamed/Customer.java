/*
 * Carries customer data both ways. The public constructor and toDataNode build a customer element
 * with email and phone for a request. parse builds an instance from a reply node with the id-used
 * flags, email, default discount and loyalty account items. parse reads no phone, so a parsed
 * customer holds a null phone.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public class Customer {

    private String email = null;
    private String phone = null;
    private boolean emailIdUsed;
    private boolean phoneIdUsed;
    private INumber discount = null;
    private ArrayList accountItems = new ArrayList();

    public Customer(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    private Customer(String email, INumber discount, ArrayList accountItems, boolean emailIdUsed, boolean phoneIdUsed) {
        this.email = email;
        this.discount = discount;
        this.accountItems = accountItems;
        this.emailIdUsed = emailIdUsed;
        this.phoneIdUsed = phoneIdUsed;
    }

    public XmlElement toDataNode() {
        XmlElement node = new XmlElement("customer", "");
        node.createChild("email", email);
        node.createChild("phone", phone);

        return node;
    }

    public static Customer parse(XmlNode2 node) throws NoSuchFieldException {

        boolean emailIdUsed = false;
        boolean phoneIdUsed = false;
        // A flag is set only by the exact attribute value "1"; a missing attribute or any other
        // text, such as "true", leaves it false.
        String idUsedA = node.getAttributes().getValue("idUsedEmail");
        if (idUsedA != null && idUsedA.equals("1")) {
            emailIdUsed = true;
        }
        idUsedA = node.getAttributes().getValue("idUsedPhone");
        if (idUsedA != null && idUsedA.equals("1")) {
            phoneIdUsed = true;
        }
        String email = NodeReader.readString(node, "email");
        INumber discount = NodeReader.readNumber(node, "dflDiscount");
        XmlNode2[] entries;
        XmlNode2 entryNode;
        ArrayList accountItems = new ArrayList();
        // Without an accountItems child the list stays empty; otherwise every child is parsed by
        // LoyaltyAccount.parse in document order.
        if (node.hasChild("accountItems")) {
            entries = node.getChild("accountItems").getChildren();
            for (int i = 0; i < entries.length; i++) {
                entryNode = entries[i];
                accountItems.add(LoyaltyAccount.parse(entryNode));
            }
        }

        return new Customer(email, discount, accountItems, emailIdUsed, phoneIdUsed);
    }

    /**
     * Returns the held list itself, so changes made through it show up in this object.
     */
    public ArrayList getAccountItems() {
        return accountItems;
    }

    public boolean isEmailIdUsed() {
        return emailIdUsed;
    }

    public boolean isPhoneIdUsed() {
        return phoneIdUsed;
    }

}
