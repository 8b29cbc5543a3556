import java.util.EventListener;

/**
 * La interfaz AutoscaleListener recibe los eventos de autoescalado.
 */

public interface AutoscaleListener extends EventListener {

    public void autoscaleOccured(AutoscaleEvent e);

}
