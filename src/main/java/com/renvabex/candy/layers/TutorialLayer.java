/*
 * Builds the four tutorial actors, adds each to this group and registers it with TutorialsManager
 * under a string key. Children draw in the order they were added, so the hand is drawn last, over
 * the other three.
 */
package com.renvabex.candy.layers;

import com.renvabex.candy.entities.ui.tutorial.TutorialAvatar;
import com.renvabex.candy.entities.ui.tutorial.TutorialHand;
import com.renvabex.candy.entities.ui.tutorial.TutorialHover;
import com.renvabex.candy.entities.ui.tutorial.TutorialText;
import com.renvabex.candy.managers.TutorialsManager;

public class TutorialLayer extends AbstractLayer {

	@Override
	public void initialize() {
		TutorialHover tutorialHover = new TutorialHover();
		addActor(tutorialHover);
		TutorialsManager.getInstance().registerElement("blackness", tutorialHover);
		
		TutorialText tutorialText = new TutorialText();
		addActor(tutorialText);
		TutorialsManager.getInstance().registerElement("text", tutorialText);
		
		TutorialAvatar tutorialAvatar = new TutorialAvatar();
		addActor(tutorialAvatar);
		TutorialsManager.getInstance().registerElement("avatar", tutorialAvatar);

		TutorialHand tutorialHand = new TutorialHand();
		addActor(tutorialHand);
		TutorialsManager.getInstance().registerElement("hand", tutorialHand);
	}

}
