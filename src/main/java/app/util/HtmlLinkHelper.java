/*
 * Turns an HTML string into styled text in which each link becomes a clickable range that reports
 * its URL to a listener. buildLinkedText parses the HTML, strips every span and re-adds spans only
 * on the link ranges. setHtmlText hands the result to the custom text view together with the
 * expand state for the item at index.
 */
package app.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norviza.clubprogram.widget.MyColTextView;

public class HtmlLinkHelper {

    /**
     * 设置 HTML 文本内容并处理超链接样式
     *
     * @param newClubText  显示文本的控件
     * @param htmlContent  包含 HTML 的字符串
     * @param expandStates 文本的展开状态
     * @param index        当前项的索引
     */
    public static void setHtmlText(MyColTextView newClubText, String htmlContent, SparseBooleanArray expandStates, int index, LinkClickListener linkClickListener) {
        // The inner TextView is passed in so the links can take its current text colour.
        Spanned spannedText = buildLinkedText(newClubText.getTv(), htmlContent, linkClickListener);
        newClubText.setText(spannedText, expandStates, index);
        newClubText.enableLinkMovement();
    }

    /**
     * 构建带有链接样式的 Spannable 文本
     */
    private static Spanned buildLinkedText(TextView targetTextView, String htmlContent, LinkClickListener linkClickListener) {
        // Plain newlines become line-break tags; HTML parsing would otherwise collapse them into
        // spaces.
        Spanned htmlSpanned = Html.fromHtml(
                htmlContent.replace("\n", "<br />")
        );

        URLSpan[] urlSpans = htmlSpanned.getSpans(0, htmlContent.length(), URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(htmlSpanned);
        // Every span is removed, including bold and other HTML styling, and only link ranges get
        // spans back. Offsets are read from htmlSpanned because the builder holds the same text.
        builder.clearSpans(); // 清除已有的样式

        for (URLSpan urlSpan : urlSpans) {
            String url = urlSpan.getURL();
            builder.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // url is captured on each loop pass, so each range reports its own
                            // link.
                            linkClickListener.onLinkClick(url);
                        }
                    },
                    htmlSpanned.getSpanStart(urlSpan),
                    htmlSpanned.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // Gives link text the view's current colour, so it matches the text around it.
            builder.setSpan(
                    new ForegroundColorSpan(targetTextView.getCurrentTextColor()),
                    htmlSpanned.getSpanStart(urlSpan),
                    htmlSpanned.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return builder;
    }

    /**
     * 链接点击回调接口
     */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }
}
