import java.util.EventListener;

/**
 * La interfaz BodeListener recibe los cambios de polos, zeros y ganancia.
 */

public interface BodeListener extends EventListener {

    public void changeOccured(BodeEvent e);

}
