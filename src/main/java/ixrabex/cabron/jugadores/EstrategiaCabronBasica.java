package ixrabex.cabron.jugadores;

import java.util.ArrayList;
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
import bazas.Respuesta;
import bazas.Salida;
import bazas.Segunda;
import bazas.Ultima;

import cards.Card;
import cards.CardComparator;
import cards.RankComparator;
import cards.Rank;
import cards.Suit;

import juego.Estrategia;
import players.Jugador;
import juego.Mano;

import game.Round;

/**
 * Strategy that scores each legal play from round points, master cards and suits others are known
 * to lack, then picks randomly among the best.
 */
public class EstrategiaCabronBasica extends Estrategia {
	
	// Atributos globales
	private boolean usarAlternativa;
	private boolean haGanadoBaza;
	private Map umbralesGanancia;
	private Map umbralesPerdida;
	private List jugadoresSiguientes;
	private List jugadoresAnteriores;
	private List oponentes;
	private Jugador oponenteMayor;
	private Jugador oponenteMenor;
	private int[] puntosOponentes;
	private int[] puntuaciones;
	private int puntosPropios;
	private int puntosRestantes;
	private int puntosEnMano;
	private Suit triunfo;
	private SortedSet cartasJugadas;
	// Rangos jugados por cada palo, ordenados por rango
	private Map rangosJugadosPorPalo;
	// Rangos restantes por cada palo, en el orden del enumerado
	private Map rangosRestantesPorPalo;
	// Rangos maestros que el jugador tiene de cada palo
	private Map cartasPorPalo;
	// Set con todas las cartas maestras del jugador
	private SortedSet cartasMaestras;
	// Palos que aún se pueden cantar
	private List palosCantables;
	// Cantes realizados a lo largo de la partida
	private List cantes;
	private Map contadorPorPalo;
	private Map palosSinCartas;
	private Map cartasJugadasPorPalo;
	// Map con número de bazas ganadas por cada jugador
	private Map bazasPorJugador;
	/**
	 * Bonuses are positive and penalties negative; both are added to scores, so subtracting a
	 * penalty raises the loss.
	 */
	private final int bonoMinimo = 2;
	private final int bonoMedio = 6;
	private final int bonoAlto = 25;
	private final int penalizacionMinima = -2;
	private final int penalizacionMedia = -4;
	private final int penalizacionAlta = -20;
	
	
	/**
	 * Builds the players acting after and before this one in the current trick, plus the two fixed
	 * opponents.
	 */
	private void prepararJugadores(Baza baza, List jugadores, Jugador jugador) {
		
		/* Inicializar la lista de jugadores los oponentes
		 * según la posicion del jugador actual.
		 * Turno siguiente.
		 */
		jugadoresSiguientes = new ArrayList();
		jugadoresAnteriores = new ArrayList();
		oponentes = new ArrayList();

		int cartasMesa = baza.getCards().size();
		// Players still to act after this one equals the total minus this player minus cards
		// already on the table. Example: 3 players and 1 card on the table give 1 following and 1
		// preceding.
		int turnosSiguientes = jugadores.size() - 1 - cartasMesa;
						
		for (int i = 1; i <= turnosSiguientes; i++) {
			int iJugadorSiguiente = (jugadores.indexOf(jugador) + i) % jugadores.size();
			jugadoresSiguientes.add((Jugador)jugadores.get(iJugadorSiguiente));
		}
		
		// Turno anterior.
		for (int i = 1; i <= cartasMesa; i++) {
			// Adding the list size before the modulo keeps the index non-negative, since Java %
			// can return negatives.
			int iJugadorSiguiente = (jugadores.indexOf(jugador) - i + jugadores.size()) % jugadores.size();
			jugadoresAnteriores.add((Jugador)jugadores.get(iJugadorSiguiente));
		}
		
		// The modulo 3 fixes exactly two opponents, treating the table as three players whatever
		// the list size.
		Jugador oponente1 = (Jugador)jugadores.get((jugadores.indexOf(jugador) + 1) % 3);
		Jugador oponente2 = (Jugador)jugadores.get((jugadores.indexOf(jugador) + 2) % 3);

		oponentes.add(oponente1);
		oponentes.add(oponente2);
	}
	
	
	/**
	 * Sets own and opponent points, the points still winnable and points held in hand, then picks
	 * the ordering stored in puntuaciones and usarAlternativa.
	 */
	private void calcularPuntuaciones(Mano mano, Round ronda, List jugadores, Jugador jugador) {
		// Puntos conseguidos por el jugador y sus oponentes en esta ronda
		puntosPropios = ronda.getPointsOf(jugador);
		puntosOponentes = new int[2];
		puntosOponentes[0] = ronda.getPointsOf((Jugador)oponentes.get(0));
		puntosOponentes[1] = ronda.getPointsOf((Jugador)oponentes.get(1));
		
		// Mayor y menor puntaje entre los oponentes
		oponenteMayor = (Jugador)oponentes.get(indiceMaximo(puntosOponentes));
		oponenteMenor = (Jugador)oponentes.get(indiceMinimo(puntosOponentes));
		
		// Puntos posibles que pueden ganarse en esta ronda
		int puntosMesaRestantes = 130 + (cantes.size() == 1 ? 40 : 0) + (cantes.size() == 2 ? 60 : 0) + (cantes.size() == 3 ? 80 : 0) + (cantes.size() == 4 ? 100 : 0);
		int puntosPosibles = puntosMesaRestantes - puntosOponentes[0] - puntosOponentes[1] - puntosPropios;
		puntosRestantes = puntosPosibles;

		puntosEnMano = 0;
		// Puntos de las cartas en mano
		for (Iterator iterator = mano.getCards().iterator(); iterator.hasNext();) {
			Card carta = (Card) iterator.next();
			puntosEnMano += carta.getRank().getPoints();
		}
		
		// True once the player has won at least one trick this round.
		haGanadoBaza = ronda.getTricksWonBy(jugador).size() > 0;
				
		// Puntuaciones ideales para este jugador
		// Ordenación normal
		int[] puntuacionesNormales = new int[3];
		// Worked example with puntosPropios 30, puntosEnMano 20 and puntosRestantes 80: own 30 + 10
		// = 40. The larger opponent gets 60 * 2 / 3 + 20 / 3 = 40 + 6 on top of its points, and
		// the smaller gets 20 + 3. Integer division truncates each term.
		puntuacionesNormales[0] = puntosPropios + puntosEnMano / 2;
		puntuacionesNormales[1] = ronda.getPointsOf(oponenteMayor) + (puntosRestantes - puntosEnMano) * 2 / 3 + puntosEnMano / 3;
		puntuacionesNormales[2] = ronda.getPointsOf(oponenteMenor) + (puntosRestantes - puntosEnMano) / 3 + puntosEnMano / 6;
		
		// Ordenación alternativa
		int[] puntuacionesAlternativas = new int[3];
		puntuacionesAlternativas[0] = puntosPropios + puntosEnMano * 3 / 2;
		puntuacionesAlternativas[1] = ronda.getPointsOf(oponenteMayor) + (puntosRestantes - puntosEnMano) * 2 / 3 - puntosEnMano / 3;
		puntuacionesAlternativas[2] = ronda.getPointsOf(oponenteMenor) + (puntosRestantes - puntosEnMano) / 3 - puntosEnMano / 6;

		// Usar la mejor ordenación posible
		if ((puntuacionesAlternativas[0] - puntuacionesAlternativas[1] >= puntuacionesNormales[2] - puntuacionesNormales[0])) {
			puntuaciones = puntuacionesAlternativas;
			usarAlternativa = true;
		} else {
			puntuaciones = puntuacionesNormales;
			usarAlternativa = false;
		}
	}
	

	/**
	 * Scores plays against the current trick. Favours completing a caballo and rey pair and taking
	 * points when keeping the normal ordering; otherwise penalises them.
	 */
	private int[] puntuarJugadasConJugador(Mano mano, List jugadasPosibles, Baza baza, Round ronda, 
			List jugadores, Jugador jugador, Jugador jugador2Comprobar) {

		int[] puntuacionesCartas = new int[jugadasPosibles.size()];
		
		inicializarSeguimiento(baza, ronda, jugadores, jugador, mano);
		
		// This re-runs tracking and overwrites cartasMaestras and the per-suit maps built in
		// chooseCard, now keeping the trick's cards as played.
		actualizarCartasMaestras(baza, jugadores, jugador, mano, ronda, rangosJugadosPorPalo, true);

		// Almacenar palo de la carta en el map
		contadorPorPalo.put(baza.getCard(0).getSuit(), (int)contadorPorPalo.get(baza.getCard(0).getSuit()) + 1);
		boolean usarPuntuacionNormal = true;
		boolean masPuntosPropios = true;
						
		if (usarAlternativa && !(puntuaciones[0] > (int)umbralesGanancia.get(jugador))) {
			usarPuntuacionNormal = false;
		}
		
		if (usarPuntuacionNormal) {
			masPuntosPropios = true;
		} else {
			masPuntosPropios = false;
		}

		
		for (Iterator iterator = jugadasPosibles.iterator(); iterator.hasNext();) {
			Card cartaActual = (Card)iterator.next();
			
			// Caballo o rey cuya pareja del mismo palo ya está en la baza
			if ((cartaActual.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), cartaActual.getSuit(), Rank.REY)) || 
					cartaActual.getRank() == Rank.REY && baza.containsCard(baza.getCards(), cartaActual.getSuit(), Rank.CABALLO)) {
				
				if (masPuntosPropios) {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoAlto;
				} else {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionAlta;
				}
			} else {	
				if (masPuntosPropios) {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints();
				
					if (cartasMaestras.contains(cartaActual)) {
						// The master bonus shrinks with each trick led in the suit. Example: a
						// suit led twice gives 6 - 2 = 4.
						puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoMedio - (int)contadorPorPalo.get(cartaActual.getSuit());
					}
					
					if (cartaActual.getSuit() == triunfo) {
						puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoMedio;
					}
				} else {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints();
					
					if (cartasMaestras.contains(cartaActual)) {
						puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionMinima;
					}
					
					if (cartaActual.getSuit() == triunfo) {
						puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionMedia;
					}
				}
			}
		}

		return puntuacionesCartas;
	}
	
	
	/**
	 * Scans backward with >=, so ties resolve to the lowest index. Returns -1 only when every
	 * value is below 0.
	 */
	private int indiceMaximo(int[] array) {
		int max = 0;
		int indiceMax = -1;
		
		for (int i = array.length - 1; i >= 0; i--) {
			if (array[i] >= max) {
				max = array[i];
				indiceMax = i;
			}
		}
		
		return indiceMax;
	}
	
	
	/**
	 * Scans forward with <=, so ties go to the highest index, while indiceMaximo gives ties to the
	 * lowest. With two equal opponent scores, oponenteMayor is index 0 and oponenteMenor index 1,
	 * so they stay distinct. Returns -1 only if every value is above 200.
	 */
	private int indiceMinimo(int[] array) {
		int min = 200;
		int indiceMin = -1;
		
		for (int i = 0; i < array.length; i++) {
			if (array[i] <= min) {
				min = array[i];
				indiceMin = i;
			}
		}
		
		return indiceMin;
	}
	
	
	/**
	 * Rebuilds per-round tracking: played ranks per suit, lead counts per suit, and suits each
	 * player is known to lack.
	 */
	private void inicializarSeguimiento(Baza baza, Round ronda, 
			List jugadores, Jugador jugadorActual, Mano mano) {
		
		rangosJugadosPorPalo = new HashMap();
		cartasJugadas = new TreeSet(new CardComparator());
		contadorPorPalo = new HashMap();
		palosSinCartas = new HashMap();
		cartasJugadasPorPalo = new HashMap();
		bazasPorJugador = new HashMap();

		cantes = ronda.getDeclaredSuits();

		// Palos que aún se pueden cantar
		palosCantables = new ArrayList(ronda.getDeclarableSuits());
		
		// Quitar los palos de los que el jugador tiene caballo y rey
		Suit[] palos = Suit.values();
		
		for (int i = 0; i < palos.length; i++) {
			Suit palo = palos[i];
			
			if (palosCantables.contains(palo)) {
				if (mano.hasCard(palo, Rank.CABALLO) && mano.hasCard(palo, Rank.REY)) {
					palosCantables.remove(palo);
				}
			}
		}
		
		// Inicialización de sets
		for (Iterator iterator = jugadores.iterator(); iterator.hasNext();) {
			Jugador playerAux = (Jugador) iterator.next();
			palosSinCartas.put(playerAux, new HashSet());
			bazasPorJugador.put(playerAux, ronda.getTricksWonBy(playerAux).size());
		}
		
		// Inicializar los rangos jugados y el contador de cada palo
		for (int i = 0; i < palos.length; i++) {
			Suit palo = palos[i];
			rangosJugadosPorPalo.put(palo, new TreeSet(new RankComparator()));
			contadorPorPalo.put(palo, 0);
		}
		
		// Almacenar palos jugados en un Map (solo un palo por baza)
		List<Baza> bazas = new ArrayList(ronda.getTricks());
		
		// When not leading, the current trick joins the scan so its cards count as played.
		if (!(baza.getType() instanceof Salida)) {
			bazas.add(baza);
		}
		
		for (Iterator iterator = bazas.iterator(); iterator.hasNext();) {
			Baza bazaActual = (Baza) iterator.next();

			Suit palo = bazaActual.getCard(0).getSuit();
						
			// The current trick is left out of the lead count here; puntuarJugadasConJugador adds
			// it.
			if (bazaActual != baza) {
				contadorPorPalo.put(palo, (int)contadorPorPalo.get(palo) + 1);
			}
			
			for (Iterator iterator2 = bazaActual.getCards().iterator(); iterator2.hasNext();) {
				Card cartaActual2 = (Card) iterator2.next();
				((SortedSet)rangosJugadosPorPalo.get(cartaActual2.getSuit())).add(cartaActual2.getRank());
				cartasJugadas.add(cartaActual2);
				
			}

			// Almacenar los palos a los que cada jugador no ha asistido
			for (Iterator jugadoresIterator = jugadores.iterator(); jugadoresIterator.hasNext();) {
				Jugador otroJugador = (Jugador) jugadoresIterator.next();
				
				if (bazaActual.getCardOf(otroJugador) != null) {

					Baza bazaAux = new Baza(triunfo, jugadores.size());
					int indiceCarta = bazaActual.getCards().indexOf(bazaActual.getCardOf(otroJugador));

					for (int i = 0; i <= indiceCarta; i++) {
						Card cartaActual2 = bazaActual.getCard(i);
						bazaAux.addCard(cartaActual2, (Jugador)jugadores.get(i));
					}
					
					// A player whose card differs from the led suit is recorded as void in that
					// suit.
					if (bazaActual.getCardOf(otroJugador).getSuit() != palo) {
						((Set)palosSinCartas.get(otroJugador)).add(palo);
					}
				}
			}
		}
		for (int i = 0; i < palos.length; i++) {
			Suit palo = palos[i];

			int cartasPalo = ((SortedSet)rangosJugadosPorPalo.get(palo)).size();
			cartasJugadasPorPalo.put(palo, cartasPalo);
		}
		
		// Cartas que el jugador tiene de cada palo
		for (int i = 0; i < palos.length; i++) {
			Suit palo = palos[i];
			int cartasDelPalo = mano.countSuit(palo);

			if (cartasDelPalo == 0){
				((Set)palosSinCartas.get(jugadorActual)).add(palo);
			}

			// When ranks already played in a suit plus the cards held reach 9, every other player
			// is marked as having none of that suit.
			if (((int)cartasJugadasPorPalo.get(palo) + cartasDelPalo) == 9) {
				for (Iterator iterator = jugadores.iterator(); iterator.hasNext();) {
					Jugador otroJugador = (Jugador) iterator.next();
					
					if (otroJugador != jugadorActual) {
						((Set)palosSinCartas.get(otroJugador)).add(palo);
					}
				}
			}
		}
	}
	

	/**
	 * Computes master cards per suit and the remaining ranks per suit from the played-ranks map
	 * given.
	 */
	private void actualizarCartasMaestras(Baza baza, List jugadores, Jugador jugadorActual, 
			Mano mano, Round ronda, Map rangosJugados, boolean comprobarFallo) {
		
		// Antes de actualizar las cartas maestras, quitar de los rangos jugados las cartas de la baza actual
		if (!comprobarFallo) {
			for (Iterator iterator = baza.getCards().iterator(); iterator.hasNext();) {
				Card cartaActual = (Card) iterator.next();
				((SortedSet)rangosJugados.get(cartaActual.getSuit())).remove(cartaActual.getRank());
			}
		}

		cartasPorPalo = new HashMap();
		cartasMaestras = new TreeSet(new CardComparator());
		Suit[] palos = Suit.values();
		
		// Actualizar cartas maestras en función de las cartas jugadas y las cartas restantes
		for (int i = 0; i < palos.length; i++) {
			Suit palo =  palos[i];
			Set rangosJugados2 = (SortedSet)rangosJugados.get(palo);
			Set rangosEnMano = mano.getRanks(palo);
			Set rangosMaestros = new TreeSet(new RankComparator());
			Rank[] rangos = Rank.values();
			
			// Walks ranks in declaration order. Every held rank is kept as master until the first
			// rank that is neither held nor already played stops the walk. Held ranks after that
			// point are not master.
			for (int j = 0; j < rangos.length; j++) {
				Rank rango =  rangos[j];
				
				if (rangosEnMano.contains(rango)) {
					rangosMaestros.add(rango);
					cartasMaestras.add(mano.getCard(palo, rango));
				} else {
					// Si la carta no está en el rango de jugadas pasadas, salir del bucle
					if (!rangosJugados2.contains(rango)) {
						break;
					}
				}
			}
			cartasPorPalo.put(palo, rangosMaestros);
		}
		
		// Palos de los que ningún otro jugador tiene cartas
		for (int i = 0; i < palos.length; i++) {
			Suit palo = palos[i];
			
			// For a non-trump suit where every other player is marked void, all held cards of the
			// suit count as master.
			if (palo != triunfo) {
				boolean falloGarantizado = true;

				for (Iterator iterator = jugadores.iterator(); iterator.hasNext();) {
					Jugador jugador = (Jugador) iterator.next();
					
					// Resto de jugadores
					if (jugador != jugadorActual) {						
						if (!((Set)palosSinCartas.get(jugador)).contains(palo)) {
							falloGarantizado = false;
						}
					}
				}
				
				if (falloGarantizado) {
					Set rangosEnMano = mano.getRanks(palo);
					
					for (Iterator iterator = rangosEnMano.iterator(); iterator.hasNext();) {
						Rank rango = (Rank) iterator.next();
						Card cartaAux = mano.getCard(palo, rango);
						cartasMaestras.add(cartaAux);
					}
					
					cartasPorPalo.put(palo, rangosEnMano);
				}			
			} 
		}
		
		// Rangos restantes por cada palo (no jugados en bazas anteriores)
		rangosRestantesPorPalo = new HashMap();

		// Almacenar rangos restantes por palo, en el mismo orden que aparecen en el enumerado
		for (int i = 0; i < palos.length; i++) {
			Suit palo = palos[i];
			List rangosRestantes = new ArrayList();
			Set rangosJugadosPaloActual = (SortedSet)rangosJugados.get(palo);
			Rank[] rangos = Rank.values();
			
			for (int j = 0; j < rangos.length; j++) {
				Rank rango = rangos[j];
				if (!rangosJugadosPaloActual.contains(rango)) {
					rangosRestantes.add(rango);
				}
			}
			rangosRestantesPorPalo.put(palo, rangosRestantes);
		}
	}
	
	
	/**
	 * Scores plays when answering: masters get a flat bonus depending on the lead card's points,
	 * others by rank position.
	 */
	private int[] puntuarPorOrdenRango(Baza baza, List jugadasPosibles, Mano mano, Round ronda,
			List jugadores, Jugador jugador, boolean DescartarCartasChicas) {
		
		int[] puntuacionesCartas = new int[jugadasPosibles.size()];

		for (Iterator iterator = jugadasPosibles.iterator(); iterator.hasNext();) {
			Card cartaActual = (Card) iterator.next();
			boolean esMaestra = cartasMaestras.contains(cartaActual);
			
			if (!DescartarCartasChicas) {
				
				// The lead-card thresholds here and at 484 are complementary: under 10 points when
				// keeping points, 10 or more when shedding.
				if (esMaestra && baza.getCard(0).getRank().getPoints() < 10) {
					
					if (cartasMaestras.contains(cartaActual)) {
						puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoMedio;
					}
					continue;
					
				} else {
	
					// Bonus basado en el rango restante comparado con otros, en el mismo palo
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += ((List)rangosRestantesPorPalo.get(cartaActual.getSuit())).indexOf(cartaActual.getRank());
				}
			} else {
				if (esMaestra && baza.getCard(0).getRank().getPoints() > 9) {

					if (cartasMaestras.contains(cartaActual)) {
						puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoMedio;
					}
					continue;

				} else {

					// Bonus basado en el rango restante comparado con otros, en el mismo palo
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += ((List)rangosRestantesPorPalo.get(cartaActual.getSuit())).indexOf(cartaActual.getRank());
				}
			}
		}
		
		return puntuacionesCartas;
	}
	

	/**
	 * Lead scoring when trump ranks remain. Per-suit bonuses come first, then a per-card
	 * adjustment that accounts for possible trumping by following players.
	 */
	private int[] puntuarPorPalosConCartasMaestras(Mano mano, List jugadasPosibles, Baza baza, Round ronda,
			List jugadores, Jugador jugador) {
		
		int[] puntuacionesCartas = new int[jugadasPosibles.size()];
		// True only when the alternative ordering was chosen and the projected own score does not
		// exceed the winning threshold.
		boolean DescartarCartasChicas = usarAlternativa && !(puntuaciones[0] > (int)umbralesGanancia.get(jugador));
		
		// Almacenar bonus / penalizaciones por cada palo
		Map puntosPorPalo = new HashMap();
		
		Suit[] palos = Suit.values();
		for (int i = 0; i < palos.length; i++) {
			Suit palo = (Suit)palos[i];
			puntosPorPalo.put(palo, 0);
		}
		
		// Bonus / penalizaciones por palo
		Suit[] palos1 = Suit.values();
		
		for (int i = 0; i < palos1.length; i++) {
			Suit palo = (Suit)palos1[i];
			int cartasRestantes = ((List)rangosRestantesPorPalo.get(palo)).size();
			boolean tieneTres = false;
			
			// Numero de cartas por palo
			int cartasPorPalo = 0;
			int cartasMaestrasEnMano = 0;
			int cartasNMaestrasEnMano = 0;
			for (Iterator iterator = mano.getCards().iterator(); iterator.hasNext();) {
				Card cartaActual = (Card) iterator.next();
				
				if (cartaActual.getSuit() == palo) {
					cartasPorPalo ++;
					
					if (cartasMaestras.contains(cartaActual)) {
						cartasMaestrasEnMano ++;
					} else {
						cartasNMaestrasEnMano ++;
					}
					
					if (cartaActual.getSuit() == palo) {
						if (cartaActual.getRank() == Rank.TRES) {
							// tieneTres is set only when the player holds no master rank in that
							// suit.
							if (((SortedSet)this.cartasPorPalo.get(palo)).isEmpty()) {
								tieneTres = true;
							}
						}
					}
				}
			}

			if (!DescartarCartasChicas) {
				if (tieneTres) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + 2);
				}
				
				if (cartasMaestrasEnMano > 0 && cartasNMaestrasEnMano == 0){
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) - 20);
				}
				
				if (palo == triunfo && cartasMaestrasEnMano == 1 && ((SortedSet)this.cartasPorPalo.get(triunfo)).isEmpty()) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + 6);
				}
			} else {
				if (tieneTres && cartasPorPalo == 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) - 20);
				}
				
				if (tieneTres && cartasPorPalo > 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + 2);
				}
				
				if (cartasMaestrasEnMano > 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + 6);
				}
				
				// Rewards holding more than half of what remains. Example: 3 held of 5 remaining
				// gives 6 > 5, so +2.
				if (cartasPorPalo * 2 > cartasRestantes) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + 2);
				}
			}
		}
		
		// Aplicar los bonus por palo y las caracteristicas del palo y juego actual
		for (Iterator iterator = jugadasPosibles.iterator(); iterator.hasNext();) {
			Card cartaActual = (Card) iterator.next();
			
			puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += (int)puntosPorPalo.get(cartaActual.getSuit());
			boolean puedePerder = false;
			
			// Comprobar si el jugador puede perder la carta por el triunfo
			if (cartaActual.getSuit() != triunfo) {
				for (Iterator iterator2 = jugadoresSiguientes.iterator(); iterator2.hasNext();) {
					Jugador jugador2 = (Jugador) iterator2.next();
					
					// A following player void in this suit but not marked void in trump could
					// trump it.
					if (((Set)palosSinCartas.get(jugador2)).contains(cartaActual.getSuit()) && 
							!((Set)palosSinCartas.get(jugador2)).contains(triunfo)) {
						puedePerder = true;
					}
				}
			}
			
			boolean esMaestra = cartasMaestras.contains(cartaActual);
			
			if (!DescartarCartasChicas) {
				if (esMaestra && !puedePerder) {
					// Subtracting penalizacionMinima adds 2 to the loss. Example: a 10-point
					// master scores -(10 + 2) = -12.
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints() - penalizacionMinima;
				} else {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints();
				}
			} else {
				if (esMaestra && !puedePerder) {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints() + bonoMinimo;
				} else {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints();
				}
			}
		}
		
		return puntuacionesCartas;
	}
	

	/**
	 * Lead scoring when there is no trump or no trump rank remains. Same per-suit rules without
	 * the trumping check.
	 */
	private int[] puntuarPorPalosSinCartasMaestras(Mano mano, List jugadasPosibles, 
			Baza baza, Round ronda, List jugadores, Jugador jugador) {
		
		int[] puntuacionesCartas = new int[jugadasPosibles.size()];
		boolean DescartarCartasChicas = usarAlternativa && !(puntuaciones[0] > (int)umbralesGanancia.get(jugador));
		
		// Almacenar bonus / penalizaciones por cada palo
		Map puntosPorPalo = new HashMap();
		
		Suit[] palos = Suit.values();
		for (int i = 0; i < palos.length; i++) {
			Suit palo = (Suit)palos[i];
			puntosPorPalo.put(palo, 0);
		}
		
		// Bonus / penalizaciones por palo
		Suit[] palos1 = Suit.values();
		
		for (int i = 0; i < palos1.length; i++) {
			Suit palo = (Suit)palos1[i];
			int cartasRestantes = ((List)rangosRestantesPorPalo.get(palo)).size();
			boolean tieneTres = false;
			
			// Numero de cartas por palo
			int cartasPorPalo = 0;
			int cartasMaestrasEnMano = 0;
			int cartasNMaestrasEnMano = 0;
			for (Iterator iterator = mano.getCards().iterator(); iterator.hasNext();) {
				Card cartaActual = (Card) iterator.next();
				
				if (cartaActual.getSuit() == palo) {
					cartasPorPalo ++;
					
					if (cartasMaestras.contains(cartaActual)) {
						cartasMaestrasEnMano ++;
					} else {
						cartasNMaestrasEnMano ++;
					}
					
					if (cartaActual.getSuit() == palo) {
						if (cartaActual.getRank() == Rank.TRES) {
							if (((SortedSet)this.cartasPorPalo.get(palo)).isEmpty()) {
								tieneTres = true;
							}
						}
					}
				}
			}
			
			if (!DescartarCartasChicas) {
				if (tieneTres) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + bonoMinimo);
				}
				
				if (cartasMaestrasEnMano > 0 && cartasNMaestrasEnMano == 0){
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + penalizacionAlta);
				}
				
				// Rewards a lone non-master card in a suit where more than one rank is still
				// unplayed.
				if (cartasPorPalo == 1 && cartasNMaestrasEnMano == 1 && cartasRestantes > 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + bonoMedio);
				}
			} else {
				if (tieneTres && cartasPorPalo == 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) - 20);
				}
				
				if (tieneTres && cartasPorPalo > 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + bonoMinimo);
				}
				
				if (cartasMaestrasEnMano > 1) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + bonoMedio);
				}
				
				if (cartasPorPalo * 2 > cartasRestantes) {
					puntosPorPalo.put(palo, (int)puntosPorPalo.get(palo) + bonoMinimo);
				}
			}
		}
		
		// Aplicar los bonus por palo y las caracteristicas del palo y juego actual
		for (Iterator iterator = jugadasPosibles.iterator(); iterator.hasNext();) {
			Card cartaActual = (Card) iterator.next();

			puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += (int)puntosPorPalo.get(cartaActual.getSuit());
			
			boolean esMaestra = cartasMaestras.contains(cartaActual);
			
			if (!DescartarCartasChicas) {
				if (esMaestra) {
					// Same arithmetic as the other scorer: a 10-point master scores -12, a
					// 10-point non-master +10.
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints() - penalizacionMinima;
				} else {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints();
				}
			} else {
				if (esMaestra) {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints() + bonoMinimo;
				} else {
					puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints();
				}
			}
		}
		
		return puntuacionesCartas;
	}
	
	
	/**
	 * Chooses a card by branching on lead, last position or middle position, scoring every legal
	 * play and picking randomly among the top scores.
	 */
	@Override
	public Card chooseCard(Mano mano, List jugadasPosibles, Baza baza, int[] puntuacionesRonda, boolean limite120, 
			Round ronda, List jugadores, Jugador jugador) {
		
		// Jugada seleccionada por la estrategia
		Card jugadaSeleccionada;
		Random random = new Random();
		
		// Si solo hay una jugada posible, se retorna sin ponderar
		if (jugadasPosibles.size() == 1){
			jugadaSeleccionada = (Card) jugadasPosibles.get(0);
		} else {
			// Almacenar el palo del triunfo
			triunfo = ronda.getTrump();

			prepararJugadores(baza, jugadores, jugador);
			
			inicializarSeguimiento(baza, ronda, jugadores, jugador, mano);

			actualizarCartasMaestras(baza, jugadores, jugador, mano, ronda, rangosJugadosPorPalo, false);
			
			umbralesGanancia = new HashMap();
			umbralesPerdida = new HashMap();

			for (Iterator iterator = jugadores.iterator(); iterator.hasNext();) {
				Jugador iJugador = (Jugador) iterator.next();
				
				// Thresholds: limite120 with a positive bonus uses 120 for both. limite120 with
				// zero bonus uses 100 to win and 120 to lose. Otherwise both are 100.
				if (limite120 && ronda.getBonus(jugadores.indexOf(iJugador)) > 0) {
					umbralesGanancia.put(iJugador, 120);
					umbralesPerdida.put(iJugador, 120);
				} else if (limite120 && ronda.getBonus(jugadores.indexOf(iJugador)) == 0) {
					umbralesGanancia.put(iJugador, 100);
					umbralesPerdida.put(iJugador, 120);
				} else {
					umbralesGanancia.put(iJugador, 100);
					umbralesPerdida.put(iJugador, 100);
				}
			}
			
			// Actualización de las puntuaciones posibles
			calcularPuntuaciones(mano, ronda, jugadores, jugador);
			
			// Puntuación a asignar a cada carta una vez terminado el cálculo. Se elige la mejor
			int[] puntuacionesCartas = new int[jugadasPosibles.size()];

			// Asignación de las mejores puntuaciones a las cartas en función del jugador y el juego actual.

			// Si el jugador es el primero en salir, elegir el mejor palo
			if (baza.getType() instanceof Salida) {
				
				// Puntuación general basada en el número de cartas y la mayor opción de ganar
				if (triunfo == null || ((List)rangosRestantesPorPalo.get(triunfo)).size() == 0) {
					puntuacionesCartas = puntuarPorPalosSinCartasMaestras(mano, jugadasPosibles, baza, ronda, jugadores, jugador);
				} else {
					puntuacionesCartas = puntuarPorPalosConCartasMaestras(mano, jugadasPosibles, baza, ronda, jugadores, jugador);
				}
			} else {
				// Si el jugador es el último en jugar, intentar ganar solo con cartas convenientes
				if (baza.getCards().size() == jugadores.size() - 1) {

					// Bonus dependiendo de si puede ganar la baza actual o no
					if (((Card)jugadasPosibles.get(0)).getStrength(baza.getCard(0).getSuit(), triunfo) > baza.getWinningCard().getStrength(baza.getCard(0).getSuit(), triunfo)) {

						boolean DescartarCartasChicas = false;
						boolean masPuntosPropios = false;
						
						if (usarAlternativa && !(puntuaciones[0] > (int)umbralesGanancia.get(jugador))) {
							DescartarCartasChicas = true;
						}
						
						// && binds tighter than ||, so this reads usarAlternativa && (no cantes
						// and score + 40 under the loss threshold, or some cantes and score + 20
						// under it).
						if (usarAlternativa && (cantes.size() == 0 && puntuaciones[0] + 40 < (int)umbralesPerdida.get(jugador) || 
								cantes.size() > 0 && puntuaciones[0] + 20 < (int)umbralesPerdida.get(jugador))) {
							masPuntosPropios = true;
						} else {
							masPuntosPropios = false;
						}

						
						for (Iterator iterator = jugadasPosibles.iterator(); iterator.hasNext();) {
							Card cartaActual = (Card) iterator.next();
							
							// Caballo o rey cuya pareja del mismo palo ya está en la baza
							if ((cartaActual.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), cartaActual.getSuit(), Rank.REY)) || 
									cartaActual.getRank() == Rank.REY && baza.containsCard(baza.getCards(), cartaActual.getSuit(), Rank.CABALLO)) {
								
								if (masPuntosPropios) {
									puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoAlto;
								} else {
									puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionAlta;
								}
							} else {
								if (DescartarCartasChicas) {
									puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints();
									
									if (cartasMaestras.contains(cartaActual)) {
										puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionMinima;
									}
								} else {
									puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints();
									
									if (cartasMaestras.contains(cartaActual)) {
										puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoMedio - (int)contadorPorPalo.get(cartaActual.getSuit());
									}
								}
							}
						}

					} else {
						puntuacionesCartas = puntuarJugadasConJugador(mano, jugadasPosibles, baza, ronda, jugadores, jugador, baza.getWinner());
					}
				}
				// Quedan jugadores por jugar después del jugador actual
				else {
					
					// Si la jugada puede ganar la baza actual
					if (((Card)jugadasPosibles.get(0)).getStrength(baza.getCard(0).getSuit(), triunfo) > baza.getWinningCard().getStrength(baza.getCard(0).getSuit(), triunfo)) {
						boolean DescartarCartasChicas = false;						
						boolean masPuntosPropios = false;
						
						if (usarAlternativa && !(puntuaciones[0] > (int)umbralesGanancia.get(jugador))) {
							DescartarCartasChicas = true;
						}
						
						if (usarAlternativa && (cantes.size() == 0 && puntuaciones[0] + 40 < (int)umbralesPerdida.get(jugador) || 
								cantes.size() > 0 && puntuaciones[0] + 20 < (int)umbralesPerdida.get(jugador))) {
							masPuntosPropios = true;
						} else {
							masPuntosPropios = false;
						}

						if (baza.getType() instanceof Respuesta && ((Card)jugadasPosibles.get(0)).getSuit() != triunfo) {
							boolean siguienteFalla = false;
							
							// Comprobar si algún jugador siguiente puede fallar con triunfo
							for (Iterator iterator = jugadoresSiguientes.iterator(); iterator.hasNext();) {
								Jugador jugador2 = (Jugador) iterator.next();
								
								// A following player void in the played suit and not known void in
								// trump may take the trick by trumping.
								if (((Set)palosSinCartas.get(jugador2)).contains(((Card)jugadasPosibles.get(0)).getSuit()) && 
										!((Set)palosSinCartas.get(jugador2)).contains(triunfo)) {
									siguienteFalla = true;
								}
							}
							
							// Scores against the next player when it may trump, or when the player
							// has no master in the led suit.
							if (siguienteFalla || ((SortedSet)cartasPorPalo.get(baza.getCard(0).getSuit())).isEmpty()) {
								puntuacionesCartas = puntuarJugadasConJugador(mano, jugadasPosibles, baza, ronda, jugadores, jugador, (Jugador) jugadoresSiguientes.get(0));
							} else {
								// Puntuación segura
								for (Iterator iterator = jugadasPosibles.iterator(); iterator.hasNext();) {
									Card cartaActual = (Card) iterator.next();
									
									if ((cartaActual.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), cartaActual.getSuit(), Rank.REY)) ||
											cartaActual.getRank() == Rank.REY && baza.containsCard(baza.getCards(), cartaActual.getSuit(), Rank.CABALLO)) {
										if (masPuntosPropios && cartasMaestras.contains(cartaActual)) {
											puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoAlto;
										} else {
											puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionAlta;
										}
									} else {									
										
										if (DescartarCartasChicas) {
											puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += cartaActual.getRank().getPoints();
											if (cartasMaestras.contains(cartaActual)) {
												puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += bonoMinimo;
											}
										} else {
											puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] -= cartaActual.getRank().getPoints();
											if (cartasMaestras.contains(cartaActual)) {
												puntuacionesCartas[jugadasPosibles.indexOf(cartaActual)] += penalizacionMinima;
											}
										}										
									}
								}
							}							
						} else if ((baza.getType() instanceof Respuesta || baza.getType() instanceof Segunda) && ((Card)jugadasPosibles.get(0)).getSuit() == triunfo ||
								baza.getType() instanceof Ultima) {
							puntuacionesCartas = puntuarPorOrdenRango(baza, jugadasPosibles, mano, ronda, jugadores, jugador, DescartarCartasChicas);
						}
					}  else {
						// El jugador actual no puede ganar la baza y debe descartarse
						Card cartaActual = baza.getWinningCard();

						// Holds the first player still to play; the list is non-empty here because
						// this is not the last turn.
						Jugador jugadorSiguiente = (Jugador)jugadoresSiguientes.get(0);

						// Jugador con el que se puntúan las jugadas
						Jugador jugto = (((List)rangosRestantesPorPalo.get(
								cartaActual.getSuit())).get(0) == cartaActual.getRank() && 
								(baza.getType() instanceof Ultima ||
								triunfo == null || 
								baza.getType() instanceof Respuesta && 
								(!((Set)palosSinCartas.get(jugadorSiguiente)).contains(cartaActual.getSuit()) || 
								((Set)palosSinCartas.get(jugadorSiguiente)).contains(triunfo)))) 
						?	baza.getWinner() : jugadorSiguiente;

						puntuacionesCartas = puntuarJugadasConJugador(mano, jugadasPosibles, baza, ronda, jugadores, jugador, jugto);
					}
				}
			}
					
					
					
					
					
				// Cálculo de la puntuación a devolver como respuesta a la baza
				int maxPuntuacion = -100;
				
				// Se toma la mayor puntuación de todas las cartas
				for (int i = 0; i < jugadasPosibles.size(); i++) {
					if (puntuacionesCartas[i] > maxPuntuacion) {
						maxPuntuacion = puntuacionesCartas[i];
					}
				}
				
				List cartasMaxPuntos = new ArrayList();
				
				// Se eligen todas las cartas que tengan la mayor puntuación
				for (int i = 0; i < jugadasPosibles.size(); i++) {
					if (puntuacionesCartas[i] == maxPuntuacion) {
						cartasMaxPuntos.add(jugadasPosibles.get(i));
					}
				}
				
				int randomIndx = random.nextInt(cartasMaxPuntos.size());						

				// Se devuelve una de las mejores cartas aleatoriamente
				jugadaSeleccionada = (Card) cartasMaxPuntos.get(randomIndx);
		}
		return jugadaSeleccionada;
	}
}
