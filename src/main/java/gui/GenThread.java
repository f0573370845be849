/*
 * Runs puzzle generation off the dialog's thread, calling generate with a hint cap until it
 * succeeds, reporting each attempt count to GenWin and handing the finished Generator back. stop
 * is volatile so that stop_thread from another thread is seen; it is checked before each attempt,
 * not during one.
 */
package gui;

import core.Generator;

class GenThread extends Thread {
	private GenWin gw;
	private int width, height;
	private int[] nums;
	private int max_nums_count;
	private double mean;
	private double extent;
	public int split_count;
	public volatile boolean stop;
	
	public GenThread(GenWin gw, int width, int height, double nums_val, double mean_val, double extent_val) {
		this.gw = gw;
		this.width = width;
		this.height = height;
		max_nums_count = (int)(nums_val * (width * height));
		mean = mean_val;
		extent = extent_val;
	}
	
	public void run() {
		Generator g = new Generator(width, height);
		g.configure_room_size(mean, extent);
		
		split_count = 0;
		while(true) {
			split_count++;
			gw.update_info(split_count);
			if(stop) return;
			if(g.generate(max_nums_count)) break;
		}
		gw.generated(g);
	}
	
	public void stop_thread() {
		stop = true;
	}
}
