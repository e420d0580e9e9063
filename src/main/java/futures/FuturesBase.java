package futures;

/**
 * Base of Futures; it adds no members of its own.
 */
public abstract class FuturesBase
{
}
