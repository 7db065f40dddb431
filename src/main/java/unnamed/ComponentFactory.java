package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Makes the elements that need the MIDlet's display, such as input fields that edit through a
 * TextBox.
 */
public final class ComponentFactory {
    private final Display display;

    public ComponentFactory(MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }

    public final InputField createInputField(String label, int constraints, boolean autoEdit) {
        return new InputField(display, label, constraints, autoEdit);
    }
}
