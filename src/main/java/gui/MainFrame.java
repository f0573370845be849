/*
 * Main window that holds the board state, which the other panels and sub-windows read and write
 * through its public fields. In edit mode the board is the clues in nums plus the wall_v and
 * wall_h flags. set_size replaces all three and returns status to 0, start_game builds a Hakyu
 * game from them and moves to status 1, and check_finished moves to status 2 once every cell is
 * filled. After each change, update_info refreshes the info panel and repaints the grid.
 */
package gui;

import core.Hakyu;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainFrame extends JFrame {
    private static final String PRODUCT_NAME = "Hakyu Generator";
    private static final String VERSION = "v0.1";
    private static final String PRODUCT_NAME_LONG = PRODUCT_NAME + " "
            + VERSION;

    // sub frames
    protected HakyuGen hakyu_gen;
    /**
     * Sub-windows are created once in init_frame and then reused.
     */
    private HakyuSave hakyu_save;
    private HakyuLoad hakyu_load;

    // main components
    private HakyuGrid hg_main;
    private HakyuInfo hi_main;

    /**
     * Board fields start at zero and null until set_size or a load fills them.
     */
    public int width;
    public int height;
    /**
     * Kept equal to width * height by set_size.
     */
    public int cell_count;
    public int[] nums;
    public boolean[] wall_v;
    public boolean[] wall_h;

    // dimension status
    // 0: default
    // 1: solving
    // 2: solved
    public int status;

    // hakyu informations
    public Hakyu hakyu;

    public MainFrame() {
        // init_info must run before anything calls set_size, since set_size calls
        // hi_main.update_info unconditionally, while hg_main is checked for null there.
        init_frame();
        init_menu();
        init_info();
        init_main();
    }

    private void init_frame() {
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setTitle(PRODUCT_NAME_LONG);
        this.setBounds(this.getToolkit().getScreenSize().width / 6, this
                .getToolkit().getScreenSize().height / 6, this.getToolkit()
                .getScreenSize().width * 2 / 3, this.getToolkit()
                .getScreenSize().height * 2 / 3);
        hakyu_gen = new HakyuGen(this);
        hakyu_save = new HakyuSave();
        hakyu_load = new HakyuLoad(this);
    }

    private void init_menu() {
        // Named copy of this for the anonymous listeners, inside which this refers to the
        // listener.
        final MainFrame mf = this;

        // initialize menu
        JMenuBar jmb_menu = new JMenuBar();
        this.add(jmb_menu, BorderLayout.NORTH);

        // initialize file menu (with all items)
        JMenu jm_file = new JMenu("File");
        jmb_menu.add(jm_file);

        JMenu jm_file_new = new JMenu("New");
        jm_file.add(jm_file_new);

        JMenuItem jmt_file_new_custom = new JMenuItem("User entry");
        jm_file_new.add(jmt_file_new_custom);
        jmt_file_new_custom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String width;
                String height;
                width = JOptionPane.showInputDialog(null, "Width", "New (user entry)", JOptionPane.QUESTION_MESSAGE);
                // A null result means the dialog was cancelled, so nothing changes.
                if (width == null) return;
                height = JOptionPane.showInputDialog(null, "Height", "New (user entry)", JOptionPane.QUESTION_MESSAGE);
                if (height == null) return;

                try {
                    // Zero or negative sizes are refused as invalid input, as HakyuLoad does.
                    int width_int = Integer.parseInt(width);
                    int height_int = Integer.parseInt(height);
                    if (width_int <= 0 || height_int <= 0) throw new NumberFormatException();
                    System.out.println("Cell size resized to "
                            + Integer.toString(width_int)
                            + "x" + Integer.toString(height_int));
                    mf.set_size(width_int, height_int);
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null,
                                                  "Error : invalid input");
                }
            }
        });

        JMenuItem jmt_file_generate = new JMenuItem("Generate");
        jm_file_new.add(jmt_file_generate);
        jmt_file_generate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hakyu_gen.open();
            }
        });

        jm_file.addSeparator();

        JMenuItem jmt_file_save = new JMenuItem("Save");
        jm_file.add(jmt_file_save);
        jmt_file_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // save is called before open so the window shows the board as it is now, not as it
                // was at an earlier save.
                hakyu_save.save(mf.width, mf.height, mf.nums, mf.wall_v,
                                mf.wall_h);
                hakyu_save.open();
            }
        });

        JMenuItem jmt_file_load = new JMenuItem("Load");
        jm_file.add(jmt_file_load);
        jmt_file_load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hakyu_load.open();
            }
        });

        jm_file.addSeparator();

        JMenuItem jmt_file_exit = new JMenuItem("Exit");
        jm_file.add(jmt_file_exit);
        jmt_file_exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ends the process directly, the same effect as closing the window.
                System.exit(0);
            }
        });

        // initialize help menu (with all items)
        JMenu jm_help = new JMenu("Help");
        jmb_menu.add(jm_help);

        JMenuItem jmt_help_about = new JMenuItem("About");

        jm_help.add(jmt_help_about);

        // The About panel is built once and shown again on each click.
        final JPanel jp_help_about = new JPanel();
        jp_help_about.setLayout(new BoxLayout(jp_help_about,
                        BoxLayout.Y_AXIS));
        jp_help_about.add(new JLabel(PRODUCT_NAME_LONG));
        jp_help_about.add(new JLabel("(c) sample-author 2008"));
        jp_help_about.add(new HyperLinkLabel("http://sample-author.example"));
        jmt_help_about.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(mf,
                                              jp_help_about,
                                              "about",
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    private void init_main() {
        add(hg_main = new HakyuGrid(this, 10, 10), BorderLayout.CENTER);
    }

    private void init_info() {
        add(hi_main = new HakyuInfo(this), BorderLayout.WEST);
    }

    public void run() {
        this.setVisible(true);
    }

    /**
     * sets cell size and clears the board (creates nums and walls applicable on the size)
     */
    public void set_size(int width, int height) {
        this.width = width;
        this.height = height;
        // Wall array sizes derive from the cell count. cell_count - height equals height*(width-1)
        // and cell_count - width equals width*(height-1). For a 4x3 board that gives 12 clues, 9
        // wall_v and 8 wall_h, the counts HakyuSave and HakyuLoad use.
        this.cell_count = width * height;

        this.status = 0;

        this.nums = new int[cell_count];
        this.wall_v = new boolean[cell_count - height];
        this.wall_h = new boolean[cell_count - width];

        for (int i = 0; i < cell_count; i++)
            this.nums[i] = 0;
        for (int i = 0; i < cell_count - height; i++)
            this.wall_v[i] = false;
        for (int i = 0; i < cell_count - width; i++)
            this.wall_h[i] = false;

        // hg_main is null until init_main runs, so the repaint is skipped if set_size is called
        // before then.
        if (hg_main != null)
            hg_main.repaint();
        hi_main.update_info();
    }

    public boolean start_game() {
        // A new game is built on every call, so any progress in the previous one is lost. hakyu is
        // replaced even when initialize then fails, but status and the display are left unchanged
        // in that case.
        this.hakyu = new Hakyu(this.width, this.height);
        this.hakyu.set_nums(this.nums);
        this.hakyu.set_walls(this.wall_v, this.wall_h);
        if (!this.hakyu.initialize())
            return false;
        this.status = 1;
        hi_main.update_info();
        hg_main.repaint();
        return true;
    }

    /**
     * checks the game current state and marks whether it is finished
     */
    public boolean check_finished() {
        // Finished means the filled count has reached the game's cell count; hakyu must already be
        // set. On success, status becomes 2 and the display is refreshed.
        if (hakyu.cell_count == hakyu.filled_cell) {
            this.status = 2;
            update_info();
            return true;
        }
        return false;
    }

    /**
     * updates informations for current game state
     */
    public void update_info() {
        hi_main.update_info();
        hg_main.repaint();
    }
}
