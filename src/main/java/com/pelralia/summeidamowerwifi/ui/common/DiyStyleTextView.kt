/*
 * Shows text in which every match of a configurable regex is painted in a chosen colour through a
 * clickable span. setColorRule stores the pattern and colour and turns on LinkMovementMethod; it
 * does not restyle text already shown, so it must come before setText. Every setText then passes
 * through applyColorSpans, which records matches in two parallel lists and marks each matched
 * range with a ColorClickSpan.
 */
package com.pelralia.summeidamowerwifi.ui.common

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 自定义的TextView，为匹配正则的文本设置颜色
 */
class DiyStyleTextView : AppCompatTextView {

    /**
     * Index i in both lists describes the same match; they are cleared on each pass so earlier
     * text leaves no entries behind.
     */
    private val matchStarts: ArrayList<Int> = ArrayList()
    private val matchTexts: ArrayList<String> = ArrayList()
    private var textColor = 0
    private var colorRegex = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    )

    /**
     * 添加颜色
     */
    fun setColorRule(colorRegex: String, textColor: Int): DiyStyleTextView {
        // 点击效果处理
        movementMethod = LinkMovementMethod.getInstance()

        this.colorRegex = colorRegex
        this.textColor = textColor

        return this
    }

    /**
     * Passes false for callParent so the styled text is set once, here, with the caller's buffer
     * type.
     */
    override fun setText(text: CharSequence?, type: BufferType) {
        val resultText: CharSequence? = applyColorSpans(text, false)
        super.setText(resultText, type)
    }

    /**
     * Returns null or empty input unchanged and leaves text unstyled while colorRegex is empty.
     * With regex \d+ and text "call 110 now", the match "110" starts at 5 and gets a span over
     * 5..8.
     */
    fun applyColorSpans(srcText: CharSequence?, callParent: Boolean): CharSequence? {
        if (!srcText.isNullOrEmpty()) {
            val style:SpannableStringBuilder = SpannableStringBuilder(srcText)
            if (!TextUtils.isEmpty(colorRegex)) {
                matchStarts.clear()
                matchTexts.clear()
                val pattern: Pattern = Pattern.compile(colorRegex)
                val matcher: Matcher = pattern.matcher(srcText)
                while (matcher.find()) {
                    matchTexts.add(matcher.group())
                    matchStarts.add(matcher.start())
                }
                val len = matchStarts.size
                for (i in 0 until len) {
                    style.setSpan(
                        ColorClickSpan(
                            matchTexts[i]
                        ),
                        matchStarts[i],
                        matchStarts[i] + matchTexts[i].length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            if (callParent) {
                super.setText(style)
            }
            return style
        } else {
            if (callParent) {
                super.setText(srcText)
            }
            return srcText
        }
    }

    private inner class ColorClickSpan(private val clickText: String) : ClickableSpan() {
        /**
         * Only the colour is set and super is not called, so matches get no underline or default
         * link colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = textColor
        }

        override fun onClick(widget: View) {

        }
    }
}
