/*
 * Deduces numbers for a Hakyu grid by repeated logical strategies, working on a Hakyu that is
 * either built from raw hints and walls (set in that order, then initialized) or passed in. solve
 * runs one strategy pass at a time, trying alone_peers, then alone_cell, then candidate_line, and
 * starts again from the first after any pass that makes progress. It stops when every cell is
 * filled, the grid turns invalid, or no strategy changes anything. Cells are addressed by
 * row-major index p = x + y*width.
 */
package core;

public class Solver {
	public Hakyu hakyu;
	/**
	 * Set by solve: false only when a pass left the grid invalid; it stays true when solving
	 * merely stalls.
	 */
	public boolean validity;
	
	public Solver(int width, int height, int[] nums, boolean[] wall_v, boolean[] wall_h) {
		hakyu = new Hakyu(width, height);
		hakyu.set_nums(nums);
		hakyu.set_walls(wall_v, wall_h);
		hakyu.initialize();
	}
	
	public Solver(Hakyu hakyu) {
		this.hakyu = hakyu;
	}
	
	public boolean solve() {
		validity = true;
		if(hakyu.filled_cell == hakyu.cell_count) return true;
		
		while(apply_strategy()) {
			if(hakyu.filled_cell == hakyu.cell_count) {
				return true;
			}else if(!hakyu.is_valid()) {
				validity = false;
				return false;
			}
		}
		return false;
		
	}
	
	private boolean apply_strategy() {
		if(alone_peers()) return true;
		if(alone_cell()) return true;
		if(candidate_line()) return true;
		return false;
	}
	
	/**
	 * For each room and each number up to the room size, if exactly one peer still has that
	 * candidate, that cell gets the number. The check array marks every peer once handled, so a
	 * room is scanned once rather than once per member.
	 */
	private boolean alone_peers() {
		boolean found = false;
		int p;
		int num;
		int count;
		boolean[] check = new boolean[hakyu.cell_count];
		int p2;
		int only;
		
		for(int i=0; i<hakyu.cell_count; i++) check[i] = false;
		
		for(p=0; p<hakyu.cell_count; p++) {
			if(check[p]) continue;
			
			int[] peers = hakyu.cells[p].peers;
			for(num=1; num<=hakyu.cells[p].room_size; num++) {
				only = -1;
				count = 0;
				// The scan ends at a peer already holding num, and it breaks at a second candidate
				// because count can then no longer be 1.
				for(p2=0; p2<peers.length && hakyu.cells[peers[p2]].get_num()!=num; p2++) {
					if(hakyu.cells[peers[p2]].is_candidate(num)) {
						count++;
						if(count > 1) break;
						else only = peers[p2];
					}
				}
				if(count == 1) {
					hakyu.set_num(only, num);
					found = true;
				}
			}
			for(int i=0; i<peers.length; i++) check[peers[i]] = true;
		}
		return found;
	}
	
	/**
	 * Places a number in any cell with exactly one candidate left; only the last candidate seen is
	 * kept, which is the single one when count is 1.
	 */
	private boolean alone_cell() {
		boolean found = false;
		int p, num; 
		Cell cell;
		int only;
		int count;
		
		for(p=0; p<hakyu.cell_count; p++) {
			cell = hakyu.cells[p];
			only = 0;
			count = 0;
			for(num=1; num<=cell.room_size; num++) {
				if(cell.is_candidate(num)) {
					only = num;
					count++;
					if(count > 1) break;
				}
			}
			if(count == 1) {
				hakyu.set_num(p, only);
				found = true;
			}
		}
		
		return found;
	}
	
	// When all candidates for a number in a room lie on one row (or column),
	// that number is removed from nearby cells on the same line outside the room.
	private boolean candidate_line() {
		boolean found = false;
		int p;
		int num;
		boolean[] check = new boolean[hakyu.cell_count];
		boolean in_row; // candidates so far all lie in one row
		boolean in_column; // candidates so far all lie in one column
		int org; // first candidate cell found, -1 if none
		int min_in_row; 
		int max_in_row;
		int min_in_column; 
		int max_in_column;
		int k;
		int line;
		int start;
		int[] peers;
		
		for(p=0; p<hakyu.cell_count; p++) check[p] = false;
		
		for(p=0; p<hakyu.cell_count; p++) {
			if(check[p]) continue;
			peers = hakyu.cells[p].peers;
			
			for(num=2; num<=hakyu.cells[p].room_size; num++) {
				in_row = in_column = true;
				min_in_row = min_in_column = -1;
				max_in_row = max_in_column = -1;
				org = -1;
				// Collects the room's candidate cells for num, tracking the lowest and highest
				// index and whether all share the first one's row or column; index order follows x
				// along a row and y along a column, so min and max are the end cells.
				for(k=0; k<hakyu.cells[p].room_size; k++) {
					if(hakyu.cells[peers[k]].is_candidate(num)) {
						if(org == -1) {
							org = min_in_row = max_in_row = min_in_column = max_in_column = peers[k];
						}else {
							if(in_row) {
								min_in_row = Math.min(min_in_row, peers[k]);
								max_in_row = Math.max(max_in_row, peers[k]);
								in_row = is_same_row(org, peers[k]);
							}
							if(in_column) {
								min_in_column = Math.min(min_in_column, peers[k]);
								max_in_column = Math.max(max_in_column, peers[k]);
								in_column = is_same_column(org, peers[k]);
							}
						}
					}
				}
				if(in_row && org != -1) {
					line = hakyu.ptoy(org);
					start = hakyu.ptox(max_in_row)-1;
					// A cell left of the leftmost candidate but within num columns of the
					// rightmost one is within num of every candidate, so it loses num. E.g. num=3
					// with candidates at x=4 and 5: start=4, k=0..2 visits x=4,3,2, and only x=3
					// and 2 lie before min.
					for(k=0; k<num && start>=k; k++) {
						if(hakyu.xytop(start-k, line) < min_in_row) found |= hakyu.remove_candidate(hakyu.xytop(start-k, line), num);
					}
					start = hakyu.ptox(min_in_row)+1;
					for(k=0; k<num && start+k<hakyu.width; k++) {
						if(hakyu.xytop(start+k, line) > max_in_row) found |= hakyu.remove_candidate(hakyu.xytop(start+k, line), num);
					}
				}
				if(in_column && org != -1) {
					line = hakyu.ptox(org);
					start = hakyu.ptoy(max_in_column)-1;
					for(k=0; k<num && start>=k; k++) {
						if(hakyu.xytop(line, start-k) < min_in_column) found |= hakyu.remove_candidate(hakyu.xytop(line, start-k), num);
					}
					start = hakyu.ptoy(min_in_column)+1;
					for(k=0; k<num && start+k<hakyu.height; k++) {
						if(hakyu.xytop(line, start+k) > max_in_column) found |= hakyu.remove_candidate(hakyu.xytop(line, start+k), num);
					}
				}
			}
			
		}
		
		return found;
	}
	
	/**
	 * With index = x + y*width, equal quotients mean the same row: width 10 puts 23 and 27 both in
	 * row 2.
	 */
	private boolean is_same_row(int p1, int p2) {
		return ((p1/hakyu.width)==(p2/hakyu.width));
	}
	
	private boolean is_same_column(int p1, int p2) {
		return ((p1%hakyu.width)==(p2%hakyu.width));
	}
}
