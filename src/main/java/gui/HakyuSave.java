/*
 * Read-only window that shows the current board as text and copies it to the system clipboard.
 * save formats width, height, clues and walls as key = value lines that HakyuLoad.load parses
 * back. It must be called before open so the text matches the board, which the Save menu action
 * does.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

class HakyuSave extends JFrame {
    private JTextArea jta;

    public HakyuSave() {
        this.setSize(this.getToolkit().getScreenSize().width / 3, this
                .getToolkit().getScreenSize().height / 3);
        this.setTitle("Save window");

        JPanel jp_content_pane = new JPanel();
        jp_content_pane.setLayout(new BorderLayout());
        this.add(jp_content_pane, BorderLayout.CENTER);

        jp_content_pane.setBorder(new EmptyBorder(10, 10, 10, 10));

        // description label

        JLabel jl_description;
        jp_content_pane.add(jl_description = new JLabel("Save the text below"),
                BorderLayout.NORTH);
        jl_description.setHorizontalAlignment(JLabel.LEFT);

        // code text area

        jp_content_pane.add(new JScrollPane(jta = new JTextArea()),
                BorderLayout.CENTER);
        jta.setLineWrap(true);
        // Not editable, so the shown text is always exactly what save produced.
        jta.setEditable(false);
        jta.setMargin(new Insets(0, 10, 0, 0));

        // buttons

        JPanel jp_buttons = new JPanel();
        jp_buttons.setLayout(new BoxLayout(jp_buttons, BoxLayout.X_AXIS));
        jp_content_pane.add(jp_buttons, BorderLayout.SOUTH);

        // copy button

        JButton jb_copy = new JButton("Copy to clipboard");
        jb_copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Clipboard clip = jta.getToolkit().getSystemClipboard();
                // Puts the whole text on the clipboard as a plain string, with no owner to notify
                // when it is replaced.
                clip.setContents(new StringSelection(jta.getText()), null);
            }
        });
        jp_buttons.add(jb_copy);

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
     * Writes one line per key, with list values joined by "," and no spaces, which load also
     * accepts. For a 2x2 board the output has 4 clues, height*(width-1) = 2 wall_v flags and
     * width*(height-1) = 2 wall_h flags. The arrays must hold at least those counts, and only that
     * many entries are read.
     */
    public void save(int width, int height, int[] nums, boolean[] wall_v,
            boolean[] wall_h) {
        int cell_count = width * height;
        String str = "";

        // print width(Integer)
        str += "width = " + Integer.toString(width) + "\n";

        // print height(Integer)
        str += "height = " + Integer.toString(height) + "\n";

        // print nums(Integer[])
        str += "nums = ";
        for (int i = 0; i < cell_count; i++) {
            if (i != 0)
                str += ",";
            str += Integer.toString(nums[i]);
        }
        str += "\n";

        // prints wall_v(boolean[])
        str += "wall_v = ";
        for (int i = 0; i < height * (width - 1); i++) {
            if (i != 0)
                str += ",";
            // Walls are written as "1" for true and "0" for false, the only tokens load accepts.
            str += (wall_v[i]) ? "1" : "0";
        }
        str += "\n";

        // prints wall_h(boolean[])
        str += "wall_h = ";
        for (int i = 0; i < width * (height - 1); i++) {
            if (i != 0)
                str += ",";
            str += (wall_h[i]) ? "1" : "0";
        }
        str += "\n";

        jta.setText(str);
    }

    /**
     * shows the save frame
     */
    public void open() {
        this.setVisible(true);
    }

    /**
     * closes the save frame
     */
    public void close() {
        this.setVisible(false);
    }
}
