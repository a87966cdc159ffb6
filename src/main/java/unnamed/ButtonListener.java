package unnamed;

/**
 * Receives the action code of a Button when it fires.
 */
public interface ButtonListener {

    /**
     * Codes are chosen by each screen; DiapasonScreen gives its buttons 1 to 3.
     */
    void onButtonAction(int action);

}
