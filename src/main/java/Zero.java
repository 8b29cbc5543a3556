import java.awt.Graphics;

/**
 * La clase Zero modela un zero del diagrama P-Z
 */

public class Zero extends Root {

    /**
     * Constructor
     */
    public Zero() {
	super();
    }
	
    /**
     * Constructor
     */
    public Zero(double x, double y) {
	super(x, y);
    }

    /**
     * Constructor de copia
     */
    public Zero(Zero z) {
	super(z);
    }

    /**
     * Retorna la informacion de un zero como texto.
     */
    public String toString() {
	return new StringBuffer("Zero at: ").append(real).append(",").append(imag).toString();
    }

    /**
     * Retorna el conjugado complejo de un zero
     */
    public Zero conj() {
	return new Zero(real, -imag);
    }

    /**
     * Dibuja el zero en el diagrama P-Z.
     */
    public void draw(Graphics g, double xmax, double ymax, int xsize, int ysize)
    {
	// Uses the same mapping as Pole.draw: origin at the panel centre, ±xmax and ±ymax at the
	// edges, y flipped.
	int x1 = (int) Math.rint(getReal()*xsize/(xmax*2)+(xsize/2));
	int y1 = (int) Math.rint(-getImag()*ysize/(ymax*2)+(ysize/2));

	// Draws a circle of 10-pixel diameter centred on x1,y1.
	g.drawArc(x1-5,y1-5,10,10,0,360);

	// Draws the conjugate's circle at the mirrored row ysize-y1, since only one of each pair is
	// stored.
	if (getImag() != 0.0) {
	    g.drawArc(x1-5, ysize-y1-5, 10, 10, 0, 360);
	}
    }

}
