/*
 * A floating score label that rises 20 units while fading out over one second. When the fade ends,
 * it removes itself from its parent and hands itself back to the level field's candy-score
 * container.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renvabex.candy.UICache;
import com.renvabex.candy.scenes.LevelScene;

public class CandyScore extends Label {

    /**
     * Created once per label, so repeated show calls reuse the same runnable instead of allocating
     * a new one.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            remove();

            LevelScene.getInstance().getField().getCandyScores().put(CandyScore.this);
        }
    };

    public CandyScore() {
        super("", UICache.getInstance().getLabelStyle(UICache.LabelStyle.SMALL));
    }

    public void show(int score, float x, float y) {
        setText(String.format("%d", score));
        // The text is set before positioning, so getPrefWidth measures the new score and the label
        // is centred horizontally on x.
        setPosition(x - getPrefWidth() / 2, y);

        addAction(
            Actions.sequence(
                Actions.parallel(
                    Actions.fadeIn(0f),
                    Actions.moveBy(0f, 20f, 1f),
                    Actions.fadeOut(1f)
                ),
                Actions.run(resetRunnable)
            )
        );
    }

}
