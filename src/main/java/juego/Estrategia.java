package juego;

import java.util.List;

import bazas.Baza;
import cards.Card;
import game.Round;
import players.Jugador;

/**
 * A computer rival's way of choosing its card.
 */
public abstract class Estrategia {
    /**
     * Picks one of options, the legal plays, for the trick under way.
     */
    public abstract Card chooseCard(Mano mano, List options, Baza baza, int[] scores, boolean limit120,
            Round round, List players, Jugador self);
}
