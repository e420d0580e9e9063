package ixrabex.cabron.jugadores;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import game.Round;

import bazas.Baza;
import bazas.Respuesta;
import bazas.Salida;
import bazas.Segunda;
import bazas.Ultima;

import cards.Card;
import cards.CardComparator;
import cards.Rank;
import cards.RankComparator;
import cards.Suit;

import juego.Estrategia;
import players.Jugador;
import juego.Mano;

/**
 * Implementación de estrategia de juego basada en el análisis de cartas
 * y probabilidades para el juego Cabrón.
 */
public class EstrategiaCabronMedia extends Estrategia {

	private boolean agresivo;
	private boolean haGanadoBaza; // si ya has ganado alguna baza en la ronda
	/**
	 * Per-player point thresholds of 100 or 120, rebuilt on every chooseCard.
	 */
	private Map umbrales;
	private Map umbralesAlternos;
	private List siguientes;
	private List anteriores;
	private List companeros;
	private Jugador companeroMayor;
	private Jugador companeroMenor;
	private int[] puntosCompaneros;
	/**
	 * Estimates in the order self, stronger mate, weaker mate, taken from the pessimistic or
	 * optimistic set.
	 */
	private int[] evaluacion;
	private int puntosPropios;
	private int puntosRestantes;
	private int valorMano;
	private Suit triunfo;
	private SortedSet cartasJugadas;
	private Map valoresPorPalo;
	private Map valoresRestantes;
	private Map valoresEnJuego;
	private SortedSet cartasClave; // cartas propias que ganan con seguridad en su palo
	private List palosCantables; // palos que aún se pueden cantar
	private List cantes;
	private Map conteoPalos; // cuántas bazas se han jugado de cada palo
	/**
	 * Per player, the suits that player is known to lack; rebuilt by prepararEstado.
	 */
	private Map palosVacios;
	private Map cartasPorPalo;
	private Map bazasPorJugador;

	/**
	 * Modif. criterios
	 */
	// Bonificaciones
	private final int bonoPequeno = 2;
	private final int bonoMedio = 6;
	private final int bonoGrande = 25;
	// Penalizaciones
	private final int penaPequena = -2;
	private final int penaMedia = -4;
	private final int penaGrande = -20;

	/**
	 * Divide los jugadores de la partida en tres categorías según su posición
	 * relativa respecto al jugador actual y al estado de la baza actual.
	 * 
	 * <p>
	 * Esta función es fundamental para la decisión estratégica, ya que permite
	 * distinguir entre:
	 * </p>
	 * 
	 * <ul>
	 * <li><b>siguientes</b>: jugadores que aún no han intervenido en la baza
	 * actual.</li>
	 * <li><b>anteriores</b>: jugadores que ya han jugado su carta en esta baza.</li>
	 * <li><b>compañeros</b>: los otros dos jugadores de la mesa.</li>
	 * </ul>
	 *
	 * <p>
	 * Esta división permite al jugador predecir qué impacto podrían tener sus
	 * acciones en el resultado de la baza, en función de quién jugará después y de
	 * quién ya ha actuado.
	 * </p>
	 *
	 * @param baza    La baza en curso, que contiene el estado actual de las cartas
	 *                jugadas.
	 * @param jugadores Lista de todos los jugadores de la partida, en orden de turno.
	 * @param yo      El jugador actual cuya posición y estrategia se están
	 *                evaluando.
	 */
	private void dividirJugadores(Baza baza, List jugadores, Jugador yo) {
		// Inicializa las listas donde se almacenarán los jugadores según su rol en la
		// baza
		// siguientes: jugadores que aún no han jugado en esta baza
		// anteriores: jugadores que ya han jugado su carta en esta baza
		// compañeros: los otros dos jugadores
		this.siguientes = new ArrayList();
		this.anteriores = new ArrayList();
		this.companeros = new ArrayList();
		// El número de jugadores que ya han jugado carta en esta baza
		int numAnteriores = baza.getCards().size();
		// Número de jugadores que aún no han jugado en esta baza,
		// excluyendo al jugador actual
		int numSiguientes = jugadores.size() - 1 - numAnteriores;

		// Recorrido hacia adelante para identificar los jugadores que aún no han jugado
		// carta
		for (int i = 1; i <= numSiguientes; i++) {
			// Calculamos la posición (circular) del siguiente jugador
			int pos = (jugadores.indexOf(yo) + i) % jugadores.size();
			// Agregamos ese jugador a la lista de siguientes
			this.siguientes.add((Jugador) jugadores.get(pos));
		}

		// Recorrido hacia atrás para identificar los jugadores que ya han jugado carta
		for (int i = 1; i <= numAnteriores; ++i) {
			// Calculamos la posición (circular hacia atrás) del jugador anterior
			int pos = ((jugadores.indexOf(yo) - i) + jugadores.size()) % jugadores.size();
			// Agregamos ese jugador a la lista de anteriores
			this.anteriores.add((Jugador) jugadores.get(pos));
		}

		// Identificamos a los compañeros del jugador actual
		this.companeros.add((Jugador) jugadores.get((jugadores.indexOf(yo) + 1) % 3));
		this.companeros.add((Jugador) jugadores.get((jugadores.indexOf(yo) + 2) % 3));
	}

	/**
	 * Calcula las estimaciones de puntos del jugador actual, sus dos compañeros,
	 * y su predicción de captura de puntos según el estado de la partida.
	 * <p>
	 * Esta función es fundamental para evaluar la posición competitiva del jugador
	 * actual en relación con sus compañeros y con el estado general de la ronda.
	 * Permite identificar quién está en mejor o peor posición para ganar bazas, y
	 * plantear actitudes ofensivas/defensivas desde un análisis numérico del
	 * estado.
	 * </p>
	 *
	 * @param mano   Cartas en posesión del jugador actual.
	 * @param ronda  Objeto que contiene el estado global de la ronda actual.
	 * @param jugars Lista de jugadores (no utilizada directamente aquí, pero válida
	 *               en firma).
	 * @param yo     El jugador actual desde cuya perspectiva se analiza el estado.
	 */
	private void calcularEstimaciones(Mano mano, Round ronda, List jugars, Jugador yo) {
		// Puntos que ya ha acumulado el jugador actual
		this.puntosPropios = ronda.getPointsOf(yo);
		// Arreglo para almacenar los puntos acumulados por ambos compañeros
		this.puntosCompaneros = new int[2];
		// Puntos acumulados por el primer compañero (índice 0)
		this.puntosCompaneros[0] = ronda.getPointsOf((Jugador) this.companeros.get(0));
		// Puntos acumulados por el segundo compañero (índice 1)
		this.puntosCompaneros[1] = ronda.getPointsOf((Jugador) this.companeros.get(1));

		// Identificación del compañero más fuerte (con más puntos) y el más débil (con
		// menos puntos)
		this.companeroMayor = (Jugador) this.companeros.get(this.indiceMaximo(this.puntosCompaneros));
		// indiceMaximo keeps the lowest index on a tie and indiceMinimo the highest, so with equal
		// points companeroMayor is companeros 0 and companeroMenor is companeros 1, and the two
		// always differ.
		this.companeroMenor = (Jugador) this.companeros.get(this.indiceMinimo(this.puntosCompaneros));

		// Determinación del número máximo de puntos de la mano,
		// según el tamaño de cantes
		int maxPuntosMano = 0;
		// Ceiling of points for the round: 130 plus 40, 60, 80 or 100 for one to four entries in
		// cantes. With zero or more than four entries it stays at 130; two entries
		// give 190.
		maxPuntosMano = maxPuntosMano + ((this.cantes.size() == 1) ? 40 : 0);
		// Suma base del total de puntos
		maxPuntosMano += 130;
		maxPuntosMano += (this.cantes.size() == 2) ? 60 : 0;
		maxPuntosMano += (this.cantes.size() == 3) ? 80 : 0;
		maxPuntosMano += (this.cantes.size() == 4) ? 100 : 0;

		// Puntos aún disponibles en la ronda (restan por repartirse)
		this.puntosRestantes = maxPuntosMano - this.puntosCompaneros[0] - this.puntosCompaneros[1] - this.puntosPropios;

		// Valor de la mano del jugador
		this.valorMano = 0;
		for (Card carta : (List<Card>) mano.getCards()) {
			this.valorMano += carta.getRank().getPoints();
		}

		// Determina si el jugador ha capturado al menos una baza en esta ronda
		this.haGanadoBaza = ronda.getTricksWonBy(yo).size() > 0;

		// Estimación de puntos obtenibles en el caso optimista
		int[] stimaOptimista = new int[3];
		// El jugador actual obtiene la mitad del valor de su mano + los puntos ya
		// ganados
		stimaOptimista[0] = this.puntosPropios + this.valorMano / 2;
		// El compañero fuerte obtiene la mayoría de las cartas restantes + los puntos
		// ya ganados
		stimaOptimista[1] = ronda.getPointsOf(this.companeroMayor) + (this.puntosRestantes - this.valorMano) * 2 / 3
				+ this.valorMano / 3;
		// El compañero débil obtiene una parte más pequeña de las cartas restantes +
		// puntos ganados
		stimaOptimista[2] = ronda.getPointsOf(this.companeroMenor) + (this.puntosRestantes - this.valorMano) / 3
				+ this.valorMano / 6;

		// Estimación pesimista
		int[] stimaPesimista = new int[3];
		// Caso pesimista: el jugador actual obtiene más puntos por su baza
		stimaPesimista[0] = this.puntosPropios + this.valorMano * 3 / 2;
		// El compañero fuerte obtiene menos puntos restantes
		stimaPesimista[1] = ronda.getPointsOf(this.companeroMayor) + (this.puntosRestantes - this.valorMano) * 2 / 3
				- this.valorMano / 3;
		// El compañero débil obtiene menos puntos aún
		stimaPesimista[2] = ronda.getPointsOf(this.companeroMenor) + (this.puntosRestantes - this.valorMano) / 3
				- this.valorMano / 6;

		// Si la estimación pesimista es suficientemente prometedora, se activa el modo
		// agresivo
		if (stimaPesimista[0] - stimaPesimista[1] >= stimaOptimista[2] - stimaOptimista[0]) {
			this.evaluacion = stimaPesimista;// Se usan las estimaciones pesimistas para planificar
			this.agresivo = true;
		} else {
			// Caso conservador: se sigue con la evaluación optimista
			this.evaluacion = stimaOptimista;
			this.agresivo = false;
		}
	}

	/**
	 * Evalúa todas las jugadas posibles para el jugador actual, asignando una
	 * puntuación estratégica a cada carta disponible en la mano. La valoración se
	 * basa en múltiples factores como el tipo de carta, la posición actual en la
	 * baza, la necesidad de puntos y el riesgo de arriesgar cartas clave.
	 * 
	 * @param m    Mano actual del jugador.
	 * @param jgs  Lista de cartas posibles a jugar (subconjunto de la mano).
	 * @param baza Estado actual de la baza en curso.
	 * @param ronda Estado general de la ronda.
	 * @param jls  Lista de todos los jugadores en la partida.
	 * @param jugador Jugador actual que debe decidir la jugada.
	 * @param destino Jugador destino o referencia para análisis de jugada.
	 * @return Array de enteros que representan la puntuación o utilidad estimada de cada carta.
	 */
	private int[] valorarJugadas(Mano m, List jgs, Baza baza, Round ronda, List jls, Jugador jugador, Jugador destino) {

		// Puntajes finales por carta
		int[] puntos = new int[jgs.size()]; // uno por cada carta posible
		// Cartas tocadas en esta baza
		this.prepararEstado(baza, ronda, jls, jugador, m);
		this.calcularConjuntos(baza, jls, jugador, m, ronda, this.valoresPorPalo, true);
		// se cuenta también la baza actual en su palo
		this.conteoPalos.put(baza.getCard(0).getSuit(),
				(Integer) this.conteoPalos.get(baza.getCard(0).getSuit()) + 1);
		boolean boolFalse = false;
		boolean boolTrue = false;
		
		// Both flags hold when the hand is not aggressive or the chosen estimate already beats
		// this player's threshold. They always carry the same value here.
		boolTrue = !this.agresivo
				|| this.evaluacion[0] > (int) this.umbrales.get(jugador);
		boolFalse = boolTrue;

		// Ponderación de cada carta según su valor, afinidades con la baza actual y
		// contexto de la partida.
		for (Card carta : (List<Card>) jgs) {
			// A CABALLO or REY whose same-suit partner is already in the trick gets +25 when
			// boolFalse holds and -20 otherwise. This replaces all other scoring for that card.
			if ((carta.getRank() == Rank.CABALLO && baza.containsCard(baza.getCards(), carta.getSuit(), Rank.REY))
					|| (carta.getRank() == Rank.REY
							&& baza.containsCard(baza.getCards(), carta.getSuit(), Rank.CABALLO))) {

				// Caso especial: caballo o rey con su pareja ya en la baza

				int posCarta = jgs.indexOf(carta);
				if (boolFalse)
					puntos[posCarta] += this.bonoGrande;//25
				else
					puntos[posCarta] += this.penaGrande;//-20
			} else {

				// Caso general: cartas normales, evaluación según tipo y contexto

				if (!this.agresivo) {
					// Mano defensiva o conservadora
					if (boolTrue) {
						puntos[jgs.indexOf(carta)] += carta.getRank().getPoints();
					} else {
						if (this.cartasClave.contains(carta)) {
							// The key-card bonus shrinks as more tricks are led in the suit: two
							// tricks give 6 - 2 = 4, and past six tricks it turns negative.
							puntos[jgs.indexOf(carta)] += 6 - (Integer) this.conteoPalos.get(carta.getSuit());
						}
					}
					if (carta.getSuit() == this.triunfo) {
						puntos[jgs.indexOf(carta)] += bonoMedio;
					}
				} else {
					// Mano agresiva para ganar o sacar puntos
					int pos = jgs.indexOf(carta);
					if (boolTrue) {
						puntos[pos] += carta.getRank().getPoints();
						if (this.cartasClave.contains(carta)) {
							puntos[jgs.indexOf(carta)] += 6 - (Integer) this.conteoPalos.get(carta.getSuit());
						}

						if (carta.getSuit() == this.triunfo) {
							puntos[jgs.indexOf(carta)] += bonoMedio;
						}
					} else {
						puntos[pos] -= carta.getRank().getPoints();
						if (this.cartasClave.contains(carta)) {
							puntos[jgs.indexOf(carta)] -= bonoPequeno;
						}
						if (carta.getSuit() == this.triunfo) {
							// Trump costs 6 - 2 = 4 here, on top of its rank points.
							puntos[jgs.indexOf(carta)] -= bonoMedio - bonoPequeno;
						}
					}
				}
			}
		}
		return puntos;
	}

	/**
	 * Encuentra el índice correspondiente al valor máximo dentro de un arreglo de enteros.
	 * <p>
	 * Recorremos el arreglo desde el final hasta el principio. 
	 * Esto es importante cuando hay empate en el valor máximo, 
	 * ya que devolvemos el índice más bajo de todos con ese mismo valor.
	 * </p>
	 *
	 * @param punts Arreglo de puntuaciones del que se quiere encontrar el índice del valor máximo.
	 * @return El índice del valor más alto; -1 si el arreglo está vacío o todos sus valores son negativos.
	 */
	private int indiceMaximo(int[] punts) {
		// The running best starts at 0, so zero counts as a maximum but negatives never do.
		// Callers that index a list with a -1 result get an exception from get.
		int p = -1;
		int i = punts.length -1;//empiezo por el final, para que si hay empate se quede con el que llega más tarde
		for (int puntuar = 0; i >= 0; --i) {
			if (punts[i] >= puntuar) {
				puntuar = punts[i];
				p = i;
			}
		}

		return p;
	}

	/**
	 * Encuentra el índice correspondiente al valor mínimo dentro de un arreglo de enteros.
	 * <p>
	 * Recorre el arreglo desde el principio hasta el final, y en caso de haber
	 * varios valores mínimos iguales, se queda con el último encontrado.
	 * </p>
	 *
	 * @param punts Arreglo de puntuaciones o valores del que se quiere encontrar el mínimo.
	 * @return El índice del menor valor; -1 si el arreglo está vacío o todos sus valores superan 200.
	 */
	private int indiceMinimo(int[] punts) {
		int p = -1;

		// The starting bound of 200 means values above 200 are never picked.
		for (int i = 0, puntuar = 200; i < punts.length; ++i) {
			if (punts[i] <= puntuar) {
				puntuar = punts[i];
				p = i;
			}
		}

		return p;
	}

	/**
	 * Inicializa y actualiza el estado de información sobre la ronda en curso,
	 * para poder tomar decisiones estratégicas sobre las jugadas.
	 * <p>
	 * Esta función es clave para mantener una "memoria" de la partida,
	 * almacenando información relevante como cartas jugadas, palos que aún se
	 * pueden cantar, palos de los que carece cada jugador y las bazas ganadas
	 * por cada jugador.
	 * </p>
	 *
	 * <p><b>Información que se obtiene y actualiza:</b></p>
	 * <ul>
	 *   <li>Palos que aún se pueden cantar.</li>
	 *   <li>Cartas ya jugadas en la ronda.</li>
	 *   <li>Cuántas bazas se han jugado por palo.</li>
	 *   <li>Cuántos valores de cada palo se han jugado.</li>
	 *   <li>Qué jugadores han jugado un palo diferente al que se pide.</li>
	 * </ul>
	 *
	 * @param baza  Estado actual de la baza en curso.
	 * @param ronda Estado general de la ronda (puntos, cartas jugadas, bazas jugadas, etc.).
	 * @param jugs  Lista de todos los jugadores de la partida.
	 * @param me    El jugador actual que está tomando la decisión.
	 * @param m     La mano actual del jugador.
	 */
	private void prepararEstado(Baza baza, Round ronda, List jugs, Jugador me, Mano m) {
		this.valoresPorPalo = new HashMap(); // valores jugados de cada palo
		this.cartasJugadas = new TreeSet(new CardComparator());
		this.conteoPalos = new HashMap(); // cuántas bazas se han jugado de cada palo
		this.palosVacios = new HashMap();
		this.cartasPorPalo = new HashMap();
		this.bazasPorJugador = new HashMap();

		this.cantes = ronda.getDeclaredSuits();

		this.palosCantables = new ArrayList(ronda.getDeclarableSuits());

		// Quitamos de los palos restantes aquellos de los que tenemos caballo y rey
		for (Suit suit : Suit.values()) {
			if (this.palosCantables.contains(suit) && m.hasCard(suit, Rank.CABALLO) && m.hasCard(suit, Rank.REY)) {
				this.palosCantables.remove(suit);
			}
		}

		// Inicializo por cada jugador la info
		for (Jugador j : (List<Jugador>) jugs) {
			this.palosVacios.put(j, new HashSet());
			this.bazasPorJugador.put(j, ronda.getTricksWonBy(j).size()); // las bazas que llevan ganadas
		}

		for (Suit suit : Suit.values()) {
			this.valoresPorPalo.put(suit, new TreeSet(new RankComparator())); // El set de los valores por cada palo
			this.conteoPalos.put(suit, 0); // inicializo a 0 en los conteos de palos
		}

		// Tocados
		List bazas = new ArrayList(ronda.getTricks());
		// The current trick joins the scan unless its state is Salida.
		if (!(baza.getType() instanceof Salida)) {
			bazas.add(baza);
		}
		// cojo las tocadas y la actual para ver los palos
		for (Baza b : (List<Baza>) bazas) {
			// la carta 0 de una baza me dice el palo que se ha jugado
			Suit suit = b.getCard(0).getSuit();
			// The trick in progress is scanned for played cards and voids, but it is not counted
			// as a trick of its suit; valorarJugadas adds that count itself.
			if (b != baza) {
				this.conteoPalos.put(suit, (Integer) this.conteoPalos.get(suit) + 1); // una baza más en el palo
			}

			for (Card card : (List<Card>) b.getCards()) {
				((SortedSet) this.valoresPorPalo.get(card.getSuit())).add(card.getRank());
				this.cartasJugadas.add(card);
			}

			for (Jugador j : (List<Jugador>) jugs) {
				if (b.getCardOf(j) != null) {
					Baza bazaux = new Baza(this.triunfo, jugs.size());
					int numeroJugadas = b.getCards().indexOf(b.getCardOf(j));// indice de
																				// la carta del
																				// jugador en
																				// la baza
					for (int pos = 0; pos <= numeroJugadas; ++pos) {
						bazaux.addCard(b.getCard(pos), (Jugador) jugs.get(pos));// volcamos carta a carta en una nueva baza
					}
					
					// Not following the lead suit is the only evidence of a void. Players with no
					// card in b are skipped by the null check above.
					if (b.getCardOf(j).getSuit() != suit) {
						((Set) this.palosVacios.get(j)).add(suit);// el jugador no tiene cartas de ese palo
					}
				}
			}

		}

		// Contamos cuántos valores de cada palo se han jugado

		for (Suit palo : Suit.values()) {
			int cuantosQueJugar = ((SortedSet) this.valoresPorPalo.get(palo)).size();
			this.cartasPorPalo.put(palo, cuantosQueJugar);
		}

		// Contamos cuántas cartas tengo por palo.
		for (Suit palo : Suit.values()) {
			int cuantasTengo = m.countSuit(palo);
			// Own voids are recorded too, so the entry for me follows the current hand.
			if (cuantasTengo == 0) {
				((Set) this.palosVacios.get(me)).add(palo);
			}

			// Treats 9 as the size of a suit. When played ranks plus own cards reach 9, every
			// other player is marked void in that suit, and calcularConjuntos then makes the whole
			// suit key.
			if ((Integer) this.cartasPorPalo.get(palo) + cuantasTengo == 9) {// las que no se han jugado
																				// las tengo yo -> blindado
				
				// ningún otro jugador tiene cartas de este palo
				for(Jugador j : (List<Jugador>) jugs) {
					if(j!=me) {
						((Set) this.palosVacios.get(j)).add(palo);
					}
				}
			}
		}

	}

	/**
	 * Se actualizan las cartas en juego en cada palo, se detectan cartas clave y palos sin cartas,
	 * y se prepara la información para las decisiones de blindaje y jugada.
	 * <p>
	 * Esta función organiza las cartas que aún podrían jugarse en cada palo
	 * y determina qué cartas son “fuertes”, generalmente aquellas que ganan
	 * automáticamente la baza, y qué palos están vacíos de cartas relevantes.
	 * </p>
	 *
	 * @param baza     Estado actual de la baza en curso.
	 * @param jugs   Lista de jugadores participantes en la partida.
	 * @param me       Jugador actual que toma la decisión.
	 * @param m        La mano del jugador actual.
	 * @param ronda    Estado general de la ronda (puntos, cartas jugadas, bazas, etc.).
	 * @param tocados Valores ya jugados de cada palo.
	 * @param nuevosTocados Si es falso, se quitan de {@code tocados} las cartas de la baza actual.
	 */
	private void calcularConjuntos(Baza baza, List jugs, Jugador me, Mano m, Round ronda, Map tocados, boolean nuevosTocados) {
		// Eliminar cartas ya jugadas en la baza de los sets de cartas posibles
		if (!nuevosTocados) {
			for (Card c : (List<Card>) baza.getCards()) {
				((SortedSet) tocados.get(c.getSuit())).remove(c.getRank());
			}
		}

		// Recalcular cartas clave en juego
		this.valoresEnJuego = new HashMap();
		this.cartasClave = new TreeSet(new CardComparator());

		// Para cada palo, identificar cartas seguras
		for (Suit palo : Suit.values()) {
			// Set de valores ya jugados de ese palo
			SortedSet conjunto = (SortedSet) tocados.get(palo);
			// Cartas que el jugador actual posee
			Set tengo = m.getRanks(palo);
			// Lista para guardar cartas que están aseguradas
			SortedSet abajo = new TreeSet(new RankComparator());

			// Recorremos valores de cartas en orden y detectamos las seguras
			for (Rank valor : Rank.values()) {
				// Walks ranks in the order Rank declares them. Own ranks become key cards, ranks
				// already in tocados are skipped, and the first rank neither held nor played ends
				// the run. So the sequence played, held, unseen, held marks only the first held
				// rank as key.
				if (tengo.contains(valor)) {
					// Si la tiene, se guarda y se marca como carta clave
					abajo.add(valor);
					this.cartasClave.add(m.getCard(palo, valor));
				} else if (!conjunto.contains(valor)) {
					// Si alguien más podría tenerla, ya no es segura después
					break;
				}
			}

			// Guardamos como seguras en este palo
			this.valoresEnJuego.put(palo, abajo);
		}

		// A non-trump suit that every other player is known to lack makes all own cards of that
		// suit key. It also replaces the suit's valoresEnJuego entry with the held ranks,
		// including ranks the first pass left out.
		for (Suit palo : Suit.values()) {
			if (palo != this.triunfo) {
				boolean falto = true;
				for (Jugador j : (List<Jugador>) jugs) {
					if (j != me) {
						falto = falto && ((Set) this.palosVacios.get(j)).contains(palo);
					}
				}
				// Si ningún otro jugador tiene ese palo, todas mis cartas del palo son seguras
				if (falto) {
					Set cartasTengoPalo = m.getRanks(palo);

					for (Rank rankCartas : (Set<Rank>) cartasTengoPalo) {
						this.cartasClave.add(m.getCard(palo, rankCartas));
					}
					this.valoresEnJuego.put(palo, cartasTengoPalo);
				}

			}

		}

		// Recalcular cartas posibles por palo
		this.valoresRestantes = new HashMap();

		for (Suit palo : Suit.values()) {
			// Lista de cartas posibles
			List disponibles = new ArrayList();
			Set conjunto = (Set) tocados.get(palo);

			// Filtrar valores que aún no se han jugado
			for (Rank valor : Rank.values()) {
				// valoresRestantes keeps Rank declaration order. An index into it therefore counts
				// how many unplayed ranks come before a card; puntuarPrioritarias and the winner
				// check in chooseCard rely on that order.
				if (!conjunto.contains(valor)) {
					disponibles.add(valor);
				}
			}

			// Guardamos las cartas por palo que aún podrían jugarse como libres
			this.valoresRestantes.put(palo, disponibles);
		}

	}

	/**
	 * Puntúa las cartas dando preferencia a las cartas clave o a la posición de
	 * cada carta entre los valores que quedan por jugar de su palo.
	 */
	private int[] puntuarPrioritarias(Baza baza, List jgs, Mano m, Round ronda, List jugs, Jugador jugador,
			boolean boolTrue) {
		int[] puntos = new int[jgs.size()];
		for (Card carta : (List<Card>) jgs) {
			// Only the lead card's rank points pick between a flat bonoMedio and the rank-order
			// index. In the aggressive case with boolTrue, a key card gets bonoMedio when the lead
			// is worth more than 9. Otherwise a key card gets bonoMedio only when the lead is
			// worth 9 or less.
			if ((this.agresivo) && boolTrue) {
				if (this.cartasClave.contains(carta) && baza.getCard(0).getRank().getPoints() > 9) {
					if (cartasClave.contains(carta)) {
						puntos[jgs.indexOf(carta)] += bonoMedio;
					}

				}
				else {
					// Example: a card whose rank is third among its suit's unplayed ranks adds 2.
					int pos1 = ((List) this.valoresRestantes.get(carta.getSuit())).indexOf(carta.getRank());// indice
																												// por
																												// rango
					puntos[jgs.indexOf(carta)] += pos1;
				}
			} else {

				if (!this.cartasClave.contains(carta) || baza.getCard(0).getRank().getPoints() > 9) {
					int pos2 = ((List) this.valoresRestantes.get(carta.getSuit())).indexOf(carta.getRank());
					puntos[jgs.indexOf(carta)] += pos2;
				} else {
					if (cartasClave.contains(carta)) {
						puntos[jgs.indexOf(carta)] += bonoMedio;
					}
				}
			}
		}

		return puntos;
	}

	/**
	 * Puntúa las cartas con las que salir cuando quedan valores del triunfo por
	 * jugar.
	 */
	private int[] puntuarJugadaLarga(Mano m, List jgs, Baza baza, Round ronda, List jugs, Jugador jugador) {
		int[] puntos = new int[jgs.size()];

		boolean boolFalse = false;
		// Later checks override earlier ones. Once puntosPropios passes the threshold, only
		// hasPlayerWithoutTricks decides. With threshold 100 and estimate 90 the flag is true, but
		// with 110 own points and every player holding a trick it ends false. Outside aggressive
		// mode it stays false.
		if (this.agresivo) {
			boolFalse = false;
			if (this.evaluacion[0] <= (int) this.umbrales.get(jugador)) {
				boolFalse = true;
			}
			if (this.puntosPropios > (int) this.umbrales.get(jugador) && ronda.hasPlayerWithoutTricks()) {
				boolFalse = true;
			}
			if (this.puntosPropios > (int) this.umbrales.get(jugador) && !ronda.hasPlayerWithoutTricks()) {
				boolFalse = false;
			}
		}

		Map puntuaciones = new HashMap();
		for (Suit palo : Suit.values()) {
			puntuaciones.put(palo, 0);
		}
		for (Suit palo : Suit.values()) {
			int cuantas = ((List) this.valoresRestantes.get(palo)).size();
			int prioritarias = 0;
			int no_prioritarias = 0;
			int cuantas_tengo = 0;
			boolean tres_solo = false;
			for (Card carta : (List<Card>) m.getCards()) {
				if (carta.getSuit() == palo) {
					++cuantas_tengo;
					if (cartasClave.contains(carta)) {// bomba
						++prioritarias;
					} else {
						++no_prioritarias;
					}
					// A TRES counts as lone when the suit has no safe own ranks in valoresEnJuego.
					if (carta.getSuit() == palo && carta.getRank() == Rank.TRES
							&& ((SortedSet) valoresEnJuego.get(palo)).isEmpty()) {
						tres_solo = true;
					}
				}
			}
			if (boolFalse) {
				if (palo == triunfo) {
					// Trump gets bonoMedio when the hand holds more than half of the remaining
					// points: valorMano 70 against 120 remaining gives 70 > 50.
					if (valorMano > puntosRestantes - valorMano) {
						puntuaciones.put(palo, (int) puntuaciones.get(palo) + bonoMedio);
					}
				}
				if (tres_solo && cuantas_tengo == 1) {//salir con tres
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + penaGrande);
				}
				if (tres_solo && cuantas_tengo > 1) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
				if (prioritarias > 1) {//salir por bomba
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + bonoMedio);
				}
				// Bonus when the hand holds more than half of the suit's unplayed ranks, own cards
				// included: holding 3 of 5 gives 6 > 5.
				if (cuantas_tengo * 2 > cuantas) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
			} else {
				if (tres_solo) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
				// A suit made only of key cards loses 20 when not pressing.
				if (prioritarias > 0 && no_prioritarias == 0) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + penaGrande);
				}
				if (palo == triunfo && prioritarias == 1 && ((SortedSet) valoresEnJuego.get(triunfo)).isEmpty()) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + bonoMedio);
				}
			}
		}

		for (Card card : (List<Card>) jgs) {
			puntos[jgs.indexOf(card)] += (int) puntuaciones.get(card.getSuit());
			// Set when a later player in this trick lacks this non-trump suit but is not known to
			// lack trump, and so may ruff. Key cards are favoured only when no such player exists.
			boolean siguienteFalla = false;
			if (card.getSuit() != triunfo) {
				for (Jugador j : (List<Jugador>) siguientes) {
					if (((Set) this.palosVacios.get(j)).contains(card.getSuit())
							&& !((Set) this.palosVacios.get(j)).contains(this.triunfo)) {
						siguienteFalla = true;
					}
				}
			}

			if (boolFalse) {
				if (cartasClave.contains(card) && !siguienteFalla) {
					puntos[jgs.indexOf(card)] += card.getRank().getPoints();
					puntos[jgs.indexOf(card)] += 2;
				} else {
					puntos[jgs.indexOf(card)] -= card.getRank().getPoints();
				}
			} else if (cartasClave.contains(card) && !siguienteFalla) {//me aseguro de que el siguiente no me va a robar las claves
				puntos[jgs.indexOf(card)] -= card.getRank().getPoints();
				puntos[jgs.indexOf(card)] -= 2;
			} else {
				puntos[jgs.indexOf(card)] += card.getRank().getPoints();
			}
		}

		return puntos;
	}

	/**
	 * Puntúa las cartas con las que salir cuando no hay triunfo o ya no quedan
	 * valores del triunfo por jugar.
	 */
	private int[] puntuarJugadaCorta(Mano m, List jgs, Baza baza, Round ronda, List jugs, Jugador jugador) {
		int[] puntos = new int[jgs.size()];
		boolean boolFalse = false;
		if (this.agresivo) {
			boolFalse = false;
			if (this.evaluacion[0] <= (int) this.umbrales.get(jugador)) {
				boolFalse = true;
			}
			if (this.puntosPropios > (int) this.umbrales.get(jugador) && ronda.hasPlayerWithoutTricks()) {
				boolFalse = true;
			}
			if (this.puntosPropios > (int) this.umbrales.get(jugador) && !ronda.hasPlayerWithoutTricks()) {
				boolFalse = false;
			}
		}

		Map puntuaciones = new HashMap();
		for (Suit palo : Suit.values()) {
			puntuaciones.put(palo, 0);
		}

		for (Suit palo : Suit.values()) {
			int sin_jugar = ((List) this.valoresRestantes.get(palo)).size();
			int prioritarias = 0;
			int no_prioritarias = 0;
			int cuantas_tengo = 0;
			boolean tres_solo = false;
			for (Card carta : (List<Card>) m.getCards()) {
				if (carta.getSuit() == palo) {
					++cuantas_tengo;
					if (cartasClave.contains(carta)) {// bomba
						++prioritarias;
					} else {
						++no_prioritarias;
					}
					if (carta.getSuit() == palo && carta.getRank() == Rank.TRES
							&& ((SortedSet) valoresEnJuego.get(palo)).isEmpty()) {
						tres_solo = true;
					}
				}
			}
			if (boolFalse) {
				if (tres_solo && cuantas_tengo == 1) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + penaGrande);
				}
				if (tres_solo && cuantas_tengo > 1) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
				if (cuantas_tengo * 2 > sin_jugar) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
			} else {
				if (tres_solo) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
				if (prioritarias > 0 && no_prioritarias == 0) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + penaGrande);
				} 		
				// A singleton non-key card in a suit with at least two unplayed ranks gets
				// bonoMedio.
				if (cuantas_tengo == 1 && no_prioritarias == 1 && sin_jugar > 1) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + bonoMedio);
				}
				if (prioritarias == 1 && no_prioritarias == 1 && sin_jugar > 2) {
					puntuaciones.put(palo, (int) puntuaciones.get(palo) + 2);
				}
			}
		}

		for (Card card : (List<Card>) jgs) {
			puntos[jgs.indexOf(card)] += (int) puntuaciones.get(card.getSuit());
			if (boolFalse) {
				if (cartasClave.contains(card)) {
					puntos[jgs.indexOf(card)] += card.getRank().getPoints();
					puntos[jgs.indexOf(card)] += 2;
				} else {
					puntos[jgs.indexOf(card)] -= card.getRank().getPoints();
				}
			} else if (cartasClave.contains(card)) {
				puntos[jgs.indexOf(card)] -= card.getRank().getPoints();
				puntos[jgs.indexOf(card)] -= 2;
			} else {
				puntos[jgs.indexOf(card)] += card.getRank().getPoints();
			}
		}

		return puntos;
	}

	/**
	 * Elige la carta a jugar entre las permitidas: puntúa cada una según la
	 * posición en la baza y el estado de la ronda, y elige al azar entre las de
	 * mayor puntuación.
	 */
	@Override
	public Card chooseCard(Mano m, List jgs, Baza baza, int[] p, boolean limite120, Round round, List jugs, Jugador jugador) {
		// A single allowed card is returned before any state is built, so the fields keep their
		// values from the previous call.
		if (jgs.size() == 1) {
			return (Card) jgs.get(0);
		}
		// 1º -> TRIUNFO:
		this.triunfo = round.getTrump();
		// 2º define a quién mira
		this.dividirJugadores(baza, jugs, jugador);
		// estados + compromisos internos
		this.prepararEstado(baza, round, jugs, jugador, m);

		// Order matters: calcularEstimaciones reads companeros from dividirJugadores and
		// cantes from prepararEstado.
		this.calcularConjuntos(baza, jugs, jugador, m, round, this.valoresPorPalo, false);
		// umbrales de puntos de cada jugador según su bonificación
		this.umbrales = new HashMap();
		this.umbralesAlternos = new HashMap();

		for (Jugador j : (List<Jugador>) jugs) {
			// limite120 off, or a player's bonus below zero, gives 100 and 100. A bonus of exactly
			// zero gives 100 and 120. A bonus above zero gives 120 and 120.
			if (!limite120 || round.getBonus(jugs.indexOf(j)) <= 0) {
				if (!limite120 || round.getBonus(jugs.indexOf(j)) != 0) {
					this.umbrales.put(j, 100);
					this.umbralesAlternos.put(j, 100);
				} else {
					this.umbrales.put(j, 100);
					this.umbralesAlternos.put(j, 120);
				}
			} else {
				this.umbrales.put(j, 120);
				this.umbralesAlternos.put(j, 120);
			}
		}

		// cálculo de estimaciones según predicciones
		this.calcularEstimaciones(m, round, jugs, jugador);

		int[] puntos = new int[jgs.size()];
		if (baza.getType() instanceof Salida) {
			// On lead, the short scoring applies when there is no trump or every trump rank is
			// already played; otherwise the long scoring applies.
			if (this.triunfo == null || ((List) this.valoresRestantes.get(this.triunfo)).size() == 0) {
				puntos = this.puntuarJugadaCorta(m, jgs, baza, round, jugs, jugador);
			} else {
				puntos = this.puntuarJugadaLarga(m, jgs, baza, round, jugs, jugador);
			}
		} else if (baza.getCards().size() != jugs.size() - 1) {
			if (((Card) jgs.get(0)).getStrength(baza.getCard(0).getSuit(), this.triunfo) > baza.getWinningCard()
					.getStrength(baza.getCard(0).getSuit(), this.triunfo)) {
				boolean boolTrue = false;
				boolean boolFalse = false;
				if (this.agresivo) {
					boolTrue = false;
					if (this.evaluacion[0] <= (int) this.umbrales.get(jugador)) {
						boolTrue = true;
					}
					if (this.puntosPropios > (int) this.umbrales.get(jugador) && round.hasPlayerWithoutTricks()) {
						boolTrue = true;
					}
					if (this.puntosPropios > (int) this.umbrales.get(jugador) && !round.hasPlayerWithoutTricks()) {
						boolTrue = false;
					}

					// Example: umbralesAlternos 120, estimate 75 and no entries in
					// cantes give 115 < 120, so the flag is true. With entries present
					// the margin is 20 instead of 40.
					boolFalse = this.cantes.size() == 0
							&& this.evaluacion[0] + 40 < (int) this.umbralesAlternos.get(jugador)
							|| this.cantes.size() > 0
									&& this.evaluacion[0] + 20 < (int) this.umbralesAlternos.get(jugador);
				}

				// Outside Respuesta, or when following with trump, scoring happens only for trump
				// in Respuesta or Segunda, or for any card in Ultima. Other cases leave puntos all
				// zero, so the final pick is random among all allowed cards.
				if (!(baza.getType() instanceof Respuesta) || ((Card) jgs.get(0)).getSuit() == this.triunfo) {
					if ((baza.getType() instanceof Respuesta || baza.getType() instanceof Segunda)
							&& ((Card) jgs.get(0)).getSuit() == this.triunfo || baza.getType() instanceof Ultima) {
						puntos = this.puntuarPrioritarias(baza, jgs, m, round, jugs, jugador, boolTrue);
					}
				} else {
					// ¿algún jugador posterior carece del palo pero puede fallar con triunfo?
					boolean siguienteFalla = false;
					for (Jugador j : (List<Jugador>) this.siguientes) {
						if (((Set) this.palosVacios.get(j)).contains(((Card) jgs.get(0)).getSuit())
								&& !((Set) this.palosVacios.get(j)).contains(this.triunfo)) {
							siguienteFalla = true;
						}
					}
					// Direct scoring needs no possible ruff after this player and at least one
					// safe own rank in the lead suit; otherwise valorarJugadas scores the cards.
					if (!siguienteFalla
							&& !((SortedSet) this.valoresEnJuego.get(baza.getCard(0).getSuit())).isEmpty()) {
						for (Card carta : (List<Card>) jgs) {
							if ((carta.getRank() == Rank.CABALLO
									&& baza.containsCard(baza.getCards(), carta.getSuit(), Rank.REY))
									|| (carta.getRank() == Rank.REY
											&& baza.containsCard(baza.getCards(), carta.getSuit(), Rank.CABALLO))) {
								if (boolFalse && this.cartasClave.contains(carta)) {
									puntos[jgs.indexOf(carta)] += this.bonoGrande;
								} else {
									puntos[jgs.indexOf(carta)] += this.penaGrande;
								}
							} else if (!this.agresivo) {
								if (this.cartasClave.contains(carta)) {
									if (!this.haGanadoBaza) {
										puntos[jgs.indexOf(carta)] += this.bonoGrande;
									} else {
										puntos[jgs.indexOf(carta)] += this.penaPequena;
									}
								}
								puntos[jgs.indexOf(carta)] -= carta.getRank().getPoints();
							} else {
								int pos = jgs.indexOf(carta);
								if (boolTrue) {
									puntos[pos] += carta.getRank().getPoints();
									if (this.cartasClave.contains(carta)) {
										puntos[jgs.indexOf(carta)] += this.bonoPequeno;
									}
								} else {
									puntos[pos] -= carta.getRank().getPoints();
									if (this.cartasClave.contains(carta)) {
										puntos[jgs.indexOf(carta)] += this.penaPequena;
									}
								}
							}
						}
					} else {
						// This player is not last, so siguientes has at least one entry.
						Jugador destino = (Jugador) this.siguientes.get(0);
						puntos = this.valorarJugadas(m, jgs, baza, round, jugs, jugador, destino);
					}
				}
			} else {
				Card cgan = baza.getWinningCard();
				Jugador siguiente = (Jugador) this.siguientes.get(0);
				// The current winner stays destino when its rank is the first unplayed rank of its
				// suit and no later card can ruff it. That holds in Ultima, with no trump, or in
				// Respuesta when the next player either has the suit or has no trump. Otherwise
				// destino is the next player.
				Jugador destino = ((List) this.valoresRestantes.get(cgan.getSuit())).get(0) == cgan.getRank()
						&& (baza.getType() instanceof Ultima || this.triunfo == null
								|| baza.getType() instanceof Respuesta && (!((Set) this.palosVacios.get(siguiente))
										.contains(cgan.getSuit())
										|| ((Set) this.palosVacios.get(siguiente)).contains(this.triunfo)))
												? baza.getWinner()
												: siguiente;
				puntos = this.valorarJugadas(m, jgs, baza, round, jugs, jugador, destino);
			}
		} else if (baza.getCards().size() == jugs.size() - 1) {
			if (((Card) jgs.get(0)).getStrength(baza.getCard(0).getSuit(), this.triunfo) > baza.getWinningCard()
					.getStrength(baza.getCard(0).getSuit(), this.triunfo)) {
				boolean boolTrue = false;
				boolean boolFalse = false;
				if (this.agresivo) {
					boolTrue = false;
					if (this.evaluacion[0] <= (int) this.umbrales.get(jugador)) {
						boolTrue = true;
					}

					// As last player, own points above the threshold alone set boolTrue;
					// hasPlayerWithoutTricks is not consulted.
					if (this.puntosPropios > (int) this.umbrales.get(jugador)) {
						boolTrue = true;
					}

					boolFalse = this.cantes.size() == 0
							&& this.evaluacion[0] + 40 < (int) this.umbralesAlternos.get(jugador)
							|| this.cantes.size() > 0
									&& this.evaluacion[0] + 20 < (int) this.umbralesAlternos.get(jugador);
				}

				for (Card carta : (List<Card>) jgs) {
					if ((carta.getRank() == Rank.CABALLO
							&& baza.containsCard(baza.getCards(), carta.getSuit(), Rank.REY))
							|| (carta.getRank() == Rank.REY
									&& baza.containsCard(baza.getCards(), carta.getSuit(), Rank.CABALLO))) {
						int pos = jgs.indexOf(carta);
						if (boolFalse)
							puntos[pos] += this.bonoGrande;
						else
							puntos[pos] += this.penaGrande;

					} else {

						int pos;
						if (!this.agresivo) {
							pos = jgs.indexOf(carta);
							if (boolTrue) {
								puntos[pos] += carta.getRank().getPoints();
							} else {
								puntos[pos] -= carta.getRank().getPoints();
							}

							if (this.cartasClave.contains(carta)) {
								puntos[jgs.indexOf(carta)] += 6 - (Integer) this.conteoPalos.get(carta.getSuit());
							}
						} else {
							pos = jgs.indexOf(carta);
							if (boolTrue) {
								puntos[pos] += carta.getRank().getPoints();
								if (this.cartasClave.contains(carta)) {
									puntos[jgs.indexOf(carta)] -= 2;
								}
							} else {
								puntos[pos] -= carta.getRank().getPoints();
								if (this.cartasClave.contains(carta)) {
									puntos[jgs.indexOf(carta)] += 6 - (Integer) this.conteoPalos.get(carta.getSuit());
								}
							}
						}
					}
				}
			} else {
				Jugador destino = baza.getWinner();
				puntos = this.valorarJugadas(m, jgs, baza, round, jugs, jugador, destino);
			}
		}

		// A score must be above -100 to count as the maximum.
		int maxPuntos = -100;

		int i;
		for (i = 0; i < jgs.size(); ++i) {
			if (puntos[i] > maxPuntos) {
				maxPuntos = puntos[i];
			}
		}

		List mejores = new ArrayList();

		for (i = 0; i < jgs.size(); ++i) {
			if (puntos[i] == maxPuntos) {
				mejores.add((Card) jgs.get(i));
			}
		}

		int tamano = mejores.size();
		// Ties among the top scores are broken at random, with a fresh Random on each call.
		return (Card) mejores.get((new Random()).nextInt(tamano));
	}

	
	public EstrategiaCabronMedia() {

	}

}
