package de.selvodor.tools;

/**
 * Small helpers that write pieces of HTML, and the descriptions of a table for
 * {@link TextDocumentBuilder}. The helpers are static; a builder also hands out an instance.
 */
public class TextFormatter {

    /**
     * @return the attribute with a leading space, for example {@code  class="x"}
     */
    public static String htmlAttribute(String name, String value) {
        return " " + name + "=\"" + value + "\"";
    }

    /**
     * @param target for example "#name" for an anchor in the same document
     * @param text HTML shown as the link
     */
    public static String href(String target, String text) {
        return "<a" + htmlAttribute("href", target) + ">" + text + "</a>";
    }

    /**
     * @param text HTML shown at the anchor; a link "#" + name leads to it
     */
    public static String anchor(String name, String text) {
        return "<a" + htmlAttribute("name", name) + ">" + text + "</a>";
    }

    /**
     * A column of a table: its header text, its width and the alignment of its cells.
     */
    public static class ColumnInfo {

        final int width;
        final int align;
        final String text;

        /**
         * @param width width in characters; the column gets this share of the table's width, as a
         *        percentage of the sum of all columns' widths
         * @param align 0 left, 1 center, 2 right
         * @param key key of the header text
         */
        public ColumnInfo(int width, int align, Messages messages, String key) {
            this.width = width;
            this.align = align;
            this.text = messages.getString(key);
        }
    }

    /**
     * How a table looks and which columns it has.
     */
    public static class TableInfo {

        final boolean isHeaderShown;
        final boolean isBordered;
        final String attributes;
        final ColumnInfo[] columns;

        /**
         * @param builder the builder the table is written by
         * @param isHeaderShown whether a first row shows the columns' texts
         * @param isBordered whether the table has a border
         * @param attributes raw attributes added to the table tag, for example from
         *        {@link TextFormatter#htmlAttribute}; may be null
         */
        public TableInfo(TextDocumentBuilder builder, boolean isHeaderShown, boolean isBordered,
                         String attributes, ColumnInfo[] columns) {
            this.isHeaderShown = isHeaderShown;
            this.isBordered = isBordered;
            this.attributes = attributes;
            this.columns = columns;
        }
    }

    /**
     * The content of one table cell.
     */
    public static class TableCellInfo {

        final String html;

        public TableCellInfo(String html) {
            this.html = html;
        }
    }
}
