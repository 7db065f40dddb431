package unnamed;

/**
 * Told when an element is chosen or a command is given.
 */
public interface ActionListener {
    void onAction(ActionEvent event);
}
