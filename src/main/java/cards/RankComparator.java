/*
 * Orders ranks by ascending getOrder, so AS sorts first and CUATRO last.
 */
package cards;

import java.util.Comparator;

/**
 * Strongest rank first.
 */
public class RankComparator implements Comparator<Rank> {
    @Override
    public int compare(Rank a, Rank b) {
        return Integer.compare(a.getOrder(), b.getOrder());
    }
}
