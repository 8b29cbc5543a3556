import java.util.EventObject;

/**
 * La clase AutoscaleEvent modela un evento de autoescalado.
 */

public class AutoscaleEvent extends EventObject {

    /**
     * Constructor
     */
    public AutoscaleEvent(Object source) {
	super(source);
    }

}
