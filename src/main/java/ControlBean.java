/*
 * Keeps one static list of poles and one of zeros shared by every instance, applies each BodeEvent
 * given to changeOccured by its type code, and forwards events to registered BodeListeners;
 * autoscale events are only relayed. Types 0 to 9 edit the lists directly, while 10 to 15 take
 * polynomial coefficients, find their roots through findRoots, which seeds and deflates with
 * findARoot, a Laguerre iteration, and turn them into Pole or Zero objects with purgeRoot.
 * rootsToPoly goes the other way, expanding stored roots into coefficient arrays read by the
 * static getters.
 */
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * La clase ControlBean mantiene las listas de polos y zeros
 * y reenvia los eventos a sus listeners.
 */

public class ControlBean implements BodeListener, Serializable,
				    AutoscaleListener {

    private Vector bodeListeners;
    private Vector autoscaleListeners;    
    boolean done;
    /**
     * Null until rootsToPoly fills the matching array, highest power first.
     */
    private static double [] polePoly, zeroPoly ;

    /* Listas de polos y zeros */
    private static Vector pole=new Vector();
    /**
     * Being static, these lists are seen by all instances; cases 10 to 15 replace the Vector
     * itself rather than its contents.
     */
    private static Vector zero=new Vector();
    double gain;

    public ControlBean() {
	bodeListeners = new Vector();
	autoscaleListeners = new Vector();
    }

    /**
     * Agrega un listener.
     */
    public synchronized void addBodeListener(BodeListener l) {
	bodeListeners.addElement(l);
    }

    public synchronized void addAutoscaleListener(AutoscaleListener l) {
	autoscaleListeners.addElement(l);
    }
	
    /**
     * Remueve un listener.
     */
    public synchronized void removeBodeListener(BodeListener l) {
	bodeListeners.removeElement(l);
    }

    public synchronized void removeAutoscaleListener(AutoscaleListener l) {
	autoscaleListeners.removeElement(l);
    }

    /**
     * Levanta (fire) el BodeEvent (se llama explicitamente en este caso).
     */
    public void fireBodeEvent(BodeEvent e) {
        Vector listeners = null;
        synchronized(this) {
	    // Copies under the lock and notifies outside it, so a listener can add or remove listeners
	    // during dispatch without affecting this loop.
	    listeners = (Vector) bodeListeners.clone();
	}
	for(int i=0; i<listeners.size(); i++) {
            BodeListener l =  (BodeListener) listeners.elementAt(i);
	    l.changeOccured(e);
	}
    }

    public void fireAutoscaleEvent(AutoscaleEvent e) {
        Vector listeners = null;
        synchronized(this) {
	    listeners = (Vector) autoscaleListeners.clone();
	}
	for(int i=0; i<listeners.size(); i++) {
            AutoscaleListener l = (AutoscaleListener) listeners.elementAt(i);
	    l.autoscaleOccured(e);
        }
    }

    /**
     * Se llama cuando ocurre algun tipo de cambio.
     */
    public void changeOccured(BodeEvent e) {

	// Types 0 to 9 use roots or vectors carried by the event, 10 to 12 Double coefficient vectors
	// and 13 to 15 double arrays; a type of 16 or more changes nothing but still fires the summary
	// event.
	switch(e.getType()) { 
	case 0: // se crea el polo nuevo
	    // Stores a copy, so later changes to the event's root do not move the stored pole.
	    pole.addElement(new Pole((Pole) e.getRoot()));
	    break;
	case 1: // se crea el zero nuevo
	    zero.addElement(new Zero((Zero)e.getRoot()));
	    break;
	case 2: // se mueve el polo
	    ((Pole) pole.elementAt( e.getPosition() )).setPos( e.getRoot().getReal(), e.getRoot().getImag() );
	    break;
	case 3: // se mueve el zero
	    ((Zero) zero.elementAt( e.getPosition() )).setPos( e.getRoot().getReal(), e.getRoot().getImag() );
	    break;
	case 4: // se borra el polo
	    pole.removeElementAt( e.getPosition() );
	    break;
	case 5: // se borra el zero
	    zero.removeElementAt( e.getPosition() );
	    break;	
	case 6: // se borra todo
	    zero.removeAllElements();
	    pole.removeAllElements();
	    break;
	case 7: // se reemplazan los polos
	    {
		int i;
		Vector temp1;
		temp1 = e.getPoles();
		gain = e.getGain();
		synchronized( this ) { 
		    // A null vector keeps the current poles, though gain has already been replaced.
		    if (temp1 != null) {
			pole.removeAllElements();
			for ( i = 0; i < temp1.size(); i++) {
			    pole.addElement(new Pole((Pole) temp1.elementAt( i )));
			}
		    }
		}
	    }
	    break;
	case 8: // se reemplazan los zeros
	    {
		Vector temp2;
		int i;
		temp2 = e.getZeros();
		gain=e.getGain();
		synchronized( this ) { 
		    if (temp2 != null) {
			zero.removeAllElements();
			for ( i = 0; i < temp2.size(); i++) {
			    zero.addElement(new Zero((Zero) temp2.elementAt( i )));
			}
		    }
		}
	    }
	    break;
	case 9: // se reemplazan polos y zeros
	    {
		Vector temp1, temp2;
		int i;
		temp1 = e.getPoles();
		temp2 = e.getZeros();
		gain=e.getGain();
		synchronized( this ) { 
		    if (temp1 != null) {
			pole.removeAllElements();
			for ( i = 0; i < temp1.size(); i++) {
			    pole.addElement(new Pole((Pole) temp1.elementAt( i )));
			}
		    }
		    if (temp2 != null) {
			zero.removeAllElements();
			for ( i = 0; i < temp2.size(); i++) {
			    zero.addElement(new Zero((Zero) temp2.elementAt( i )));
			}
		    }
		}
	    }
	    break;
	case 10:
	    {
		Vector poly;
		Vector coefs;
		Vector tempRoots;		    
		poly = new Vector();
		coefs = e.getPoles();
		for(int i=0;i<coefs.size();i++){
		    // Inserting at index 0 reverses coefs, so poly[0] is coefs' last element, and
		    // findRoots reads poly[k] as the coefficient of x^k.
		    poly.insertElementAt(
				new ComplexNumber(((Double) coefs.elementAt( i )).doubleValue()),0);
		}
		gain = ((ComplexNumber) poly.elementAt( 0 )).getReal();
		if (poly.size()>1){
		    // With a single coefficient no roots are sought, the pole list stays as it was, and
		    // only gain changes.
		    tempRoots = findRoots(vecToArray(poly));
		    pole = purgeRoot(tempRoots,false);
		}
                fireBodeEvent(new BodeEvent(this,pole,gain,7));
	    }
	    break;

	case 11:			
	    {
		Vector poly;
		Vector coefs;
		Vector tempRoots;		    
		poly = new Vector();
		coefs = e.getZeros();
		for(int i=0;i<coefs.size();i++){
		    poly.insertElementAt(
			        new ComplexNumber(((Double) coefs.elementAt( i )).doubleValue()),0);
		}
		gain = ((ComplexNumber) poly.elementAt( 0 )).getReal();
		if (poly.size()>1){
		    tempRoots = findRoots(vecToArray(poly));
		    zero = purgeRoot(tempRoots,true);
		}
 		fireBodeEvent(new BodeEvent(this,zero,gain,8));
	    }
	    break;

	case 12:			
	    {
		Vector poly;
		Vector coefs;
		Vector tempRoots;		    
		poly = new Vector();
		coefs = e.getZeros();
		for(int i=0;i<coefs.size();i++){
		    poly.insertElementAt(
			new ComplexNumber(((Double) coefs.elementAt( i )).doubleValue()),0);
		}
		gain = ((ComplexNumber) poly.elementAt( 0 )).getReal();
		if (poly.size()>1){
		    tempRoots = findRoots(vecToArray(poly));
		    zero = purgeRoot(tempRoots,true);
		}
		Vector poly2;
		poly2 = new Vector();
		coefs = e.getPoles();
		for(int i=0;i<coefs.size();i++){
		    poly2.insertElementAt(
			        new ComplexNumber(((Double) coefs.elementAt( i )).doubleValue()),0);
		}
		gain = gain/((ComplexNumber) poly2.elementAt( 0 )).getReal();
		if (poly2.size()>1){
		    tempRoots = findRoots(vecToArray(poly2));
		    pole = purgeRoot(tempRoots,false);
		}

        fireBodeEvent(new BodeEvent(this,pole,zero,gain,9));
	    }
	    break;

	case 13:			
	    {
		Vector poly;
		Vector tempRoots;		    
		poly = new Vector();
		for(int i=0;i<e.poles.length;i++){
		    poly.insertElementAt(
			        new ComplexNumber(e.poles[i]),0);
		}
		gain = e.poles[0];
		if (poly.size()>1){
		    tempRoots = findRoots(vecToArray(poly));
		    pole = purgeRoot(tempRoots,false);
		}
 		fireBodeEvent(new BodeEvent(this,pole,gain,7));
	    }
	    break;

	case 14:			
	    {
		Vector poly;
		Vector tempRoots;		    
		poly = new Vector();
		for(int i=0;i<e.zeros.length;i++){
		    poly.insertElementAt(
			new ComplexNumber(e.zeros[i]),0);
		}
		gain = e.zeros[0];
		if (poly.size()>1){
		    tempRoots = findRoots(vecToArray(poly));
		    zero = purgeRoot(tempRoots,true);
		}
 		fireBodeEvent(new BodeEvent(this,zero,gain,8));
	    }
	    break;

	case 15:			
	    {
		Vector poly;
		Vector tempRoots;		    
		poly = new Vector();

		for(int i=0;i<e.zeros.length;i++){
		    poly.insertElementAt(
			new ComplexNumber(e.zeros[i]),0);
		}
		gain = e.zeros[0];
		if (poly.size()>1){
		    tempRoots = findRoots(vecToArray(poly));
		    zero = purgeRoot(tempRoots,true);
		}

		poly = new Vector();
		for(int i=0;i<e.poles.length;i++){
		    poly.insertElementAt(
			    new ComplexNumber(e.poles[i]),0);
		}
		gain = gain/e.poles[0];
		if (poly.size()>1) {
		    tempRoots = findRoots(vecToArray(poly));
		    pole=purgeRoot(tempRoots,false);
		}

		fireBodeEvent(new BodeEvent(this,pole,zero,gain,9));
	    }
            break;	
	}
 
	// Types 10 to 15 already fired their own type 7, 8 or 9 event, so only lower types forward the
	// original event.
	if (e.getType() < 10) {
	    fireBodeEvent(e);
	}

	// levanta un evento con los polos, zeros y ganancia actuales
	if ( (e.getType() != 9) && (e.getType() != 15) )
	    fireBodeEvent(new BodeEvent(this, pole, zero, gain, 16));
    }

    /**
     * Se llama cuando ocurre un evento de autoescalado.
     */
    public void autoscaleOccured(AutoscaleEvent e) {
	fireAutoscaleEvent(e);
    }

    /**
     * Builds Zero objects when isZero is true and Pole objects otherwise, dividing the scaled roots
     * back by 100000. Removes the later conjugate of each complex root from the argument vector
     * itself.
     */
    public static Vector purgeRoot(Vector root, boolean isZero){
	Vector r = new Vector();
	ComplexNumber tempRoot1;
	ComplexNumber tempRoot2;

	for (int i=0; i<root.size();i++){

	    tempRoot1 = (ComplexNumber) root.elementAt(i);
	    if (isZero) 
		r.addElement(new Zero(tempRoot1.getReal()/100000,tempRoot1.getImag()/100000));
	    else
		r.addElement(new Pole(tempRoot1.getReal()/100000,tempRoot1.getImag()/100000));

	    for (int j=i+1;j<root.size();j++){

		tempRoot2 = (ComplexNumber) root.elementAt(j);

		// Exact comparison relies on findRoots returning rounded whole numbers; a conjugate is
		// dropped because Pole and Zero draw the mirror image and rootsToPoly adds it back.
		if (tempRoot1.getReal()==tempRoot2.getReal() &&
		    tempRoot1.getImag()==-tempRoot2.getImag() &&
		    tempRoot1.getImag()!=0){
		    root.removeElementAt(j);
		}
	    }
	}

	return r;
    }

    public static Vector findRoots(ComplexNumber[] poly){

	final double EPSILON = 4.e-6 ;
	final double PRECISION = 100000.;

	Vector results = new Vector();

	// mm is the degree; poly[mm] is the leading coefficient and poly[0] the constant.
	int mm = poly.length-1;
	ComplexNumber[] p = new ComplexNumber[poly.length];
	ComplexNumber[] a = new ComplexNumber[mm+1];
	ComplexNumber x, b, c;

	for (int j = 0; j<=mm; j++)
	    p[j]=poly[j];

	// Linear case solved directly: x + 2, given as [2, 1], yields -200000, scaled the same way as
	// the general path.
	if (mm<=1){
	    results.addElement(poly[0].div(poly[1]).scale(-PRECISION));
	    return results;
	}

	for (int j = mm; j >=1; j--) {
	    // Each search starts from a random point with both parts in (-100, 0], so unrounded
	    // results can differ between runs.
	    x = new ComplexNumber(-100.*Math.random(), -100.*Math.random());
	    b = findARoot(p,j,x);

	    // Imaginary parts below EPSILON times the real part are zeroed as noise before deflation.
	    if (Math.abs(b.getImag()) <= EPSILON*Math.abs(b.getReal()))
		b.setImag(0.0);

	    a[j] = b;
	    // Synthetic division of p by (x - b): p[0..j-1] becomes the quotient and the remainder
	    // left in c is discarded, so the next search runs on degree j-1.
	    c = new ComplexNumber(p[j]);
	    for (int i=j-1;i>=0;i--) {
		x = new ComplexNumber(p[i]);
		p[i] = c;
		c = x.add(b.mul(c));
	    }
	}

	// Each root found on a deflated polynomial is polished against the original one to remove
	// error built up by deflation.
	for (int j=1; j<=mm; j++)
	    a[j] = findARoot(poly,mm,new ComplexNumber(a[j]));

	for (int j=2; j<=mm;j++) {
	    b = new ComplexNumber(a[j]);
	    int i;
	    for (i=j-1; i>=1;i--) {
		c= new ComplexNumber(a[i]);
		if (c.getReal()<=b.getReal())
		    break;
		a[i+1]= a[i];
	    }
	    a[i+1]=b;
	}

	// Shifts roots into a[0..mm-1], scaled by PRECISION and rounded: -1.9999996 becomes -200000,
	// which purgeRoot turns back into -2.0; a[mm] is not returned.
	for (int i=1; i<a.length; i++){
	    a[i-1] = new ComplexNumber(
		     Math.round(a[i].real*PRECISION),
		     Math.round(a[i].imag*PRECISION));
	}

	for (int i=0; i<a.length-1;i++)
	    results.addElement(a[i]);

	return results;
    }

    /**
     * Refines x toward a root of the degree-m polynomial a[0..m]; it returns once the residual is
     * within the rounding bound, the step stops changing x, or 80 iterations pass.
     */
    public static ComplexNumber findARoot(ComplexNumber[] a, int m, ComplexNumber x){

	final double EPSILON = 1.e-7;
	final int MAXITER = 80;
	// Every tenth iteration takes only the fraction frac[iter/10] of the step, with iter/10
	// running from 1 to 8.
	double [] frac={0., .5, .25, .75, .13, .38, .62, .88, 1.};
		
	double error;
	ComplexNumber b, d, f, temp, H;
	ComplexNumber a1, a2, a3;
	ComplexNumber b1, b2;
	double xAbs, denominatorAbs;
	ComplexNumber s;

	for (int iter = 1; iter <= MAXITER; iter++) {
	    b = new ComplexNumber(a[m]);
	    error = b.abs();
	    d = new ComplexNumber();
	    f = new ComplexNumber();
	    xAbs = x.abs();
	    // Horner's scheme yields b = p(x), d = p'(x) and f = p''(x)/2 in one pass, while error
	    // accumulates a bound on the rounding in b.
	    for (int j = m-1; j>=0; j--) {
		f = d.add(f.mul(x));
		d = b.add(d.mul(x));
		b = a[j].add(b.mul(x));
		error = b.abs() + xAbs*error;
	    }

	    if ( b.abs() <= error*EPSILON)
		return x;

	    a1 = d.div(b);
	    a2 = a1.mul(a1);
	    a3 = f.div(b);
	    s  = a2.sub(a3.scale(2.));
	    // With G = p'/p, this forms (m-1)(m(G^2 - p''/p) - G^2); the step is m over G plus or
	    // minus its root, taking the larger denominator.
	    H = s.scale(m).sub(a2).scale(m-1);
	    s = H.sqrt();
	    b1 = a1.add(s);
	    b2 = a1.sub(s);
	    denominatorAbs = Math.max(b1.abs(), b2.abs());
	    // se usa el denominador de mayor modulo
	    if (b1.abs() < b2.abs())
		b1 = b2;
	    if (denominatorAbs>0.)
		s = new ComplexNumber (m,0.).div(b1);
	    else 
		s = (new ComplexNumber(Math.cos(iter),Math.sin(iter))).scale(Math.exp(Math.log(1.+xAbs)));

	    temp = x.sub(s);
	    if (x.equals(temp))
		return x;
	    if (iter%10 != 0)
		x = temp;
	    else
		x = x.sub(s.scale(frac[iter/10]));
	}

	return x;
    }

    public static ComplexNumber[] vecToArray(Vector v){
	ComplexNumber[] temp=new ComplexNumber[v.size()];
	int i=0;
	Enumeration e = v.elements();
	while (e.hasMoreElements())
	    temp[i++]=new ComplexNumber((ComplexNumber)e.nextElement());
	return temp;
    }

    /**
     * Splits on whitespace and inserts at the front, so "1 3 2" yields [2, 3, 1]; a non-numeric
     * token throws NumberFormatException.
     */
    public static Vector parseParams(String line) throws NumberFormatException {
	Vector stack=new Vector();
	StringTokenizer st= new StringTokenizer(line);
	while(st.hasMoreElements()){
	    stack.insertElementAt(new ComplexNumber(
		    Double.parseDouble(st.nextToken())),0);
	}
	return stack;
    }

    /**
     * Expands the product of (x - r) over one kind of stored root, adding each complex root's
     * conjugate; poles -1 and -2 give factors 1 and 2 and polePoly [1, 3, 2]. At least one root is
     * needed, since factors.elementAt(0) is read.
     */
    public static void rootsToPoly(boolean isZero){

	ComplexNumber tempRoot;
	Vector factors = new Vector();		
	ComplexNumber [] c;
	Pole pTemp;
	Zero zTemp;
	Vector roots;

	/* Construir arreglo de factores */

	roots = isZero? zero : pole;

	if (isZero) {
	    for (int i=0;i<roots.size();i++){
		zTemp = new Zero((Zero)roots.elementAt(i));
		factors.addElement(new ComplexNumber(zTemp));
		if (zTemp.getImag()!=0)
		    factors.addElement(new ComplexNumber(zTemp.conj()));
	    }
	}
	else {
	    for (int i=0;i<roots.size();i++){
		pTemp = new Pole((Pole)roots.elementAt(i));
		factors.addElement(new ComplexNumber(pTemp));
		if (pTemp.getImag()!=0)
		    factors.addElement(new ComplexNumber(pTemp.conj()));
	    }
	}
		
	/* Calcular polinomio */		

	c = new ComplexNumber[factors.size()+1];
	for(int n=0;n<c.length;++n){
	    c[n] = new ComplexNumber();
	}
	c[0]=new ComplexNumber(1.);
	c[1]=new ComplexNumber((ComplexNumber)factors.elementAt(0));

	for(int i=1;i<factors.size();++i){
	    tempRoot = new ComplexNumber((ComplexNumber)factors.elementAt(i));
	    for(int j=i+1;j>0;--j){
		c[j]=((c[j-1].mul(tempRoot)).add(c[j]));
	    }
	}
	/* Pasarlo a double */		

	if (isZero) {
	    // Only real parts are kept; the imaginary parts cancel when each complex root is paired
	    // with its conjugate.
	    zeroPoly=new double [c.length];
	    for(int i=0;i<c.length;i++)
		zeroPoly[i]=c[i].getReal();
	}
	else {
	    polePoly=new double [c.length];
	    for(int i=0;i<c.length;i++)
		polePoly[i]=c[i].getReal();
	}
    }

    public static double[] getPolePoly() {
	return polePoly;
    }

    public static double[] getZeroPoly() {
	return zeroPoly;
    }

    /**
     * Uso: java ControlBean "<numerador>" "<denominador>", los coeficientes
     * de la mayor potencia a la menor. Imprime la ganancia, los zeros y los polos.
     */
    public static void main(String[] args){
	if (args.length != 2) {
	    System.out.println("Uso: java -cp target/classes ControlBean \"<numerador>\" \"<denominador>\"");
	    return;
	}
	ControlBean bean = new ControlBean();
	bean.addBodeListener(new BodeListener() {
		public void changeOccured(BodeEvent e) {
		    System.out.println("Gain: " + e.getGain());
		    for (int i=0; i<e.getZeros().size(); i++)
			System.out.println(e.getZeros().elementAt(i));
		    for (int i=0; i<e.getPoles().size(); i++)
			System.out.println(e.getPoles().elementAt(i));
		}
	    });
	try {
	    Vector num = parseParams(args[0]);
	    Vector den = parseParams(args[1]);
	    // For "1" and "1 3 2", poles becomes [1, 3, 2], case 15 finds poles near -2 and -1 with
	    // gain 1 / 1, and the single numerator coefficient leaves the zero list unchanged.
	    BodeEvent e = new BodeEvent(bean, new double[den.size()], new double[num.size()], 15);
	    // parseParams deja el ultimo coeficiente primero; el evento los espera al reves.
	    for (int i=0; i<den.size(); i++)
		e.poles[den.size()-1-i] = ((ComplexNumber) den.elementAt(i)).getReal();
	    for (int i=0; i<num.size(); i++)
		e.zeros[num.size()-1-i] = ((ComplexNumber) num.elementAt(i)).getReal();
	    bean.changeOccured(e);
	} catch (NumberFormatException ex) {
	    System.out.println(ex.getMessage());
	}
    }

}
