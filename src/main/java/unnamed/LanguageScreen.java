/*
 * Shows a language heading, a grey status bar and six focusable language labels in one vertical
 * list; choosing a label saves a two-letter code and asks the controller for screen 3. The label
 * texts come from AppResources.textLines, so the screen reads in whatever language those lines
 * hold. Each label sends its selection to this screen, and onAction matches the event source
 * against the six stored fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Lets the user choose the language.
 * 
 */
public final class LanguageScreen extends BaseForm implements ActionListener {
    /**
     * Used only to switch screens after a choice.
     */
    private AppController controller;


        private LabelItem indonesianButton;
	private LabelItem englishButton;
	private LabelItem chineseButton;     
	private LabelItem malayButton;
	private LabelItem thaiButton;    
	private LabelItem vietnameseButton;               
	/**
	 * Replaced on every selection, so it only holds the store from the last choice.
	 */
	private SettingsStore languageStore;

    public LanguageScreen(AppController controller) {
        this.controller = controller;
		Container verticalContainer = getRootContainer();
		verticalContainer.setPreferredSize(0, 0);


		

		LabelItem languageLabel = new LabelItem(AppResources.textLines[62] + ":", Graphics.LEFT);
		languageLabel.setFocusable(false);

		StatusBar statusBar = new StatusBar(1);
		statusBar.setFocusable(false);
		statusBar.setColor(6, 0xCCCCCC);
                

                // Each label gets the primary colour in slot 0, focus and this screen as listener;
                // without setActionListener a selection would never reach onAction.
                indonesianButton = new LabelItem(AppResources.textLines[10], Graphics.LEFT);
		this.indonesianButton.setColor(0, AppResources.colorPrimary);
		this.indonesianButton.setFocusable(true);
		this.indonesianButton.setActionListener(this);              

		this.englishButton = new LabelItem(AppResources.textLines[11], Graphics.LEFT);
		this.englishButton.setColor(0, AppResources.colorPrimary);
		this.englishButton.setFocusable(true);
		this.englishButton.setActionListener(this);

		this.chineseButton = new LabelItem(AppResources.textLines[12], Graphics.LEFT);
		this.chineseButton.setColor(0, AppResources.colorPrimary);
		this.chineseButton.setFocusable(true);
		this.chineseButton.setActionListener(this);

                this.malayButton = new LabelItem(AppResources.textLines[63], Graphics.LEFT);
		this.malayButton.setColor(0, AppResources.colorPrimary);
		this.malayButton.setFocusable(true);
		this.malayButton.setActionListener(this);

                this.thaiButton = new LabelItem(AppResources.textLines[64], Graphics.LEFT);
		this.thaiButton.setColor(0, AppResources.colorPrimary);
		this.thaiButton.setFocusable(true);
		this.thaiButton.setActionListener(this);

                this.vietnameseButton = new LabelItem(AppResources.textLines[65], Graphics.LEFT);
		this.vietnameseButton.setColor(0, AppResources.colorPrimary);
		this.vietnameseButton.setFocusable(true);
		this.vietnameseButton.setActionListener(this);
                
                // add all components:
		verticalContainer.add(languageLabel);
		verticalContainer.add(statusBar);
		// Display order differs from creation order: English, Indonesian, Malay, Chinese, Thai,
		// then Vietnamese.
		verticalContainer.add(this.englishButton);
		verticalContainer.add(this.indonesianButton);
		verticalContainer.add(this.malayButton);
                verticalContainer.add(this.chineseButton);
                verticalContainer.add(this.thaiButton);
                verticalContainer.add(this.vietnameseButton);
		// Layout runs once, after all children are added, so the list is measured with every label
		// in place.
		verticalContainer.layout();
	}

   
            public final void onAction(final ActionEvent event) {
		// Only events with no command are handled, that is, selections of a label; events carrying
		// a command do nothing here.
		if (event.command == null) {
                    // The praatLang store is opened again on every selection. Its reader must
                    // expect exactly the codes id, en, ch, ml, th and vi. Each choice is followed
                    // by showScreen(3, true).
                    languageStore = new SettingsStore("praatLang");
                    // Matching is by reference to the label fields; a source that is none of them
                    // stores no code and shows no other screen.
                    if (event.source == this.indonesianButton) {
                        languageStore.addRecord("id");
                        this.controller.showScreen(3, true);
                    }else if (event.source == this.englishButton) {
                        languageStore.addRecord("en");
                        this.controller.showScreen(3, true);
                    }else if (event.source == this.chineseButton) {
                        languageStore.addRecord("ch");
                        this.controller.showScreen(3, true);
                    }else if (event.source == this.malayButton) {
                        languageStore.addRecord("ml");
                        this.controller.showScreen(3, true);
                    }else if (event.source == this.thaiButton) {
                        languageStore.addRecord("th");
                        this.controller.showScreen(3, true);
                    }else if (event.source == this.vietnameseButton) {
                        languageStore.addRecord("vi");
                        this.controller.showScreen(3, true);
                    }
                }
                

	}

  
}
