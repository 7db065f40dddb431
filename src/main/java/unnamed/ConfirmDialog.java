/*
 * Builds a modal popup whose two buttons come from the Alert helpers and report back to this
 * dialog. It then acts on which button was pressed: both paths hide the popup and put the parent
 * form's root container back before anything else happens.
 */
package unnamed;

/**
 * Asks whether to leave the application: Yes ends it the way the exit commands do
 * (sendFirstTimeStats), No closes the question.
 */
public final class ConfirmDialog extends PopupMenu implements ActionListener {
    private final BaseForm parent;
    private final AppController app;
    private final Container yesButton;
    private final Container noButton;

    public ConfirmDialog(boolean modal, String title, BaseForm parent, Container anchor, AppController app) {
        super(true);
        this.parent = parent;
        this.app = app;

        yesButton = Alert.button(AppResources.textLines[78], this);
        noButton = Alert.button(AppResources.textLines[79], this);
        Alert.build(this, title, null, Alert.buttonRow(yesButton, noButton), parent, anchor);
    }

    public final void onAction(ActionEvent event) {
        // A null command means FIRE or a tap on the focused button rather than a soft key command;
        // commands are ignored here.
        if (event.command == null) {
            if (event.source == yesButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
                app.exitOnClose = true;
                app.sendFirstTimeStats();
            } else if (event.source == noButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
            }
        }
    }
}
