/*
 * A RadioButton that sets its typeface from a font file in the app assets. Inflating constructors
 * store the attribute set, then init takes the font path either from an explicit argument or from
 * attribute 0 of the FontTextView styleable resolved against defStyle. getFont looks the path up
 * in a class-wide map of weak references, reusing a live Typeface or loading one from assets and
 * storing it. The single-argument constructor applies no font until setTypeface(String) is called.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cdiscount.mobile.R;
import cdiscount.mobile.utils.CDiscountUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FontRadioButton extends RadioButton {
    /**
     * Shared by all FontRadioButton instances and keyed by asset path; weak values let an unused
     * Typeface be collected, after which getFont reloads it. The map is unsynchronized.
     */
    private static HashMap<String, WeakReference<Typeface>> typefaces = new HashMap<String, WeakReference<Typeface>>();

    /**
     * Kept so init can read styled attributes after the super constructor has returned.
     */
    private AttributeSet mAttributeSet;

    public FontRadioButton(Context context) {
        super(context);
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public FontRadioButton(Context context, AttributeSet attrs, String font) {
        this(context, attrs, android.R.attr.radioButtonStyle, font);
    }

    public FontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAttributeSet = attrs;
        init(defStyle, null);
    }

    /**
     * Private, so it is reached only through the String constructor, which supplies the platform
     * radio-button style.
     */
    private FontRadioButton(Context context, AttributeSet attrs, int defStyle, String font) {
        super(context, attrs, defStyle);

        mAttributeSet = attrs;
        init(defStyle, font);
    }

    private void init(int defStyle, String font) {
        // Skips asset loading in layout preview tools, where isInEditMode is true.
        if (isInEditMode() == false) {

            if (font != null) {
                setFont(font);
            } else {
                // defStyle serves as both the default style attribute and the default style
                // resource.
                TypedArray a = getContext().obtainStyledAttributes(mAttributeSet, R.styleable.FontTextView, defStyle, defStyle);
                String id;
                try {
                    // Index 0 is the first attribute of the FontTextView styleable; an unset
                    // attribute gives null, which setFont ignores.
                    id = a.getString(0);
                } finally {
                    // Recycled in finally so the TypedArray goes back even if reading throws.
                    a.recycle();
                }
                setFont(id);
            }
        }
    }

    private void setFont(String font) {
        // A null or empty path leaves the current typeface untouched.
        if (CDiscountUtils.isNullOrEmpty(font) == false) {
            setTypeface(getFont(font, getContext()));
        }
    }

    /**
     * Example: the first call for a path creates and caches a Typeface; a later call while it is
     * still referenced returns that object; once collected, the stale entry is removed and the
     * font reloaded.
     */
    private Typeface getFont(String strName, Context context) {

        Typeface tf;
        WeakReference<Typeface> currentFont = typefaces.get(strName);
        if (currentFont != null && currentFont.get() != null) {
            tf = currentFont.get();
        } else {
            if (currentFont != null) {
                typefaces.remove(strName);
            }
            // createFromAsset throws if the asset path cannot be loaded; nothing here catches it.
            tf = Typeface.createFromAsset(context.getResources().getAssets(), strName);
            currentFont = new WeakReference<Typeface>(tf);
            typefaces.put(strName, currentFont);
        }
        return tf;
    }

    /**
     * Public overload for changing the font by asset path after construction.
     */
    public void setTypeface(String font) {
        if (!CDiscountUtils.isNullOrEmpty(font) && this != null)
            this.setTypeface(getFont(font, getContext()));
    }
}
