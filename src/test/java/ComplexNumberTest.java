/*
 * Checks ComplexNumber arithmetic against values worked by hand, then its square root at zero, on
 * the negative real axis and below it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Pruebas de la aritmetica compleja.
 */

public class ComplexNumberTest {

    @Test
    public void computesExactResults() {
	ComplexNumber a = new ComplexNumber(3, 4);
	ComplexNumber b = new ComplexNumber(1, -2);
	assertTrue(a.add(b).equals(new ComplexNumber(4, 2)));
	assertTrue(a.sub(b).equals(new ComplexNumber(2, 6)));
	// (3+4i)(1-2i) = 3-6i+4i+8 = 11-2i.
	assertTrue(a.mul(b).equals(new ComplexNumber(11, -2)));
	assertTrue(a.scale(2).equals(new ComplexNumber(6, 8)));
	// Dividing by 1-2i multiplies by its conjugate: (3+4i)(1+2i)/5 = (-5+10i)/5 = -1+2i.
	assertTrue(a.div(b).equals(new ComplexNumber(-1, 2)));
	assertTrue(a.div(new ComplexNumber(0, 2)).equals(new ComplexNumber(2, -1.5)));
	assertEquals(5.0, a.abs(), 0);
	assertFalse(a.equals(new ComplexNumber(3, -4)));
    }

    @Test
    public void takesThePrincipalSquareRoot() {
	assertTrue(new ComplexNumber().sqrt().equals(new ComplexNumber()));
	ComplexNumber r = new ComplexNumber(-4, 0).sqrt();
	assertEquals(0.0, r.getReal(), 1e-12);
	assertEquals(2.0, r.getImag(), 1e-12);
	// (1-i)² = -2i, and 1-i is the root with non-negative real part.
	r = new ComplexNumber(0, -2).sqrt();
	assertEquals(1.0, r.getReal(), 1e-12);
	assertEquals(-1.0, r.getImag(), 1e-12);
    }
}
