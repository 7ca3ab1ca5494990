/*
 * Converts an HTML string into styled text. TagSoup's SAX parser runs over the input with an HTML
 * schema, and a handler appends to a single SpannableStringBuilder. Each opening tag pushes a
 * Marker that records the output offset where its content begins. The matching closing tag pops
 * that marker and spans the text from the offset to the current end. Block tags keep their content
 * on separate lines, whitespace inside text runs is collapsed, and an inline style is handed to
 * SpanManager at the element's start and end.
 */
package com.dravilor.android.lib.html;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.dravilor.android.lib.html.span.SpanManager;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Turns rich-text HTML into a Spannable. Paragraphs, line breaks, bold, italic, underline, links
 * (without underline), lists (numbered for ol) and images are handled here; the inline "style"
 * attribute of any element goes through SpanManager's CSS handlers.
 */
public final class HtmlRenderer {

    /**
     * Shared by all renders. It stays null until init is called, and while it is null, img tags
     * add nothing to the output.
     */
    private static Context appContext;

    private HtmlRenderer() {
    }

    /** Keeps the application context, used to load the image placeholder. */
    public static void init(Context context) {
        // Falls back to the given context when it reports no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** flags is accepted for Html.fromHtml compatibility; the rendering is the same for all. */
    public static Spannable fromHtml(String source, int flags) {
        SpannableStringBuilder output = new SpannableStringBuilder();
        // A null source gives an empty result rather than an error.
        if (source == null) return output;
        Parser parser = new Parser();
        try {
            parser.setProperty(Parser.schemaProperty, new org.ccil.cowan.tagsoup.HTMLSchema());
            parser.setContentHandler(new Converter(output));
            parser.parse(new InputSource(new StringReader(source)));
        } catch (Exception e) {
            // Any parse failure is rethrown unchecked, so callers get an exception instead of
            // partial text.
            throw new RuntimeException(e);
        }
        return output;
    }

    /**
     * Describes one open element: its tag, the output length at its start, whether a style
     * dispatch was begun for it, and a tag-specific extra value. The extra is the href for "a" and
     * the item number for "li" inside an "ol". listCount counts the items when the marker is a
     * list.
     */
    private static final class Marker {
        final String tag;
        final int start;
        final boolean styled;
        final Object extra;
        int listCount;

        Marker(String tag, int start, boolean styled, Object extra) {
            this.tag = tag;
            this.start = start;
            this.styled = styled;
            this.extra = extra;
        }
    }

    private static final class Converter extends DefaultHandler {
        private final SpannableStringBuilder out;
        /**
         * The innermost open element sits at the head. push adds to the front, and iteration
         * starts from the head.
         */
        private final Deque<Marker> stack = new ArrayDeque<>();

        Converter(SpannableStringBuilder out) {
            this.out = out;
        }

        private void ensureNewline() {
            int len = out.length();
            // Appends a break only when there is text that does not already end in one. This way a
            // p nested in a div produces one newline, not two.
            if (len > 0 && out.charAt(len - 1) != '\n') out.append('\n');
        }

        /**
         * Finds the nearest enclosing list because iteration starts at the most recent marker. An
         * li outside any list gets null and becomes a plain bullet.
         */
        private Marker findList() {
            for (Marker m : stack) {
                if (m.tag.equals("ol") || m.tag.equals("ul")) return m;
            }
            return null;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Lowercasing makes "<B>" and "<b>" take the same path in both start and end handling.
            String tag = localName.toLowerCase(Locale.US);
            Object extra = null;
            switch (tag) {
                case "br":
                    // br and img return before a marker is pushed, so endElement ignores their
                    // closing events.
                    out.append('\n');
                    return;
                case "p":
                case "div":
                case "ul":
                case "ol":
                    ensureNewline();
                    break;
                case "li": {
                    ensureNewline();
                    Marker list = findList();
                    // Numbering restarts in each ol. The counter is pre-incremented from 0, so the
                    // third item gets 3. A nested ol counts separately because findList stops at
                    // the nearest list.
                    if (list != null && list.tag.equals("ol")) extra = ++list.listCount;
                    break;
                }
                case "a":
                    // A link with no href keeps a null extra and gets no link span when it closes.
                    extra = attributes.getValue("href");
                    break;
                case "img":
                    if (appContext != null) {
                        int len = out.length();
                        // The object replacement character carries the ImageSpan. The src
                        // attribute is not read, so every image shows the loading drawable.
                        out.append('\uFFFC');
                        out.setSpan(new ImageSpan(appContext, com.dravilor.android.R.drawable.loading), len, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return;
                default:
                    break;
            }
            String style = attributes.getValue("style");
            boolean styled = style != null && style.trim().length() > 0;
            // Style dispatch begins before the marker is pushed. The styled flag ensures
            // dispatchEnd runs only for elements that had a dispatchStart.
            if (styled) SpanManager.getInstance().dispatchStart(out, attributes, style);
            stack.push(new Marker(tag, out.length(), styled, extra));
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String tag = localName.toLowerCase(Locale.US);
            // A closing tag that does not match the innermost open element is dropped, so a stray
            // "</b>" neither pops a marker nor sets a span.
            if (tag.equals("br") || tag.equals("img") || stack.isEmpty() || !stack.peek().tag.equals(tag)) return;
            Marker m = stack.pop();
            int end = out.length();
            if (m.styled) SpanManager.getInstance().dispatchEnd(out);
            Object span = null;
            switch (tag) {
                case "b":
                case "strong":
                    span = new StyleSpan(Typeface.BOLD);
                    break;
                case "i":
                case "em":
                    span = new StyleSpan(Typeface.ITALIC);
                    break;
                case "u":
                    span = new UnderlineSpan();
                    break;
                case "a":
                    if (m.extra != null) span = new NoUnderLineUrlSpan((String) m.extra);
                    break;
                case "li":
                    // A numbered bullet is used when the item's nearest list is an ol. Otherwise
                    // the item gets a standard bullet.
                    span = m.extra != null ? new NumBulletSpan((Integer) m.extra) : new BulletSpan();
                    break;
                default:
                    break;
            }
            // An empty element such as "<b></b>" sets no span.
            if (span != null && end > m.start) {
                out.setSpan(span, m.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Block tags also end on a newline, so text after "</p>" starts its own line.
            if (tag.equals("p") || tag.equals("div") || tag.equals("li") || tag.equals("ul") || tag.equals("ol")) {
                ensureNewline();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            StringBuilder text = new StringBuilder();
            for (int i = start; i < start + length; i++) {
                char c = ch[i];
                if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                    int len = text.length();
                    // The previous character comes from this run, or from the output when the run
                    // has just started. At the very start of the output it counts as a newline,
                    // which drops leading whitespace.
                    char prev = len > 0 ? text.charAt(len - 1) : (out.length() > 0 ? out.charAt(out.length() - 1) : '\n');
                    // Collapses runs of spaces, tabs and line breaks into one space, and drops
                    // whitespace right after a newline. For example, "a \n  b" becomes "a b".
                    if (prev != ' ' && prev != '\n') text.append(' ');
                } else {
                    text.append(c);
                }
            }
            out.append(text);
        }
    }
}
