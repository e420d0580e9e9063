package r2;

/**
 * Stand-in for Play Games' achievements API (no registry serves Play Games): the type of Games' constant;
 * the code calls none of its members.
 */
public interface g_2 {
}
