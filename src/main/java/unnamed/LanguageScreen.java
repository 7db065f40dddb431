package unnamed;

/**
 * Lets the user choose the language.
 * 
 */
public final class LanguageScreen extends BaseForm implements ActionListener {
    private AppController controller;


        private LabelItem indonesianButton;
	private LabelItem englishButton;
	private LabelItem chineseButton;     
	private LabelItem malayButton;
	private LabelItem thaiButton;    
	private LabelItem vietnameseButton;               
	private SettingsStore languageStore;

    /**
     * Shows a label, a status bar and six language entries. English comes first on screen,
     * whatever the field order.
     */
    public LanguageScreen(AppController controller) {
        this.controller = controller;
		Container verticalContainer = createLayout();
		verticalContainer.setPosition(0, 0);


		

		LabelItem languageLabel = new LabelItem(AppResources.textLines[62] + ":", 4);
		languageLabel.setFocusable(false);

		StatusBar statusBar = new StatusBar(1);
		statusBar.setFocusable(false);
		statusBar.setStyle(6, 0xCCCCCC);
                

                indonesianButton = new LabelItem(AppResources.textLines[10], 4);
		this.indonesianButton.setStyle(0, AppResources.colorPrimary);
		// Each entry is focusable and reports to this screen, so picking one reaches onAction with
		// a null command and the entry as item.
		this.indonesianButton.setFocusable(true);
		this.indonesianButton.setListener(this);              

		this.englishButton = new LabelItem(AppResources.textLines[11], 4);
		this.englishButton.setStyle(0, AppResources.colorPrimary);
		this.englishButton.setFocusable(true);
		this.englishButton.setListener(this);

		this.chineseButton = new LabelItem(AppResources.textLines[12], 4);
		this.chineseButton.setStyle(0, AppResources.colorPrimary);
		this.chineseButton.setFocusable(true);
		this.chineseButton.setListener(this);

                this.malayButton = new LabelItem(AppResources.textLines[63], 4);
		this.malayButton.setStyle(0, AppResources.colorPrimary);
		this.malayButton.setFocusable(true);
		this.malayButton.setListener(this);

                this.thaiButton = new LabelItem(AppResources.textLines[64], 4);
		this.thaiButton.setStyle(0, AppResources.colorPrimary);
		this.thaiButton.setFocusable(true);
		this.thaiButton.setListener(this);

                this.vietnameseButton = new LabelItem(AppResources.textLines[65], 4);
		this.vietnameseButton.setStyle(0, AppResources.colorPrimary);
		this.vietnameseButton.setFocusable(true);
		this.vietnameseButton.setListener(this);
                
                // add all components:
		verticalContainer.add(languageLabel);
		verticalContainer.add(statusBar);
		verticalContainer.add(this.englishButton);
		verticalContainer.add(this.indonesianButton);
		verticalContainer.add(this.malayButton);
                verticalContainer.add(this.chineseButton);
                verticalContainer.add(this.thaiButton);
                verticalContainer.add(this.vietnameseButton);
		verticalContainer.layout();
	}

   
            public final void onAction(final ActionEvent event) {
		// Only item selections are handled; events that carry a command are ignored.
		if (event.command == null) {
                    // The praatLang store is opened again on every selection. Its reader must
                    // expect exactly the codes id, en, ch, ml, th and vi. Each choice is followed
                    // by updateItemStyle(3, true).
                    languageStore = new SettingsStore("praatLang");
                    if (event.item == this.indonesianButton) {
                        languageStore.addRecord("id");
                        this.controller.updateItemStyle(3, true);
                    }else if (event.item == this.englishButton) {
                        languageStore.addRecord("en");
                        this.controller.updateItemStyle(3, true);
                    }else if (event.item == this.chineseButton) {
                        languageStore.addRecord("ch");
                        this.controller.updateItemStyle(3, true);
                    }else if (event.item == this.malayButton) {
                        languageStore.addRecord("ml");
                        this.controller.updateItemStyle(3, true);
                    }else if (event.item == this.thaiButton) {
                        languageStore.addRecord("th");
                        this.controller.updateItemStyle(3, true);
                    }else if (event.item == this.vietnameseButton) {
                        languageStore.addRecord("vi");
                        this.controller.updateItemStyle(3, true);
                    }
                }
                

	}

  
}
