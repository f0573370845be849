/*
 * Holds one flag per side of a cell, all initially false.
 */
package core;

public class Wall {
	public boolean right;
	public boolean left;
	public boolean top;
	public boolean bottom;
	
	public Wall() {
		right = left = top = bottom = false;
	}
}
