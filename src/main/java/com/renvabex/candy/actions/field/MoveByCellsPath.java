/*
 * Moves the target through a list of cells, giving each cell an equal share of the duration. It
 * goes in straight lines from the target's starting position to the first cell and then from cell
 * to cell. setPath must be called before the action begins.
 */
package com.renvabex.candy.actions.field;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.renvabex.candy.game.field.Cell;

import java.util.ArrayList;

public class MoveByCellsPath extends TemporalAction {
    private ArrayList<Cell> path;
    private float percentPathIndex, startX, startY;

    public void setPath (ArrayList<Cell> path){
        this.path = path;
    }

    protected void begin () {
        super.begin();
        percentPathIndex = 1f / path.size();
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    protected void update(float percent) {
        // With an empty path nothing moves.
        if (path.size() == 0) return;
        // With 4 cells each segment is 0.25. At percent 0.6, pathIndex is 2 and sectionPercent is
        // (0.6 - 0.5) / 0.25 = 0.4, so the target is 40% of the way from cell 1 to cell 2. At
        // percent 1, pathIndex equals the size and the else branch pins the target to the last
        // cell.
        int pathIndex = MathUtils.floor(percent / percentPathIndex);
        float sectionPercent = (percent - (pathIndex * percentPathIndex)) / percentPathIndex;
        float fromX, fromY, toX, toY;
        if (pathIndex == 0){
            fromX = startX;
            fromY = startY;
        }else{
            fromX = path.get(pathIndex-1).getX();
            fromY = path.get(pathIndex-1).getY();
        }
        if (pathIndex < path.size()){
            toX = path.get(pathIndex).getX();
            toY = path.get(pathIndex).getY();
        }else {
            toX = path.get(path.size()-1).getX();
            toY = path.get(path.size()-1).getY();
            sectionPercent = 1;
        }

        target.setPosition(fromX + ((toX - fromX) * sectionPercent), fromY + ((toY - fromY) * sectionPercent));
    }
}
