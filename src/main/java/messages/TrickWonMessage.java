/*
 * Reports which seat took a trick, with the finished trick itself and the points array indexed by
 * seat, so the screen can show the new totals.
 */
package messages;

import bazas.Baza;

/**
 * The seat playerIndex won the trick.
 */
public class TrickWonMessage extends Message {
    private final Baza trick;
    private final int[] points;
    private final int playerIndex;

    public TrickWonMessage(Baza trick, int[] points, int playerIndex) {
        this.trick = trick;
        this.points = points;
        this.playerIndex = playerIndex;
    }

    public Baza getTrick() {
        return trick;
    }

    public int[] getPoints() {
        return points;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }
}
