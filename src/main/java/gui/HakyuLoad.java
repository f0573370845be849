/*
 * Window where the user pastes previously saved board text and loads it. load parses lines of the
 * form key = value for width, height, nums, wall_v and wall_h, the format HakyuSave.save writes.
 * It checks counts and values and stores the results in the public fields. The Load button then
 * copies those fields into MainFrame, starts a game and hides the window. The frame is reused, so
 * the text area keeps its content between openings.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

class HakyuLoad extends JFrame {
    private MainFrame mf;

    private JTextArea jta;

    /**
     * Results of the last call to load. They only hold a full board when it returned true, since a
     * failing call can leave some fields overwritten and others from before.
     */
    public int width;
    public int height;
    public int[] nums;
    public boolean[] wall_v;
    public boolean[] wall_h;

    public HakyuLoad(MainFrame mf) {
        this.mf = mf;

        this.setSize(this.getToolkit().getScreenSize().width / 3, this
                .getToolkit().getScreenSize().height / 3);
        this.setTitle("Load window");

        JPanel jp_content_pane = new JPanel();
        jp_content_pane.setLayout(new BorderLayout());
        this.add(jp_content_pane, BorderLayout.CENTER);

        jp_content_pane.setBorder(new EmptyBorder(10, 10, 10, 10));

        // description label

        JLabel jl_description;
        jp_content_pane.add(jl_description = new JLabel(
                "Copy the text you saved on the textbox below"),
                BorderLayout.NORTH);
        jl_description.setHorizontalAlignment(JLabel.LEFT);

        // code text area

        jp_content_pane.add(
                new JScrollPane(jta = new JTextArea()),
                BorderLayout.CENTER);
        jta.setLineWrap(true);
        jta.setMargin(new Insets(0, 10, 0, 0));

        // buttons

        JPanel jp_buttons = new JPanel();
        jp_buttons.setLayout(new BoxLayout(jp_buttons, BoxLayout.X_AXIS));
        jp_content_pane.add(jp_buttons, BorderLayout.SOUTH);

        // paste button

        JButton jb_paste = new JButton("Paste");
        jb_paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only plain-text clipboard content is accepted. An empty clipboard, another data
                // type or a failed read each shows its own error dialog and leaves the text area
                // unchanged.
                Clipboard clip = jta.getToolkit().getSystemClipboard();
                Transferable contents = clip.getContents(null);
                String content;

                if (contents != null) {
                    if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        try {
                            content = (String) contents
                                    .getTransferData(DataFlavor.stringFlavor);
                            jta.setText(content);
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(null,
                                                          "Error : cannot load from clipboard",
                                                          "error",
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null,
                                                      "Error : data type is invalid",
                                                      "error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(null,
                                                  "Error : data is null",
                                                  "error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        jp_buttons.add(jb_paste);

        // load button

        JButton jb_load = new JButton("Load");
        jb_load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (load()) {
                    // set_size must come first, because it reallocates zeroed nums and walls and
                    // resets status; the loaded arrays then replace those. The arrays are handed
                    // over as the same references, so MainFrame now shares them with this window's
                    // fields.
                    mf.set_size(width, height);
                    mf.nums = nums;
                    mf.wall_v = wall_v;
                    mf.wall_h = wall_h;
                    // Starting right away puts the loaded puzzle into status 1.
                    mf.start_game();
                    close();
                } else {
                    JOptionPane.showMessageDialog(null,
                                                  "Error : parse error",
                                                  "error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        jp_buttons.add(jb_load);

        // close button

        JButton jb_close = new JButton("Close");
        jb_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        jp_buttons.add(jb_close);
    }

    /**
     * Returns true only if all five keys are present and every value is well formed; on false the
     * Load button shows a parse error.
     */
    public boolean load() {
        String[] arr = jta.getText().split("\n");
        String[] parsed;
        String[] values = new String[5];
        boolean[] loaded = new boolean[] { false, false, false, false, false };

        // parses the text
        for (int i = 0; i < arr.length; i++) {
            // The separator is an equals sign with any spaces around it, so "width=3" and "width =
            // 3" both give ["width", "3"]. Lines that do not split into exactly two parts, such as
            // blank lines or "a = b = c", are ignored, as are unknown keys. A repeated key keeps
            // its last value.
            parsed = arr[i].split(" *= *");
            if (parsed.length == 2) {
                if (parsed[0].equals("width")) {
                    values[0] = parsed[1];
                    loaded[0] = true;
                } else if (parsed[0].equals("height")) {
                    values[1] = parsed[1];
                    loaded[1] = true;
                } else if (parsed[0].equals("nums")) {
                    values[2] = parsed[1];
                    loaded[2] = true;
                } else if (parsed[0].equals("wall_v")) {
                    values[3] = parsed[1];
                    loaded[3] = true;
                } else if (parsed[0].equals("wall_h")) {
                    values[4] = parsed[1];
                    loaded[4] = true;
                }
            }
        }

        // check whether text is fully loaded
        for (int i = 0; i < 5; i++) {
            // If any of the five keys is missing, the whole load fails.
            if (!loaded[i])
                return false;
        }

        // check whether data is valid
        try {
            this.width = Integer.parseInt(values[0]);
            // Zero or negative sizes are rejected, as in the User entry dialog.
            if (this.width <= 0)
                return false;
            this.height = Integer.parseInt(values[1]);
            if (this.height <= 0)
                return false;

            // Clue values are comma-separated integers, with spaces allowed around the commas.
            // There must be exactly width*height of them, e.g. 6 for a 3x2 board.
            this.nums = new int[width * height];
            parsed = values[2].split(" *, *");
            if (parsed.length != width * height)
                return false;
            for (int i = 0; i < parsed.length; i++)
                this.nums[i] = Integer.parseInt(parsed[i]);

            // There are height*(width-1) vertical wall flags, e.g. 2*(3-1) = 4 for a 3x2 board.
            // Each must be exactly "0" or "1"; any other token fails the load.
            this.wall_v = new boolean[height * (width - 1)];
            parsed = values[3].split(" *, *");
            if (parsed.length != height * (width - 1))
                return false;
            for (int i = 0; i < parsed.length; i++) {
                if (parsed[i].equals("0"))
                    this.wall_v[i] = false;
                else if (parsed[i].equals("1"))
                    this.wall_v[i] = true;
                else
                    return false;
            }

            // Horizontal walls follow the same rule with width*(height-1) flags, e.g. 3*(2-1) = 3
            // for a 3x2 board.
            this.wall_h = new boolean[width * (height - 1)];
            parsed = values[4].split(" *, *");
            if (parsed.length != width * (height - 1))
                return false;
            for (int i = 0; i < parsed.length; i++) {
                if (parsed[i].equals("0"))
                    this.wall_h[i] = false;
                else if (parsed[i].equals("1"))
                    this.wall_h[i] = true;
                else
                    return false;
            }

            return true;
        } catch (NumberFormatException ex) {
        }

        // Reached when the width, the height or any clue fails to parse as an integer.
        return false;
    }

    /**
     * shows the load frame
     */
    public void open() {
        this.setVisible(true);
    }

    /**
     * closes the load frame
     */
    public void close() {
        // Hiding rather than disposing keeps the frame and its text ready for the next open.
        this.setVisible(false);
    }
}
