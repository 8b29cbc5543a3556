import java.util.EventObject;
import java.util.Vector;

/**
 * La clase BodeEvent modela un cambio de polos, zeros o ganancia.
 * Tipos 0-6: edicion de una raiz; 7-9 y 16: listas de Pole y Zero;
 * 10-12: Vectors de Double; 13-15: los arreglos poles y zeros.
 * Los coeficientes van de la mayor potencia a la menor.
 */

public class BodeEvent extends EventObject {

    /* Coeficientes de los polinomios (tipos 13-15) */
    public double[] poles, zeros;

    private int type;
    private Root root;
    private int position;
    private Vector poleList, zeroList;
    private double gain;

    /**
     * Constructor para los tipos 0-6.
     */
    public BodeEvent(Object source, Root root, int position, int type) {
	super(source);
	this.root = root;
	this.position = position;
	this.type = type;
    }

    /**
     * Constructor para los tipos 7 y 10 (polos) u 8 y 11 (zeros).
     */
    public BodeEvent(Object source, Vector roots, double gain, int type) {
	super(source);
	if (type == 8 || type == 11)
	    zeroList = roots;
	else
	    poleList = roots;
	this.gain = gain;
	this.type = type;
    }

    /**
     * Constructor para los tipos 9, 12 y 16.
     */
    public BodeEvent(Object source, Vector poles, Vector zeros, double gain, int type) {
	super(source);
	poleList = poles;
	zeroList = zeros;
	this.gain = gain;
	this.type = type;
    }

    /**
     * Constructor para los tipos 13-15.
     */
    public BodeEvent(Object source, double[] poles, double[] zeros, int type) {
	super(source);
	this.poles = poles;
	this.zeros = zeros;
	this.type = type;
    }

    public int getType() {
	return type;
    }

    public Root getRoot() {
	return root;
    }

    public int getPosition() {
	return position;
    }

    public Vector getPoles() {
	return poleList;
    }

    public Vector getZeros() {
	return zeroList;
    }

    public double getGain() {
	return gain;
    }

}
