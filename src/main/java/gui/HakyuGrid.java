/*
 * Draws the puzzle and turns mouse clicks into edits. paint and mouseClicked compute the same cell
 * size and centred origin, so a click maps to the cell drawn under it. At MainFrame status 0,
 * clicks near a cell edge toggle walls and clicks inside change hint numbers; at status 1, clicks
 * cycle the number in a non-hint cell through Hakyu; status 2 ignores clicks. Hints live in
 * mf.nums, vertical walls in mf.wall_v by column (i*height+j) and horizontal walls in mf.wall_h by
 * row (i+j*width).
 */
package gui;

import core.Cell;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

class HakyuGrid extends JPanel implements MouseListener {
	private MainFrame mf;
	
	public HakyuGrid(MainFrame mf, int width, int height) {
		this.mf = mf;
		addMouseListener(this);
		this.mf.set_size(width, height);
		
		this.setToolTipText("");
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		Graphics2D g2 = (Graphics2D) g;
		Stroke def = g2.getStroke(); 
		FontMetrics fm;
		
		int size, lefttop_x, lefttop_y;
		int x, y;
		// Leaves a margin of 5% of the shorter side on every side and fits whole square cells;
		// e.g. a 600x400 panel with a 10x10 grid gives 40 px of margin, size = min(560/10, 360/10)
		// = 36 and origin (120, 20).
		size = Math.min((getWidth() - Math.min(getWidth(), getHeight())*5/100*2) / mf.width, (getHeight() - Math.min(getWidth(), getHeight())*5/100*2) / mf.height);
		lefttop_x = (getWidth() - mf.width*size) / 2;
		lefttop_y = (getHeight() - mf.height*size) / 2;
		
		g2.setColor(Color.WHITE);
		g2.fillRect(lefttop_x, lefttop_y, mf.width*size, mf.height*size);
		
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(5f));
		g2.drawRect(lefttop_x, lefttop_y, mf.width*size, mf.height*size);
		g2.setStroke(def);
		
		g2.setFont(new Font(null, Font.BOLD, size*3/4));
		fm = g2.getFontMetrics();
		
		for(int j=0; j<mf.height; j++) {
			for(int i=0; i<mf.width; i++) {
				x = lefttop_x + i*size;
				y = lefttop_y + j*size;
				g2.drawRect(x, y, size, size);
				g2.setStroke(new BasicStroke(3f));
				
				// The last column and row have no inner wall to draw, so the checks stop at
				// width-1 and height-1; the outer border is the thick rectangle.
				if(i<mf.width-1 && mf.wall_v[i*mf.height+j]) {	//wall_v
					g2.drawLine(x+size, y, x+size, y+size);
				}
				if(j<mf.height-1 && mf.wall_h[i+j*mf.width]) {	//wall_h
					g2.drawLine(x, y+size, x+size, y+size);
				}
				g2.setStroke(def);
				
				// Hints are drawn blue; other cells show the Hakyu number only outside editing
				// mode.
				if(mf.nums[i+j*mf.width] != 0) {	//number
					g2.setColor(Color.blue);
					String s = Integer.toString(mf.nums[i+j*mf.width]);
					g2.drawString(s, x + (size-fm.stringWidth(s))/2, y + size - size*1/6);
					g2.setColor(Color.black);
				}else if(mf.status!=0 && mf.hakyu.cells[i+j*mf.width].get_num()!=0) {
					String s = Integer.toString(mf.hakyu.cells[i+j*mf.width].get_num());
					g2.drawString(s, x + (size-fm.stringWidth(s))/2, y + size - size*1/6);
				}
			}
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent me) {
		if(me.getButton()!=MouseEvent.BUTTON1 && me.getButton()!=MouseEvent.BUTTON3) return;
		
		int size, lefttop_x, lefttop_y;
		int nx, ny;
		int index;
		size = Math.min((getWidth() - Math.min(getWidth(), getHeight())*5/100*2) / mf.width, (getHeight() - Math.min(getWidth(), getHeight())*5/100*2) / mf.height);
		lefttop_x = (getWidth() - mf.width*size) / 2;
		lefttop_y = (getHeight() - mf.height*size) / 2;
		nx = me.getX() - lefttop_x;
		ny = me.getY() - lefttop_y;
		// Margin clicks are dropped before dividing, since integer division would round small
		// negative offsets to cell 0.
		if(nx<0||nx>=mf.width*size||ny<0||ny>=mf.height*size) return;
		nx /= size;
		ny /= size;
		
		if(mf.status == 0) {	// editing the puzzle
			if(me.getButton()==MouseEvent.BUTTON1) {
				boolean wall_flag = false;
				// An edge zone is size/5 pixels wide (7 px at size 36); left, right, top and
				// bottom are tested in that order, so corners toggle vertical walls. On the outer
				// border the index is -1, nothing toggles and the click falls through to editing
				// the hint.
				if((me.getX()- lefttop_x - nx*size) < (size*1/5)) {	//====left====
					if(!(nx > 0)) {
						index = -1;
					}else index = (nx-1)*mf.height+ny;
					if(index != -1) {
						mf.wall_v[index] = !mf.wall_v[index];
						wall_flag = true;
					}
				}else if((size*(nx+1) - (me.getX()-lefttop_x)) < (size*1/5)) {	//====right====
					if(!(nx < mf.width-1)) {
						index = -1;
					}else index = nx*mf.height + ny;
					if(index != -1) {
						mf.wall_v[index] = !mf.wall_v[index];
						wall_flag = true;
					}
				}else if((me.getY()-lefttop_y - ny*size) < (size*1/5)) {	//====top====
					if(!(ny > 0)) {
						index = -1;
					}else index = nx + (ny-1)*mf.width;
					if(index != -1) {
						mf.wall_h[index] = !mf.wall_h[index];
						wall_flag = true;
					}
				}else if((size*(ny+1) - (me.getY()-lefttop_y)) < (size*1/5)) {	//====bottom====
					if(!(ny < mf.height-1)) {
						index = -1;
					}else index = nx + ny*mf.width;
					if(index != -1) {
						mf.wall_h[index] = !mf.wall_h[index];
						wall_flag = true;
					}
				}
				if(wall_flag) {
					repaint();
					return;
				}
				
			}
			
			index = nx + ny*mf.width;
			if(me.getButton() == MouseEvent.BUTTON1) {
				// Hints have no upper limit here; right-click never goes below 0.
				mf.nums[index]++;
			}else if(me.getButton() == MouseEvent.BUTTON3) {
				if(mf.nums[index] > 0) mf.nums[index]--;
			}
			repaint();
		}else if(mf.status == 1) {	// playing
			index = nx + ny*mf.width;
			int room_size = mf.hakyu.cells[index].room_size;
			int num = mf.hakyu.cells[index].get_num();
			// Hint cells cannot be played.
			if(mf.nums[index] != 0) return;
			
			if(me.getButton() == MouseEvent.BUTTON1) {
				mf.hakyu.remove_num(index);
				// Tries num+1, num+2, ... modulo room_size+1 after clearing the cell, stopping at
				// the first value for which set_num returns true, or when the sequence reaches 0,
				// which leaves the cell as remove_num left it. E.g. a room of 3 holding 2: tries
				// 3, then 4%4=0 stops.
				for(int i=0; i<room_size; i++) {
					if((num+i+1)%(room_size+1) == 0) break;
					if(mf.hakyu.set_num(index, (num+i+1)%(room_size+1))) break;
				}
			}else if(me.getButton() == MouseEvent.BUTTON3) {
				mf.hakyu.remove_num(index);
				for(int i=0; i<room_size; i++) {
					// In Java, % keeps the sign, so num-i-1 gets room_size+1 added to stay in
					// 0..room_size; counting down from empty wraps to room_size.
					if((num-i+room_size)%(room_size+1) == 0) break;
					if(mf.hakyu.set_num(index, (num-i+room_size)%(room_size+1))) break;
				}
			}
			// Each move rechecks for completion and refreshes MainFrame's info before repainting.
			if(mf.check_finished()) JOptionPane.showMessageDialog(null, "Win!");
			mf.update_info();
			repaint();
		}else if(mf.status == 2) {
			return;
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent me) {}
	@Override
	public void mouseExited(MouseEvent me) {}
	@Override
	public void mousePressed(MouseEvent me) {}
	@Override
	public void mouseReleased(MouseEvent me) {}

	@Override
	public String getToolTipText(MouseEvent me) {
		if(true) return null;
		
		if(mf.status!=1) return null;
		
		int size, lefttop_x, lefttop_y;
		int nx, ny;
		int index;
		size = Math.min((getWidth() - Math.min(getWidth(), getHeight())*5/100*2) / mf.width, (getHeight() - Math.min(getWidth(), getHeight())*5/100*2) / mf.height);
		lefttop_x = (getWidth() - mf.width*size) / 2;
		lefttop_y = (getHeight() - mf.height*size) / 2;
		nx = me.getX() - lefttop_x;
		ny = me.getY() - lefttop_y;
		if(nx<0||nx>mf.width*size||ny<0||ny>mf.width*size) return null;
		nx /= size;
		ny /= size;
		index = nx + ny*mf.width;
		String s = "(";
		boolean is_first=true;
		Cell c = mf.hakyu.cells[index];
		for(int i=1; i<=c.room_size; i++) {
			if(mf.hakyu.cells[index].is_candidate(i)) {
				if(!is_first) s+=", ";
				s+=Integer.toString(i);
				is_first = false;
			}
		}
		if(is_first) return null;
		return s+")";
	}
}
