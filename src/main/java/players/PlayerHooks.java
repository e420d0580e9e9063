package players;

import java.util.List;

/**
 * How the engine asks a human: the answer comes back through the listener.
 */
public interface PlayerHooks {
    void requestCard(CardSelectionListener listener, List options);

    void requestSelection(CardSelectionListener listener, int row);
}
