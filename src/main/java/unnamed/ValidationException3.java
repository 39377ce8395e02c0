/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

class ValidationException3 extends Exception {

    public ValidationException3(String message) {
        super(message);
    }

}
