package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SolverTest {
    /**
     * wall flags written as 0 and 1, in the order of wall_v or wall_h
     */
    static boolean[] walls(String flags) {
        boolean[] walls = new boolean[flags.length()];
        for (int i = 0; i < walls.length; i++)
            walls[i] = flags.charAt(i) == '1';
        return walls;
    }

    static int[] numbers(Hakyu hakyu) {
        int[] numbers = new int[hakyu.cell_count];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = hakyu.cells[i].get_num();
        return numbers;
    }

    @Test
    void fills_a_board_with_one_answer() {
        // two clues on 4x4; the solver gets through it only with candidate_line's help
        int[] nums = { 0, 0, 0, 3, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        Solver solver = new Solver(4, 4, nums, walls("001110101101"),
                                   walls("110011100011"));
        assertTrue(solver.solve());
        // on success the single answer is left in solver.hakyu.
        assertArrayEquals(new int[] { 1, 2, 1, 3, 4, 3, 2, 1, 2, 1, 4, 2, 1, 2, 3, 1 },
                          numbers(solver.hakyu));
    }

    @Test
    void tells_two_answers_from_a_contradiction() {
        // 2x2: a one-cell room holding 1 beside an L-shaped room that takes 2,3 or 3,2
        Solver two_answers = new Solver(2, 2, new int[] { 1, 0, 0, 0 }, walls("10"),
                                        walls("10"));
        assertFalse(two_answers.solve());
        // false from solve with validity still true means more than one answer; validity false
        // means there is none.
        assertTrue(two_answers.validity);

        // two one-cell rooms side by side both need 1
        Solver invalid = new Solver(2, 1, new int[] { 0, 0 }, walls("1"), walls(""));
        assertFalse(invalid.solve());
        assertFalse(invalid.validity);
    }
}
