/*
 * Scores one round as its tricks and suit declarations arrive. addDeclaration and addTrick only
 * record data and clear resultCached. Every getter calls updatePoints, which rebuilds all point
 * arrays when that flag is clear, and the result getters also call resolve, which rebuilds losers
 * and resultCode once the round holds tricksPerRound tricks. Until then losers stays null and
 * resultCode stays -1. trump, declarableSuits and the points all depend on the order of those
 * calls.
 */
package game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bazas.Baza;
import cards.Card;
import cards.Rank;
import cards.Suit;
import players.Jugador;

/**
 * One round for exactly three players, since resolve reads indexes 0 to 2. It records the suits
 * each player declared and the tricks won, derives points from them, and fills losers with the
 * players that toString reports as losing the round.
 */
public class Round {
    /**
     * points holds each total. bonusPoints holds declaration points alone, pointsCounted trick
     * points alone, and bonusCounted the 10 for the last trick.
     */
    private int points[];
    private int bonusPoints[];
    private int pointsCounted[];
    private int bonusCounted[];
    // -1 none, 0 middle, 1 middle (tie), 2 over 100, 3 over 120, 4 no trick
    private int resultCode;
    /**
     * Null until resolve runs on a complete round, and rebuilt on each such call.
     */
    private List losers;
    private List players;
    private List tricks;
    private Suit trump;
    /**
     * Maps each trick to the player who won it.
     */
    private Map trickOwners;
    private Map declarationsByPlayer;
    /**
     * Suits still open for declaration; addTrick removes them.
     */
    private List declarableSuits;
    private int tricksPerRound;
    /**
     * False whenever new data has arrived since updatePoints last ran.
     */
    private boolean resultCached = false;
    // while set, the round result is not resolved
    private boolean locked = false;
    private boolean limit120;


    /**
     * Every array is sized by the player count, and every player gets an empty declaration list up front,
     * so later lookups never see a missing key. declarableSuits starts with every Suit.
     */
    public Round(List players, int tricksPerRound , boolean limit120) {
        this.players = players;
        resultCode = -1;
        points = new int[players.size()];
        pointsCounted = new int[this.players.size()];
        bonusPoints = new int[this.players.size()];
        bonusCounted = new int[this.players.size()];
        this.tricksPerRound = tricksPerRound;
        tricks = new ArrayList();
        trickOwners = new HashMap();

        declarationsByPlayer = new HashMap();
        for (Jugador player : (List<Jugador>) this.players) {
            List declarations = new ArrayList<Suit>();
            declarationsByPlayer.put(player, declarations);
        }
        declarableSuits = new ArrayList();
        Collections.addAll(declarableSuits, Suit.values());
        trump = null;
        this.limit120 = limit120;
    }

    /**
     * The checks run in a fixed priority, and each later check runs only while resultCode is still
     * -1: a player with no tricks (4), then anyone over the limit (2 or 3), then a tie (1), then
     * the middle score (0). The first two checks can list several players.
     */
    private void resolve() {
        if (!locked && isComplete()) {
            updatePoints();
            // The code is reset before the checks, so one left from an earlier call cannot skip
            // them.
            resultCode = -1;
            this.losers = new ArrayList();
            for (Jugador jugador : (List<Jugador>) players) {
                if (getTricksWonBy(jugador).size() == 0) {
                    losers.add(jugador);
                    resultCode = 4;
                }
            }
            if (resultCode == -1) {
                int limit = 100;
                for (Jugador jugador : (List<Jugador>) players) {
                    // The limit is chosen per player: 120 only when limit120 is on and the player
                    // has declaration points. Example: 110 points with a 20 declaration stays
                    // under the limit; without a declaration it is over 100.
                    if (limit120 && getBonus(players.indexOf(jugador)) > 0) {
                        limit = 120;
                    } else {
                        limit = 100;
                    }
                    if (getPointsOf(jugador) > limit) {
                        losers.add(jugador);
                        // If players exceed different limits, the code of the last one listed
                        // stands.
                        resultCode = limit == 100 ? 2 : 3;
                    }
                }
            }
            if (resultCode == -1) {
                int pointsPlayer0 = points[0];
                int pointsPlayer1 = points[1];
                int pointsPlayer2 = points[2];
                // Only the first matching pair is taken, so if all three are equal, players 0 and
                // 1 are listed.
                if (pointsPlayer0 == pointsPlayer1) {
                    losers.add(players.get(0));
                    losers.add(players.get(1));
                    resultCode = 1;
                } else if (pointsPlayer0 == pointsPlayer2) {
                    losers.add(players.get(0));
                    losers.add(players.get(2));
                    resultCode = 1;
                } else if (pointsPlayer1 == pointsPlayer2) {
                    losers.add(players.get(1));
                    losers.add(players.get(2));
                    resultCode = 1;
                }
            }
            if (resultCode == -1) {
                int loserIndex = -1;
                int pointsPlayer0 = points[0];
                int pointsPlayer1 = points[1];
                int pointsPlayer2 = points[2];
                // With all points distinct, exactly one player sits strictly between the other
                // two. Example: points [30, 60, 45] give loserIndex 2.
                if (pointsPlayer0 > pointsPlayer1 && pointsPlayer0 < pointsPlayer2 || pointsPlayer0 < pointsPlayer1 && pointsPlayer0 > pointsPlayer2) {
                    loserIndex = 0;
                } else if (pointsPlayer1 > pointsPlayer0 && pointsPlayer1 < pointsPlayer2 || pointsPlayer1 < pointsPlayer0 && pointsPlayer1 > pointsPlayer2) {
                    loserIndex = 1;
                } else if (pointsPlayer2 > pointsPlayer0 && pointsPlayer2 < pointsPlayer1 || pointsPlayer2 < pointsPlayer0 && pointsPlayer2 > pointsPlayer1) {
                    loserIndex = 2;
                }
                // loserIndex is always set here, because the tie check already ruled out equal
                // points.
                losers.add(players.get(loserIndex));
                resultCode = 0;
            }
        }
    }

    /**
     * Recomputed from scratch only after addDeclaration or addTrick clears the cache flag. A declaration
     * in the trump suit scores 40 and any other scores 20; trick points follow, and the owner of
     * the final trick gets 10. Example: trump and one other suit declared, 35 in tricks, and the
     * last trick won: 40 + 20 + 35 + 10 = 105.
     */
    private void updatePoints() {
        if (!resultCached) {
            for (Jugador jugador : (List<Jugador>) players) {
                int index = players.indexOf(jugador);
                // Every counter is zeroed before summing, so repeated calls never count twice.
                points[index] = 0;
                pointsCounted[index] = 0;
                bonusPoints[index] = 0;
                bonusCounted[index] = 0;
                for (Suit suit : (List<Suit>) declarationsByPlayer.get(jugador)) {
                    if (suit == trump) {
                        points[index] = points[index] + 40;
                        bonusPoints[index] = bonusPoints[index] + 40;
                    } else {
                        points[index] = points[index] + 20;
                        bonusPoints[index] = bonusPoints[index] + 20;
                    }
                }
            }
            for (Baza trick : (List<Baza>) tricks) {
                Jugador jugador = (Jugador) trickOwners.get(trick);
                // Each trick owner must be one of the constructor's players; otherwise indexOf
                // gives -1 and the array access throws.
                int index = players.indexOf(jugador);
                points[index] = points[index] + trick.getPoints();
                pointsCounted[index] = pointsCounted[index] + trick.getPoints();
            }
            if (tricks.size() == tricksPerRound) {
                Jugador jugador = (Jugador) trickOwners.get(tricks.get(tricks.size() - 1));
                int index = players.indexOf(jugador);
                points[index] = points[index] + 10;
                bonusCounted[index] = bonusCounted[index] + 10;
            }
            resultCached = true;
        }
    }

    /**
     * Applies the same no-trick test that resolve uses for code 4, but also works before the round
     * is complete.
     */
    public boolean hasPlayerWithoutTricks() {
        for (Jugador jugador : (List<Jugador>) players) {
            if (getTricksWonBy(jugador).size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the result first. For codes 0 and 1, the margin is the points of the last listed
     * player. For codes 2 to 4, it is the points of the other unlisted player. The result is true
     * when the player's points reach that margin.
     */
    public boolean isWinning(Jugador player) {
        resolve();
        // Incomplete rounds and listed losers always give false.
        if (!locked && isComplete() && !losers.contains(player)) {
            int margin = 0;
            switch (resultCode) {
                case 0:
                case 1:
                    for (Jugador jugador : (List<Jugador>) losers) {
                        // The margin is overwritten on each pass; in a tie both losers have equal
                        // points anyway.
                        margin = getPointsOf(jugador);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    for (Jugador jugador : (List<Jugador>) players) {
                        // If two players are listed, no other unlisted player remains, the margin
                        // stays 0 and the result is true.
                        if (jugador != player && !losers.contains(jugador)) {
                            margin = getPointsOf(jugador);
                        }
                    }
                    break;
                default:
                    margin = 0;
            }
            // Example for code 0: the loser has 45, so a player with 60 wins and one with 30 does
            // not.
            return getPointsOf(player) >= margin;
        } else {
            return false;
        }
    }

    public List getTricks() {
        return tricks;
    }

    public List getTricksWonBy(Jugador jugador) {
        List trickSet = new ArrayList();
        for (Baza trick : (List<Baza>) tricks) {
            // Compares the stored owner by reference.
            if (trickOwners.get(trick) == jugador) {
                trickSet.add(trick);
            }
        }
        return trickSet;
    }

    /**
     * Declarations are concatenated in player order, so the list length is the total number of
     * declarations.
     */
    public List getDeclaredSuits() {
        List allDeclarations = new ArrayList();
        for (Jugador jugador : (List<Jugador>) players) {
            allDeclarations.addAll((Collection) declarationsByPlayer.get(jugador));
        }
        return allDeclarations;
    }

    public List getDeclarableSuits() {
        return declarableSuits;
    }

    /**
     * Returns null until a complete round has been resolved, since resultCode stays -1.
     */
    public String getResultLabel() {
        resolve();
        String resultadoString = null;
        switch (resultCode) {
            case 0:
                resultadoString = "MEDIO";
                break;
            case 1:
                resultadoString = "MEDIO (EMPATE)";
                break;
            case 2:
                resultadoString = "M\u00C1S DE 100";
                break;
            case 3:
                resultadoString = "M\u00C1S DE 120";
                break;
            case 4:
                resultadoString = "NO HIZO BAZA";
                break;
            default:
                resultadoString = null;
        }
        return resultadoString;
    }

    /**
     * Returns null when nobody is listed. Indexes follow the order of the losers list.
     */
    public int[] getLoserIndexes() {
        resolve();
        if (this.losers == null || this.losers.isEmpty()) {
            return null;
        } else {
            int[] indexes = new int[losers.size()];
            for (int i = 0; i < losers.size(); i++) {
                indexes[i] = players.indexOf(losers.get(i));
            }
            return indexes;
        }
    }

    public List getPlayers() {
        return players;
    }

    /**
     * Counts every declaration by every player; addDeclaration relies on zero meaning none has
     * been made yet.
     */
    public int countDeclared() {
        return getDeclaredSuits().size();
    }

    /**
     * This is the first suit declared in the round, the trump, and null before any declaration.
     */
    public Suit getTrump() {
        return trump;
    }

    public List getLosers() {
        // Null before the round is complete.
        resolve();
        return losers;
    }

    public int[] getPoints() {
        updatePoints();
        // Returns a copy, so callers cannot alter the stored totals.
        return Arrays.copyOf(points, points.length);
    }

    public int getBonus(int index) {
        updatePoints();
        return bonusPoints[index];
    }

    public int getPointsAt(int index) {
        updatePoints();
        return points[index];
    }

    public int getPointsOf(Jugador jugador) {
        updatePoints();
        return points[players.indexOf(jugador)];
    }

    public boolean hasDeclared(Jugador jugador, Suit suit) {
        // Only players given to the constructor have a list; any other player gets null from the
        // map and this throws NullPointerException.
        return ((List) declarationsByPlayer.get(jugador)).contains(suit);
    }

    /**
     * Gives the distance left to the player's limit, which is negative once over it. Example:
     * limit120 on, a 20 declaration and 95 points give 120 − 95 = 25.
     */
    public int getMargin(Jugador player) {
        int limit = 100;
        if (limit120 && getBonus(players.indexOf(player)) > 0) {
            limit = 120;
        }
        return limit - getPointsOf(player);
    }

    public String toString() {
        updatePoints();
        StringBuilder builder = new StringBuilder();
        builder.append("\nRESULTADO DE LA RONDA\n");
        for (Jugador jugador : (List<Jugador>) players) {
            builder.append(jugador.getName());
            builder.append("\n");
            for (Suit suit : (List<Suit>) declarationsByPlayer.get(jugador)) {
                builder.append(" - ");
                // The trump declaration prints as 40 without its suit, matching the score
                // updatePoints gives it.
                if (suit == trump) {
                    builder.append(jugador.getName());
                    builder.append(" cantó ");
                    builder.append(40);
                    builder.append("\n");
                } else {
                    builder.append(jugador.getName());
                    builder.append(" cantó ");
                    builder.append(20);
                    builder.append(" en ");
                    builder.append(suit);
                    builder.append("\n");
                }
            }
            // The last-trick line needs a complete round, since the last trick is read from the
            // end of the list.
            if (isComplete() && jugador.equals(trickOwners.get(tricks.get(tricks.size() - 1)))) {
                builder.append(" - ");
                builder.append(10);
                builder.append(" de monte");
                builder.append("\n");
            }
            builder.append("PUNTOS: ");
            builder.append(points[players.indexOf(jugador)]);
            builder.append("\n");
        }
        if (isComplete()) {
            resolve();
            // With more than one loser, only the first two names are printed.
            if (losers.size() == 1) {
                builder.append("PIERDE LA RONDA (");
                builder.append(getResultLabel());
                builder.append("): ");
                builder.append(((Jugador) losers.get(0)).getName());
            } else {
                builder.append("PIERDEN LA RONDA (");
                builder.append(getResultLabel());
                builder.append("): ");
                builder.append(((Jugador) losers.get(0)).getName());
                builder.append(", ");
                builder.append(((Jugador) losers.get(1)).getName());
            }
        }
        return builder.toString();
    }

    /**
     * True once tricksPerRound tricks are recorded; resolve, isWinning and toString all depend on
     * it.
     */
    public boolean isComplete() {
        return tricks.size() == tricksPerRound;
    }

    public void addDeclaration(Jugador jugador, Suit suit) {
        // The first declaration of the round, by any player, fixes the trump, which scores 40.
        if (countDeclared() == 0) {
            trump = suit;
        }
        ((List) declarationsByPlayer.get(jugador)).add(suit);
        // Clearing the cache makes the next getter rescore everything, including a trump this
        // declaration may have just set.
        resultCached = false;
    }

    /**
     * A suit leaves declarableSuits as soon as its caballo or rey shows up in a won trick. Removing
     * a suit that is already gone has no effect.
     */
    public void addTrick(Jugador jugador, Baza trick) {
        tricks.add(trick);
        trickOwners.put(trick, jugador);
        for (Card card : (List<Card>) trick.getCards()) {
            if (card.getRank() == Rank.CABALLO || card.getRank() == Rank.REY) {
                declarableSuits.remove(card.getSuit());
            }
        }
        // Same invalidation as addDeclaration: the next getter rescores all tricks.
        resultCached = false;
    }
}
