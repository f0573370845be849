/*
 * Side panel of the main window that shows the board size, the filled-cell count and the game
 * status, and holds the buttons that drive the game. Each button listener calls straight into the
 * owning MainFrame, reading and writing its public board fields. MainFrame then calls update_info,
 * which rewrites the labels and enables only the buttons that fit the current status (0 edit, 1
 * playing, 2 solved). The labels and buttons must exist before update_info runs, and the
 * constructor ensures this by building them first.
 */
package gui;

import core.Solver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class HakyuInfo extends JPanel {
    private MainFrame mf;

    JLabel jl_size;
    JLabel jl_filled;
    JLabel jl_status;

    JButton jb_clear;
    JButton jb_start;
    JButton jb_retry;
    JButton jb_solve;
    JButton jb_generate;

    public HakyuInfo(MainFrame mf) {
        this.mf = mf;

        this
                .setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(new EmptyBorder(10, 10, 10, 10));

        init_labels();
        add(new JLabel(" "));
        init_buttons();
    }

    private void init_labels() {
        add(jl_size = new JLabel("Size : ??x??"));
        add(jl_filled = new JLabel("Filled : ?? / ???"));
        add(jl_status = new JLabel("Status : ???"));
        jl_size.setFont(new Font(null, Font.BOLD, 15));
        jl_filled.setFont(new Font(null, Font.BOLD, 15));
        jl_status.setFont(new Font(null, Font.BOLD, 15));
    }

    private void init_buttons() {
        add(jb_clear = new JButton("Clear"));
        add(jb_start = new JButton("Start"));
        add(new JLabel(" "));
        add(jb_retry = new JButton("Retry"));
        add(jb_solve = new JButton("Solve"));
        add(jb_generate = new JButton("Generate"));

        // clear action
        jb_clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Re-running set_size with the current dimensions reallocates zeroed clues and
                // walls and returns status to 0, which is how the board is cleared.
                mf.set_size(mf.width, mf.height);
            }
        });

        // start action
        jb_start.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // start_game returns false when a clue cannot be placed, and the board stays in
                // edit mode.
                if (!mf.start_game())
                    JOptionPane.showMessageDialog(null,
                                                  "Error : cannot start the game.");
            }
        });

        // retry action
        jb_retry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Rebuilds the game from the current clues and walls, so the player's progress is
                // lost.
                mf.start_game();
            }
        });

        // solve action
        jb_solve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Solver solver;
                // The solver is given the board's clues and walls directly. After solve, its game
                // state replaces mf.hakyu, so the grid then shows the solver's result instead of
                // the player's.
                solver = new Solver(mf.width, mf.height, mf.nums, mf.wall_v,
                                    mf.wall_h);
                solver.solve();
                mf.hakyu = solver.hakyu;
                mf.update_info();
                // The full-board check comes first and, when it succeeds, also sets status 2. Only
                // otherwise is the solver's validity flag used to tell an invalid problem from one
                // it could not finish.
                if (mf.check_finished())
                    JOptionPane.showMessageDialog(null, "Solved successfully");
                else if (!solver.validity)
                    JOptionPane.showMessageDialog(null, "Invalid problem");
                else
                    JOptionPane.showMessageDialog(null, "Cannot be solved");
            }
        });

        // generate action
        jb_generate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mf.hakyu_gen.open();
            }
        });
    }

    /**
     * updates information for current game state
     */
    public void update_info() {
        jl_size.setText("Size : " + Integer.toString(mf.width) + "x"
                + Integer.toString(mf.height));

        // Case 0 never touches mf.hakyu, which may be null or left over from an earlier game while
        // editing. Cases 1 and 2 read its filled_cell and rely on start_game or the solver having
        // set it. A status outside 0 to 2 leaves the labels and buttons as they were.
        switch (mf.status) {
        case 0:
            jl_filled.setText("Filled : ?? / " + Integer.toString(mf.cell_count));
            jl_status.setText("Status : set");
            // In edit mode only Retry and Solve are off, since there is no game yet to restart or
            // solve.
            jb_clear.setEnabled(true);
            jb_start.setEnabled(true);
            jb_retry.setEnabled(false);
            jb_solve.setEnabled(false);
            jb_generate.setEnabled(true);
            break;
        case 1:
            jl_filled.setText("Filled : " + Integer.toString(mf.hakyu.filled_cell) + " / "
                    + Integer.toString(mf.cell_count));
            jl_status.setText("Status : solving...");
            jb_clear.setEnabled(true);
            jb_start.setEnabled(false);
            jb_retry.setEnabled(true);
            jb_solve.setEnabled(true);
            jb_generate.setEnabled(true);
            break;
        case 2:
            jl_filled.setText("Filled : " + Integer.toString(mf.hakyu.filled_cell) + " / "
                    + Integer.toString(mf.cell_count));
            jl_status.setText("Status : solved!");
            jb_clear.setEnabled(true);
            jb_start.setEnabled(false);
            jb_retry.setEnabled(true);
            // Solve is off once the board is solved; Retry or Clear bring it back to a playable or
            // editable state.
            jb_solve.setEnabled(false);
            jb_generate.setEnabled(true);
            break;
        }
    }

    /**
     * draws border on the right
     */
    public void paint(Graphics g) {
        // Children are painted first so the line ends up on top of them. The x position is
        // getWidth() - 1 because that is the last visible pixel column.
        super.paint(g);
        g.setColor(Color.BLACK);
        g.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1,
                   this.getHeight());
    }
}
