package messages;

import java.util.List;

import players.CardSelectionListener;

/**
 * The human must play one of options; the choice goes to listener.
 */
public class CardRequestMessage extends Message {
    private final CardSelectionListener listener;
    private final List options;

    public CardRequestMessage(CardSelectionListener listener, List options) {
        this.listener = listener;
        this.options = options;
    }

    public CardSelectionListener getListener() {
        return listener;
    }

    public List getOptions() {
        return options;
    }
}
