package de.selvodor.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an HTML 3.2 document, as a JEditorPane of type text/html shows it, from texts of the
 * messages: call the setters, then beginDocument(), add the content, endDocument() and take the
 * result().
 */
public class TextDocumentBuilder {

    private static final String[] ALIGNS = { "left", "center", "right" };

    private final Messages messages;
    private final TextFormatter tf = new TextFormatter();

    private int inventoryMaxDepth = 3;
    private String title = "";
    private String heading;

    private StringBuilder body;
    // the levels and keys of the content parts, in order, for the table of contents
    private final List<Integer> partLevels = new ArrayList<>();
    private final List<String> partKeys = new ArrayList<>();
    private TextFormatter.TableInfo tableInfo;
    private String result;

    public TextDocumentBuilder(Messages messages) {
        this.messages = messages;
    }

    /**
     * @param depth deepest heading level listed in the table of contents, which lists the levels
     *        2 to depth; 0 for no table of contents. The default is 3.
     */
    public void setInventoryMaxDepth(int depth) {
        inventoryMaxDepth = depth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param key key of the text of the level 1 heading at the top; without it there is none
     */
    public void setHeading(String key) {
        heading = messages.getString(key);
    }

    public void beginDocument() {
        body = new StringBuilder();
        partLevels.clear();
        partKeys.clear();
        result = null;
    }

    /**
     * Puts the head, the heading, the table of contents and the content together.
     */
    public void endDocument() {
        StringBuilder doc = new StringBuilder();
        doc.append("<html>\n<head>\n<title>").append(escape(title)).append("</title>\n</head>\n<body>\n");
        if (null != heading) {
            doc.append("<h1>").append(heading).append("</h1>\n");
        }
        appendInventory(doc);
        doc.append(body);
        doc.append("</body>\n</html>\n");
        result = doc.toString();
    }

    /**
     * Adds a heading with the text of key and an anchor named key, then a paragraph with the text
     * of key + ".Text" if there is one.
     *
     * @param level 1 to 6
     */
    public void addContentPart(int level, String key) {
        partLevels.add(level);
        partKeys.add(key);
        body.append("<h").append(level).append('>')
            .append(TextFormatter.anchor(key, messages.getString(key)))
            .append("</h").append(level).append(">\n");
        String text = messages.getText(key + ".Text", null, null);
        if (null != text) {
            body.append("<p>").append(text).append("</p>\n");
        }
    }

    /**
     * @param cssClass class of the paragraph; null for none
     */
    public void beginParagraph(String cssClass) {
        body.append("<p");
        if (null != cssClass) {
            body.append(TextFormatter.htmlAttribute("class", cssClass));
        }
        body.append('>');
    }

    /**
     * @param html appended as it is
     */
    public void add(String html) {
        body.append(html);
    }

    public void endParagraph() {
        body.append("</p>\n");
    }

    /**
     * @param captionKey key of the caption text; null for no caption
     */
    public void beginTable(String captionKey, TextFormatter.TableInfo info) {
        tableInfo = info;
        body.append("<table");
        if (info.isBordered) {
            body.append(TextFormatter.htmlAttribute("border", "1"));
        }
        if (null != info.attributes) {
            body.append(' ').append(info.attributes.trim());
        }
        body.append(">\n");
        if (null != captionKey) {
            body.append("<caption>").append(messages.getString(captionKey)).append("</caption>\n");
        }
        if (info.isHeaderShown) {
            body.append("<tr>");
            for (TextFormatter.ColumnInfo column : info.columns) {
                body.append("<th").append(widthAttribute(column)).append('>')
                    .append(column.text).append("</th>");
            }
            body.append("</tr>\n");
        }
    }

    /**
     * @param cells one per column, in the order of the columns
     */
    public void addTableRow(List<TextFormatter.TableCellInfo> cells) {
        body.append("<tr>");
        for (int i = 0; i < cells.size(); i++) {
            TextFormatter.ColumnInfo column = tableInfo.columns[i];
            body.append("<td").append(TextFormatter.htmlAttribute("align", ALIGNS[column.align]));
            if (!tableInfo.isHeaderShown) {
                body.append(widthAttribute(column));
            }
            body.append('>').append(cells.get(i).html).append("</td>");
        }
        body.append("</tr>\n");
    }

    public void endTable() {
        body.append("</table>\n");
        tableInfo = null;
    }

    public TextFormatter tf() {
        return tf;
    }

    /**
     * @return the document, once endDocument() has been called; null before
     */
    public String result() {
        return result;
    }

    /**
     * The column's share of the table width, in percent.
     */
    private String widthAttribute(TextFormatter.ColumnInfo column) {
        int sum = 0;
        for (TextFormatter.ColumnInfo c : tableInfo.columns) {
            sum += c.width;
        }
        return TextFormatter.htmlAttribute("width", (0 < sum ? column.width * 100 / sum : 0) + "%");
    }

    /**
     * Nested lists of links to the content parts of levels 2 to inventoryMaxDepth.
     */
    private void appendInventory(StringBuilder doc) {
        StringBuilder toc = new StringBuilder();
        int current = 1; // level of the innermost open list; 1: none open
        for (int i = 0; i < partKeys.size(); i++) {
            int level = partLevels.get(i);
            if (level < 2 || inventoryMaxDepth < level) {
                continue;
            }
            if (current < level) {
                for (; current < level; current++) {
                    toc.append("<ul>");
                }
            } else {
                toc.append("</li>");
                for (; level < current; current--) {
                    toc.append("</ul></li>");
                }
            }
            String key = partKeys.get(i);
            toc.append("<li>").append(TextFormatter.href("#" + key, messages.getString(key))).append('\n');
        }
        for (; 1 < current; current--) {
            toc.append("</li></ul>");
        }
        if (0 < toc.length()) {
            doc.append(toc).append('\n');
        }
    }

    private static String escape(String text) {
        if (null == text) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
