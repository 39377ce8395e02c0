package unnamed;

/**
 * Rodzaj callbacka, ktory dochodzi do roznych formularzy zakladkowych
 * i powoduje dopasowanie formularza do zmiany jakiejs grupy wyboru.
 */
interface ToggleListener3 
{

    /**
     * Receives the new on/off state of the selection group.
     */
    public void onToggle(boolean enabled);

}
