package unnamed;

/**
 * Odbiorca zdarzeń dźwiękowych programu (np. sygnał błędu odczytu kodu).
 */
public interface SoundEventHandler {
    public void handleEvent(SoundEvent event);
}
