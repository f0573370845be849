/*
 * Drives the main window's actions through a MainFrame, finding its parts in the component tree:
 * saving and reloading the board text, clearing, editing clicks on walls and clues, starting,
 * playing, solving and taking a generated board. Each test opens a fresh frame, picks out the grid
 * and info panel, and fixes the grid size so that mouse positions can be given in cells. After
 * each test every window is disposed. Message boxes are closed by a helper thread that watches for
 * a showing dialog while the action runs on the event thread.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import core.Generator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.time.Duration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The window actions, through MainFrame as Main builds it; needs a display (xvfb-run on these
 * machines).
 */
class MainFrameTest {
    private MainFrame mf;
    private HakyuGrid grid;
    private HakyuInfo info;

    @BeforeEach
    void open() {
        mf = new MainFrame();
        // find walks depth-first, so this takes the first HakyuGrid under the content pane.
        grid = find(mf.getContentPane(), HakyuGrid.class, null);
        info = find(mf.getContentPane(), HakyuInfo.class, null);
        // on a 400x400 grid a square board keeps a 20 pixel margin and cells of 360/n pixels
        grid.setSize(400, 400);
    }

    @AfterEach
    void close() throws Exception {
        // on the event thread: from another thread, disposing the shared owner of message boxes
        // races its own dispose there, and the lost dispose call never returns
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * the first component under c of the type, with the text when text is not null
     */
    private static <T> T find(Container c, Class<T> type, String text) {
        // A JMenu holds its items in its popup menu rather than as children, so only
        // getMenuComponents reaches the Save and Load items.
        Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents()
                : c.getComponents();
        for (Component child : children) {
            // The text check casts to AbstractButton, so a text may only be given when type is a
            // button type.
            if (type.isInstance(child) && (text == null
                    || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Window.getWindows also lists hidden windows, so isShowing picks the dialog on screen.
     */
    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        return null;
    }

    /**
     * runs the action on the event thread, as a click would, closes the message box that it shows
     * and gives back its message
     */
    private static String close_message(Runnable action) throws Exception {
        // A one-slot array lets the lambda hand the message back; null means no box has been seen
        // yet.
        final String[] message = new String[1];
        Thread closer = new Thread(() -> {
            // Polls up to 500 times at 20 ms, about ten seconds, and stops as soon as a message is
            // taken.
            for (int i = 0; i < 500 && message[0] == null; i++) {
                JDialog dialog = showing(JDialog.class);
                if (dialog != null) {
                    message[0] = String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
                    // The dispose is queued to the event thread, where the modal box keeps pumping
                    // events; closing it lets the action and invokeAndWait below return.
                    SwingUtilities.invokeLater(dialog::dispose);
                } else {
                    try { Thread.sleep(20); } catch (InterruptedException e) { return; }
                }
            }
        });
        closer.start();
        SwingUtilities.invokeAndWait(action);
        // If no box ever appeared the closer gives up and the result stays null, which fails the
        // caller's equality check.
        closer.join(10000);
        return message[0];
    }

    /**
     * clicks at (cx, cy), counted in cells from the board's top-left corner
     */
    private void click(double cx, double cy, int button) {
        // For width 3 a cell is 120 pixels, so cx = 1.95 lands at 20 + 234 = 254, just left of the
        // line between columns 1 and 2.
        int size = 360 / mf.width;
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0,
                20 + (int) (cx * size), 20 + (int) (cy * size), 1, false, button));
    }

    /**
     * 2x2: a one-cell room holding 1 beside an L-shaped room of three cells
     */
    private void l_board() {
        mf.set_size(2, 2);
        mf.nums[0] = 1;
        // These two flags wall cell 0 off from cell 1 on its right and cell 2 below, leaving cells
        // 1, 2 and 3 as one room.
        mf.wall_v[0] = true;
        mf.wall_h[0] = true;
    }

    private int num(int cell) {
        return mf.hakyu.cells[cell].get_num();
    }

    @Test
    void save_and_load_give_back_the_board() {
        mf.set_size(3, 2);
        mf.nums[1] = 2;
        mf.nums[5] = 1;
        mf.wall_v[2] = true;
        mf.wall_h[0] = true;
        // Copies kept so the board can be compared after it has been resized and reloaded.
        int[] nums = mf.nums.clone();
        boolean[] wall_v = mf.wall_v.clone();
        boolean[] wall_h = mf.wall_h.clone();

        JMenu file = find(mf.getContentPane(), JMenuBar.class, null).getMenu(0);
        find(file, AbstractButton.class, "Save").doClick();
        String text = find(showing(HakyuSave.class), JTextArea.class, null).getText();

        // A different size first, so a passing load must have restored width and height from the
        // text.
        mf.set_size(4, 4);
        find(file, AbstractButton.class, "Load").doClick();
        HakyuLoad load = showing(HakyuLoad.class);
        JTextArea area = find(load, JTextArea.class, null);
        area.setText(text);
        find(load, AbstractButton.class, "Load").doClick();
        assertEquals(3, mf.width);
        assertEquals(2, mf.height);
        assertArrayEquals(nums, mf.nums);
        assertArrayEquals(wall_v, mf.wall_v);
        assertArrayEquals(wall_h, mf.wall_h);
        // Loading puts the board straight into play, the same status start_game gives.
        assertEquals(1, mf.status);

        // Each edit breaks the text: a missing height line, a nums list one short, a wall flag
        // other than 0 or 1; load must refuse all three.
        area.setText(text.replace("height = 2\n", ""));
        assertFalse(load.load());
        area.setText(text.replace("nums = 0,2,0,0,0,1", "nums = 0,2,0,0,0"));
        assertFalse(load.load());
        area.setText(text.replace("wall_v = 0,0,1,0", "wall_v = 0,0,2,0"));
        assertFalse(load.load());
    }

    @Test
    void new_board_and_clear_give_an_empty_board() {
        mf.set_size(3, 2);
        mf.nums[0] = 2;
        mf.wall_v[3] = true;
        mf.wall_h[2] = true;
        // Clearing from play must still drop the status back to 0.
        mf.start_game();
        info.jb_clear.doClick();

        assertArrayEquals(new int[6], mf.nums);
        assertArrayEquals(new boolean[4], mf.wall_v);
        assertArrayEquals(new boolean[3], mf.wall_h);
        assertEquals(0, mf.status);
        assertEquals("Size : 3x2", info.jl_size.getText());
    }

    @Test
    void edit_clicks_toggle_walls_and_change_clues() {
        mf.set_size(3, 3);
        click(1.95, 0.5, MouseEvent.BUTTON1); // right of (1,0)
        click(2.05, 1.5, MouseEvent.BUTTON1); // left of (2,1)
        click(2.5, 0.95, MouseEvent.BUTTON1); // below (2,0)
        click(0.5, 2.05, MouseEvent.BUTTON1); // above (0,2)
        // wall_v runs down each vertical line, index col * 3 + row, so the line between columns 1
        // and 2 gives 3 for row 0 and 4 for row 1. wall_h runs along each horizontal line, row * 3
        // + col, giving 2 and 3.
        assertArrayEquals(new boolean[] { false, false, false, true, true, false }, mf.wall_v);
        assertArrayEquals(new boolean[] { false, false, true, true, false, false }, mf.wall_h);
        // A second click on the same wall toggles it off.
        click(1.95, 0.5, MouseEvent.BUTTON1);
        assertFalse(mf.wall_v[3]);

        click(1.5, 1.5, MouseEvent.BUTTON1);
        click(1.5, 1.5, MouseEvent.BUTTON1);
        assertEquals(2, mf.nums[4]);
        click(1.5, 1.5, MouseEvent.BUTTON3);
        click(1.5, 1.5, MouseEvent.BUTTON3);
        click(1.5, 1.5, MouseEvent.BUTTON3);
        assertEquals(0, mf.nums[4]);
    }

    @Test
    void start_takes_only_clues_that_keep_the_rules() {
        // two 1s side by side
        mf.set_size(2, 1);
        mf.nums[0] = mf.nums[1] = 1;
        // Two 1s side by side break the distance rule, so the game does not start and the board
        // stays in edit.
        assertFalse(mf.start_game());
        assertEquals(0, mf.status);

        l_board();
        assertTrue(mf.start_game());
        assertEquals(1, mf.status);
        assertEquals(1, num(0));
        // A room size of 3 for cell 3 shows that the walls closed off cell 0.
        assertEquals(3, mf.hakyu.cells[3].room_size);
    }

    @Test
    void play_clicks_count_up_and_down_and_retry_clears() throws Exception {
        l_board();
        mf.start_game();
        click(1.5, 0.5, MouseEvent.BUTTON1);
        assertEquals(2, num(1)); // 1 is barred beside the clue
        click(1.5, 0.5, MouseEvent.BUTTON1);
        assertEquals(3, num(1));
        // Clicking the clue cell leaves its 1 unchanged.
        click(0.5, 0.5, MouseEvent.BUTTON1);
        assertEquals(1, num(0));
        click(0.5, 1.5, MouseEvent.BUTTON1);
        assertEquals(2, num(2));
        // Cell 3 takes 1, which fills the room with 2, 3 and 1, completes the board and shows the
        // win box.
        assertEquals("Win!", close_message(() -> click(1.5, 1.5, MouseEvent.BUTTON1)));
        assertEquals(1, num(3));
        assertEquals(2, mf.status);

        // Retry drops the player's numbers but keeps the clue and stays in play.
        info.jb_retry.doClick();
        assertEquals(1, mf.status);
        assertArrayEquals(new int[] { 1, 0, 0, 0 },
                          new int[] { num(0), num(1), num(2), num(3) });

        // from empty a right click wraps to the room size
        click(1.5, 1.5, MouseEvent.BUTTON3);
        assertEquals(3, num(3));
        click(1.5, 1.5, MouseEvent.BUTTON3);
        assertEquals(2, num(3));
    }

    @Test
    void solve_fills_a_board_with_one_answer_only() throws Exception {
        l_board();
        // The 2 in cell 1 fixes the order of the L-shaped room, so only 1, 2, 3, 1 fits.
        mf.nums[1] = 2;
        mf.start_game();
        assertEquals("Solved successfully", close_message(info.jb_solve::doClick));
        assertEquals(2, mf.status);
        assertArrayEquals(new int[] { 1, 2, 3, 1 },
                          new int[] { num(0), num(1), num(2), num(3) });

        // Without that 2, cells 1 and 2 can hold 2 and 3 either way round, so solve reports
        // failure and the board stays in play.
        l_board();
        mf.start_game();
        assertEquals("Cannot be solved", close_message(info.jb_solve::doClick));
        assertEquals(1, mf.status);
    }

    @Test
    void generated_board_goes_into_play() {
        Generator g = new Generator(4, 4);
        g.configure_room_size(0.4, 0.2);
        int tries = 0;
        while (!g.generate(16))
            assertTrue(++tries < 100000);

        // Hands the finished generator straight to the generator dialog's result handler without
        // running generation.
        mf.hakyu_gen.generated(g);
        assertEquals(4, mf.width);
        assertEquals(4, mf.height);
        assertArrayEquals(g.nums, mf.nums);
        assertArrayEquals(g.wall_v, mf.wall_v);
        assertArrayEquals(g.wall_h, mf.wall_h);
        assertEquals(1, mf.status);

        // a size below 1 is refused before generation starts
        find(mf.hakyu_gen, JTextField.class, null).setText("0");
        AbstractButton generate = find(mf.hakyu_gen, AbstractButton.class, "Generate");
        // assertTimeoutPreemptively runs the click on another thread and stops it after 20
        // seconds, so a generation that starts despite the bad input fails the test instead of
        // hanging.
        assertEquals("Error : invalid input", assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> close_message(generate::doClick)));
    }
}
