package objects;

import java.util.EventObject;

/* an event about an object, such as a played file */
public class ObjectEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The source is the object the event concerns, e.g. the player.
	 */
	public ObjectEvent(Object source) {
		super(source);
	}
}
