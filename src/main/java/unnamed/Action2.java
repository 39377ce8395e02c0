package unnamed;

/**
 * Abstrakcja akcji do wykonania.
 */
public interface Action2 {

    public void perform();
}
