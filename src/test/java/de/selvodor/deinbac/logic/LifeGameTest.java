package de.selvodor.deinbac.logic;

import static org.junit.Assert.*;

import de.selvodor.deinbac.logic.LifeGame.ImplementationMode;
import de.selvodor.tools.MathUtil;
import org.junit.After;
import org.junit.Test;

public class LifeGameTest {

    private static int[] table; // built once by GameModel.init in BIT_FIELD_PRECALC mode
    private final ImplementationMode savedMode = LifeGame.implMode;
    private final int[] savedTable = LifeGame.preCalculated;

    @After
    public void restoreStatics() {
        LifeGame.implMode = savedMode;
        LifeGame.preCalculated = savedTable;
    }

    /** A game made by GameModel in the given mode; the table only exists in BIT_FIELD_PRECALC. */
    private static LifeGame life(ImplementationMode mode, int w, int h, boolean torus, String freePattern) {
        LifeGame.implMode = mode;
        LifeGame.preCalculated = mode.isPrecalc ? table : null;
        GameProperties gp = new GameProperties();
        LifeProperties p = gp.getLifeProperties();
        p.setXsize(w);
        p.setYsize(h);
        p.setWorldTorus(torus);
        p.setPattern(null == freePattern ? LifeProperties.Pattern.GLIDER : LifeProperties.Pattern.FREE_TEXT);
        p.setFreePattern(freePattern);
        LifeGame game = (LifeGame) new GameModel(gp).getSimulatable();
        if (mode.isPrecalc) {
            table = LifeGame.preCalculated;
            assertNotNull(table);
        }
        return game;
    }

    private static String afterSteps(LifeGame game, int steps) {
        for (int i = 0; i < steps; i++) {
            game.step();
        }
        return game.getBoardString(false);
    }

    /** board shifted by dx/dy, wrapping at the edges */
    private static String shifted(String board, int w, int h, int dx, int dy) {
        String[] rows = board.replace("!", "").split("\\$");
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                sb.append(rows[MathUtil.modulo(y - dy, h)].charAt(MathUtil.modulo(x - dx, w)));
            }
            sb.append(y < h - 1 ? '$' : '!');
        }
        return sb.toString();
    }

    /**
     * 72 columns: two whole words (table path) and a partial one (direct path). The glider moves
     * up-left by one cell every 4 steps, so in 160 steps it crosses the word border 32/31 and both
     * torus edges, while a bounded top edge turns it into a block.
     */
    @Test
    public void allModesAgreeOnTorusAndBoundedWorld() {
        String start = life(ImplementationMode.BOOL_ARRAY, 72, 24, true, null).getBoardString(false);
        String torusExpected = shifted(start, 72, 24, -40, -40);
        String blockRow = "o".repeat(24) + "bb" + "o".repeat(46);
        String boundedExpected = blockRow + "$" + blockRow + ("$" + "o".repeat(72)).repeat(22) + "!";
        for (ImplementationMode mode : ImplementationMode.values()) {
            assertEquals(mode.name(), torusExpected, afterSteps(life(mode, 72, 24, true, null), 160));
            assertEquals(mode.name(), boundedExpected, afterSteps(life(mode, 72, 24, false, null), 160));
        }
    }

    /** The table holds the default ruleset, so a game with another one must not use it. */
    @Test
    public void allModesFollowAnotherRuleset() {
        String expected = null;
        for (ImplementationMode mode : ImplementationMode.values()) {
            LifeGame game = life(mode, 72, 24, true, null);
            game.getProps().setRulesetStr("B3/S012345678"); // live cells never die
            String board = afterSteps(game, 12);
            expected = null == expected ? board : expected;
            assertEquals(mode.name(), expected, board);
        }
    }

    /** Live cells are 'b', and blank rows of the replicator stand as empty rows of the spec. */
    @Test
    public void replicatorPatternHasItsCellsAndRows() {
        LifeGame.implMode = ImplementationMode.BOOL_ARRAY;
        LifeProperties p = new LifeProperties();
        p.setPattern(LifeProperties.Pattern.METHUSELAH_ZZ_REPLICATOR_STDIN_001);
        String board = new LifeGame(p).getBoardString(false);
        assertEquals(182, board.chars().filter(c -> c == LifeProperties.ALIVE_CELL).count());
        // 320 cells and a delimiter a row: the live cells span 57 rows
        int firstRow = board.indexOf(LifeProperties.ALIVE_CELL) / 321;
        assertEquals(56, board.lastIndexOf(LifeProperties.ALIVE_CELL) / 321 - firstRow);
    }

    @Test
    public void freeTextPatternWithRunCountsIsCentredAndReadBack() {
        // two-digit count, a count at a line end draws nothing, newlines are dropped; the first
        // row is 4 characters long, so the block starts at x = (16-4)/2
        LifeGame game = life(ImplementationMode.BOOL_ARRAY, 16, 3, true, "b2ob$\n10b3$ob!");
        String board = game.getBoardString(false);
        assertEquals("oooooobooboooooo$oooooobbbbbbbbbb$oooooooboooooooo!", board);
        // a board string is itself a pattern: fed back in, it gives the same board
        assertEquals(board, life(ImplementationMode.BOOL_ARRAY, 16, 3, true, board).getBoardString(false));
    }

    @Test
    public void rulesetTextBothWays() {
        LifeProperties p = new LifeProperties();
        assertEquals("B3/S23", p.getRulesetStr());
        assertEquals(1 << 3 | 1 << 18 | 1 << 19, p.getRuleset());
        p.setRulesetStr("B36/S23");
        assertEquals(1 << 3 | 1 << 6 | 1 << 18 | 1 << 19, p.getRuleset());
        assertEquals("B36/S23", p.getRulesetStr());
    }

    /** Toggled cells must reach the next plane too, or the step after time 0 drops them. */
    @Test
    public void blockToggledInAfterStartSurvives() {
        LifeGame game = life(ImplementationMode.BIT_FIELD_PRECALC, 10, 10, true, "o!"); // empty
        afterSteps(game, 3);
        game.togglePlayfieldAt(4, 4);
        game.togglePlayfieldAt(5, 4);
        game.togglePlayfieldAt(4, 5);
        game.togglePlayfieldAt(5, 5);
        String block = game.getBoardString(false);
        assertEquals(block, afterSteps(game, 2));
        assertEquals(1, game.getPlayfieldAt(5, 5));
    }
}
