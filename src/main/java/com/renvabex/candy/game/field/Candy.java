/*
 * A pooled scene2d candy that sits in one field Cell, drawing an Image whose texture is picked
 * from its type, modification and strength. setType and setModification choose the texture region
 * by name and re-centre the image in the cell; reset() brings a candy back to a neutral, hidden
 * state when it returns to its CandiesPool. activate() handles a hit: it lowers strength, or once
 * strength is used up detaches the candy, credits score and the first matching requirement, then
 * starts a field action for special candies or a fade, slide or fly animation. Each animation ends
 * in runnables that release the cell captured at activation and hand the candy back to the pool,
 * and the busy flags on candy and cell mark that such an animation owns them.
 */
package com.renvabex.candy.game.field;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.renvabex.candy.actions.GameActions;
import com.renvabex.candy.actions.field.ActivateBomb;
import com.renvabex.candy.actions.field.ActivateHorisontal;
import com.renvabex.candy.actions.field.ActivateTesla;
import com.renvabex.candy.actions.field.ActivateVertical;
import com.renvabex.candy.entities.CandyScore;
import com.renvabex.candy.entities.Requirement;
import com.renvabex.candy.entities.effects.ParticleIce;
import com.renvabex.candy.entities.effects.ParticleStars;
import com.renvabex.candy.game.field.pools.CandiesPool;
import com.renvabex.candy.managers.AudioManager;
import com.renvabex.candy.managers.GameManager;
import com.renvabex.candy.managers.ResourcesManager;
import com.renvabex.candy.scenes.LevelScene;

/**
 * Implements Pool.Poolable so that freeing it to the pool runs reset() and the same instance can
 * be reused for a later candy.
 */
public class Candy extends Group implements Pool.Poolable {

    /**
     * The pool may be null, in which case free() does nothing and the candy is never recycled.
     * Type is set without calling setType, so the view has no drawable until setType or
     * setModification is called; state and modification stay null until set.
     */
    public Candy(CandiesPool pool) {
        super();
        // With transform off, the group's own scale is not applied when drawing children, which is
        // why act() copies the group's scale onto the view.
        setTransform(false);

        view = new Image();
        // The view has no drawable yet, so this origin comes from an empty size; setModification
        // recomputes it once a texture is assigned.
        view.setOrigin(view.getWidth() / 2f, 0);
        addActor(view);

        type = Type.RED;

        setOrigin(Cell.WIDTH / 2f, Cell.HEIGHT / 2f);

        setTouchable(Touchable.disabled);

        setDrawPriority(0);
        setBusy(false);
        setStrength(1);
        setMovable(true);
        setLoadedFromPreset(false);
        setMovePreviousCell(null);

        this.pool = pool;
    }

    public enum Type {
        RED,
        GREEN,
        BLUE,
        YELLOW,
        ORANGE,
        PURPLE,
        STRAWBERRY,
        COLORED,
        CHOCOLATE,
        SCORE;

        /**
         * Returns a 1-based index: RED gives 1 and SCORE gives 10. A null argument matches nothing
         * and yields 0.
         */
        public static int getIntByType(Type targetType) {
            for (int i = 0; i < Type.values().length; i++) {
                if (Type.values()[i].equals(targetType)) {
                    return i + 1;
                }
            }
            return 0;
        }

        /**
         * Inverse of getIntByType for 1 to 9 only; 10 (SCORE), 0 and any other value give null.
         */
        public static Type getTypeByInt(int type) {
            Type targetType = null;
            switch (type) {
                case 1:
                    targetType = RED;
                    break;
                case 2:
                    targetType = GREEN;
                    break;
                case 3:
                    targetType = BLUE;
                    break;
                case 4:
                    targetType = YELLOW;
                    break;
                case 5:
                    targetType = ORANGE;
                    break;
                case 6:
                    targetType = PURPLE;
                    break;
                case 7:
                    targetType = STRAWBERRY;
                    break;
                case 8:
                    targetType = COLORED;
                    break;
                case 9:
                    targetType = CHOCOLATE;
                    break;
            }
            return targetType;
        }

    }

    public enum State {
        NORMAL,
        NEW
    }

    public enum Modification {
        NORMAL,
        VERTICAL,
        HORISONTAL,
        BOMB,
        TESLA,
        FROZEN;

        /**
         * Returns the 0-based ordinal, so NORMAL gives 0; a null argument also gives 0.
         */
        public static int getIntByModification(Modification targetModification) {
            for (int i = 0; i < Modification.values().length; i++) {
                if (Modification.values()[i].equals(targetModification)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Maps 0 to 5 back to the constants; any other value gives null.
         */
        public static Modification getModificationByInt(int value) {
            Modification modification = null;
            switch (value) {
                case 0:
                    modification = NORMAL;
                    break;
                case 1:
                    modification = VERTICAL;
                    break;
                case 2:
                    modification = HORISONTAL;
                    break;
                case 3:
                    modification = BOMB;
                    break;
                case 4:
                    modification = TESLA;
                    break;
                case 5:
                    modification = FROZEN;
                    break;
            }
            return modification;
        }
    }

    public static float MOVE_SPEED = 0.15f;
    private int drawPriority;
    private Cell cell;
    private State state;
    private Image view;
    private boolean busy;
    private Type type;
    private Modification modification;
    private int strength;
    /**
     * The cell held at the moment of activation, kept after cell is cleared so the freeCell
     * runnable can still release it when the animation ends.
     */
    private Cell temporaryCell;
    private boolean loadedFromPreset;
    private boolean movable;
    private Cell moveFinalCell;
    private Cell movePreviousCell;
    /**
     * Requirement chosen during activate() and read later by collectItemRunnable when the fly or
     * slide animation finishes.
     */
    private Requirement currentRequirement;
    private CandiesPool pool;

    /**
     * Pool.free calls reset() on a Poolable, so this hides the candy and clears its actions and
     * cell.
     */
    private void free() {
        if (pool != null) {
            pool.free(this);
        }
    }

    /**
     * Only CHOCOLATE reacts. Each call costs one strength via activate(), so a chocolate set up by
     * setType with strength 3 is removed on the third notification.
     */
    public void notifyAboutNearestActivation() {
        switch (getType()) {
            case CHOCOLATE:
                activate();
                break;
        }
    }

    public Cell getMovePreviousCell() {
        return movePreviousCell;
    }

    public void setMovePreviousCell(Cell movePreviousCell) {
        this.movePreviousCell = movePreviousCell;
    }

    public boolean isMovable() {
        // While the field's move iteration counter is 0 every candy reports movable, chocolate and
        // frozen included; in any other iteration chocolate never moves and the rest follow the
        // movable flag.
        return LevelScene.getInstance().getField().getMoveCandiesIteration() == 0 || (!getType().equals(Type.CHOCOLATE) && movable);
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    /**
     * Base points: RED, BLUE and ORANGE give 50; GREEN, YELLOW and PURPLE give 40; STRAWBERRY and
     * CHOCOLATE give 70; COLORED and SCORE fall through to 10.
     */
    public int getCandyScoreByType(Type type) {
        switch (type) {
            case RED:
            case BLUE:
            case ORANGE:
                return 50;
            case GREEN:
                return 40;
            case YELLOW:
                return 40;
            case PURPLE:
                return 40;
            case STRAWBERRY:
                return 70;
            case CHOCOLATE:
                return 70;
        }
        return 10;
    }

    /**
     * Adds a modification bonus to the base points. For example a BLUE BOMB gives 50 + 150 = 200,
     * a GREEN TESLA gives 40 + 50 = 90, and NORMAL or FROZEN add nothing.
     */
    public int getCurrentCandyScore() {
        int modificationBonus = 0;
        if (getModification() != null) {
            switch (getModification()) {
                case BOMB:
                    modificationBonus = 150;
                    break;
                case TESLA:
                    modificationBonus = 50;
                    break;
                case HORISONTAL:
                case VERTICAL:
                    modificationBonus = 100;
                    break;
            }
        }
        return getCandyScoreByType(getType()) + modificationBonus;
    }

    /**
     * Used to tint the star particles on a plain pop; STRAWBERRY shares RED's tint, and COLORED
     * and SCORE get white.
     */
    public Color getCandyColor() {
        Color color;
        switch (getType()) {
            case RED:
                color = Color.valueOf("ff2624");
                break;
            case GREEN:
                color = Color.valueOf("20ce34");
                break;
            case BLUE:
                color = Color.valueOf("449bfb");
                break;
            case YELLOW:
                color = Color.valueOf("ffe128");
                break;
            case ORANGE:
                color = Color.valueOf("ff7c14");
                break;
            case PURPLE:
                color = Color.valueOf("c84be4");
                break;
            case STRAWBERRY:
                color = Color.valueOf("ff2624");
                break;
            case CHOCOLATE:
                color = Color.valueOf("421d01");
                break;
            default:
                color = Color.WHITE;
        }
        return color;
    }

    public boolean isLoadedFromPreset() {
        return loadedFromPreset;
    }

    public void setLoadedFromPreset(boolean loadedFromPreset) {
        this.loadedFromPreset = loadedFromPreset;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public Type getType() {
        return type;
    }

    public static TextureRegionDrawable getCandyDrawableByType(Type targetType, int strength) {
        // Passes a null modification, so the name carries only the type and any strength suffix.
        return ResourcesManager.getInstance().getCachedUIRegion(getCandyDrawableNameByTypeAndModification(targetType, null, strength));
    }

    public void setType(Type type) {
        this.type = type;
        // A modified candy only has its type field changed here; its existing texture, strength
        // and movability stay as they were. Otherwise this step overwrites any strength set
        // earlier, so a different strength has to be applied after setType.
        if ((getModification() == null) || (getModification().equals(Modification.NORMAL))) {
            switch (type) {
                case CHOCOLATE:
                    setMovable(false);
                    setStrength(3);
                    break;
                default:
                    setMovable(true);
                    setStrength(1);
                    break;
            }
            view.setDrawable(getCandyDrawableByType(type, getStrength()));
            view.setSize(view.getPrefWidth(), view.getPrefHeight());
            // Centres the view inside the cell using the texture's preferred size.
            view.setPosition((Cell.WIDTH - view.getWidth()) / 2f, (Cell.HEIGHT - view.getHeight()) / 2f);
        }
        // Restarts any animation already running on the view so it plays from the start for the
        // new type.
        for (Action action : view.getActions()) {
            action.restart();
        }
        setDrawPriority(0);
    }

    public void setState(State targetState) {
        state = targetState;
    }

    public State getState() {
        return state;
    }

    public Cell getCell() {
        return cell;
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    public Cell getMoveFinalCell() {
        return moveFinalCell;
    }

    public void setMoveFinalCell(Cell moveFinalCell) {
        this.moveFinalCell = moveFinalCell;
    }

    public int getDrawPriority() {
        return drawPriority;
    }

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public Modification getModification() {
        return modification;
    }

    /**
     * Builds "level/" + type name, then a strength suffix, then a modification suffix. For example
     * CHOCOLATE with strength 3 and no modification gives "level/candyChocolateStrength2", and RED
     * with BOMB at strength 1 gives "level/candyRedBomb". NORMAL adds nothing.
     */
    public static String getCandyDrawableNameByTypeAndModification(Type candyType, Modification candyModification, int strength) {
        String name = "level/";

        switch (candyType) {
            case CHOCOLATE:
                name += "candyChocolate";
                break;
            case RED:
                name += "candyRed";
                break;
            case GREEN:
                name += "candyGreen";
                break;
            case BLUE:
                name += "candyBlue";
                break;
            case YELLOW:
                name += "candyYellow";
                break;
            case ORANGE:
                name += "candyOrange";
                break;
            case PURPLE:
                name += "candyPurple";
                break;
            case STRAWBERRY:
                name += "strawberry";
                break;
            case COLORED:
                name += "candyColored";
                break;
            case SCORE:
                name += "candyScore";
                break;
            default:
                break;
        }

        // The suffix is strength minus one, so strength 1 and below add nothing.
        if (strength > 1) {
            name += String.format("Strength%d", strength - 1);
        }

        if (candyModification != null) {
            switch (candyModification) {
                case HORISONTAL:
                    name += "Horisontal";
                    break;
                case VERTICAL:
                    name += "Vertical";
                    break;
                case BOMB:
                    name += "Bomb";
                    break;
                case TESLA:
                    // TESLA replaces the whole name, dropping both type and strength.
                    name = "level/candyColored";
                    break;
                case FROZEN:
                    name += "Frozen";
                    break;
            }
        }

        return name;
    }

    private String getCandyDrawableName() {
        return getCandyDrawableNameByTypeAndModification(getType(), getModification(), getStrength());
    }

    /**
     * A null modification only stores the value and leaves the view and movability untouched.
     */
    public void setModification(Modification modification) {
        this.modification = modification;
        if (modification != null) {
            view.setDrawable(ResourcesManager.getInstance().getCachedUIRegion(getCandyDrawableName()));
            view.setWidth(view.getPrefWidth());
            view.setHeight(view.getPrefHeight());
            view.setPosition(Cell.WIDTH / 2f - view.getWidth() / 2f, Cell.HEIGHT / 2f - view.getHeight() / 2f);
            // Scaling happens around the bottom centre of the view until activate() moves the
            // origin to the centre for its burst animations.
            view.setOrigin(view.getWidth() / 2, 0);
            // FROZEN pins the candy in place; any other non-null modification makes it movable
            // again.
            switch (modification) {
                case FROZEN:
                    setMovable(false);
                    break;
                default:
                    setMovable(true);
                    break;
            }
        }
    }

    /**
     * Runs when the candy is freed to its pool. Type, strength, movability, draw priority and
     * moveFinalCell keep their previous values; setType re-derives strength and movability for
     * plain candies. The candy ends invisible, so act() does nothing for it until it is shown
     * again.
     */
    @Override
    public void reset() {
        clearActions();
        setTransform(false);
        setScale(1f);
        setColor(1f, 1f, 1f, 1f);
        setVisible(false);
        // Also redraws the view from the current type and strength with no modification suffix.
        setModification(Modification.NORMAL);
        view.setScale(1f);
        view.setVisible(true);
        setCell(null);
        setBusy(false);
        setState(State.NORMAL);
        setLoadedFromPreset(false);
        setMovePreviousCell(null);
    }

    /**
     * Matches exact lowercase names only; any other string gives null, and a null argument throws
     * when equals is called on it.
     */
    public static Modification getModificationByString(String modification) {
        return (modification.equals("normal")) ? Modification.NORMAL :
                (modification.equals("vertical")) ? Modification.VERTICAL :
                        (modification.equals("horisontal")) ? Modification.HORISONTAL :
                                (modification.equals("bomb")) ? Modification.BOMB :
                                        (modification.equals("tesla")) ? Modification.TESLA :
                                                (modification.equals("frozen")) ? Modification.FROZEN :
                                                        null;
    }

    /**
     * Same exact lowercase matching as getModificationByString; unknown names give null.
     */
    public static Type getTypeByString(String type) {
        return (type.equals("red")) ? Type.RED :
                (type.equals("green")) ? Type.GREEN :
                        (type.equals("blue")) ? Type.BLUE :
                                (type.equals("yellow")) ? Type.YELLOW :
                                        (type.equals("orange")) ? Type.ORANGE :
                                                (type.equals("purple")) ? Type.PURPLE :
                                                        (type.equals("strawberry")) ? Type.STRAWBERRY :
                                                                (type.equals("colored")) ? Type.COLORED :
                                                                        (type.equals("chocolate")) ? Type.CHOCOLATE :
                                                                                (type.equals("score")) ? Type.SCORE :
                                                                                        null;
    }

    public void modify(Modification targetModification) {
        modify(targetModification, 0f);
    }

    /**
     * Plays a bounce of 1.5 times size for 0.25 seconds and back over another 0.25 seconds after
     * the given delay, then unbusyCell frees the cell and restores draw priority 0. Transform is
     * left on until reset().
     */
    public void modify(Modification targetModification, float delay) {
        AudioManager.getInstance().playSound("modify", 0f);
        setTransform(true);
        setModification(targetModification);
        // Raised to 2 while the bounce plays; unbusyCell sets it back to 0.
        setDrawPriority(2);
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1.5f, 1.5f, 0.25f, Interpolation.bounceOut),
                Actions.scaleTo(1f, 1f, 0.25f),
                Actions.run(unbusyCell)));
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void activate() {
        activate(null, true);
    }

    /**
     * A hit first costs one strength. If some remains, only the texture changes. Otherwise, on the
     * first such hit, the candy is destroyed: score is credited, the requirement is resolved and
     * an animation or field action is started. Later hits while busy are ignored, apart from
     * strength dropping further.
     */
    public void activate(Cell targetCell, boolean isRemovable) {
        strength--;
        if (strength > 0) {
            // The strength texture ignores the modification, so a modified candy that survives a
            // hit shows its plain strength image.
            view.setDrawable(getCandyDrawableByType(getType(), getStrength()));
            getCell().setBusy(false);
        } else if (!isBusy()) {
            setBusy(true);
            // Chocolate does not pass the activation on to the candies around its cell.
            if (!getType().equals(Type.CHOCOLATE)) {
                getCell().getField().notifyCandies(getCell());
            }
            temporaryCell = getCell();
            // Modification must not be null here. A frozen candy is never detached: this hit only
            // thaws it in the FROZEN branch below.
            if (getModification().equals(Modification.FROZEN)) {
                isRemovable = false;
            }
            // Detaching now lets the cell take a new candy while this one is still drawn during
            // its animation.
            if (isRemovable) {
                getCell().setBusy(false);
                getCell().setCandy(null);
                setCell(null);
            }
            // Find the first enabled requirement this candy counts towards
            currentRequirement = null;
            // Requirements are checked in list order and the first enabled one that fits wins. A
            // SCORE requirement fits any candy, so if it comes before a type requirement, for
            // example "collect red", a red candy credits the score requirement instead.
            for (Requirement requirement : GameManager.getInstance().getRequirements()) {
                if (!requirement.isEnabled()) {
                    continue;
                }
                if ((requirement.getType() != null) && (requirement.getType().equals(getType())) && (requirement.getModification() == null)) {
                    currentRequirement = requirement;
                    break;
                } else if ((requirement.getType() != null) && (requirement.getType().equals(Type.COLORED)) && (requirement.getModification() != null) && (requirement.getModification().equals(getModification()))) {
                    currentRequirement = requirement;
                    break;
                } else if ((requirement.getModification() != null) && (requirement.getModification().equals(getModification())) && (requirement.getType() == null)) {
                    currentRequirement = requirement;
                    break;
                } else if ((requirement.getModification() != null) && (requirement.getModification().equals(getModification())) && (requirement.getType() != null) && (requirement.getType().equals(getType()))) {
                    currentRequirement = requirement;
                    break;
                } else if ((requirement.getType() != null) && (requirement.getType().equals(Type.SCORE))) {
                    currentRequirement = requirement;
                    break;
                }
            }

            // The score popup is centred on the candy's position and drawn on the field's effects
            // layer.
            CandyScore candyScore = LevelScene.getInstance().getField().getCandyScores().poll();
            candyScore.show(getCurrentCandyScore(), getX() + Cell.WIDTH / 2f, getY() + Cell.HEIGHT / 2f);
            LevelScene.getInstance().getField().getEffectsLayer().addActor(candyScore);

            // MathUtils.random(3) includes both ends, so one of four pop sounds from "pop00" to
            // "pop03" plays, with a random delay of up to 0.45 seconds.
            AudioManager.getInstance().playSound(String.format("pop0%s", MathUtils.random(3)), MathUtils.random(0f, 0.45f));

            // A score requirement is credited at once with this candy's points and then cleared,
            // so none of the branches below collects it as an item or flies toward it.
            if ((currentRequirement != null) && (currentRequirement.getType() != null) && (currentRequirement.getType().equals(Type.SCORE))) {
                currentRequirement.collectItems(true, getCurrentCandyScore());
                currentRequirement = null;
            }

            LevelScene.getInstance().setCurrentScore(LevelScene.getInstance().getCurrentScore() + getCurrentCandyScore());

            // The activating cell stays busy until the animation's freeCell, or the FROZEN branch,
            // releases it.
            temporaryCell.setBusy(true);
            // Special candies credit their requirement immediately, with no fly animation to the
            // indicator.
            if ((getModification() != null) && (!getModification().equals(Modification.NORMAL))) {
                setTransform(true);
                if (currentRequirement != null) {
                    currentRequirement.collectItem();
                }
                switch (getModification()) {
                    case HORISONTAL:
                        AudioManager.getInstance().playSound("load", 0f);
                        ActivateHorisontal horisontal = GameActions.ActivateHorisontal();
                        // The line action is set up from the activating cell and added to the
                        // field, so it keeps running after this candy returns to the pool.
                        horisontal.perform(temporaryCell, 0.4f);
                        LevelScene.getInstance().getField().addAction(horisontal);
                        if (isRemovable) {
                            view.setOrigin(view.getWidth() / 2f, view.getHeight() / 2f);
                            // Bursts around the centre to 1.5 times size in 0.3 seconds and fades
                            // in 0.1 seconds, then releases the cell and returns to the pool.
                            addAction(Actions.sequence(
                                    Actions.scaleTo(1.5f, 1.5f, 0.3f, Interpolation.pow2In),
                                    Actions.fadeOut(0.1f),
                                    Actions.run(freeCell),
                                    Actions.run(resetRunnable)
                            ));
                        }
                        break;
                    case VERTICAL:
                        AudioManager.getInstance().playSound("load", 0f);
                        ActivateVertical vertical = GameActions.ActivateVertical();
                        vertical.perform(temporaryCell, 0.4f);
                        LevelScene.getInstance().getField().addAction(vertical);
                        if (isRemovable) {
                            view.setOrigin(view.getWidth() / 2f, view.getHeight() / 2f);
                            addAction(Actions.sequence(
                                    Actions.scaleTo(1.5f, 1.5f, 0.3f, Interpolation.pow2In),
                                    Actions.fadeOut(0.1f),
                                    Actions.run(freeCell),
                                    Actions.run(resetRunnable)
                            ));
                        }
                        break;
                    case BOMB:
                        AudioManager.getInstance().playSound("bomb", 0f);
                        ActivateBomb bomb = GameActions.ActivateBomb();
                        // Same pattern as the line candies, with a slightly longer 0.4 second
                        // burst before the fade.
                        bomb.perform(temporaryCell, 1, 0.5f);
                        LevelScene.getInstance().getField().addAction(bomb);
                        if (isRemovable) {
                            view.setOrigin(view.getWidth() / 2f, view.getHeight() / 2f);
                            addAction(Actions.sequence(
                                    Actions.scaleTo(1.5f, 1.5f, 0.4f, Interpolation.pow2In),
                                    Actions.fadeOut(0.1f),
                                    Actions.run(freeCell),
                                    Actions.run(resetRunnable)
                            ));
                        }
                        break;
                    case TESLA:
                        ActivateTesla tesla = GameActions.ActivateTesla();
                        // The tesla action receives this candy's type along with the cell.
                        tesla.perform(temporaryCell, getType());
                        LevelScene.getInstance().getField().addAction(tesla);
                        if (isRemovable) {
                            addAction(Actions.sequence(
                                    Actions.fadeOut(0.5f),
                                    Actions.run(freeCell),
                                    Actions.run(resetRunnable)));
                        }
                        break;
                    // The candy stays in its cell, since isRemovable was forced false above. It
                    // thaws to NORMAL with the modify bounce and is released straight away instead
                    // of being removed.
                    case FROZEN:
                        modify(Modification.NORMAL);
                        setMovable(true);
                        setBusy(false);
                        if (temporaryCell != null) {
                            temporaryCell.setBusy(false);
                        }
                        ParticleIce particleIce = LevelScene.getInstance().getField().getParticlesIce().poll();
                        particleIce.setPosition(temporaryCell.getX() + Cell.WIDTH / 2f, temporaryCell.getY() + Cell.HEIGHT / 2f);
                        particleIce.show();
                        break;
                }
            } else {
                // Plain candies burst into stars tinted with getCandyColor().
                ParticleStars particleStars = LevelScene.getInstance().getField().getParticlesStars().poll();
                particleStars.setColor(getCandyColor());
                particleStars.setPosition(getX() + Cell.WIDTH / 2f, getY() + Cell.HEIGHT / 2f);
                particleStars.show();
                if (currentRequirement != null) {
                    if (targetCell == null) {
                        // Fly to the requirement indicator in the level UI
                        float x = currentRequirement.getLevelRequirement().getX() + currentRequirement.getLevelRequirement().getParent().getX() + currentRequirement.getLevelRequirement().getParent().getParent().getX() - getParent().getParent().getX();
                        float y = currentRequirement.getLevelRequirement().getY() + currentRequirement.getLevelRequirement().getParent().getY() + currentRequirement.getLevelRequirement().getParent().getParent().getY() - getParent().getParent().getY();
                        // The item is registered at once, and callOnItemCollected only fires once
                        // the candy arrives. freeCell runs before the flight, so the cell is
                        // released after a random delay of up to 0.2 seconds rather than at the
                        // end.
                        currentRequirement.collectItem(false);
                        addAction(Actions.sequence(
                                Actions.delay(MathUtils.random(0f, 0.2f)),
                                Actions.run(freeCell),
                                GameActions.moveToBezier(x, y, 0.5f, Interpolation.pow2In),
                                Actions.run(collectItemRunnable),
                                Actions.run(resetRunnable)));

                    } else if (isRemovable) {
                        currentRequirement.collectItem(false);
                        // With a target cell the candy slides there in 0.3 seconds before
                        // releasing its cell and reporting the collected item.
                        addAction(Actions.sequence(Actions.moveTo(targetCell.getX(), targetCell.getY(), 0.3f), Actions.run(freeCell), Actions.run(collectItemRunnable), Actions.run(resetRunnable)));
                    }
                } else {
                    if (targetCell == null) {
                        setTransform(true);
                        // With no requirement and no target the candy waits up to 0.2 seconds,
                        // grows to 1.1 times size and fades in 0.2 seconds.
                        addAction(Actions.sequence(Actions.delay(MathUtils.random(0.2f)), Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.exp5), Actions.fadeOut(0.2f), Actions.run(freeCell), Actions.run(resetRunnable)));
                    } else if (isRemovable) {
                        addAction(Actions.sequence(Actions.moveTo(targetCell.getX(), targetCell.getY(), 0.3f), Actions.run(freeCell), Actions.run(resetRunnable)));
                    }
                }
            }
        }
    }

    /**
     * Chocolate and strawberry never take part in matches; every other type can.
     */
    public boolean canMatch() {
        return (!getType().equals(Type.CHOCOLATE)) && (!getType().equals(Type.STRAWBERRY));
    }

    @Override
    public String toString() {
        return String.format("%s", getType());
    }

    public void onDrag(Vector2 delta) {
        // The candy follows a third of the drag delta, capped at 15 on each axis. For example a
        // delta of (90, -9) moves it by (15, -3) from its cell.
        setPosition(getCell().getX() + MathUtils.clamp(delta.x / 3f, -15f, 15f), getCell().getY() + MathUtils.clamp(delta.y / 3f, -15f, 15f));
    }

    /**
     * Snaps back to the cell's origin when the drag ends.
     */
    public void onDragEnd() {
        setPosition(getCell().getX(), getCell().getY());
    }

    @Override
    public void act(float delta) {
        // Hidden candies, such as pooled ones after reset(), run no actions. The group's scale is
        // copied onto the view because with transform off it would not be drawn otherwise.
        if (isVisible()) {
            super.act(delta);
            view.setScale(getScaleX(), getScaleY());
        }
    }

    /**
     * Releases the cell captured at activation even if the candy was already detached from it, and
     * clears the candy's busy flag so it can be activated again.
     */
    private Runnable freeCell = new Runnable() {
        @Override
        public void run() {
            if (temporaryCell != null) {
                temporaryCell.setBusy(false);
                temporaryCell.setCandy(null);
                setCell(null);
            }
            setBusy(false);
        }
    };

    /**
     * reset() clears every action, so this runs last in each sequence.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            free();
        }
    };

    /**
     * End of the modify bounce: frees whatever cell the candy currently holds and refreshes the
     * level labels.
     */
    private Runnable unbusyCell = new Runnable() {
        @Override
        public void run() {
            if (getCell() != null) {
                getCell().setBusy(false);
            }
            setBusy(false);
            setDrawPriority(0);
            LevelScene.getInstance().updateLabels();
        }
    };

    /**
     * Reads currentRequirement when it runs, after the flight or slide. The busy check in
     * activate() keeps it from being reassigned while the animation is still in progress.
     */
    private Runnable collectItemRunnable = new Runnable() {
        @Override
        public void run() {
            currentRequirement.callOnItemCollected();
        }
    };

}
