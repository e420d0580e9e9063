/*
 * Receives points awarded and cards played, each tied to a player.
 */
package game;

import cards.Card;
import players.Jugador;

public interface RoundListener
{
    void onPoints(Jugador jugador, int puntos);

    void onCardPlayed(Jugador jugador, Card carta);
}
