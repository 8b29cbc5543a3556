/**
 * La clase Root modela una raiz (polo o zero) del diagrama P-Z
 */

public abstract class Root {

    protected double real;
    protected double imag;

    /**
     * Constructor
     */
    public Root() {
    }

    /**
     * Constructor
     */
    public Root(double x, double y) {
	setPos(x, y);
    }

    /**
     * Constructor de copia
     */
    public Root(Root r) {
	this(r.real, r.imag);
    }

    public double getReal() {
	return real;
    }

    public double getImag() {
	return imag;
    }

    /**
     * Mueve la raiz a x,y.
     */
    public void setPos(double x, double y) {
	real = x;
	imag = y;
    }

}
