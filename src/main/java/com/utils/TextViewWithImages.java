/*
 * A text view that turns markers of the form [img src=name/] in its text into inline drawables
 * sized to the line height. Every setText call rebuilds the text as a Spannable and scans it
 * before passing it on.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends MagicTextView {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();


    public TextViewWithImages(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    /**
     * Finds each marker, resolves its name as a drawable in this package and spans it over the
     * marker text. An ImageSpan lying fully inside the match is replaced, but one reaching outside
     * it leaves that marker alone. A name with no such drawable resolves to id 0, and getDrawable
     * then throws.
     */
    private static boolean addImageSpans(Context context, Spannable spannable, float mTextSize) {

        Pattern refImg = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");

        boolean hasChanges = false;

        Matcher matcher = refImg.matcher(spannable);
        while (matcher.find()) {

            boolean set = true;
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))

                if (spannable.getSpanStart(span) >= matcher.start()
                        && spannable.getSpanEnd(span) <= matcher.end())
                    spannable.removeSpan(span);
                else {
                    set = false;
                    break;
                }

            String resName = spannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());

            Drawable drawable = context.getResources().getDrawable(id);

            drawable.setBounds(0, 0, (int) mTextSize, (int) mTextSize);

            if (set) {
                hasChanges = true;
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return hasChanges;
    }


    private static Spannable buildSpannable(Context context, CharSequence text, float mTextSize) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addImageSpans(context, spannable, mTextSize);
        return spannable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The given buffer type is ignored because spans need a SPANNABLE buffer; icons take the
        // current line height as their size.
        super.setText(buildSpannable(getContext(), text, getLineHeight()), BufferType.SPANNABLE);
    }
}
