/**
 * Holds a complex value as real and imaginary doubles plus a separate gain field, which only the
 * gain-taking constructor, the copy constructor and setGain fill in. The arithmetic methods leave
 * the receiver unchanged and return a new object. That object's gain is zero, except for div,
 * which keeps the receiver's gain. Division and abs divide by the larger component first, so
 * neither squares a component directly.
 */
class ComplexNumber {

    double real;
    double imag;
    double gain;

    /**
     * Stores the negated coordinates, so a root at (2, -3) becomes (-2, 3), the constant of the
     * factor (x - root); gain stays 0.
     */
    ComplexNumber( Root root )
    {
	real = - root.getReal();
	imag = - root.getImag();
    }

    ComplexNumber( double real, double imag )
    {
	this.real = real;
	this.imag = imag;
    }

    ComplexNumber( double real )
    {
	this.real = real;
	this.imag = 0.0;
    }

    ComplexNumber( ComplexNumber c, double gain )
    {
	this.real = c.getReal();
	this.imag = c.getImag();
	this.gain = gain;
    }
	ComplexNumber( ComplexNumber c )
    {
	this.real = c.getReal();
	this.imag = c.getImag();
	this.gain = c.getGain();
    }

	ComplexNumber()
    {
	this.real = 0.0;
	this.imag = 0.0;	
    }

    public double getImag()
    {
	return imag;
    }

    public double getReal()
    {
	return real;
    }

    public double getGain()
    {
	return gain;
    }

	public void setGain( double gain )
    {
		this.gain = gain;
    }

    public void set( double real, double imag )
    {
		this.real = real;
		this.imag = imag;
    }

    public void setImag( double value )
    {
		imag = value;
    }

	public void setReal( double value )
    {
		real = value;
    }

	public ComplexNumber add( ComplexNumber c )
    {
		return new ComplexNumber( real+c.getReal(), imag+c.getImag() );
    }

	public ComplexNumber sub( ComplexNumber c )
    {
		return new ComplexNumber( real-c.getReal(), imag-c.getImag() );
    }

	public ComplexNumber scale( double scale )
    {
		return new ComplexNumber( real*scale, imag*scale );
    }

    /**
     * Compares both parts exactly and ignores gain; it overloads rather than overrides
     * Object.equals.
     */
    public boolean equals( ComplexNumber c )
    {
		boolean equal=false;
		if ( real == c.getReal() && imag == c.getImag() )
			equal=true;
		return equal;
	}

    public ComplexNumber mul( ComplexNumber c ) {
		return new ComplexNumber( getReal()*c.getReal() - getImag()*c.getImag(), 	   			 						  getReal()*c.getImag() + getImag()*c.getReal() );
    }

    public ComplexNumber div( ComplexNumber c )
    {
		ComplexNumber div = new ComplexNumber( this );
		div( div, c.getReal(), c.getImag()  );
		return div;
	}

    /**
     * Writes c / (d + ei) back into c, scaling by the ratio of the smaller to the larger divisor
     * part so d*d + e*e is never formed; for 1 / (1 + i) the ratio is 1, temp is 0.5 and c becomes
     * (0.5, -0.5).
     */
    private static void div( ComplexNumber c, double d, double e )
    {
		double real,imag,temp;
		if ( Math.abs(d) >= Math.abs(e) )
		{
			double ratio = e/d;
			temp = 1. / ( d + e*ratio );
			real = temp * ( c.getReal() + c.getImag()*ratio );
			imag = temp * ( c.getImag() - c.getReal()*ratio );
		}
		else
		{
			double ratio = d/e;
			temp = 1. / ( e + d*ratio );
			real = temp * ( c.getReal()*ratio + c.getImag() );
			imag = temp * ( c.getImag()*ratio - c.getReal() );
		}
		c.setReal( real );
		c.setImag( imag );
    }

	public double abs()
    {
		return abs( real, imag );
    }

    /**
     * For (3, 4) the quotient is 0.75 and the result is 4 * sqrt(1.5625) = 5.
     */
    private static double abs( double x, double y )
    {
		double xabs = Math.abs( x );
		double yabs = Math.abs( y );
		double quotient;
		if ( xabs == 0 && yabs == 0 )
	    	return 0.; // zero
		if (  xabs >= yabs )
		{
	    	quotient = y / x;
	    	return ( xabs * Math.sqrt( 1 + quotient * quotient ) );
		}
		else
		{
	    	quotient = x / y;
	    	return ( yabs * Math.sqrt( 1 + quotient * quotient ) );
		}
    }

	/**
	 * Principal root: modulo is the square root of |z|, and the atan angle is shifted by pi in the
	 * left half plane before halving, so -4 gives angle pi/2 and a result near (0, 2).
	 */
	ComplexNumber sqrt()
	{
		double real=0;
		double imag;
		//convertir a forma polar
		double modulo = Math.sqrt(Math.sqrt(this.real*this.real+this.imag*this.imag));
		if (modulo == 0)
			return new ComplexNumber();

		if (this.real >= 0)
			imag = Math.atan(this.imag/this.real)/2;
		else if (this.imag>=0)
			imag = (Math.atan(this.imag/this.real)+Math.PI)/2;
		else 
			imag = (Math.atan(this.imag/this.real)-Math.PI)/2;

		real = modulo*Math.cos(imag);
		imag = modulo*Math.sin(imag);

		return new ComplexNumber(real, imag);
	}
}
