package game;

import java.util.List;

import bazas.Baza;
import cards.Card;
import cards.Suit;
import players.Jugador;
import players.PlayerHooks;

/**
 * The events of a round, as RoundController reports them. Arrays of points are the round's points
 * by seat.
 */
public interface GameSink extends PlayerHooks {
    void onRoundStart(List[] hands);

    void onCardPlay(Card card, int playerIndex);

    void onTrickWon(Baza trick, int[] points, int playerIndex);

    void onSuitShown(Suit suit, int[] points, int playerIndex);

    void onSuitDeclared(Suit suit, int[] points, int playerIndex);

    void onHands(List[] hands, Jugador player);

    void onRoundEnd(Round round);
}
