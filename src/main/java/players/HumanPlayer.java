package players;

import app.table.TableCardLayout;
import cards.Card;

/**
 * The human's seat: its card comes from a tap on the hand view, passed on to the round waiting
 * for it.
 */
public class HumanPlayer extends Jugador implements CardSelectionListener {
    private final TableCardLayout handView;
    private CardSelectionListener pending;

    public HumanPlayer(String name, TableCardLayout handView) {
        super(name, null);
        this.handView = handView;
    }

    public TableCardLayout getHandView() {
        return handView;
    }

    /**
     * The round that asked for a card sets itself here before asking.
     */
    public void setPending(CardSelectionListener round) {
        this.pending = round;
    }

    /**
     * Only the first answer to a request counts.
     */
    @Override
    public void onCardSelected(Card card) {
        CardSelectionListener round = pending;
        pending = null;
        if (round != null) {
            round.onCardSelected(card);
        }
    }
}
