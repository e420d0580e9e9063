/*
 * Chooses a card to play in a trick-taking card game by giving each candidate card an integer
 * score and returning one of the highest. Each call to chooseCard refills the instance fields from
 * the round and the current trick, in this order. initSeats splits the other seats into those
 * still to play and those already played. updateTracking replays every trick to record played
 * ranks, void suits and trump cutoffs. refreshPossibleRanks turns that record into winning cards
 * and remaining ranks, and computePlan picks an attacking or a defensive target. The trick's type
 * and yo's seat then choose one scoring routine, and ties are broken at random.
 */
package ixrabex.cabron.jugadores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import bazas.Baza;
import bazas.Segunda;
import bazas.Respuesta;
import bazas.Ultima;
import bazas.Salida;

import cards.Card;
import cards.CardComparator;
import cards.Rank;
import cards.RankComparator;
import cards.Suit;

import game.Round;

import juego.Estrategia;
import players.Jugador;
import juego.Mano;

/**
 * Per-move working state lives in fields, and the helper methods read one another's results
 * through those fields rather than through parameters. A call is only correct when the fields are
 * refilled in the order chooseCard follows.
 */
public class EstrategiaCabronPro extends Estrategia {

	/**
	 * Score limits for each player, keyed by Jugador with Integer values and rebuilt on every
	 * chooseCard call from limit120 and the player's bonus. The scoring code compares scores with
	 * these limits minus a margin.
	 */
	private Map upperLimits;
	private Map lowerLimits;
	/**
	 * Seats after yo that still have to play in this trick, nearest first, so index 0 is the
	 * player who plays right after yo.
	 */
	private List nextPlayers;
	/**
	 * Seats before yo that have already played in this trick, nearest first.
	 */
	private List previousPlayers;
	private List rivals;
	
	/**
	 * Chosen by indexOfMax and indexOfMin over rivalScores. When both rivals have equal scores,
	 * the first rival counts as strongest and the second as weakest.
	 */
	private Jugador strongestRival;
	private Jugador weakestRival;
	private int[] rivalScores;
	
	/**
	 * Target scores from computePlan: index 0 is for yo, 1 for strongestRival and 2 for
	 * weakestRival.
	 */
	private int[] projectedScores;
	private int ownScore;
	/**
	 * Points still to be won in the round: the guaranteed total from computePlan minus the points
	 * all three players already have.
	 */
	private int pointsLeft;
	private int totalValue;
	
	/**
	 * True once yo has taken at least one trick this round.
	 */
	private boolean hasWonTrick;
	/**
	 * True when computePlan chose the balanced targets over the high ones. Almost every scoring
	 * branch splits on this flag.
	 */
	private boolean attacking;
	
	private Suit trumpSuit;
	/**
	 * Every card seen in the replayed tricks, ordered by CardComparator.
	 */
	private SortedSet playedCards;
	/**
	 * Per-suit sorted sets of ranks seen in tricks, the current trick included.
	 * refreshPossibleRanks in non-shallow mode takes the current trick's ranks back out.
	 */
	private Map suitRanks;
	/**
	 * Per-suit lists of ranks treated as still unplayed. Scoring uses a card's position in its
	 * suit's list as a weight.
	 */
	private Map remainingRanks;
	/**
	 * Per-suit sets of the ranks in yo's hand that count as sure winners.
	 */
	private Map possibleRanks;
	/**
	 * Cards in yo's hand that refreshPossibleRanks treats as able to win their suit.
	 */
	private SortedSet winningCards;
	/**
	 * Per-player trump rank used as a bound on what that player can still beat with. A null value
	 * stands for no bound, and several updates set null together with marking the player void in
	 * trump.
	 */
	private Map playerCutoff;
	/**
	 * Trump ranks still treated as out. This list is only rebuilt when a trump exists.
	 */
	private List trumpRanksLeft;
	/**
	 * Declarable suits from the round, minus those in which yo holds both caballo and rey.
	 */
	private List suitsHeld;
	/**
	 * Suits already declared in the round. computePlan uses its size to pick the cante bonus.
	 */
	private List declaredSuits;
	
	/**
	 * Number of tricks completed before the current one.
	 */
	private int trickCount;
	/**
	 * Number of tricks led in each suit.
	 */
	private Map suitCounts;
	/**
	 * Per-player sets of suits that player is known to lack.
	 */
	private Map voidSuits;
	/**
	 * Number of distinct ranks seen per suit.
	 */
	private Map suitSizes;
	private Map wonTrickCounts;

	/**
	 * Fixed weights set in the constructor. Bonuses are positive and penalties are stored
	 * negative, so the scoring code adds both kinds.
	 */
	private final int smallBonus;
	private final int mediumBonus;
	private final int winBonus;
	private final int smallPenalty;
	private final int mediumPenalty;
	private final int largePenalty;
	private final int bigPenalty;

	/**
	 * Splits the other seats by where they sit relative to yo, using the number of cards already
	 * in the trick. For example, with four players and two cards in baza, numNextRivals = 4-1-2 =
	 * 1: one seat after yo is still to play, and the two seats before yo have already played.
	 */
	private void initSeats(Baza baza, List jugadores, Jugador yo) {
		this.nextPlayers = new ArrayList();
		this.previousPlayers = new ArrayList();
		this.rivals = new ArrayList();

		int numCardsInBaza = baza.getCards().size();
		int numNextRivals = jugadores.size() - 1 - numCardsInBaza;
		int numPrevRivals = numCardsInBaza;
		int i, playerIndex;

		for (i = 1; i <= numNextRivals; i++) {
			playerIndex = (jugadores.indexOf(yo) + i) % jugadores.size();
			nextPlayers.add(jugadores.get(playerIndex));
		}

		for (i = 1; i <= numPrevRivals; i++) {
			// Adding jugadores.size() before taking the modulus keeps the index non-negative when
			// yo sits at seat 0.
			playerIndex = (jugadores.indexOf(yo) - i + jugadores.size()) % jugadores.size();
			previousPlayers.add(jugadores.get(playerIndex));
		}

		// rivals are the seats after yo taken modulo 3, so they are the two other players only
		// when exactly three play.
		rivals.add(jugadores.get((jugadores.indexOf(yo) + 1) % 3));
		rivals.add(jugadores.get((jugadores.indexOf(yo) + 2) % 3));

	}

	/**
	 * Reads the current points and the hand's value, names the strongest and weakest rival, and
	 * decides which of two target sets to aim for. rivals must already be filled by initSeats, and
	 * declaredSuits by updateTracking.
	 */
	private void computePlan(Mano mano, Round round, List jugadores, Jugador yo) {
		// Obtenemos un plan de puntos
		ownScore = round.getPointsOf(yo);
		rivalScores = new int[2];
		rivalScores[0] = round.getPointsOf((Jugador) rivals.get(0));
		rivalScores[1] = round.getPointsOf((Jugador) rivals.get(1));
		strongestRival = (Jugador) rivals.get(indexOfMax(rivalScores));
		weakestRival = (Jugador) rivals.get(indexOfMin(rivalScores));

		// Example: with two cantes declared this is 130+60 = 190. pointsLeft is that total minus
		// everyone's current points.
		int guaranteedPoints = 130 + (declaredSuits.size() == 1 ? 40 : 0) + (declaredSuits.size() == 2 ? 60 : 0) + (declaredSuits.size() == 3 ? 80 : 0) + (declaredSuits.size() == 4 ? 100 : 0);
		pointsLeft = guaranteedPoints-rivalScores[0]-rivalScores[1]-ownScore;
		// totalValue is the point sum of yo's whole hand, and both target sets below are built
		// from it.
		totalValue = 0;
		for (Iterator i = mano.getCards().iterator(); i.hasNext();) {
			totalValue += (((Card) i.next()).getRank().getPoints());
		}
		// hasWonTrick becomes true as soon as round.getTricksWonBy(yo) is non-empty.
		hasWonTrick = round.getTricksWonBy(yo).size() > 0;
		
		// Altas
		int[] highTarget = new int[3];
		// Worked example: ownScore 20, a hand worth 30, rivals on 40 and 10, and no cante. Then
		// pointsLeft = 130-70 = 60, and the high targets are 20+15 = 35, 40+20+10 = 70 and 10+10+5
		// = 25.
		highTarget[0] = ownScore + totalValue/2;
		highTarget[1] = round.getPointsOf(strongestRival) + 2*(pointsLeft-totalValue)/3 + (1*totalValue)/3;
		highTarget[2] = round.getPointsOf(weakestRival)   + (1*(pointsLeft-totalValue))/3 + totalValue/6;

		// Balanceados
		int[] bestBetTarget = new int[3];
		// The same numbers give 20+45 = 65, 40+20-10 = 50 and 10+10-5 = 15. The balanced set gives
		// yo the whole hand value on top of its half, and takes value away from the rivals instead
		// of adding it.
		bestBetTarget[0] = ownScore + (3*totalValue)/2;
		bestBetTarget[1] = round.getPointsOf(strongestRival) + 2*(pointsLeft-totalValue)/3 - (1*totalValue)/3;
		bestBetTarget[2] = round.getPointsOf(weakestRival)   + (1*(pointsLeft-totalValue))/3 - totalValue/6;
		
		// Escojemos una estimacion
		int[] target;
		// In the example, 65-50 = 15 is at least 25-35 = -10, so the balanced targets are chosen
		// and attacking becomes true. In 2*(pointsLeft-totalValue)/3 the multiplication comes
		// before the division, so there is only one rounding step.
		if (bestBetTarget[0] - bestBetTarget[1] >= highTarget[2] - highTarget[0]) {
			target = bestBetTarget;
			attacking = true;
		}
		else {
			target = highTarget;
			attacking = false;
		}
		
		projectedScores = target;
		
	}

	/**
	 * Scores candidates against rival, the player the caller expects to receive the trick's
	 * points: either the current winner or the next seat. It first calls updateTracking again and
	 * refreshPossibleRanks in shallow mode. This rebuilds winningCards and remainingRanks with the
	 * current trick's cards counted as played, overwriting what chooseCard computed.
	 */
	private int[] scoreMoves(Mano miNota, List cartas, Baza baza, Round round, List jugadores, Jugador yo, Jugador rival) {
		int[] moveScores = new int[cartas.size()];
		updateTracking(baza, round, jugadores, yo, miNota);
		this.refreshPossibleRanks(baza, jugadores, yo, miNota, round, suitRanks, true);
		// updateTracking leaves the current trick out of suitCounts, so one is added here for its
		// led suit.
		suitCounts.put(baza.getCard(0).getSuit(), 1 + (Integer) suitCounts.get(baza.getCard(0).getSuit()));
		
		// panic: sumar los puntos de la carta; conservative: premiar el cante
		boolean panic;
		boolean conservative;
		// When attacking, the flags depend on whether rival is the weakest or the strongest rival,
		// and any other player sets both to false. When not attacking, panic is always true and
		// only conservative varies.
		if (attacking) {
			if (rival == weakestRival) {
				// Against the weakest rival, panic needs projectedScores[0] above yo's upper limit
				// minus 12 and ownScore above the leading rival's score.
				panic = projectedScores[0] > (Integer) upperLimits.get(yo) - 12 && ownScore > rivalScores[indexOfMax(rivalScores)];
				conservative = false;
			}
			else if (rival == strongestRival) {
				boolean microPanic = projectedScores[0] > (Integer) upperLimits.get(yo) - 12 && ownScore > rivalScores[indexOfMax(rivalScores)]+25;
				boolean aggressive = rivalScores[indexOfMax(rivalScores)] > (Integer) upperLimits.get(strongestRival) - 10;
				panic = aggressive || microPanic;
				conservative = aggressive || rivalScores[indexOfMax(rivalScores)] > (Integer) lowerLimits.get(strongestRival) - 30 || rivalScores[indexOfMax(rivalScores)] > (Integer) lowerLimits.get(strongestRival) - 50 && declaredSuits.size() == 0;
			}
			else {
				panic = false;
				conservative = false;
			}
		}
		else {
			panic = true;
			conservative = rival != strongestRival || rivalScores[indexOfMax(rivalScores)] > (Integer) lowerLimits.get(strongestRival) - 30 || rivalScores[indexOfMax(rivalScores)] > (Integer) lowerLimits.get(strongestRival) - 50 && declaredSuits.size() == 0;
		}
		
		for (Iterator cit = cartas.iterator(); cit.hasNext();) {
			Card c = (Card) cit.next();

			// A card that completes a rey and caballo pair with a card of its suit already in the
			// trick gets winBonus (25) when conservative and bigPenalty (-20) otherwise. None of
			// the later rules apply to it.
			if (c.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), c.getSuit(), Rank.REY) || c.getRank() == Rank.REY && baza.containsCard(baza.getCards(), c.getSuit(), Rank.CABALLO)) {
				if (conservative) {
					moveScores[cartas.indexOf(c)] += this.winBonus;
				}
				else {
					moveScores[cartas.indexOf(c)] += this.bigPenalty;
				}
			}
			else if (!attacking) {
				if (panic) {
					moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
				}
				// After more than three earlier tricks with none won by yo, a winner's score
				// depends on how many remaining ranks of its suit lie outside yo's hand. With 5
				// remaining and 3 held it loses 20; with all remaining ranks held it gains 6.
				if (!hasWonTrick && this.trickCount > 3) {
					if (winningCards.contains(c) && ((List) remainingRanks.get(c.getSuit())).size() > miNota.countSuit((c.getSuit()))) {
						moveScores[cartas.indexOf(c)] -= 20;
					}
					if (winningCards.contains(c) && ((List) remainingRanks.get(c.getSuit())).size() == miNota.countSuit((c.getSuit()))) {
						moveScores[cartas.indexOf(c)] += 6;
					}
					if (c.getSuit() == trumpSuit) {
						moveScores[cartas.indexOf(c)] -= 4;
					}
					// Adds the card's position in its suit's remainingRanks list. indexOf gives -1
					// if the rank is not in that list.
					moveScores[cartas.indexOf(c)] += (((List) remainingRanks.get(c.getSuit())).indexOf(c.getRank()));
				}
				else {
					// A non-trump suit whose remaining ranks are all in yo's hand costs 8.
					// Otherwise a winner gains 6 minus the tricks led in its suit, so a suit led
					// twice gives 4.
					if (c.getSuit() != trumpSuit && ((List) remainingRanks.get(c.getSuit())).size() == miNota.countSuit((c.getSuit()))) {
						moveScores[cartas.indexOf(c)] -= 8;
					}
					else if (winningCards.contains(c)) {
						moveScores[cartas.indexOf(c)] += 6-(Integer) suitCounts.get(c.getSuit());
					}
					if (c.getSuit() == trumpSuit) {
						moveScores[cartas.indexOf(c)] += 6;
					}
					if (c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
						moveScores[cartas.indexOf(c)] += 6;
					}
				}
			}
			else if (attacking) {
				if (panic) {
					moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
					if (c.getSuit() != trumpSuit && ((List) remainingRanks.get(c.getSuit())).size() == miNota.countSuit((c.getSuit()))) {
						moveScores[cartas.indexOf(c)] -= 8;
					}
					else if (winningCards.contains(c)) {
						moveScores[cartas.indexOf(c)] += 6-(Integer) suitCounts.get(c.getSuit());
					}
					if (c.getSuit() == trumpSuit) {
						moveScores[cartas.indexOf(c)] += 6;
					}
					if (c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
						moveScores[cartas.indexOf(c)] += 6;
					}
				}
				else {
					// Without panic, the card's points count against it, and holding all remaining
					// ranks, being a winner and being trump each lower the score further.
					moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
					if (((List) remainingRanks.get(c.getSuit())).size() == miNota.countSuit((c.getSuit()))) {
						moveScores[cartas.indexOf(c)] -= 2;
					}
					if (winningCards.contains(c)) {
						moveScores[cartas.indexOf(c)] -= 2;
					}
					if (c.getSuit() == trumpSuit) {
						moveScores[cartas.indexOf(c)] -= 4;
					}
					if (c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
						// The rey of a suit in suitsHeld loses 4 only while both ownScore and
						// projectedScores[0] are at least 40 below yo's lower limit, or 20 once
						// any cante is declared. Otherwise it gains 6.
						if (declaredSuits.isEmpty() ? ownScore + 40 <= (Integer) lowerLimits.get(yo) && projectedScores[0] + 40 <= (Integer) lowerLimits.get(yo) : ownScore + 20 <= (Integer) lowerLimits.get(yo) && projectedScores[0] + 20 <= (Integer) lowerLimits.get(yo)) {
							moveScores[cartas.indexOf(c)] -= 4;
						}
						else {
							moveScores[cartas.indexOf(c)] += 6;
						}
					}
				}
			}
		}

		return moveScores;
	}

	/**
	 * Scans from the end with >=, so ties go to the lowest index: {40, 40} gives 0. The running
	 * maximum starts at 0, so the result is -1 only when every score is negative.
	 */
	private int indexOfMax(int[] scores) {
		int currentMax = 0;
		int currentIndex = -1;
		for (int i = scores.length - 1; i >= 0; i--) {
			if (scores[i] >= currentMax) {
				currentIndex = i;
				currentMax = scores[i];
			}
		}
		return currentIndex;
	}
	
	/**
	 * Scans forward with <=, so ties go to the highest index: {40, 40} gives 1. The running
	 * minimum starts at 200, so the result is -1 when every score is above 200.
	 */
	private int indexOfMin(int[] scores) {
		int currentMin = 200;
		int currentIndex = -1;
		for (int i = 0; i < scores.length; i++) {
			if (scores[i] <= currentMin) {
				currentIndex = i;
				currentMin = scores[i];
			}
		}
		return currentIndex;
	}

	/**
	 * Rebuilds the tracking data by replaying round.getTricks(), plus the current trick unless it
	 * is a Salida. It records played ranks per suit, tricks per led suit and void suits per
	 * player, and, when a trump exists, the trump ranks still out and a cutoff per player. The
	 * maps made at the top are new on each call, so a second call during the same move replaces
	 * the first call's results.
	 */
	private void updateTracking(Baza baza, Round round, List jugadores, Jugador yo, Mano miNota) {
		suitRanks = new HashMap();
		playedCards = new TreeSet(new CardComparator());
		suitCounts = new HashMap();
		voidSuits = new HashMap();
		suitSizes = new HashMap();
		wonTrickCounts = new HashMap();

		declaredSuits = round.getDeclaredSuits();
		// A copy is taken so that removing suits leaves the round's own list as it was.
		suitsHeld = new ArrayList(round.getDeclarableSuits());

		for (Suit s : Suit.values()) {
			if (suitsHeld.contains(s) && miNota.hasCard(s, Rank.CABALLO) && miNota.hasCard(s, Rank.REY)) {
				suitsHeld.remove(s);
			}
		}

		for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
			Jugador p = (Jugador) pit.next();
			voidSuits.put(p, new HashSet());
			wonTrickCounts.put(p, round.getTricksWonBy(p).size());
		}

		for (Suit s : Suit.values()) {
			suitRanks.put(s, new TreeSet(new RankComparator()));
			suitCounts.put(s, 0);
		}

		List trickList = new ArrayList(round.getTricks());
		
		// Counted before the current trick is appended, so trickCount is the number of earlier
		// tricks.
		trickCount = trickList.size();

		// Every rank starts as a trump still out. Each other player's first cutoff is the first
		// rank in Rank.values() that yo does not hold in trump. yo takes the first rank at once,
		// and that value is reset after the replay.
		if (trumpSuit != null) {
			trumpRanksLeft = new ArrayList();
			trumpRanksLeft.addAll(Arrays.asList(Rank.values()));
			
			playerCutoff = new HashMap();
			for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
				Jugador p = (Jugador) pit.next();
				for (Rank r : Rank.values()) {
					if (p == yo || !miNota.hasCard(trumpSuit, r)) {
						playerCutoff.put(p, r);
						break;
					}

				}
			}
		}

		// The current trick joins the replay unless it is a Salida. The b != baza test below then
		// keeps it out of suitCounts, while its cards still count as played.
		if (!(baza.getType() instanceof Salida)) {
			trickList.add(baza);
		}
		for (Iterator bit = trickList.iterator(); bit.hasNext();) {
			Baza b = (Baza) bit.next();
			Suit s = b.getCard(0).getSuit();
			// Trick counts
			if (b != baza) {
				suitCounts.put(s, (Integer) suitCounts.get(s) + 1);
			}
			// Played cards
			for (Iterator cit = b.getCards().iterator(); cit.hasNext();) {
				Card c = (Card) cit.next();
				((SortedSet) suitRanks.get(c.getSuit())).add(c.getRank());
				playedCards.add(c);
				if (c.getSuit() == trumpSuit) {
					trumpRanksLeft.remove(c.getRank());
				}

			}
			// Void detection
			for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
				Jugador p = (Jugador) pit.next();
				Card c = b.getCardOf(p);
				if (c != null) {
					Baza tempBaza = new Baza(trumpSuit, jugadores.size());
					int cardIndex = b.getCards().indexOf(b.getCardOf(p));
					for (int j = 0; j <= cardIndex; j++) {
						tempBaza.addCard(b.getCard(j), (Jugador) jugadores.get(j));
					}
					Card winningCard = tempBaza.getWinningCard();
					Card playedCard = b.getCardOf(p);
					// Not following the led suit marks the player void in it. If the led suit was
					// trump, the player is taken to have no trump at all, so the cutoff becomes
					// null.
					if (playedCard.getSuit() != s) {
						((Set) voidSuits.get(p)).add(s);
						if (s == trumpSuit) {
							playerCutoff.put(p, null);
						}
						else if (winningCard != playedCard) {
							// When the player neither followed suit nor took the lead, the cutoff
							// starts as the winning card's rank if that card is a trump, and as
							// null otherwise. A null cutoff marks the player void in trump.
							if (trumpSuit != null) {
								Rank cutoff = winningCard.getSuit() == trumpSuit ? winningCard.getRank() : null;
								if (cutoff != null) {
									boolean flag = true;
									// Moves the cutoff to the first rank in trumpRanksLeft that yo
									// does not hold and whose getOrder() is higher. If there is no
									// such rank, the cutoff becomes null.
									for (Iterator ri = trumpRanksLeft.iterator(); ri.hasNext();) {
										Rank r = (Rank) ri.next();
										if (!miNota.hasCard(trumpSuit, r) && r.getOrder() > cutoff.getOrder()) {
											flag = false;
											cutoff = r;
											break;
										}
									}
									if (flag) {
										cutoff = null;
									}
								}
								if (cutoff == null) {
									((Set) voidSuits.get(p)).add(trumpSuit);
								}
								Rank oldCutoff = (Rank) playerCutoff.get(p);
								// The stored cutoff is replaced only by null or by a rank of
								// higher order. A stored null is never replaced by a rank here.
								if (cutoff == null || oldCutoff != null && cutoff.getOrder() > oldCutoff.getOrder()) {
									playerCutoff.put(p, cutoff);
								}
							}
						}

					}
					else if (playedCard.getSuit() == trumpSuit && winningCard != playedCard) {
						Rank cutoff = (Rank) playerCutoff.get(p);
						if (cutoff != null && cutoff.getOrder() < winningCard.getRank().getOrder()) {
							cutoff = winningCard.getRank();
						}
						if (cutoff != null) {
							boolean flag = true;
							for (Iterator ri = trumpRanksLeft.iterator(); ri.hasNext();) {
								Rank r = (Rank) ri.next();
								if (!miNota.hasCard(trumpSuit, r) && r.getOrder() > cutoff.getOrder()) {
									flag = false;
									cutoff = r;
									break;
								}
							}
							if (flag) {
								cutoff = null;
							}
						}
						if (cutoff == null) {
							((Set) voidSuits.get(p)).add(trumpSuit);
						}
						Rank oldCutoff = (Rank) playerCutoff.get(p);
						if (cutoff == null || oldCutoff != null && cutoff.getOrder() > oldCutoff.getOrder()) {
							playerCutoff.put(p, cutoff);
						}
					}

				}
			}
		}
		if (trumpSuit != null) {
			for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
				Jugador p = (Jugador) pit.next();
				// yo's cutoff is the first of its own trump ranks in the hand's sorted order, or
				// null when yo holds no trump.
				if (p == yo) {
					if (miNota.getRanks(trumpSuit).size() == 0) {
						playerCutoff.put(yo, null);
					}
					else {
						playerCutoff.put(yo, (Rank) miNota.getRanks(trumpSuit).first());
					}
				}
				else {
					// Both halves of this test need a non-null cutoff, so it holds exactly when p
					// has one.
					if (playerCutoff.get(p) != null && trumpRanksLeft.size() == 0 || playerCutoff.get(p) != null) {
						Rank lowestNotInHand = null;
						for (Iterator ri = trumpRanksLeft.iterator(); ri.hasNext();) {
							Rank r = (Rank) ri.next();
							if (!miNota.hasCard(trumpSuit, r)) {
								lowestNotInHand = r;
								break;
							}
						}
						// A cutoff below the first unheld trump still out is raised to that rank.
						// If every trump still out is in yo's hand, p gets a null cutoff and is
						// marked void in trump.
						if (lowestNotInHand != null) {
							if (((Rank) playerCutoff.get(p)).getOrder() < lowestNotInHand.getOrder()) {
								playerCutoff.put(p, lowestNotInHand);
							}
						}
						else {
							playerCutoff.put(p, null);
							((Set) voidSuits.get(p)).add(trumpSuit);
						}
					}
				}
			}
			// The minimum is taken over the other players' cutoffs; yo's is left out.
			Rank cutoff = null;
			for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
				Jugador p = (Jugador) pit.next();
				if (p == yo) {
					continue;
				}
				Rank r = (Rank) playerCutoff.get(p);
				if (r != null && (cutoff == null || r.getOrder() < cutoff.getOrder())) {
					cutoff = r;
				}
			}
			// If no other player keeps a cutoff, the trumps still out shrink to those in yo's
			// hand. Otherwise, unheld ranks of lower order than the smallest cutoff are dropped.
			if (cutoff == null) {
				trumpRanksLeft.clear();
				for (Rank r : Rank.values()) {
					if (miNota.hasCard(trumpSuit, r)) {
						trumpRanksLeft.add(r);
					}
				}
			}
			else {
				for (Rank r : Rank.values()) {
					if (r.getOrder() < cutoff.getOrder() && trumpRanksLeft.contains(r) && !miNota.hasCard(trumpSuit, r)) {
						trumpRanksLeft.remove(r);
					}
				}
			}
		}

		// suitSizes counts distinct ranks per suit as read from suitRanks after the replay, so the
		// current trick is included.
		for (Suit s : Suit.values()) {
			int numPlayed = ((SortedSet) suitRanks.get(s)).size();
			suitSizes.put(s, numPlayed);
		}

		for (Suit s : Suit.values()) {
			int myCount = miNota.countSuit(s);
			if (myCount == 0) {
				((Set) voidSuits.get(yo)).add(s);
			}
			if ((Integer) suitSizes.get(s) + myCount == 9) {
				for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
					Jugador p = (Jugador) pit.next();
					if (p == yo) {
						continue;
					}
					((Set) voidSuits.get(p)).add(s);
				}
			}
		}
	}

	/**
	 * Turns the tracking data into possibleRanks, winningCards and remainingRanks. With shallow
	 * false, the current trick's cards are first taken out of suitCards and their trumps put back
	 * into trumpRanksLeft, so they count as still out; with shallow true they count as played.
	 * updateTracking must run first, because voidSuits, trumpRanksLeft and playerCutoff are read
	 * here.
	 */
	private void refreshPossibleRanks(Baza baza, List jugadores, Jugador yo, Mano miNota, Round round, Map suitCards, boolean shallow) {
		if (!shallow) {
			for (Iterator cit = baza.getCards().iterator(); cit.hasNext();) {
				Card c = (Card) cit.next();
				((SortedSet) suitCards.get(c.getSuit())).remove(c.getRank());
				// A trump from the current trick goes back into trumpRanksLeft before the first
				// listed rank of higher getOrder(), or at index 0 if no rank is higher. Its
				// player's cutoff drops to that rank when the stored cutoff is null or higher.
				if (c.getSuit() == trumpSuit) {
					int placement = 0;
					for (int i = 0; i < trumpRanksLeft.size(); i++) {
						Rank r = (Rank) trumpRanksLeft.get(i);
						if (c.getRank().getOrder() < r.getOrder()) {
							placement = i;
							break;
						}
					}
					trumpRanksLeft.add(placement, c.getRank());
					
					Jugador p = baza.getPlayerOf(c);
					Rank pCutoff = (Rank) playerCutoff.get(p);
					if (pCutoff == null || pCutoff.getOrder() > c.getRank().getOrder()) {
						playerCutoff.put(p, c.getRank());
					}
				}
			}
		}
		
		possibleRanks = new HashMap();
		winningCards = new TreeSet(new CardComparator());

		// For each suit, ranks are walked in order: trumpRanksLeft for trump, Rank.values()
		// otherwise. Each rank yo holds becomes a winner, and the first rank that is neither held
		// nor played stops the walk. For example, if the first rank is played, yo holds the second
		// and the third is unseen, only the second is a winner.
		for (Suit s : Suit.values()) {
			SortedSet playedRanks = (SortedSet) suitCards.get(s);
			Set myRanks = miNota.getRanks(s);
			Set possibleRanks = new TreeSet(new RankComparator());
			if (s == trumpSuit) {
				for (Iterator ri = trumpRanksLeft.iterator(); ri.hasNext();) {
					Rank r = (Rank) ri.next();
					if (myRanks.contains(r)) {
						possibleRanks.add(r);
						winningCards.add(miNota.getCard(s, r));
					}
					else if (!playedRanks.contains(r)) {
						break;
					}
				}
				
			}
			else {
				for (Rank r : Rank.values()) {
					if (myRanks.contains(r)) {
						possibleRanks.add(r);
						winningCards.add(miNota.getCard(s, r));
					}
					else if (!playedRanks.contains(r)) {
						break;
					}
				}
			}
			this.possibleRanks.put(s, possibleRanks);
		}
		
		// For a non-trump suit in which every other player is known void, all of yo's cards in
		// that suit are winners. The put below goes to the field, since the earlier loop's local
		// possibleRanks is out of scope here.
		for (Suit s : Suit.values()) {
			if (s == trumpSuit) {
				continue;
			}
			boolean everyoneVoid = true;
			for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
				Jugador p = (Jugador) pit.next();
				if (p == yo) {
					continue;
				}
				if (!((Set) voidSuits.get(p)).contains(s)) {
					everyoneVoid = false;
				}
			}
			if (everyoneVoid) {
				Set myRanks = miNota.getRanks(s);
				for (Iterator ri = myRanks.iterator(); ri.hasNext();) { 
					Rank r = (Rank) ri.next(); 
					winningCards.add(miNota.getCard(s, r));
				}
				possibleRanks.put(s, myRanks);
			}
		}

		// Non-trump entries list the ranks missing from suitCards in Rank.values() order, so they
		// include yo's own cards. The trump entry is the trumpRanksLeft list itself, not a copy.
		remainingRanks = new HashMap();
		for (Suit s : Suit.values()) {
			if (s != trumpSuit) {
				List missingCards = new ArrayList();
				SortedSet playedRanks = (SortedSet) suitCards.get(s);
				for (Rank r : Rank.values()) {
					if (!playedRanks.contains(r)) {
						missingCards.add(r);
					}
				}
				remainingRanks.put(s, missingCards);
			}
			else {
				remainingRanks.put(s, trumpRanksLeft);
			}
		}

	}

	/**
	 * Scores candidates that beat the current winner while later seats might still beat them in
	 * turn. myCutoff is the lowest known cutoff among those seats, or null. Both callers pass
	 * their panic flag as aggressive.
	 */
	private int[] scoreFollowing(Rank myCutoff, Baza baza, List cartas, Mano miNota, Round round, List jugadores, Jugador yo, boolean aggressive) {
		int[] moveScores = new int[cartas.size()];
		if (myCutoff != null) {
			boolean followRisk = false;
			for (Iterator cit = cartas.iterator(); cit.hasNext();) {
				Card c = (Card) cit.next();
				// followRisk is set when any candidate's rank order is below myCutoff. If none is,
				// the candidates are scored by scoreMoves against the next seat.
				if (c.getRank().getOrder() < myCutoff.getOrder()) {
					followRisk = true;
					break;
				}
			}
			if (!followRisk) {
				return scoreMoves(miNota, cartas, baza, round, jugadores, yo, (Jugador) nextPlayers.get(0));
			}
			else {
				for (Iterator cit = cartas.iterator(); cit.hasNext();) {
					Card c = (Card) cit.next();
					// If the led card is worth no points, every candidate gains its position in
					// remainingRanks. Otherwise only candidates below myCutoff gain that position,
					// plus 2.
					if (attacking && aggressive) {
						if (baza.getCard(0).getRank().getPoints() == 0) {
							moveScores[cartas.indexOf(c)] += ((List) remainingRanks.get(c.getSuit())).indexOf(c.getRank());
						}
						else if (c.getRank().getOrder() < myCutoff.getOrder()) {
							moveScores[cartas.indexOf(c)] += ((List) remainingRanks.get(c.getSuit())).indexOf(c.getRank()) + 2;
						}
					}
					else if (winningCards.contains(c) && baza.getCard(0).getRank().getPoints() < 10) {
						moveScores[cartas.indexOf(c)] += 6;
					}
					else if (winningCards.contains(c) && baza.getCard(0).getRank().getPoints() > 9) {
						moveScores[cartas.indexOf(c)] -= 4;
					}
					else if (!winningCards.contains(c) && c.getRank().getOrder() < myCutoff.getOrder()) {
						moveScores[cartas.indexOf(c)] += c.getRank().getPoints() + 2;
					}
					else if (!winningCards.contains(c) && c.getRank().getOrder() >= myCutoff.getOrder()) {
						moveScores[cartas.indexOf(c)] -= 2;
					}
				}
				return moveScores;
			}
		}
		else {
			// With no cutoff known, winners gain 6. The exception is attacking with the flag set,
			// where every card gains its position in remainingRanks instead.
			for (Iterator cit = cartas.iterator(); cit.hasNext();) { 
				Card c = (Card) cit.next(); 
				if (!attacking) {
					if (winningCards.contains(c)) {
						moveScores[cartas.indexOf(c)] += 6;
					}
				}
				else if (attacking) {
					if (aggressive) {
						moveScores[cartas.indexOf(c)] += ((List) remainingRanks.get(c.getSuit())).indexOf(c.getRank());
					}
					else if (winningCards.contains(c)) {
						moveScores[cartas.indexOf(c)] += 6;
					}
				}
			}
			return moveScores;
		}
	}

	/**
	 * Scores a lead while trump ranks are still out. Each suit first gets a score from yo's
	 * holding in it, every candidate starts from its suit's score, and then cante cards and the
	 * card's own points adjust the result.
	 */
	private int[] scoreBalanced(Mano miNota, List cartas, Baza baza, Round round, List jugadores, Jugador yo) {
		int[] moveScores = new int[cartas.size()];
		boolean aggressive;
		boolean panic;
		boolean reyBackup;
		if (!attacking) {
			aggressive = false;
			panic = false;
			reyBackup = true;
		}
		else {
			// panic holds while projectedScores[0] is at most the upper limit minus 12 and
			// ownScore is at most 45 above the leading rival. For example, with limit 100 a
			// projection of 88 keeps panic, but 89 clears it.
			panic = projectedScores[0] <= (Integer) upperLimits.get(yo) - 12 && ownScore <= rivalScores[indexOfMax(rivalScores)]+45;
			
			// Past the upper limit, a player still without a trick forces panic; otherwise it is
			// turned off.
			if (ownScore > (Integer) upperLimits.get(yo) && round.hasPlayerWithoutTricks()) { panic = true; }
			if (ownScore > (Integer) upperLimits.get(yo) && !round.hasPlayerWithoutTricks()) { panic = false; }

			// aggressive needs both ownScore and projectedScores[0] more than 20 below yo's lower
			// limit. reyBackup holds when the leading rival is above the strongest rival's lower
			// limit minus 20; with a lower limit of 100, that means above 80.
			aggressive = ownScore + 20 < (Integer) lowerLimits.get(yo) && projectedScores[0] + 20 < (Integer) lowerLimits.get(yo);
			reyBackup = rivalScores[indexOfMax(rivalScores)] > (Integer) lowerLimits.get(strongestRival)-20;
		}

		Map suitScore = new HashMap();
		for (Suit suit : Suit.values()) {
			suitScore.put(suit, 0);
		}

		for (Suit s : Suit.values()) {
			int numCards = ((List) remainingRanks.get(s)).size();
			// keepRey means a suitsHeld suit where yo's rey is among the winners. lostRey means
			// the rey is held but is not a winner, or yo holds the caballo of that suit.
			boolean keepRey = suitsHeld.contains(s) && miNota.hasCard(s, Rank.REY) && ((SortedSet) possibleRanks.get(s)).contains(Rank.REY);
			boolean lostRey = suitsHeld.contains(s) && miNota.hasCard(s, Rank.REY) && !((SortedSet) possibleRanks.get(s)).contains(Rank.REY) || suitsHeld.contains(s) && miNota.hasCard(s, Rank.CABALLO);
			int myCount = 0;
			int winningCount = 0;
			int losingCount = 0;
			int totalValue = 0;
			boolean sellDry = false;

			for (Iterator cit = miNota.getCards().iterator(); cit.hasNext();) {
				Card c = (Card) cit.next();
				if (c.getSuit() == s) {
					myCount++;
					totalValue += c.getRank().getPoints();
					if (winningCards.contains(c)) {
						winningCount++;
					}
					else {
						losingCount++;
					}
					// sellDry holds when yo has the tres of the suit and no rank of that suit
					// counts as a winner.
					if (c.getSuit() == s && c.getRank() == Rank.TRES) {
						if (((SortedSet) possibleRanks.get(s)).size() == 0) {
							 sellDry = true;
						}
					}
				}
			}
			int availableValue = 0;
			for (Iterator cit = ((List) remainingRanks.get(s)).iterator(); cit.hasNext();) { 
				Rank r = (Rank) cit.next(); 
				availableValue += r.getPoints();
			}
			// Under attacking panic, suits where yo has several winners, or holds more than half
			// the remaining ranks, score higher. For example, 3 cards out of 5 remaining gives 6 >
			// 5 and earns smallBonus.
			if (attacking && panic) {
				if (s == trumpSuit) {
					// The this. prefix reads the whole hand's value from computePlan, not the
					// local per-suit totalValue. Trump gains when the hand is worth more than the
					// points left outside it.
					if (this.totalValue > this.pointsLeft - this.totalValue) {
						suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
					}
				}
				if (sellDry && myCount == 1) {
					suitScore.put(s, (Integer) suitScore.get(s) + bigPenalty);
				}
				if (sellDry && myCount > 1) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (winningCount > 1) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				if (myCount * 2 > numCards) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (aggressive && keepRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				if (reyBackup && lostRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}

			}
			else {
				if (sellDry) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				// A suit held only with winners costs bigPenalty. availableValue counts every
				// unplayed rank, yo's included: a suit where yo holds under 10 points gets
				// mediumBonus if at least 20 remain, or smallBonus if at least 10 remain.
				if (winningCount > 0 && losingCount == 0) {
					suitScore.put(s, (Integer) suitScore.get(s) + bigPenalty);
				}
				if (totalValue < 10 && availableValue > 19) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				else if (totalValue < 10 && availableValue > 9) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (s == trumpSuit && winningCount == 1) {
					if (((SortedSet) possibleRanks.get(trumpSuit)).isEmpty()) {
						suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
					}
				}
				if (aggressive && keepRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				if (reyBackup && lostRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
			}
		}

		for (Iterator cit = cartas.iterator(); cit.hasNext();) {
			Card c = (Card) cit.next();
			moveScores[cartas.indexOf(c)] += (Integer) suitScore.get(c.getSuit());			
			boolean keepRey = suitsHeld.contains(c.getSuit()) && c.getRank() == Rank.REY && winningCards.contains(c);
			boolean lostRey = suitsHeld.contains(c.getSuit()) && c.getRank() == Rank.REY && !winningCards.contains(c) || suitsHeld.contains(c.getSuit()) && c.getRank() == Rank.CABALLO; 
			if (keepRey && aggressive) {
				moveScores[cartas.indexOf(c)] += mediumBonus;
			}
			if (keepRey && !aggressive) {
				moveScores[cartas.indexOf(c)] += bigPenalty;
			}
			if (lostRey && reyBackup) {
				moveScores[cartas.indexOf(c)] += mediumBonus;
			}
			if (lostRey && !reyBackup) {
				moveScores[cartas.indexOf(c)] += bigPenalty;
			}

			// A non-trump card is marked unsafe when a later seat is known void in its suit but
			// not known void in trump.
			boolean isSafe = true;
			if (c.getSuit() != trumpSuit) {
				boolean roughSuit = false;
				for (Iterator pit = nextPlayers.iterator(); pit.hasNext();) {
					Jugador p = (Jugador) pit.next();
					if (((Set) voidSuits.get(p)).contains(c.getSuit())) {
						if (!((Set) voidSuits.get(p)).contains(trumpSuit)) {
							roughSuit = true;
						}
					}
				}
				isSafe = !roughSuit;
			}

			// Outside attacking panic, safe winners lose their points plus 2 and all other cards
			// gain their points. Under attacking panic the signs are reversed.
			if (!attacking || !panic) {
				if (winningCards.contains(c) && isSafe) {
					moveScores[cartas.indexOf(c)] -= c.getRank().getPoints() + 2;
				}
				else {
					moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
				}
			}
			else {
				if (winningCards.contains(c) && isSafe) {
					moveScores[cartas.indexOf(c)] += c.getRank().getPoints() + 2;
				}
				else {
					moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
				}
			}
			
		}

		return moveScores;
	}

	/**
	 * Scores a lead when there is no trump or no trump rank is still out. It follows the same plan
	 * as scoreBalanced, but with a 40-point margin instead of 20 and different suit rules. When
	 * not attacking, aggressive needs no cante declared, projectedScores[0] more than 50 below the
	 * lower limit, and ownScore above the leading rival minus 30.
	 */
	private int[] scoreAggressive(Mano miNota, List cartas, Baza baza, Round round, List jugadores, Jugador yo) {
		int[] moveScores = new int[cartas.size()];
		boolean panic;
		boolean aggressive;
		boolean reyBackup;
		if (!attacking) {
			panic = false;
			aggressive = declaredSuits.size() == 0 && projectedScores[0] + 50 < (Integer) lowerLimits.get(yo) && ownScore > rivalScores[indexOfMax(rivalScores)] - 30;
			reyBackup = true;
		}
		else {
			panic = projectedScores[0] <= (Integer) upperLimits.get(yo) - 12 && ownScore <= rivalScores[indexOfMax(rivalScores)]+45;
			
			if (ownScore > (Integer) upperLimits.get(yo) && round.hasPlayerWithoutTricks()) { panic = true; }
			if (ownScore > (Integer) upperLimits.get(yo) && !round.hasPlayerWithoutTricks()) { panic = false; }
			
			aggressive = ownScore + 40 < (Integer) lowerLimits.get(yo) && projectedScores[0] + 40 < (Integer) lowerLimits.get(yo);
			reyBackup = rivalScores[indexOfMax(rivalScores)] > (Integer) lowerLimits.get(strongestRival)-40;
		}

		Map suitScore = new HashMap();
		for (Suit suit : Suit.values()) {
			suitScore.put(suit, 0);
		}

		for (Suit s : Suit.values()) {
			int numCards = ((List) remainingRanks.get(s)).size();
			boolean keepRey = suitsHeld.contains(s) && miNota.hasCard(s, Rank.REY) && ((SortedSet) possibleRanks.get(s)).contains(Rank.REY);
			boolean lostRey = suitsHeld.contains(s) && miNota.hasCard(s, Rank.REY) && !((SortedSet) possibleRanks.get(s)).contains(Rank.REY) || suitsHeld.contains(s) && miNota.hasCard(s, Rank.CABALLO);
			int myCount = 0;
			int losingCount = 0;
			int winningCount = 0;
			int totalValue = 0;
			boolean sellDry = false;

			for (Iterator cit = miNota.getCards().iterator(); cit.hasNext();) {
				Card c = (Card) cit.next();
				if (c.getSuit() == s) {
					myCount++;
					totalValue += c.getRank().getPoints();
					if (winningCards.contains(c)) {
						winningCount++;
					}
					else {
						losingCount++;
					}
					if (c.getSuit() == s && c.getRank() == Rank.TRES) {
						if (((SortedSet) possibleRanks.get(s)).size() == 0) {
							sellDry = true;
						}
					}
				}
			}
			int availableValue = 0;
			for (Iterator cit = ((List) remainingRanks.get(s)).iterator(); cit.hasNext();) {
				Rank r = (Rank) cit.next();
				availableValue += r.getPoints();
			}
			if (attacking && panic) {
				if (sellDry && myCount == 1) {
					suitScore.put(s, (Integer) suitScore.get(s) + bigPenalty);
				}
				if (sellDry && myCount > 1) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (myCount * 2 > numCards) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				// While fewer than six tricks are done, a lone losing card in a suit with other
				// ranks still out gets mediumBonus, and every suit gains 2 without winners or
				// loses 8 with them. Later on, two or more winners earn mediumBonus.
				if (trickCount < 6) {
					if (myCount == 1 && losingCount == 1 && numCards > 1) {
						suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
					}
					suitScore.put(s, (Integer) suitScore.get(s) + (winningCount > 0 ? -8 : 2));
				}
				else {
					if (winningCount > 1) {
						suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
					}
				}
				// A suitsHeld suit in which yo has winners takes largePenalty (-8) when aggressive
				// is off.
				if (winningCount > 0 && !aggressive && suitsHeld.contains(s)) {
					suitScore.put(s, (Integer) suitScore.get(s) + largePenalty);
				}
				if (aggressive && keepRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				if (reyBackup && lostRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
			}
			else {
				if (sellDry) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (winningCount > 0 && losingCount == 0) {
					suitScore.put(s, (Integer) suitScore.get(s) + bigPenalty);
				}
				if (myCount == 1 && losingCount == 1 && numCards > 1) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				if (winningCount == 1 && losingCount == 1 && numCards > 2) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (totalValue < 10 && availableValue > 19) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				else if (totalValue < 10 && availableValue > 9) {
					suitScore.put(s, (Integer) suitScore.get(s) + smallBonus);
				}
				if (aggressive && keepRey) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}
				// lostRey suits get mediumBonus only while yo holds under 15 points in them and
				// more than 3 remaining ranks lie outside yo's hand.
				if (reyBackup && lostRey && totalValue < 15 && (numCards - myCount) > 3) {
					suitScore.put(s, (Integer) suitScore.get(s) + mediumBonus);
				}

			}
		}

		for (Iterator cit = cartas.iterator(); cit.hasNext();) {
			Card c = (Card) cit.next();
			moveScores[cartas.indexOf(c)] += (Integer) suitScore.get(c.getSuit());			
			boolean keepRey = suitsHeld.contains(c.getSuit()) && c.getRank() == Rank.REY && winningCards.contains(c);
			boolean lostRey = suitsHeld.contains(c.getSuit()) && c.getRank() == Rank.REY && !winningCards.contains(c) || suitsHeld.contains(c.getSuit()) && c.getRank() == Rank.CABALLO; 
			if (keepRey && aggressive) {
				moveScores[cartas.indexOf(c)] += mediumBonus;
			}
			if (keepRey && !aggressive) {
				moveScores[cartas.indexOf(c)] += bigPenalty;
			}
			if (lostRey && reyBackup) {
				moveScores[cartas.indexOf(c)] += mediumBonus;
			}
			if (lostRey && !reyBackup) {
				moveScores[cartas.indexOf(c)] += bigPenalty;
			}
			// Unlike scoreBalanced, there is no isSafe test here, so every winner is scored the
			// same way.
			if (!attacking || !panic) {
				if (winningCards.contains(c)) {
					moveScores[cartas.indexOf(c)] -= c.getRank().getPoints() + 2;
				}
				else {
					moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
				}
			}
			else {
				if (winningCards.contains(c)) {
					moveScores[cartas.indexOf(c)] += c.getRank().getPoints() + 2;
				}
				else {
					moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
				}
			}
		}

		return moveScores;
	}

	/**
	 * Returns at once when there is a single candidate. Otherwise it refreshes all state, sets the
	 * limits and the plan, and scores the candidates by trick type and yo's seat. If no branch
	 * below matches, every score stays 0 and the choice is random among all candidates.
	 */
	@Override
	public Card chooseCard(Mano miNota, List cartas, Baza baza, int[] scores, boolean limit120, Round round, List jugadores, Jugador yo) {

		if (cartas.size() == 1) {
			return (Card) cartas.get(0);
		}
		
		// trumpSuit may be null, and every later trump test checks for that.
		trumpSuit = round.getTrump();

		// The order matters. trumpSuit must be set before updateTracking reads it, updateTracking
		// must fill voidSuits and trumpRanksLeft before refreshPossibleRanks uses them, and
		// initSeats must fill rivals before computePlan.
		initSeats(baza, jugadores, yo);
		updateTracking(baza, round, jugadores, yo, miNota);
		refreshPossibleRanks(baza, jugadores, yo, miNota, round, suitRanks, false);

		upperLimits = new HashMap();
		lowerLimits = new HashMap();
		
		// Per-player limits: limit120 with cante points gives 120/120, limit120 without them gives upper
		// 100 and lower 120, and otherwise both are 100.
		for (Iterator pit = jugadores.iterator(); pit.hasNext();) {
			Jugador p = (Jugador) pit.next();
			if (limit120 && round.getBonus(jugadores.indexOf(p)) > 0) {
				upperLimits.put(p, 120);
				lowerLimits.put(p, 120);
			}
			else if (limit120 && round.getBonus(jugadores.indexOf(p)) == 0) {
				upperLimits.put(p, 100);
				lowerLimits.put(p, 120);
			}
			else {
				upperLimits.put(p, 100);
				lowerLimits.put(p, 100);
			}
		}

		computePlan(miNota, round, jugadores, yo);
		int[] moveScores =  new int[cartas.size()];
		// With no trump, or no trump rank left in remainingRanks, a Salida is scored by
		// scoreAggressive; otherwise by scoreBalanced. The null test runs first, so the map is
		// never read with a null suit.
		if (baza.getType() instanceof Salida && (trumpSuit == null || ((List) remainingRanks.get(trumpSuit)).size() == 0)) { // aggro
			moveScores = scoreAggressive(miNota, cartas, baza, round, jugadores, yo);
		}
		else if (baza.getType() instanceof Salida && trumpSuit != null && ((List) remainingRanks.get(trumpSuit)).size() != 0 ) {// balance		
			moveScores = scoreBalanced(miNota, cartas, baza, round, jugadores, yo);
										
		}
		else if (baza.getCards().size() != jugadores.size() - 1) {
			// Reaching here, yo is neither in a Salida nor the last to play. winning is read only
			// by the fastTrack test further down.
			Card winning = baza.getWinningCard();
			// Only the first candidate's strength is compared with the current winner, and that
			// one result picks the scoring path for every candidate.
			if (((Card) cartas.get(0)).getStrength(baza.getCard(0).getSuit(), trumpSuit) > baza.getWinningCard().getStrength(baza.getCard(0).getSuit(), trumpSuit)) {
				boolean aggressive;
				boolean panic;
				if (!attacking) {
					panic = false;
					aggressive =  declaredSuits.size() == 0 && projectedScores[0] + 50 < (Integer) lowerLimits.get(yo) && ownScore > rivalScores[indexOfMax(rivalScores)] - 30;
				}
				else {
					panic = projectedScores[0] <= (Integer) upperLimits.get(yo) - 12 && ownScore <= rivalScores[indexOfMax(rivalScores)]+45;
					
					if (ownScore > (Integer) upperLimits.get(yo) && round.hasPlayerWithoutTricks()) { panic = true; }
					if (ownScore > (Integer) upperLimits.get(yo) && !round.hasPlayerWithoutTricks()) { panic = false; }
					
					// The margin below the lower limit is 40 before any cante is declared and 20 after.
					aggressive = declaredSuits.size() == 0 && projectedScores[0] + 40 < (Integer) lowerLimits.get(yo);
					aggressive |= declaredSuits.size() > 0 && projectedScores[0] + 20 < (Integer) lowerLimits.get(yo);
				}
				
				// For a Respuesta with a non-trump first candidate: if a later seat may trump the
				// suit, or yo has no winners in the led suit, scoring goes to scoreMoves against
				// the next seat. Otherwise the candidates are scored inline below.
				if (baza.getType() instanceof Respuesta && ((Card) cartas.get(0)).getSuit() != trumpSuit) {
					boolean roughSuit = false;
					for (Iterator pit = nextPlayers.iterator(); pit.hasNext();) {
						Jugador p = (Jugador) pit.next();
						if (((Set) voidSuits.get(p)).contains(((Card) cartas.get(0)).getSuit())) {
							if (!((Set) voidSuits.get(p)).contains(trumpSuit)) { 
								roughSuit = true;
							}
						}
					}
					if (roughSuit || ((SortedSet) possibleRanks.get(baza.getCard(0).getSuit())).isEmpty()) {
						moveScores = scoreMoves(miNota, cartas, baza, round, jugadores, yo, (Jugador) nextPlayers.get(0));
					}
					else {
						for (Iterator cit = cartas.iterator(); cit.hasNext();) {
							Card c = (Card) cit.next();
							
							// A card that completes a rey and caballo pair in the trick gets
							// winBonus only when aggressive is set and the card is a winner;
							// otherwise it gets bigPenalty.
							if (c.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), c.getSuit(), Rank.REY) || c.getRank() == Rank.REY && baza.containsCard(baza.getCards(), c.getSuit(), Rank.CABALLO)) {
								if (aggressive && winningCards.contains(c)) {
									moveScores[cartas.indexOf(c)] += winBonus;
								}
								else {
									moveScores[cartas.indexOf(c)] += bigPenalty;
								}
							}
							else if (!attacking) {
								// When not attacking, a winner gains winBonus if yo has taken no
								// trick yet and smallPenalty otherwise, and every card loses its
								// own points.
								if (winningCards.contains(c)) {
									if (!hasWonTrick) {
										moveScores[cartas.indexOf(c)] += winBonus;
									}
									else {
										moveScores[cartas.indexOf(c)] += smallPenalty;
									}
									moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
								}
								else {
									moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
									if (aggressive && c.getRank() == Rank.REY && winningCards.contains(c)) {
										if (suitsHeld.contains(c.getSuit())) {
											moveScores[cartas.indexOf(c)] += mediumBonus;
										}
									}
									if (!aggressive && c.getRank() == Rank.REY) {
										if (suitsHeld.contains(c.getSuit())) {
											moveScores[cartas.indexOf(c)] += mediumPenalty;
										}
									}
								}
							}
							else if (attacking) {
								// When attacking, panic adds each card's points plus smallBonus
								// for winners. Without panic, the points are subtracted and
								// winners take smallPenalty.
								if (panic) {
									moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
									if (winningCards.contains(c)) {
										moveScores[cartas.indexOf(c)] += smallBonus;
									}
								}
								else {
									moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
									if (winningCards.contains(c)) {
										moveScores[cartas.indexOf(c)] += smallPenalty;
									}
								}
								if (aggressive && c.getRank() == Rank.REY && winningCards.contains(c)) {
									if (suitsHeld.contains(c.getSuit())) {
										moveScores[cartas.indexOf(c)] += mediumBonus;
									}
								}
								if (!aggressive && c.getRank() == Rank.REY) {
									if (suitsHeld.contains(c.getSuit())) {
										moveScores[cartas.indexOf(c)] += mediumPenalty;
									}
								}
							}
						}
					}
				}
				else if ((baza.getType() instanceof Respuesta || baza.getType() instanceof Segunda) && ((Card) cartas.get(0)).getSuit() == trumpSuit) {
					// For a trump first candidate, the cutoff is the lowest among later seats void
					// in the led suit but not in trump. A null taken from an earlier seat can
					// still be replaced by a later seat's non-null cutoff.
					Rank myCutoff = null;
					for (Iterator pit = nextPlayers.iterator(); pit.hasNext();) {
						Jugador p = (Jugador) pit.next();
						if (((Set) voidSuits.get(p)).contains(baza.getCard(0).getSuit())) { 
							if (!((Set) voidSuits.get(p)).contains(trumpSuit)) {
								if (myCutoff == null || playerCutoff.get(p) != null && ((Rank) playerCutoff.get(p)).getOrder() < myCutoff.getOrder()) {
									myCutoff = (Rank) playerCutoff.get(p);
								}
							}
						}
					}
					moveScores = scoreFollowing(myCutoff, baza, cartas, miNota, round, jugadores, yo, panic);
				}
				else if (baza.getType() instanceof Ultima) { //Look out for trumps, not voids
					Rank myCutoff = null;
					for (Iterator pit = nextPlayers.iterator(); pit.hasNext();) {
						Jugador p = (Jugador) pit.next();
						if (myCutoff == null || playerCutoff.get(p) != null && ((Rank) playerCutoff.get(p)).getOrder() < myCutoff.getOrder()) {
							myCutoff = (Rank) playerCutoff.get(p);
						}
					}
					moveScores = scoreFollowing(myCutoff, baza, cartas, miNota, round, jugadores, yo, panic);
				}
			}
			else {
				// fastTrack holds when the winning card's rank is first in remainingRanks for its
				// suit and the next seat is not expected to beat it: in an Ultima, with no trump,
				// or in a Respuesta where the next seat is not void in that suit or is void in
				// trump. The points are then scored as going to the current winner; otherwise they
				// go to the next seat.
				boolean fastTrack = ((List) remainingRanks.get(winning.getSuit())).get(0) == winning.getRank() && (baza.getType() instanceof Ultima || trumpSuit == null || 
						baza.getType() instanceof Respuesta && (!((Set) voidSuits.get(nextPlayers.get(0))).contains(winning.getSuit()) || ((Set) voidSuits.get(nextPlayers.get(0))).contains(trumpSuit)));
				moveScores = scoreMoves(miNota, cartas, baza, round, jugadores, yo, fastTrack ? baza.getWinner() : (Jugador) nextPlayers.get(0));
		
			} 
		}
		else if (baza.getCards().size() == jugadores.size() - 1) {
			// yo plays last here, so beating the current winner settles the trick.
			if (((Card) cartas.get(0)).getStrength(baza.getCard(0).getSuit(), trumpSuit) > baza.getWinningCard().getStrength(baza.getCard(0).getSuit(), trumpSuit)) {
				boolean panic;
				boolean aggressive;
				if (!attacking) {
					panic = false;
					aggressive =  declaredSuits.size() == 0 && projectedScores[0] + 50 < (Integer) lowerLimits.get(yo) && ownScore > rivalScores[indexOfMax(rivalScores)] - 30;
				}
				else {
					panic = projectedScores[0] <= (Integer) upperLimits.get(yo) - 12 && ownScore <= rivalScores[indexOfMax(rivalScores)]+45;
					
					// Unlike the other branches, exceeding the upper limit forces panic here
					// whether or not a player is still without a trick.
					if (ownScore > (Integer) upperLimits.get(yo)) { panic = true; }
					
					aggressive = declaredSuits.size() == 0 && projectedScores[0] + 40 < (Integer) lowerLimits.get(yo);
					aggressive |= declaredSuits.size() > 0 && projectedScores[0] + 20 < (Integer) lowerLimits.get(yo);
				}
				
				// Each candidate is scored inline here; scoreMoves is not called on this path.
				for (Iterator cit = cartas.iterator(); cit.hasNext();) { 
					Card c = (Card) cit.next();
					if (c.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), c.getSuit(), Rank.REY) || c.getRank() == Rank.REY && baza.containsCard(baza.getCards(), c.getSuit(), Rank.CABALLO)) {
						if (aggressive) {
							moveScores[cartas.indexOf(c)] += winBonus;
						}
						else {
							moveScores[cartas.indexOf(c)] += bigPenalty;
						}
					}
					else if (!attacking) {
						if (panic) {
							moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
						}
						else {
							moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
						}					
						// Winners gain 6 minus the tricks led in their suit. On this path
						// suitCounts comes straight from updateTracking and leaves out the current
						// trick.
						if (winningCards.contains(c)) {
							moveScores[cartas.indexOf(c)] += 6-(Integer) suitCounts.get(c.getSuit());
						}
						if (aggressive && c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
							moveScores[cartas.indexOf(c)] += mediumPenalty;
						}
						if (!aggressive && c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
							moveScores[cartas.indexOf(c)] += 6;
						}
					}
					else if (attacking) {
						if (panic) {
							moveScores[cartas.indexOf(c)] += c.getRank().getPoints();
							if (winningCards.contains(c)) {
								moveScores[cartas.indexOf(c)] -= 2;
							}
						}
						else {
							moveScores[cartas.indexOf(c)] -= c.getRank().getPoints();
							if (winningCards.contains(c)) {
								moveScores[cartas.indexOf(c)] += 6-(Integer) suitCounts.get(c.getSuit());
							}
						}					
						if (aggressive && c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
							moveScores[cartas.indexOf(c)] += mediumPenalty;
						}
						if (!aggressive && c.getRank() == Rank.REY && suitsHeld.contains(c.getSuit())) {
							moveScores[cartas.indexOf(c)] += mediumBonus;
						}
						if (panic && c.getRank() == Rank.CABALLO && suitsHeld.contains(c.getSuit())) {
							moveScores[cartas.indexOf(c)] += mediumBonus;
						}
						if (!panic && c.getRank() == Rank.CABALLO && suitsHeld.contains(c.getSuit())) {
							moveScores[cartas.indexOf(c)] += mediumPenalty;
						}
					}
				}
			}
			else {
				// When yo cannot beat the winner, the cards are scored as points handed to
				// baza.getWinner().
				moveScores = scoreMoves(miNota, cartas, baza, round, jugadores, yo, baza.getWinner());
			}
		}

		// The best score is searched from a floor of -100, and one of the cards tied at that score
		// is picked at random, so two calls on the same position can return different cards.
		int maxScore = -100;
		for (int i = 0; i < cartas.size(); i++) {
			if (moveScores[i] > maxScore) {
				maxScore = moveScores[i];
			}
		}
		List<Card> bestCards = new ArrayList<Card>();
		for (int i = 0; i < cartas.size(); i++) {
			if (moveScores[i] == maxScore) {
				bestCards.add((Card) cartas.get(i));
			}
		}
		return bestCards.get(new Random().nextInt(bestCards.size()));
	}

	/**
	 * Sets the fixed weights. Penalties are stored negative, and every use in the scoring code
	 * adds them.
	 */
	public EstrategiaCabronPro() {
		smallBonus = 2;
		mediumBonus = 6;
		winBonus = 25;
		smallPenalty = -2;
		mediumPenalty = -4;
		largePenalty = -8;
		bigPenalty = -20;
	}

}
