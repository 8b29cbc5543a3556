import java.awt.Graphics;

/**
 * La clase Pole modela un polo del diagrama P-Z
 */

public class Pole extends Root {

    /**
     * Constructor
     */
    public Pole() {
	super();
    }
	
    /**
     * Constructor
     */
    public Pole(double x, double y) {
	super(x, y);
    }

    /**
     * Constructor de copia
     */
    public Pole(Pole p) {
	super(p);
    }

    /**
     * Retorna la informacion de un polo como texto.
     */
    public String toString() {
	return new StringBuffer("Pole at: ").append(real).append(",").append(imag).toString();
    }

    /**
     * Retorna el conjugado complejo de un polo
     */
    public Pole conj() {
	return new Pole(real, -imag);
    }

    /**
     * Dibuja la polo en el diagrama P-Z.
     */
    public void draw(Graphics g, double xmax, double ymax, int xsize, int ysize)
    {
	// The origin sits at the panel centre with ±xmax and ±ymax at the edges. y is negated because
	// screen rows grow downward. For xsize 400 and xmax 10, real 5 gives x1 300.
	int x1 = (int) Math.rint(getReal()*xsize/(xmax*2)+(xsize/2));
	int y1 = (int) Math.rint(-getImag()*ysize/(ymax*2)+(ysize/2));

	g.drawLine(x1-5,y1-5,x1+5,y1+5);
	g.drawLine(x1+5,y1-5,x1-5,y1+5);

	// A complex pole stands for a conjugate pair, so the mirrored cross at row ysize-y1 is drawn
	// too.
	if (getImag() != 0.0) {
	    g.drawLine(x1-5, ysize-y1-5, x1+5, ysize-y1+5);
	    g.drawLine(x1+5, ysize-y1-5, x1-5, ysize-y1+5);
	}
    }

}
