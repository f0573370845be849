/*
 * Builds a 6x6 problem with at most 7 clues, retrying generation until it succeeds, then checks
 * the result against the rules. The clue count must match the problem's filled_cell, and the
 * solver must reach the generator's answer. Dropping any one clue must make solve fail, and the
 * answer must keep the room and distance rules.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GeneratorTest {
    @Test
    void generates_a_problem_whose_answer_keeps_the_rules() {
        // as gui.GenThread drives it
        Generator g = new Generator(6, 6);
        // the mean is a fraction of the way from 1 to the grid's smaller side
        assertFalse(g.configure_room_size(2, 0.2));
        g.configure_room_size(0.4, 0.2);
        int tries = 0;
        // generate can fail on a given try; the bound turns an endless run of failures into a test
        // failure.
        while (!g.generate(7))
            assertTrue(++tries < 100000);

        int clues = 0;
        for (int num : g.nums)
            if (num != 0) clues++;
        assertTrue(clues <= 7);
        assertEquals(clues, g.problem.filled_cell);

        Solver solver = new Solver(6, 6, g.nums, g.wall_v, g.wall_h);
        assertTrue(solver.solve());
        int[] answer = SolverTest.numbers(g.answer);
        assertArrayEquals(answer, SolverTest.numbers(solver.hakyu));
        // reduce left only clues that are needed
        for (int p = 0; p < g.cell_count; p++) {
            int[] fewer = g.nums.clone();
            fewer[p] = 0;
            if (g.nums[p] != 0) assertFalse(new Solver(6, 6, fewer, g.wall_v, g.wall_h).solve());
        }

        for (int p = 0; p < g.cell_count; p++) {
            int[] peers = g.answer.cells[p].peers;
            // Indexed by number, so slot 0 stays unused; peers holds the cell itself, so its
            // length is the room size.
            boolean[] seen = new boolean[peers.length + 1];
            for (int peer : peers)
                seen[answer[peer]] = true;
            for (int num = 1; num <= peers.length; num++)
                assertTrue(seen[num]);
            // equal numbers k need at least k cells between them
            for (int k = 1; k <= answer[p]; k++) {
                // The guard keeps p + k in p's row: p = 4 with k = 2 gives 6 and is skipped, since
                // cell 6 starts the next row.
                if (p % 6 + k < 6) assertNotEquals(answer[p], answer[p + k]);
                if (p + 6 * k < 36) assertNotEquals(answer[p], answer[p + 6 * k]);
            }
        }
    }
}
