/*
 * Holds two fixed three-element int tables and two index constants, 0 and 1, with no behavior.
 */
package resources;

public abstract class ArrayIds {

    public static final int indexFirst = 0;
    public static final int indexSecond = 1;

    public static final int[] arrayIdsA = {2130968656, 2130968739, 2130968740};

    public static final int[] arrayIdsB = {2130968646, 2130968671, 2130968807};
}
