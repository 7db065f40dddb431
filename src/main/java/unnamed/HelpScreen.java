/*
 * Builds a static help page with the scaled logo, a Help heading, a thin separator bar and three
 * heading and text pairs taken from AppResources.textLines 176 to 181. All of these are
 * unfocusable, so only the menu takes input. The only action it handles is its back command, which
 * switches to screen 5.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends BaseForm implements ActionListener {
    private AppController app;
    /**
     * onAction compares commands by identity, so only this instance's own command object triggers
     * the return.
     */
    private MenuCommand backCommand = new MenuCommand(AppResources.textLines[169]);

    public HelpScreen(AppController app) {
        this.app = app;

        Container root = getRootContainer();
        root.setPreferredSize(0, 0);
        root.setColor(7, 16777215);

        ImageScaler scaler = new ImageScaler(app);
        Image scaledLogo = scaler.scaleToScreen(app.logo);
        Container logoView = new ImageComponent(scaledLogo);
        logoView.setColor(7, 16777215);
        logoView.setFocusable(false);

        LabelItem helpTitle = new LabelItem("Help", Graphics.LEFT);
        helpTitle.setFocusable(false);

        StatusBar statusBar = new StatusBar(1);
        statusBar.setFocusable(false);
        statusBar.setColor(6, 13421772);

        LabelItem instructionTitle1 = new LabelItem(AppResources.textLines[176], Graphics.LEFT);
        instructionTitle1.setFocusable(false);

        LabelBox instructionBox1 = new LabelBox(AppResources.textLines[177]);
        instructionBox1.setFocusable(false);
        // Each text box is laid out as soon as it is built, and the root container then lays out
        // the whole page at the end of the constructor.
        instructionBox1.layout();

        LabelItem instructionTitle2 = new LabelItem(AppResources.textLines[178], Graphics.LEFT);
        instructionTitle2.setFocusable(false);

        LabelBox instructionBox2 = new LabelBox(AppResources.textLines[179]);
        instructionBox2.setFocusable(false);
        instructionBox2.layout();

        LabelItem instructionTitle3 = new LabelItem(AppResources.textLines[180], Graphics.LEFT);
        instructionTitle3.setFocusable(false);

        LabelBox instructionBox3 = new LabelBox(AppResources.textLines[181]);
        instructionBox3.setFocusable(false);
        instructionBox3.layout();

        root.add(logoView);
        root.add(helpTitle);
        root.add(statusBar);
        root.add(instructionTitle1);
        root.add(instructionBox1);
        root.add(instructionTitle2);
        root.add(instructionBox2);
        root.add(instructionTitle3);
        root.add(instructionBox3);
        root.layout();

        AppScreen menu = new MenuBar();
        menu.setRightCommand(backCommand);
        menu.setColor(10, AppResources.colorAccent);
        menu.setColor(11, AppResources.colorAccent);
        menu.setColor(12, AppResources.colorPrimary);
        menu.setColor(14, AppResources.colorSecondary);
        setMenu(menu);

        setActionListener(this);
    }

    public final void onAction(ActionEvent event) {
        Command cmd = event.command;

        if (cmd == backCommand) {
            // Screen 5 is the same index that the login screen's help button opens.
            app.showScreen(5, true);
        }
    }
}
