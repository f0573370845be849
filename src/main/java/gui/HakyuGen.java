/*
 * Lets the user pick a grid size and three generation settings in a modal dialog, then starts
 * generation through GenWin and loads the result into MainFrame. Slider values run 0..100 and are
 * passed on as fractions, e.g. 20 becomes 0.2. The GenWin dialog is also modal, so the Generate
 * handler blocks until generation finishes or is cancelled; generated then copies the result into
 * the main frame and hides this dialog.
 */
package gui;

import core.Generator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class HakyuGen extends JDialog {
	private MainFrame mf;
	private JTextField jtf_width;
	private JTextField jtf_height;
	private JSlider js_nums;
	private JSlider js_mean;
	private JSlider js_extent;
	
	public HakyuGen(MainFrame mf) {
		super(mf, true);
		this.mf = mf;
		
		setSize(600, 450);
		setBounds((getToolkit().getScreenSize().width-600)/2, (getToolkit().getScreenSize().height-450)/2, 600, 450);
		setResizable(false);
		setTitle("Generate");
		
		init_components();
	}
	
	private void init_components() {
		JPanel jp;
		JLabel jl;
		JButton jb;
		
		jp = new JPanel();
		add(jp, BorderLayout.NORTH);
		jp.setBorder(new EmptyBorder(10, 10, 0, 10));
		jp.add(new JLabel("Configure"));
		
		jp = new JPanel();
		add(jp, BorderLayout.CENTER);
		jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
		// GridLayout replaces the BoxLayout set just before; its seven rows hold the size fields,
		// then a label and a slider for each of the three settings.
		jp.setLayout(new GridLayout(7, 1));
		jp.setBorder(new EmptyBorder(0, 10, 10, 10));
		JPanel jp2, jp3;
			jp2 = new JPanel();
			jp.add(jp2);
				jp3 = new JPanel();
				jp2.add(jp3);
				jp3.setLayout(new BoxLayout(jp3, BoxLayout.Y_AXIS));
					jp3.add(new JLabel("Width"));
					jtf_width = new JTextField("10");
					jtf_width.setPreferredSize(new Dimension(280, jtf_width.getPreferredSize().height));
					jp3.add(jtf_width, BorderLayout.WEST);
				jp3 = new JPanel();
				jp2.add(jp3);
				jp3.setLayout(new BoxLayout(jp3, BoxLayout.Y_AXIS));
					jp3.add(new JLabel("Height"));
					jtf_height = new JTextField("10");
					jtf_height.setPreferredSize(new Dimension(280, jtf_height.getPreferredSize().height));
					jp3.add(jtf_height, BorderLayout.EAST);
			jl = new JLabel("Upper bound of hint cells");
			jl.setHorizontalAlignment(JLabel.CENTER);
			jp.add(jl);
			// Hint cap as a percentage of all cells.
			js_nums = new JSlider(JSlider.HORIZONTAL, 0, 100, 20);
			js_nums.setMajorTickSpacing(20);
			js_nums.setMinorTickSpacing(5);
			js_nums.setPaintTicks(true);
			js_nums.setPaintLabels(true);
			jp.add(js_nums);
			jl = new JLabel("Modal of room size (small <=> big)");
			jl.setHorizontalAlignment(JLabel.CENTER);
			jp.add(jl);
			// Mean and extent go to the Generator's room-size configuration as fractions.
			js_mean = new JSlider(JSlider.HORIZONTAL, 0, 100, 40);
			js_mean.setMajorTickSpacing(20);
			js_mean.setMinorTickSpacing(5);
			js_mean.setPaintTicks(true);
			js_mean.setPaintLabels(true);
			jp.add(js_mean);
			jl = new JLabel("Variance of room size (small <=> big)");
			jl.setHorizontalAlignment(JLabel.CENTER);
			jp.add(jl);
			js_extent = new JSlider(JSlider.HORIZONTAL, 0, 100, 20);
			js_extent.setMajorTickSpacing(20);
			js_extent.setMinorTickSpacing(5);
			js_extent.setPaintTicks(true);
			js_extent.setPaintLabels(true);
			jp.add(js_extent);
			
		jp = new JPanel();
		add(jp, BorderLayout.SOUTH);
		jb = new JButton("Generate");
		jp.add(jb);
		jb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String width_text = jtf_width.getText();
				String height_text = jtf_height.getText();
				int width, height;
				try {
					width = Integer.parseInt(width_text);
					height = Integer.parseInt(height_text);
					// Throwing here sends parse failures and non-positive sizes down one error
					// path.
					if(width <= 0 || height <= 0) throw new NumberFormatException();
				}catch(NumberFormatException e2) {
					JOptionPane.showMessageDialog(null, "Error : invalid input");
					return;
				}
				
				// Zero or negative sizes are refused above as invalid input.
				if(width > 100 || height> 100) {
					JOptionPane.showMessageDialog(null, "Error : that's too big...");
					return;
				}
				
				int nums_val = js_nums.getValue();
				int mean_val = js_mean.getValue();
				int extent_val = js_extent.getValue();
				
				(new GenWin(HakyuGen.this, width, height, nums_val/100., mean_val/100., extent_val/100.)).open();
			}
		});
	}
	
	/**
	 * Called through GenWin when a Generator succeeds; sets the frame's size before installing the
	 * generated hints and walls, then starts play.
	 */
	public void generated(Generator g) {
		mf.set_size(g.width, g.height);
		mf.nums = g.nums;
		mf.wall_v = g.wall_v;
		mf.wall_h = g.wall_h;
		mf.start_game();
		
		close();
	}
	
	/**
	 * The dialog is modal, so this call returns only once the dialog is hidden.
	 */
	public void open() {
		this.setVisible(true);
	}
	
	public void close() {
		this.setVisible(false);
	}
}
