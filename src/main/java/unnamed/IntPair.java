/*
 * Serializable pair of ints: x is fixed at construction, y can be changed through setY, and clone
 * returns a new pair with the same values.
 */
package unnamed;

import java.io.Serializable;

public class IntPair implements Serializable, Cloneable {
	
	private int x;
	private int y;
	
	public IntPair(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public Object clone() {
		return new IntPair(this.x, this.y);
	}
  
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
  
	public void setY(int y) {
		this.y = y;
	}

}
