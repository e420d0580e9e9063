package messages;

/**
 * One game event, queued by GameLoop for the screen.
 */
public abstract class Message {
}
