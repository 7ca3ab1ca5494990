/*
 * Renders an HTML string as styled text in a TextView. setProperty routes style keys to setters
 * that convert Weex units to pixels with the instance viewport width; font size and letter spacing
 * are kept together because spacing is applied in ems. The text setter parses markup through
 * HtmlRenderer, adds a line-height span and, when links are present, a movement method that routes
 * taps either to the web component through CC or to a view intent. Scripts can also ask for the
 * laid-out line count and the maximum lines.
 */
package com.dravilor.android.component.weex.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.dravilor.android.lib.html.HtmlRenderer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXLineHeightSpan;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ClassName : RichText
 * Description : html文本组件
 */

@SuppressWarnings({"unused", "LongLogTag", "unchecked"})
public class RichText extends WXComponent<TextView> {
    public static final String TEXT = "text";
    public static final String LETTER_SPACING = "letterSpacing";
    // -1 (NaN for spacing) means not yet set; refreshLetterSpacing waits until both font size and spacing are known.
    private int realFontSize = -1;
    private float realLetterSpacing = Float.NaN;
    // Pixel line height, 0 until set; only text applies it, so it must be set before the text to
    // take effect.
    private int lineHeight;

    public RichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    // Process-wide flag so HtmlRenderer is initialized once, with the application context, on the
    // first host creation.
    private static boolean htmlRendererInitialized;
    
    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        if(!htmlRendererInitialized){
            htmlRendererInitialized = true;
            HtmlRenderer.init(context.getApplicationContext());
        }
        return new TextView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each key listed here is consumed and returns true even when its value cannot be parsed;
        // only other keys reach the superclass.
        switch (key) {
            case "fontSize":
                String fontSize = WXUtils.getString(param, null);
                if (fontSize != null) {
                    setFontSize(fontSize);
                    return true;
                }
                break;
            case "color":
                String color = WXUtils.getString(param, null);
                if (color != null) {
                    setColor(color);
                }
                break;
            case "textAlign":
                String textAlign = WXUtils.getString(param, null);
                if (textAlign != null) {
                    setTextAlign(textAlign);
                    return true;
                }
                break;
            case "lines":
                Integer lines = WXUtils.getInteger(param, null);
                if (lines != null) {
                    setLines(lines);
                    return true;
                }
                break;
            case "textOverflow":
                // Passes null through, which clears ellipsizing.
                setTextOverflow(WXUtils.getString(param, null));
                return true;
            case "lineHeight":
                int height = WXUtils.getInt(param);
                if (height > 0) {
                    setLineHeight(height);
                    return true;
                }
                break;
            case LETTER_SPACING:
                Float spacing = WXUtils.getFloat(param, null);
                if (spacing != null) {
                    setLetterSpacing(spacing);
                    return true;
                }
                break;
            default:
                return super.setProperty(key, param);
        }
        return true;
    }
    
    @WXComponentProp(name = "textOverflow")
    private void setTextOverflow(String textOverflow) {
        if ("ellipsis".equals(textOverflow)) {
            getHostView().setEllipsize(TextUtils.TruncateAt.END);
        } else {
            getHostView().setEllipsize(null);
        }
    }
    
    @WXComponentProp(name = LETTER_SPACING)
    private void setLetterSpacing(float spacing) {
        // TextView letter spacing exists only from Lollipop; on older versions the value is
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.realLetterSpacing = WXViewUtils.getRealPxByWidth(spacing, getInstance().getInstanceViewPortWidth());
            refreshLetterSpacing();
        }
    }

    @WXComponentProp(name = "lineHeight")
    private void setLineHeight(int height) {
        // Converted to pixels against the instance viewport width but only stored; text applies it
        // as a WXLineHeightSpan.
        lineHeight = (int) WXViewUtils.getRealPxByWidth(height, getInstance().getInstanceViewPortWidth());
    }

    @WXComponentProp(name = "singleline")
    public void setSingleLine(boolean singleLine) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setSingleLine(singleLine);
    }

    @WXComponentProp(name = "lines")
    public void setLines(int lines) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setLines(lines);
        // Posts an empty message with what 255 to the DOM manager after 10 ms, following the line
        // change.
        WXSDKManager.getInstance().getWXDomManager().sendEmptyMessageDelayed(255, 10);
    }

    @WXComponentProp(name = "textAlign")
    public void setTextAlign(String textAlign) {
        int textAlignInt = getTextAlign(textAlign);
        // All three gravities getTextAlign can return are positive, so this check passes for every
        // input; unknown or empty values end up as START.
        if (textAlignInt > 0) {
            TextView text = getHostView();
            // Horizontal alignment is combined with vertical centering, replacing any earlier
            // gravity.
            text.setGravity(textAlignInt | Gravity.CENTER_VERTICAL);
        }
    }

    private int getTextAlign(String textAlign) {
        int textAlignInt = Gravity.START;
        if (TextUtils.isEmpty(textAlign)) {
            return textAlignInt;
        }

        if (textAlign.equals("left")) {
            textAlignInt = Gravity.START;
        } else if (textAlign.equals("center")) {
            textAlignInt = Gravity.CENTER;
        } else if (textAlign.equals("right")) {
            textAlignInt = Gravity.END;
        }
        return textAlignInt;
    }

    /**
     * 设置字体大小
     */
    @WXComponentProp(name = "fontSize")
    public void setFontSize(String fontSize) {
        if (getHostView() == null || fontSize == null) {
            return;
        }
        
        // Wraps the value in a one-entry style map so WXStyle.getFontSize parses and scales it to
        // pixels against the viewport width like other Weex text.
        Map<String, Object> styles = new HashMap<String, Object>(1);
        styles.put("fontSize", fontSize);

        realFontSize = WXStyle.getFontSize(styles, getInstance().getInstanceViewPortWidth());
        getHostView().setTextSize(TypedValue.COMPLEX_UNIT_PX, realFontSize);

        // Spacing is relative to font size, so it is recomputed whenever the size changes.
        refreshLetterSpacing();
    }

    private void refreshLetterSpacing() {
        // TextView expects spacing in ems, so pixels are divided by font size, and both must be
        // known. Example: 4 px spacing with a 32 px font gives 0.125.
        if(!Float.isNaN(realLetterSpacing) && realFontSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getHostView().setLetterSpacing(realLetterSpacing / realFontSize);
        }
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        if (getHostView() == null || TextUtils.isEmpty(color)) {
            return;
        }
        int targetColor = WXResourceUtils.getColor(color);
        // Integer.MIN_VALUE is treated as unparsable, and the current color is kept then.
        if (targetColor != Integer.MIN_VALUE) {
            getHostView().setTextColor(targetColor);
        }
    }

    @WXComponentProp(name = TEXT)
    public void text(String text) {
        TextView textView = getHostView();
        // Null text is parsed as an empty string, so the view is cleared rather than left
        // unchanged.
        if (text == null) {
            text = "";
        }
        Spannable spannable = parse(text);
        // The line-height span covers the whole text and is added after parsing, so it uses the
        // lineHeight stored before this call.
        if (lineHeight > 0) {
            spannable.setSpan(new WXLineHeightSpan(lineHeight), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        URLSpan[] urls = spannable.getSpans(0, text.length(), URLSpan.class);
        // The link handler is installed only when the parsed text has URL spans.
        if (urls != null && urls.length > 0) {
            textView.setMovementMethod(new LinkMovementHandler(new LinkClickListener(){
                @Override
                public void onLinkClick(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // Web addresses, including https, go to the web component's gotoWebPage
                        // action asynchronously; other schemes open through ACTION_VIEW, and a
                        // failure such as no matching activity is only printed.
                        if (url.startsWith("http")) {
                            CC.obtainBuilder("web").setActionName("gotoWebPage").addParam("url", url).build().callAsync();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }));
        }
        textView.setText(spannable);
    }

    // Movement method that turns a short tap on a URL span into a LinkClickListener call and
    // leaves other touches to arrow-key handling.
    public static class LinkMovementHandler extends ArrowKeyMovementMethod {
        private int downX;
        private int downY;
        private int upX;
        private int upY;

        private LinkClickListener clickListener;

        public LinkMovementHandler(LinkClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
            } else if (action == MotionEvent.ACTION_UP) {
                upX = (int) event.getX();
                upY = (int) event.getY();
                // A touch counts as a tap only if it moved under 10 px on both axes. Example: down
                // at (100,40) and up at (105,46) is a tap; up at (100,55) is not.
                if (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    int x = upX;
                    int y = upY;

                    // Converts view coordinates to layout coordinates by removing padding and
                    // adding scroll before looking up the line and character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

                    // A tap on a link is consumed even without a listener, and only the first span
                    // at the offset is reported.
                    if (link.length != 0) {
                        if (clickListener != null) {
                            clickListener.onLinkClick(link[0].getURL());
                            return true;
                        }
                        return true;
                    }
                }
            }

            // Drags, taps outside links and all other actions fall through to
            // ArrowKeyMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }

        @Override
        public boolean canSelectArbitrarily() {
            return true;
        }

        @Override
        public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
            return false;
        }
    }

    public static interface LinkClickListener {
        public void onLinkClick(String url);
    }

    public static Spannable parse(String text) {
        // Turns CRLF or LF into <br/> so line breaks survive HTML parsing, and rewrites left and
        // right alignment to start and end. Example: "a\r\nb" becomes "a<br/>b".
        String replaceText = text
                .replaceAll("\r?\n", "<br/>")
                .replaceAll("text-align:\\s*left", "text-align: start")
                .replaceAll("text-align:\\s*right", "text-align: end");
        Spannable spannable = HtmlRenderer.fromHtml(replaceText, Html.FROM_HTML_MODE_COMPACT);
        // Only a SpannableStringBuilder result is trimmed, and only one trailing newline is
        // removed.
        if(spannable instanceof SpannableStringBuilder){
            SpannableStringBuilder builder = (SpannableStringBuilder) spannable;
            int length = builder.length();
            if(length > 0 && builder.charAt(length - 1) == '\n'){
                //去掉末尾回车
                builder.replace(length - 1, length, "");
            }
        }
        return spannable;
    }

    @JSMethod(uiThread = false, alias = "getTextLineInfo")
    public void getTextLineInfo(JSCallback jsCallback) {
        // Runs off the UI thread; the cast requires this node's DOM object to be a TextDomObject
        // and throws outside the try otherwise.
        TextDomObject domObject = (TextDomObject) getDomObject();
        JSONObject result = new JSONObject();
        try {
            // JSON errors are only printed, and the callback still gets the partly filled object,
            // such as {"realLine":3,"maxLine":2}.
            result.put("realLine", domObject.getLineCount());
            result.put("maxLine", getHostView().getMaxLines());
        } catch(Exception e) {
            e.printStackTrace();
        }
        jsCallback.invoke(result.toString());
    }


    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new RichText(instance, node, parent);
        }
    }

}
