/*
 * Shows a modal progress dialog while a GenThread generates a puzzle. open starts the thread
 * before showing the dialog, because setVisible on a modal dialog blocks until the dialog is
 * hidden. Cancel, closing the window and a finished generation all go through close, which raises
 * the thread's stop flag and hides the dialog; on success the Generator is then passed to
 * HakyuGen.
 */
package gui;

import core.Generator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

class GenWin {
	private HakyuGen hg;
	private JDialog jd;
	private GenThread gt;
	private JLabel jl;
	
	public GenWin(HakyuGen hg, int width, int height, double nums_val, double mean_val, double extent_val) {
		this.hg = hg;
		
		jd = new JDialog(hg, true);
		init_jd();
		
		gt = new GenThread(this, width, height, nums_val, mean_val, extent_val);
	}
	
	private void init_jd() {
		jd.setTitle("Generating...");
		jd.setBounds((jd.getToolkit().getScreenSize().width-200)/2, (jd.getToolkit().getScreenSize().height-80)/2, 200, 80);
		jd.setResizable(false);
		jd.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		jl = new JLabel("Generating...");
		jl.setHorizontalAlignment(JLabel.CENTER);
		jd.add(jl, BorderLayout.NORTH);
		JButton jb = new JButton("Cancel");
		jd.add(jb, BorderLayout.SOUTH);
		jb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
	}
	
	public void open() {
		gt.start();
		jd.setVisible(true);
	}
	
	public void close() {
		gt.stop_thread();
		jd.setVisible(false);
	}
	
	/**
	 * Called by the generator thread once per attempt with the running count.
	 */
	public void update_info(int split_count) {
		jl.setText("Generating... (split:"+split_count+")");
		jd.repaint();
	}
	
	public void generated(Generator g) {
		close();
		hg.generated(g);
	}
}
