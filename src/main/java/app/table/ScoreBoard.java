/*
 * Drives the scoreboard for exactly three players. Each player has a points label, a message
 * label, a border whose background marks normal, turn or postre state, and four slots showing the
 * suit of each cante. The constructor looks up all these views by id in player order. canteCounts
 * records how many slots each player has filled: addCard uses it as the next slot index, and
 * clearRound resets it.
 */
package app.table;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cards.Suit;
import ixrabex.cabron.R;

public class ScoreBoard {
    private int turnBorder, normalBorder, postreBorder;
    private TextView[] pointsViews;
    private TextView[] messageViews;
    private View[] borderViews;
    private int currentPlayer;
    private ImageView[][] cardViews;
    private int[] canteCounts;

    /**
     * Needs at least three layouts, index 0 to 2, each holding its own player's ids; any further
     * layouts are ignored.
     */
    public ScoreBoard(RelativeLayout[] playerLayouts) {
        this.pointsViews = new TextView[3];
        this.pointsViews[0] = playerLayouts[0].findViewById(R.id.puntos_J0);
        this.pointsViews[1] = playerLayouts[1].findViewById(R.id.puntos_J1);
        this.pointsViews[2] = playerLayouts[2].findViewById(R.id.puntos_J2);

        this.messageViews = new TextView[3];
        this.messageViews[0] = playerLayouts[0].findViewById(R.id.mensaje_J0);
        this.messageViews[1] = playerLayouts[1].findViewById(R.id.mensaje_J1);
        this.messageViews[2] = playerLayouts[2].findViewById(R.id.mensaje_J2);

        this.borderViews = new View[3];
        this.borderViews[0] = playerLayouts[0].findViewById(R.id.borde_J0);
        this.borderViews[1] = playerLayouts[1].findViewById(R.id.borde_J1);
        this.borderViews[2] = playerLayouts[2].findViewById(R.id.borde_J2);

        this.cardViews = new ImageView[3][4];
        this.cardViews[0][0] = playerLayouts[0].findViewById(R.id.cante0_J0);
        this.cardViews[0][1] = playerLayouts[0].findViewById(R.id.cante1_J0);
        this.cardViews[0][2] = playerLayouts[0].findViewById(R.id.cante2_J0);
        this.cardViews[0][3] = playerLayouts[0].findViewById(R.id.cante3_J0);
        this.cardViews[1][0] = playerLayouts[1].findViewById(R.id.cante0_J1);
        this.cardViews[1][1] = playerLayouts[1].findViewById(R.id.cante1_J1);
        this.cardViews[1][2] = playerLayouts[1].findViewById(R.id.cante2_J1);
        this.cardViews[1][3] = playerLayouts[1].findViewById(R.id.cante3_J1);
        this.cardViews[2][0] = playerLayouts[2].findViewById(R.id.cante0_J2);
        this.cardViews[2][1] = playerLayouts[2].findViewById(R.id.cante1_J2);
        this.cardViews[2][2] = playerLayouts[2].findViewById(R.id.cante2_J2);
        this.cardViews[2][3] = playerLayouts[2].findViewById(R.id.cante3_J2);

        // Drawable ids for the three border states, applied as view backgrounds.
        this.normalBorder = R.drawable.shape_borde_normal;
        this.turnBorder = R.drawable.shape_borde_turno;
        this.postreBorder = R.drawable.shape_borde_postre;
        this.canteCounts = new int[3];
    }

    /**
     * player must be 0, 1 or 2.
     */
    public int getCanteCount(int player) {
        return this.canteCounts[player];
    }

    public void resetBorder(int player) {
        this.borderViews[player].setBackgroundResource(this.normalBorder);
    }

    public void resetAllBorders() {
        for (int j = 0; j < this.borderViews.length; j++) {
            resetBorder(j);
        }
    }

    /**
     * Records this player as current, so the next highlightPlayer call resets this player's border
     * to normal.
     */
    public void setTurn(int player) {
        this.borderViews[player].setBackgroundResource(this.postreBorder);
        this.currentPlayer = player;
    }

    /**
     * Clears points, cante counts and cante images, but leaves borders and messages unchanged.
     */
    public void clearRound() {
        for (TextView view : this.pointsViews) {
            // Blank text, not zero.
            view.setText("");
        }
        for (int player = 0; player < 3; player++) {
            this.canteCounts[player] = 0;
            for (int cante = 0; cante < 4; cante++) {
                // Resource id 0 leaves the slot without an image.
                this.cardViews[player][cante].setImageResource(0);
            }
        }
    }

    public void addCard(Suit suit, int player) {
        // Precondition: this player has fewer than four cantes this round, because the count
        // indexes the four slots.
        ImageView view = this.cardViews[player][this.canteCounts[player]];
        this.canteCounts[player]++;
        int resId = switch (suit) {
            case ESPADAS -> R.drawable.shape_espadas;
            case COPAS -> R.drawable.shape_copas;
            case OROS -> R.drawable.shape_oros;
            case BASTOS -> R.drawable.shape_bastos;
            // An unmatched suit leaves the slot empty, but the cante is still counted.
            default -> 0;
        };
        view.setImageResource(resId);
    }

    public void setMessage(int player, String message) {
        this.messageViews[player].setText(message);
    }

    public void setPoints(int player, int points) {
        this.pointsViews[player].setText(String.valueOf(points));
    }

    public void highlightPlayer(int player) {
        // Returns the previous current player's border to normal, unless currentPlayer is -1,
        // before giving the turn border to the new player.
        if (this.currentPlayer != -1) {
            this.borderViews[this.currentPlayer].setBackgroundResource(this.normalBorder);
        }
        this.currentPlayer = player;
        this.borderViews[player].setBackgroundResource(this.turnBorder);
    }
}
