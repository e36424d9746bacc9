/*
 * Full-screen darkened overlay with holes cut where the player should look or tap. show paints a
 * black pixmap, clears the circles and rectangles listed under cuts, uploads the result as a
 * texture and wraps it in an image whose hit test follows the pixmap's alpha. Touches inside the
 * holes reach the actors beneath, and any other click is reported to TutorialsManager as a tap.
 * hide removes the image and disposes the texture but keeps the pixmap for the next show.
 */
package com.renvabex.candy.entities.ui.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.managers.TutorialsManager;

public class TutorialHover extends Group implements ITutorialElement {
    private Pixmap hoverPixmap;
    private Image hoverImage;
    private Texture hoverTexture;

    public TutorialHover() {
        hoverPixmap = new Pixmap(CandyLand.DESIGN_WIDTH, CandyLand.REAL_HEIGHT, Pixmap.Format.RGBA4444);
        hoverPixmap.setColor(Color.BLACK);
        hoverPixmap.fill();
        setVisible(false);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                TutorialsManager.getInstance().tap();
            }
        });
    }

    public void cutRectangle(int x, int y, int width, int height) {
        Pixmap.Blending currentBlending = hoverPixmap.getBlending();
        // Without Blending.None, drawing CLEAR would blend into the black and leave it opaque.
        // The pixmap's blending is restored afterwards.
        hoverPixmap.setBlending(Pixmap.Blending.None);
        hoverPixmap.setColor(Color.CLEAR);
        // Pixmap rows run top-down while stage y runs up, so the rectangle's bottom edge is
        // flipped. For example, y 100 with height 50 fills rows from REAL_HEIGHT - 150 down to
        // REAL_HEIGHT - 100.
        hoverPixmap.fillRectangle(x, CandyLand.REAL_HEIGHT - y - height, width, height);
        hoverPixmap.setBlending(currentBlending);
    }

    public void cutCircle(int x, int y, int radius) {
        Pixmap.Blending currentBlending = hoverPixmap.getBlending();
        hoverPixmap.setBlending(Pixmap.Blending.None);
        hoverPixmap.setColor(Color.CLEAR);
        // Only the centre needs the vertical flip, because a circle is symmetric.
        hoverPixmap.fillCircle(x, CandyLand.REAL_HEIGHT - y, radius);
        hoverPixmap.setBlending(currentBlending);
    }

    @Override
    public void reset() {
        // Repaints the whole pixmap opaque black, which erases the holes from earlier cuts.
        hoverPixmap.setColor(Color.BLACK);
        hoverPixmap.fill();
    }

    @Override
    public void show(JsonValue params) {
        // Does nothing while the overlay is already visible, so a new set of cuts needs hide to
        // run first.
        if (!isVisible()) {
            reset();
            for(int i = 0; i < params.get("cuts").size; i++) {
                JsonValue cut = params.get("cuts").get(i);
                String type = cut.getString("type");
                int deltaY = 0;
                // An align of "center" raises the cut by half of TUTORIAL_HEIGHT_MODIFIER and
                // "top" by the whole of it. Any other value leaves deltaY at 0.
                if(cut.getString("align").equals("center")) {
                    deltaY = CandyLand.TUTORIAL_HEIGHT_MODIFIER / 2;
                }else if(cut.getString("align").equals("top")) {
                    deltaY = CandyLand.TUTORIAL_HEIGHT_MODIFIER;
                }
                // Any type other than "circle" is treated as a rectangle and reads width and
                // height.
                if(type.equals("circle")) {
                    cutCircle(cut.getInt("x"), cut.getInt("y") + deltaY, cut.getInt("radius"));
                }else {
                    cutRectangle(cut.getInt("x"), cut.getInt("y") + deltaY, cut.getInt("width"), cut.getInt("height"));
                }
            }
            // A new texture is made on each show, and hide disposes it.
            hoverTexture = new Texture(hoverPixmap);
            hoverImage = new Image(hoverTexture) {
                private Color color = new Color();
                // Only non-transparent pixels of the overlay catch touches; cut-out areas pass them through.
                @Override
                public Actor hit(float x, float y, boolean touchable) {
                    // Looks up the pixel under the touch with the same y flip used when the cuts
                    // were made.
                    color.set(hoverPixmap.getPixel(MathUtils.floor(x), CandyLand.REAL_HEIGHT - MathUtils.floor(y)));
                    return color.a > 0 ? this : null;
                }
            };
            // Tints the image to 80% alpha so the game beneath still shows through the black.
            hoverImage.setColor(1, 1, 1, .8f);
            addActor(hoverImage);
            setVisible(true);
        }
    }

    @Override
    public void hide() {
        if (isVisible()) {
            hoverImage.remove();
            hoverImage = null;
            hoverTexture.dispose();
            setVisible(false);
        }
    }
}
