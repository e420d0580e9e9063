package cards;

/**
 * Declared strongest first, so values() walks the ranks from AS down to CUATRO.
 */
public enum Rank {
    AS(11), TRES(10), REY(4), CABALLO(3), SOTA(2), SIETE(0), SEIS(0), CINCO(0), CUATRO(0);

    private final int points;

    Rank(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    /**
     * 0 for AS up to 8 for CUATRO: a lower order is a stronger rank.
     */
    public int getOrder() {
        return ordinal();
    }
}
