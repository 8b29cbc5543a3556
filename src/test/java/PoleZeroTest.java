/*
 * Draws a single Pole or Zero onto a blank 400 by 200 image and checks which pixels become
 * non-black, then checks conjugation and the text each root gives.
 */
import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * Pruebas de Pole y Zero en el diagrama P-Z.
 */

public class PoleZeroTest {

    private static BufferedImage draw(Root r) {
	BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
	Graphics g = image.getGraphics();
	if (r instanceof Pole)
	    ((Pole) r).draw(g, 10, 5, 400, 200);
	else
	    ((Zero) r).draw(g, 10, 5, 400, 200);
	return image;
    }

    private static boolean marked(BufferedImage image, int x, int y) {
	// The mask drops the alpha byte, so any non-black colour counts as marked.
	return (image.getRGB(x, y) & 0xffffff) != 0;
    }

    @Test
    public void poleDrawsACrossAndItsMirror() {
	// real 5 maps to column 300, imag 2.5 to row 50 and its mirror to row 150.
	BufferedImage image = draw(new Pole(5, 2.5));
	assertTrue(marked(image, 300, 50));
	assertTrue(marked(image, 295, 45));
	assertTrue(marked(image, 300, 150));
	assertTrue(marked(image, 305, 155));
	// A pole off the real axis leaves the axis row 100 between its two crosses unmarked.
	assertFalse(marked(image, 300, 100));
	image = draw(new Pole(5, 0));
	assertTrue(marked(image, 300, 100));
	assertFalse(marked(image, 300, 150));
    }

    @Test
    public void zeroDrawsACircleAndItsMirror() {
	// Real -5 maps to column 100 and imag -2.5 to row 150, mirrored at 50; the centres stay blank
	// while pixels five away lie on the circles.
	BufferedImage image = draw(new Zero(-5, -2.5));
	assertFalse(marked(image, 100, 150));
	assertTrue(marked(image, 100, 145));
	assertTrue(marked(image, 100, 55));
	assertTrue(marked(image, 95, 50));
	assertFalse(marked(image, 100, 50));
    }

    @Test
    public void conjugatesAndDescribesItself() {
	assertEquals("Pole at: 1.0,-2.0", new Pole(1, 2).conj().toString());
	assertEquals("Zero at: -1.0,0.5", new Zero(-1, -0.5).conj().toString());
    }
}
