package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HakyuTest {
    /**
     * 4x4 split into four rooms of 2x2
     */
    private static Hakyu blocks() {
        Hakyu hakyu = new Hakyu(4, 4);
        // wall_v has (width-1)*height flags by column, wall_h width*(height-1) by row; 12 each on
        // 4x4, where the 1s at 4 to 7 split the board down and across the middle.
        hakyu.set_walls(SolverTest.walls("000011110000"), SolverTest.walls("000011110000"));
        hakyu.initialize();
        return hakyu;
    }

    /**
     * one character a cell: 1 where num is still a candidate
     */
    private static String candidates(Hakyu hakyu, int num) {
        String s = "";
        for (int i = 0; i < hakyu.cell_count; i++)
            s += hakyu.is_candidate(i, num) ? "1" : "0";
        return s;
    }

    @Test
    void walls_enclose_the_rooms() {
        Hakyu hakyu = blocks();
        assertEquals(4, hakyu.cells[0].room_size);
        // peers include the cell itself, in ascending order.
        assertArrayEquals(new int[] { 0, 1, 4, 5 }, hakyu.cells[5].peers);
        assertArrayEquals(new int[] { 2, 3, 6, 7 }, hakyu.cells[6].peers);
        assertArrayEquals(new int[] { 10, 11, 14, 15 }, hakyu.cells[15].peers);
    }

    @Test
    void numbers_take_and_give_back_candidates() {
        Hakyu hakyu = blocks();
        assertTrue(hakyu.set_num(0, 2));
        assertTrue(hakyu.set_num(15, 2));
        // gone from both rooms and from cells up to 2 away in the rows and columns; 3 away keeps it
        assertEquals("0001001001001000", candidates(hakyu, 2));
        // cell 2 is two to the right of the 2 in cell 0, with one cell between them.
        assertFalse(hakyu.set_num(2, 2));
        // cell 0 already holds 2.
        assertFalse(hakyu.set_num(0, 1));

        assertTrue(hakyu.remove_num(15));
        assertTrue(hakyu.set_num(13, 2));
        assertTrue(hakyu.set_num(3, 2));
        assertTrue(hakyu.remove_num(0));
        // given back but where a 2 still forbids it: 13 keeps it from its room (cell 8) and from
        // cell 5 above, 3 from cell 1 on its left
        assertEquals("1000100000100000", candidates(hakyu, 2));
        assertTrue(hakyu.set_num(0, 2));
        assertTrue(hakyu.remove_num(3));
        assertTrue(hakyu.remove_num(13));
        // 0 alone keeps it from cell 2 on its right and cell 8 below
        assertEquals("0001001101111111", candidates(hakyu, 2));
        // of all the sets and removes above, only cell 0 is still filled.
        assertEquals(1, hakyu.filled_cell);
    }

    @Test
    void print_shows_numbers_and_walls() {
        Hakyu hakyu = new Hakyu(2, 2);
        hakyu.set_walls(SolverTest.walls("10"), SolverTest.walls("01"));
        hakyu.initialize();
        hakyu.set_num(1, 1);

        // restored in finally so a failed print still leaves later tests writing to the console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            hakyu.print();
        } finally {
            System.setOut(out);
        }
        // the 1 in wall_v puts a bar between cells 0 and 1, the 1 in wall_h puts --- under cell 1;
        // empty cells print 0, and the last line ends with a separator too.
        assertEquals(String.join(System.lineSeparator(), "+-------+", "| 0 | 1 |",
                                 "|    ---|", "| 0   0 |", "+-------+", ""),
                     printed.toString());
    }
}
