/*
 * Drives a ControlBean with BodeEvents and AutoscaleEvents, recording what it announces to a
 * registered BodeListener in heard, and also checks its static root-finding and polynomial
 * helpers.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

/**
 * Pruebas de ControlBean, conectado como lo hace un programa: un BodeListener
 * registrado anota lo que el bean anuncia.
 */

public class ControlBeanTest {

    private ControlBean bean;
    private Vector heard;
    private BodeListener recorder;

    @Before
    public void setUp() {
	bean = new ControlBean();
	// Sent before the recorder is registered, so it is never heard; a type 6 event empties the
	// pole list, which the polynomial test relies on when it adds exactly two poles.
	bean.changeOccured(new BodeEvent(this, (Root) null, 0, 6));
	heard = new Vector();
	recorder = new BodeListener() {
		public void changeOccured(BodeEvent e) {
		    heard.addElement(e);
		}
	    };
	bean.addBodeListener(recorder);
    }

    private BodeEvent heard(int i) {
	return (BodeEvent) heard.elementAt(i);
    }

    private static Vector doubles(double[] d) {
	Vector v = new Vector();
	for (int i=0; i<d.length; i++)
	    v.addElement(Double.valueOf(d[i]));
	return v;
    }

    @Test
    public void editsTheDiagramOneRootAtATime() {
	BodeEvent add = new BodeEvent(this, new Pole(-1, 2), 0, 0);
	bean.changeOccured(add);
	bean.changeOccured(new BodeEvent(this, new Zero(-3, 0), 0, 1));
	// Each edit is echoed, then followed by a type 16 event with both lists, filling heard(0) to
	// heard(5); after the type 2 edit at position 0 the first pole has real part -4.
	bean.changeOccured(new BodeEvent(this, new Pole(-4, 1), 0, 2));
	assertSame(add, heard(0));
	assertEquals(16, heard(1).getType());
	assertEquals(-4.0, ((Pole) heard(5).getPoles().elementAt(0)).getReal(), 0);
	assertEquals(1, heard(5).getZeros().size());
	// Type 5 empties the zeros and type 6 the poles, each again announced twice, ten events in
	// all.
	bean.changeOccured(new BodeEvent(this, (Root) null, 0, 5));
	assertEquals(5, heard(6).getType());
	assertEquals(0, heard(7).getZeros().size());
	bean.changeOccured(new BodeEvent(this, (Root) null, 0, 6));
	assertEquals(6, heard(8).getType());
	assertEquals(0, heard(9).getPoles().size());
	assertEquals(10, heard.size());
    }

    @Test
    public void replacesBothListsWithCopiesAndGain() {
	Pole p = new Pole(-2, 0);
	Vector poles = new Vector();
	poles.addElement(p);
	Vector zeros = new Vector();
	zeros.addElement(new Zero(-1, 1));
	BodeEvent e = new BodeEvent(this, poles, zeros, 3.5, 9);
	bean.changeOccured(e);
	assertEquals(1, heard.size());
	assertSame(e, heard(0));
	// Type 9 is echoed alone; moving p afterwards must not move the stored pole, which stays at
	// real part -2.
	p.setPos(7, 7);
	bean.changeOccured(new BodeEvent(this, (Root) null, 0, 5));
	Pole stored = (Pole) heard(2).getPoles().elementAt(0);
	assertNotSame(p, stored);
	assertEquals(-2.0, stored.getReal(), 0);
	assertEquals(0, heard(2).getZeros().size());
	assertEquals(3.5, heard(2).getGain(), 0);
    }

    @Test
    public void findsRootsFromCoefficients() {
	// Poles s²+3s+2 = (s+1)(s+2) give -2 and -1, zero s+1 gives -1; the type 12 gains equal the
	// zero constant over the pole constant, 1/2 = 0.5 here and 4/2 = 2.0 below.
	bean.changeOccured(new BodeEvent(this, doubles(new double[] {1, 3, 2}),
					 doubles(new double[] {1, 1}), 0, 12));
	assertEquals(2, heard.size());
	assertEquals(9, heard(0).getType());
	assertEquals(16, heard(1).getType());
	assertEquals(0.5, heard(0).getGain(), 0);
	assertEquals("Zero at: -1.0,-0.0", heard(0).getZeros().elementAt(0).toString());
	assertEquals("Pole at: -2.0,0.0", heard(0).getPoles().elementAt(0).toString());
	assertEquals("Pole at: -1.0,0.0", heard(0).getPoles().elementAt(1).toString());

	// Type 15 adds one type 9 announcement whose gain equals the lone zero coefficient 5.
	bean.changeOccured(new BodeEvent(this, new double[] {1, 3, 2}, new double[] {5}, 15));
	assertEquals(3, heard.size());
	assertEquals(9, heard(2).getType());
	assertEquals(5.0, heard(2).getGain(), 0);
	assertEquals(1, heard(2).getZeros().size());
	assertEquals(2, heard(2).getPoles().size());

	bean.changeOccured(new BodeEvent(this, doubles(new double[] {1, 3, 2}),
					 doubles(new double[] {4}), 0, 12));
	assertEquals(2.0, heard(3).getGain(), 0);
	bean.changeOccured(new BodeEvent(this, null, new double[] {7}, 14));
	assertEquals(7.0, heard(5).getGain(), 0);
    }

    @Test
    public void passesEventsToRegisteredListenersOnly() {
	final Vector scaled = new Vector();
	AutoscaleListener l = new AutoscaleListener() {
		public void autoscaleOccured(AutoscaleEvent e) {
		    scaled.addElement(e);
		}
	    };
	bean.addAutoscaleListener(l);
	AutoscaleEvent e = new AutoscaleEvent(this);
	bean.autoscaleOccured(e);
	// After removal neither listener is reached, so only the first autoscale event is recorded and
	// heard stays empty.
	bean.removeAutoscaleListener(l);
	bean.autoscaleOccured(new AutoscaleEvent(this));
	assertEquals(1, scaled.size());
	assertSame(e, scaled.elementAt(0));


	bean.removeBodeListener(recorder);
	bean.changeOccured(new BodeEvent(this, (Root) null, 0, 6));
	assertEquals(0, heard.size());
    }

    @Test
    public void findsSortedScaledRootsAndKeepsOneOfEachPair() {
	// s²-5s+6 has roots 2 and 3, returned in ascending order and scaled by 100000.
	Vector roots = ControlBean.findRoots(ControlBean.vecToArray(ControlBean.parseParams("1 -5 6")));
	assertEquals(2, roots.size());
	assertTrue(((ComplexNumber) roots.elementAt(0)).equals(new ComplexNumber(200000, 0)));
	assertTrue(((ComplexNumber) roots.elementAt(1)).equals(new ComplexNumber(300000, 0)));

	roots = new Vector();
	roots.addElement(new ComplexNumber(-100000, 200000));
	roots.addElement(new ComplexNumber(-100000, -200000));
	roots.addElement(new ComplexNumber(300000, 0));
	// purgeRoot divides by 100000 and keeps only the member of -1±2i with positive imaginary part,
	// building Zero objects for true and Pole objects for false.
	Vector zeros = ControlBean.purgeRoot(roots, true);
	assertEquals(2, zeros.size());
	assertEquals("Zero at: -1.0,2.0", zeros.elementAt(0).toString());
	assertEquals("Zero at: 3.0,0.0", zeros.elementAt(1).toString());
	assertTrue(ControlBean.purgeRoot(roots, false).elementAt(0) instanceof Pole);
    }

    @Test
    public void findsEveryRootThroughALinearFactor() {
	// From the distant start -50-20i the search still reaches 3, the root of s-3.
	ComplexNumber x = ControlBean.findARoot(ControlBean.vecToArray(ControlBean.parseParams("1 -3")),
						1, new ComplexNumber(-50, -20));
	assertEquals(3.0, x.getReal(), 1e-9);
	assertEquals(0.0, x.getImag(), 1e-9);
	for (int n=0; n<50; n++) {
	    // s³-1 has roots 1 and -1/2 ± i√3/2, so the scaled, rounded results are 100000 and -50000
	    // ± 86603i; the zero imaginary sum shows one of each sign, and all fifty runs must agree.
	    Vector roots = ControlBean.findRoots(ControlBean.vecToArray(ControlBean.parseParams("1 0 0 -1")));
	    assertEquals(3, roots.size());
	    double imagSum = 0;
	    for (int i=0; i<2; i++) {
		ComplexNumber r = (ComplexNumber) roots.elementAt(i);
		assertEquals(-50000, r.getReal(), 0);
		assertEquals(86603, Math.abs(r.getImag()), 0);
		imagSum += r.getImag();
	    }
	    assertEquals(0, imagSum, 0);
	    assertTrue(((ComplexNumber) roots.elementAt(2)).equals(new ComplexNumber(100000, 0)));
	}
    }

    @Test
    public void readsALineOfCoefficientsReversed() {
	// parseParams reverses the order, so element 0 holds 3 and element 2 holds 1.
	Vector v = ControlBean.parseParams("1 -2.5 3");
	assertEquals(3, v.size());
	assertEquals(3.0, ((ComplexNumber) v.elementAt(0)).getReal(), 0);
	assertEquals(1.0, ((ComplexNumber) v.elementAt(2)).getReal(), 0);
	try {
	    ControlBean.parseParams("1 dos");
	    fail();
	} catch (NumberFormatException expected) {
	}
    }

    @Test
    public void multipliesStoredRootsBackToPolynomials() {
	bean.changeOccured(new BodeEvent(this, new Pole(2, 0), 0, 0));
	bean.changeOccured(new BodeEvent(this, new Pole(3, 0), 0, 0));
	bean.changeOccured(new BodeEvent(this, new Zero(-1, 2), 0, 1));
	// (s-2)(s-3) = s²-5s+6; the zero -1+2i is paired with its conjugate, giving s²+2s+5.
	ControlBean.rootsToPoly(false);
	assertArrayEquals(new double[] {1, -5, 6}, ControlBean.getPolePoly(), 1e-12);
	ControlBean.rootsToPoly(true);
	assertArrayEquals(new double[] {1, 2, 5}, ControlBean.getZeroPoly(), 1e-12);
    }

    @Test
    public void mainPrintsZerosPolesAndGain() {
	PrintStream out = System.out;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buffer, true));
	try {
	    // The first argument holds zero coefficients, the second pole coefficients; bad input
	    // makes main print the exception message rather than throw.
	    ControlBean.main(new String[] {"1 1", "1 3 2"});
	    ControlBean.main(new String[] {"1 uno", "1 3 2"});
	} finally {
	    // Restored in finally so a failing call leaves System.out intact for later tests.
	    System.setOut(out);
	}
	String n = System.lineSeparator();
	assertEquals("Gain: 1.0" + n + "Zero at: -1.0,-0.0" + n + "Pole at: -2.0,0.0" + n
		     + "Pole at: -1.0,0.0" + n + "For input string: \"uno\"" + n, buffer.toString());
    }
}
