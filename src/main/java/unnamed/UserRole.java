/*
 * Roles PaymentUi.showDialog takes as its allowedRole argument.
 */
package unnamed;

public enum UserRole {
    CUSTOMER,
    OPERATOR,
    MANAGER;
}
