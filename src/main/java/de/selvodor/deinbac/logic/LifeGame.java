/*
 * Runs a two-state cellular automaton on a rectangular grid whose birth and survival rules come
 * from LifeProperties. The constructor sizes a LifeStatus from the properties and draws the start
 * pattern into its current plane. Each step computes every cell into the next plane, then swaps
 * the planes. Cells are computed one at a time through calcCellStep and checkNeighbor, or, for
 * inner rows of bit-array worlds, five at a time from a shared table that init builds. Reads go to
 * the current plane, but getPlayfieldAt also reports earlier live cells through the hull plane.
 */
package de.selvodor.deinbac.logic;

import de.selvodor.tools.Bitfield32;
import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayfieldDimension;

public class LifeGame extends Simulatable {

    /**
     * Read by LifeStatus when it creates worlds, and again by init and step. Step casts the worlds
     * to LifeWorldBitArray whenever this names a bit-field mode, so a game built under BOOL_ARRAY
     * and stepped after switching to a bit-field mode fails at that cast.
     */
    public static ImplementationMode implMode = ImplementationMode.BIT_FIELD_PRECALC;

    /**
     * isBitFieldImpl selects bit-array worlds and the word-based path in step; init builds its
     * table only under BIT_FIELD_PRECALC.
     */
    public enum ImplementationMode {
        BOOL_ARRAY (false, false),
        BIT_FIELD (true, false),
        BIT_FIELD_PRECALC (true, true);

        final boolean isBitFieldImpl;
        final boolean isPrecalc;

        ImplementationMode (boolean isBitFieldImpl, boolean isPrecalc) {
            this.isBitFieldImpl = isBitFieldImpl;
            this.isPrecalc = isPrecalc;
        }
    }

    /**
     * Kept by reference, so a ruleset change made on this object applies from the next step on.
     */
    private final LifeProperties props;
    private final LifeStatus status;

    // next state of a chunk of cells, indexed by the three surrounding rows of the current state
    public static int[] preCalculated;
    // the ruleset the table was built with; games with another ruleset compute every cell directly
    public static int preCalculatedRuleset;

    /**
     * Window layout of the table: a chunk of five cells plus one neighbour column on each side
     * gives 7 bits per row; three rows give 21 index bits and 2^21 = 2097152 entries.
     */
    public final static int PRECALC_BIT_OFFSET = 1;
    public final static int PRECALC_CHUNKSIZE = 5;

    /**
     * Builds the lookup table once, only in BIT_FIELD_PRECALC mode; later calls return at once.
     * The entries come from a 7x3 non-torus game using the ruleset a new LifeProperties starts
     * with, so step uses the table only for games with that ruleset.
     */
    public static void init() {
        if (null == preCalculated && ImplementationMode.BIT_FIELD_PRECALC ==  implMode){
            long start = System.currentTimeMillis(), end;
            LifeProperties props = new LifeProperties();
            props.setXsize(PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET); // one chunk plus a neighbour bit on each side
            props.setYsize(3);
            props.setWorldTorus(false);
            props.setPattern(null);
            LifeGame life = new LifeGame(props);

            // index: three rows of 7 bits each (row above, row, row below)
            final int[] precalc = new int[1 << 3*(PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET)];
            life.status.initCopyPlane();
            for (int idx = 0; idx < precalc.length; idx++ ) {
                // Fetched on every pass, because switchPlane at the end of the previous pass
                // swapped which array is current.
                LifeWorldBitArray bitArray = (LifeWorldBitArray)life.status.getWorld(false);
                LifeWorldBitArray bitArrayNext = (LifeWorldBitArray)life.status.getWorld(true);
                life.status.initCopyPlane();
                int mask0 = Bitfield32.bitmask(0, PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET);
                // Splits the index into three 7-bit rows. For idx = 896 (7 << 7) the middle row
                // holds cells 0, 1 and 2 and the other rows are empty. Under B3/S23 only cell 1
                // keeps two neighbours, so precalc[896] becomes 2.
                int bitArrayNew0 = (idx >> 0*(PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET)) & mask0;
                int bitArrayNew1 = (idx >> 1*(PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET)) & mask0;
                int bitArrayNew2 = (idx >> 2*(PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET)) & mask0;
                bitArray.pixels[0][0] = bitArrayNew0 ;
                bitArray.pixels[1][0] = bitArrayNew1 ;
                bitArray.pixels[2][0] = bitArrayNew2 ;
                // The next plane must start equal to the current row, because calcCellStep writes
                // only cells whose state changes.
                bitArrayNext.pixels[1][0] = bitArrayNew1 ;
                // Only cells 1 to 5 are computed; cells 0 and 6 serve only as neighbours, so no
                // neighbour read leaves the 7x3 world.
                for (int x = PRECALC_CHUNKSIZE+PRECALC_BIT_OFFSET-1; PRECALC_BIT_OFFSET <= x; x-- ) {
                    life.calcCellStep(x, 1);
                }
                // Keeps only the five chunk bits, so step can splice the entry into a word at the
                // chunk position.
                precalc[idx] = bitArrayNext.pixels[1][0] & Bitfield32.bitmask(PRECALC_BIT_OFFSET, PRECALC_CHUNKSIZE);
                life.status.switchPlane();
            }
            preCalculated = precalc;
            // step compares against this value before it uses the table.
            preCalculatedRuleset = props.getRuleset();
            end = System.currentTimeMillis();
            System.out.println("Initialization took " + (end-start) + "ms for " + preCalculated.length + " hash entries.");
        }
    }

    /**
     * Builds fresh worlds of the properties' size and draws the pattern into the current plane;
     * step copies it into the other planes on its first call.
     */
    public LifeGame(final LifeProperties props) {
        this.props = props;
        this.status = new LifeStatus(props.getXsize(), props.getYsize());
        this.addPattern(props.getPattern());
    }

    /**
     * Draws a pattern string centred in the current plane. Rows are separated by '$' and may end
     * with '!'. A cell is ALIVE_CELL, and any other character is dead. Each cell may be preceded
     * by a decimal repeat count.
     */
    private void addPattern(LifeProperties.Pattern pattern) {
        if (null != pattern) {
            String spec = (LifeProperties.Pattern.FREE_TEXT == pattern ? props.getFreePattern() : pattern.spec);
            // Newlines are dropped. split discards trailing empty strings, but an empty string
            // between two '$' stays and moves the next row down by one without drawing.
            String[] lines = spec.replaceFirst("!", "").replaceAll("\n", "").split("\\$");
            // Centring uses only the first row's width and the row count. With the default 320x200
            // playfield, a first row of 3 characters and 3 rows give startX 158 and startY 98.
            int startX = (props.getXsize() - lines[0].length())/2;
            int startY = (props.getYsize() - lines.length)/2;
            for(int lineIdx = 0; lineIdx < lines.length; lineIdx++ ) {
                int pos = 0;
                String line = lines[lineIdx];
                for (int charIdx = 0; charIdx < line.length(); charIdx++) {
                    int copyCnt = 1;
                    char c = line.charAt(charIdx);
                    if (Character.isDigit(c)) {
                        // run length prefix, e.g. 3o => "ooo"
                        copyCnt = 0;
                        while (Character.isDigit(c)) {
                            copyCnt *= 10;
                            copyCnt += Character.digit(c, 10);
                            charIdx++;
                            if (charIdx < line.length()) {
                                c = line.charAt(charIdx);
                            } else {
                                // line end
                                c = ' ';
                                // A count with no character after it draws nothing.
                                copyCnt = 0;
                            }
                        }
                    }
                    for (; 0 < copyCnt; copyCnt--, pos++) {
                        // Any character other than ALIVE_CELL draws a dead cell, and pos advances
                        // per drawn cell, so a count of 41 before a dead character moves 41
                        // columns right.
                        setPlayfieldAt(startX+pos, startY+lineIdx, c == LifeProperties.ALIVE_CELL);
                    }
                }
            }
        }
    }

    @Override
    public PlayfieldDimension getPlayfieldSize() {
        return new PlayfieldDimension(props.getXsize(), props.getYsize());
    }


    public String getBoardString(boolean nextPlane) {
        return status.getWorld(nextPlane).toString();
    }

    @Override
    public int getPlayfieldAt(int x, int y) {
        // Returns 1 for a live cell and -1 for a cell that is dead now but set in the hull, which
        // collects every cell alive at any step since the last initCopyPlane. Otherwise it returns
        // 0.
        return status.getWorld().getAt(x, y) ?
                1 :
                status.getHull().getAt(x, y) ?
                        -1 :
                        0;
    }

    public boolean getPlayfieldAt(int x, int y, boolean nextPlane) {
        return status.getWorld(nextPlane).getAt(x, y);
    }

    /**
     * Writes only the current plane; before the first step that is enough, because step copies it
     * into the other planes at time 0.
     */
    public void setPlayfieldAt(int x, int y, boolean val) {
        status.getWorld().setAt(x, y, val);
    }

    public void togglePlayfieldAt(int x, int y) {
        status.getWorld().setAt(x, y, !status.getWorld().getAt(x, y));
        // Mirrors the edit into the next plane. calcCellStep writes only changed cells, so a
        // toggled cell that its rule keeps unchanged would otherwise come back with the stale
        // next-plane value.
        status.getWorld(true).setAt(x, y, status.getWorld().getAt(x, y));
    }

    public LifeProperties getProps() {
        return props;
    }

    @Override
    public long getTime() {
        return status.time;
    }

    /**
     * Advances one generation and returns true when at least one cell changed. Rows run from
     * bottom to top, and each new state is computed from the current plane only. Results go into
     * the next plane, which switchPlane left as a copy of the current one, so cells never written
     * keep their value. switchPlane then makes that plane current.
     */
    @Override
    public synchronized boolean step() {
        boolean altered = false;
        if (0 == status.time) {
            // initial situation, copy playfield A to both other planes
            status.initCopyPlane();
        }
        status.time++;
        int maxY = props.getYsize()-1;
        LifeWorldBitArray bitArrayThis, bitArrayNext;
        if (implMode.isBitFieldImpl) {
            bitArrayThis = (LifeWorldBitArray)status.getWorld();
            bitArrayNext = (LifeWorldBitArray)status.getWorld(true);
        } else {
            bitArrayThis = null;
            bitArrayNext = null;
        }
        int sizeX = props.getXsize();
        // mask0 selects the 7-bit window of one row; maskN selects the five chunk bits 1 to 5 that
        // a table entry fills.
        final int mask0 = Bitfield32.bitmask(0, PRECALC_CHUNKSIZE+2*PRECALC_BIT_OFFSET);
        final int maskN = Bitfield32.bitmask(PRECALC_BIT_OFFSET, PRECALC_CHUNKSIZE);
        for (int y = maxY; 0 <= y ; y--) {
            // The table path is used only for inner rows, because a lookup needs the row above and
            // the row below, only with bit-field worlds and only for the ruleset of the table.
            if (null != preCalculated && null != bitArrayThis && 0 != y && maxY != y
                    && preCalculatedRuleset == props.getRuleset()) {
                // Only complete 32-bit words use the table. With sizeX 100 the limit is 96, and
                // cells 96 to 99 are computed directly.
                int sizeXLimit = sizeX & 0xffffffe0;
                for (int x = 0; x < sizeX; x++) {
                    // bit position within the 32 bit field
                    int fieldNum = x & 0x0000001f;
                    // the first chunk of each complete field is taken from the precalculated table
                    if (1 <= fieldNum && fieldNum < PRECALC_CHUNKSIZE + PRECALC_BIT_OFFSET && x < sizeXLimit) {
                        // Of fieldNum 1 to 5 only 1 passes this test, and the jump after a lookup
                        // skips 2 to 5, so leftBitPos is always 0. The table fills bits 1 to 5 of
                        // each word, while bit 0 and bits 6 to 31 go through calcCellStep.
                        if (fieldNum % PRECALC_CHUNKSIZE == 1) {
                            int leftIdx = x >>> 5;
                            int leftBitPos = (fieldNum/PRECALC_CHUNKSIZE)*PRECALC_CHUNKSIZE;

                            int bitArrayOld0 = bitArrayThis.pixels[y - 1][leftIdx];
                            int bitArrayOld1 = bitArrayThis.pixels[y][leftIdx];
                            int bitArrayOld2 = bitArrayThis.pixels[y + 1][leftIdx];
                            // Suppose all three words are zero and the ruleset has no birth on
                            // zero neighbours (bit 0). Then bits 1 to 30 of this word stay dead,
                            // so x moves on by 29 and the loop continues at bit 31, whose
                            // neighbours reach into the next word.
                            if (0 == leftBitPos && 0 == bitArrayOld0 && 0 == bitArrayOld1 && 0 == bitArrayOld2 && 0 == (props.getRuleset() & 0b00000001)) {
                                // dead environment, fast forward
                                x += 29;
                            } else {
                                // Builds the index in the layout init used: row above in bits 0 to
                                // 6, this row in bits 7 to 13, row below in bits 14 to 20.
                                int oldBits = (bitArrayOld0 >>> leftBitPos) & mask0;
                                oldBits |= ((bitArrayOld1 >>> leftBitPos) & mask0) << (PRECALC_CHUNKSIZE + 2 * PRECALC_BIT_OFFSET);
                                oldBits |= ((bitArrayOld2 >>> leftBitPos) & mask0) << 2 * (PRECALC_CHUNKSIZE + 2 * PRECALC_BIT_OFFSET);
                                int newBits = preCalculated[oldBits];
                                newBits <<= leftBitPos;

                                int maskNew = maskN << leftBitPos;

                                int oldBitArray = bitArrayNext.pixels[y][leftIdx];
                                // Replaces only bits 1 to 5 of the next-plane word and keeps the
                                // rest.
                                int newBitArray = oldBitArray & ~maskNew | newBits;
                                bitArrayNext.pixels[y][leftIdx] = newBitArray;
                                // On this path, change is detected per word rather than per cell.
                                altered = newBitArray != oldBitArray || altered;
                                // skip the rest of the chunk
                                x += (PRECALC_CHUNKSIZE - 1);
                            }
                        }
                    } else {
                        // cell not covered by the table, so calculate it directly
                        altered = calcCellStep(x, y) || altered;
                    }
                }
            } else {
                // border row or no precalculation available, so traverse manually
                for (int x = sizeX - 1; 0 <= x; x--) {
                    altered = calcCellStep(x, y) || altered;
                }
            }
        }
        status.switchPlane();
        return altered;
    }

    /**
     * Computes one cell's next state from its eight neighbours in the current plane. It writes the
     * next plane only when the state changes and returns whether it wrote.
     */
    private boolean calcCellStep(int x, int y) {
        boolean altered = false;
        boolean pixelValue = status.getWorld().getAt(x, y);

        // count surrounding live pixels
        int surroundingLiveCount = 0
                + checkNeighbor(x - 1, y - 1)
                + checkNeighbor(x - 1, y)
                + checkNeighbor(x - 1, y + 1)
                + checkNeighbor(x, y - 1)
                + checkNeighbor(x, y + 1)
                + checkNeighbor(x + 1, y - 1)
                + checkNeighbor(x + 1, y)
                + checkNeighbor(x + 1, y + 1);

        // if rule applies, set the new status into nextBoard
        int ruleResult = props.getRuleset() & LifeProperties.getRulesetBit(pixelValue, surroundingLiveCount);
        // Example under B3/S23 (786440): a dead cell with 3 live neighbours tests 1 << 3 = 8,
        // which is set, so it is born. A live cell with 4 neighbours tests 1 << 20, which is
        // clear, so it dies.
        if (pixelValue) {
            if(0 == ruleResult) {
                status.getWorld(true).setAt(x, y, false);
                altered = true;
            }
        } else {
            if(0 != ruleResult) {
                status.getWorld(true).setAt(x, y, true);
                altered = true;
            }
        }
        return altered;
    }

    /**
     * Returns 1 for a live cell at the position in the current plane, else 0. On a torus both
     * coordinates first pass through MathUtil.modulo against the playfield size. Otherwise a read
     * outside the arrays throws ArrayIndexOutOfBoundsException, which is caught and counted as a
     * dead cell.
     */
    private int checkNeighbor( int x, int y) {
        // return dead cells outside the playfield
        int cellValue = 0;
        if (props.isWorldTorus()) {
            int tmpX = MathUtil.modulo(x, props.getXsize());
            int tmpY = MathUtil.modulo(y, props.getYsize());
            if (status.getWorld().getAt(tmpX, tmpY)){
                cellValue = 1;
            }
        } else {
            try {
                if (status.getWorld().getAt(x, y)) {
                    cellValue = 1;
                }
            } catch (ArrayIndexOutOfBoundsException e) {

            }
        }
        return cellValue;
    }

}
