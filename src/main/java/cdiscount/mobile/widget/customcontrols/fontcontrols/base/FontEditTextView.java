/*
 * An EditText that can take its typeface from an asset font file. Only the constructor taking a
 * font name applies a font: the others call init with null, which does nothing, and no styled
 * attribute is read. setFont goes through getFont, which keeps a class-wide map from asset path to
 * weak Typeface references and reloads a font once its reference has been cleared.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import cdiscount.mobile.utils.CDiscountUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FontEditTextView extends EditText {

    /**
     * Shared by all instances and keyed by asset path; a collected Typeface is reloaded on next
     * use. The map is unsynchronized.
     */
    private static HashMap<String, WeakReference<Typeface>> typefaces = new HashMap<String, WeakReference<Typeface>>();

    /**
     * current style
     */
    protected int mStyle;

    public FontEditTextView(Context context) {
        super(context);
    }

    public FontEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEditTextView(Context context, AttributeSet attrs, String font) {
        this(context, attrs, android.R.attr.editTextStyle, font);
    }

    public FontEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With null, init does nothing, so the widget keeps its theme typeface.
        this.init(null);
    }

    /**
     * Private, so it is reached only through the String constructor, which supplies the platform
     * edit-text style.
     */
    private FontEditTextView(Context context, AttributeSet attrs, int defStyle, String font) {
        super(context, attrs, defStyle);
        this.init(font);
    }

    private void init(String font) {
        if (font != null) {
            this.setFont(font);
        }
    }

    private void setFont(String font) {
        if (CDiscountUtils.isNullOrEmpty(font) == false) {
            // Calls the EditText setTypeface directly; this class declares no String overload.
            super.setTypeface(getFont(font, getContext()));
        }
    }

    /**
     * Returns the live cached Typeface for the path, or loads one, caches it weakly and returns
     * it; a cleared entry is removed before reloading.
     */
    private Typeface getFont(String strName, Context context) {

        Typeface tf;
        WeakReference<Typeface> currentFont = FontEditTextView.typefaces.get(strName);
        if (currentFont != null && currentFont.get() != null) {
            tf = currentFont.get();
        } else {
            if (currentFont != null) {
                FontEditTextView.typefaces.remove(strName);
            }
            // Reads through the context's AssetManager; an unloadable path throws here.
            tf = Typeface.createFromAsset(context.getAssets(), strName);
            currentFont = new WeakReference<Typeface>(tf);
            FontEditTextView.typefaces.put(strName, currentFont);
        }
        return tf;
    }
}
