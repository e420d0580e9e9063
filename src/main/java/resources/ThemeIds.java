/*
 * Holds three fixed public int constants and no behavior.
 */
package resources;

public abstract class ThemeIds {

    public static final int firstResId = 2131099701;
    public static final int secondResId = 2131099706;
    public static final int thirdResId = 2131099711;
}
