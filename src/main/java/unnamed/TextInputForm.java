/*
 * A native LCDUI form with one text field of up to 255 characters and Cancel and Done commands.
 * Done copies the text into targetItem.value and Cancel leaves it unchanged; both then show the
 * main canvas again. targetItem must be set before Done is pressed, because commandAction writes
 * to it without a check.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TextInputForm 
    extends Form
    implements CommandListener {
    
    private AppController navigator;

    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    private Command doneCommand = new Command("Done", Command.OK, 1);
    
    TextField inputField;
    CommandTarget targetItem;

    public TextInputForm(String title, AppController navigator) {
        super(title);
        this.navigator = navigator;

        setCommandListener(this);

        addCommand(cancelCommand);
        addCommand(doneCommand);

        inputField = new TextField("", "", 255, TextField.ANY);
        append(inputField);

    }
        
    public final void commandAction(Command c, Displayable d) {
        if (c == cancelCommand) {
            navigator.showDisplayable(navigator.getMainCanvas());
        } else if (c == doneCommand) {
            targetItem.value = inputField.getString();
            navigator.showDisplayable(navigator.getMainCanvas());
        } 
    }
}
