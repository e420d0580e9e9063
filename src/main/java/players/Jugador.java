package players;

import java.util.ArrayList;
import java.util.List;

import juego.Estrategia;

/**
 * A seat at the table: its name, the cards it holds and, for a computer rival, its strategy.
 */
public class Jugador {
    private final String name;
    private final Estrategia strategy;
    private final List hand = new ArrayList();

    /**
     * strategyClass names the Estrategia to create, as GameSettings.getStrategy gives it; null
     * for a human.
     */
    public Jugador(String name, String strategyClass) {
        this.name = name;
        try {
            this.strategy = strategyClass == null ? null
                    : (Estrategia) Class.forName(strategyClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(strategyClass, e);
        }
    }

    public String getName() {
        return name;
    }

    public Estrategia getStrategy() {
        return strategy;
    }

    /**
     * The cards held, changed in place as they are dealt and played.
     */
    public List getHand() {
        return hand;
    }
}
