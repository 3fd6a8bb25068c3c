/*
 * A TextView that takes a typeface from an asset font file through its protected String
 * constructors. Constructors without a font name call init with null and apply nothing; the
 * two-argument one passes the app's itFont attribute as default style. The static getFont keeps a
 * class-wide map of asset path to weak Typeface references, reusing a live entry or loading and
 * storing a new one, and any caller can use it.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.utils.CDiscountUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FontTextView extends TextView {
	
	/**
	 * Shared by every caller of getFont and keyed by asset path; a collected Typeface is reloaded
	 * on next use. The map is unsynchronized.
	 */
	private static HashMap<String, WeakReference<Typeface>> typefaces = new HashMap<String, WeakReference<Typeface>>();

	/**
	 * current style
	 */
	protected int mStyle;

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		// R.attr.itFont is the default style attribute handed to the TextView constructor.
		this(context, attrs, R.attr.itFont);
	}

	protected FontTextView(Context context, AttributeSet attrs, String font) {
		this(context, attrs, R.attr.itFont, font);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(null);
	}

	protected FontTextView(Context context, AttributeSet attrs, int defStyle, String font) {
		super(context, attrs, defStyle);
		this.init(font);
	}

	private void init(String font) {
		// Font loading is skipped in layout preview tools.
		if (isInEditMode() == false) {
			if (font != null)
				this.setFont(font);
		}
	}
	
	private void setFont(String font) {
		if (CDiscountUtils.isNullOrEmpty(font) == false) {
			super.setTypeface(getFont(this, font, getContext()));
		}
	}
		
	/**
	 * currentView is consulted only for isInEditMode; when it is non-null and in edit mode, the
	 * cached branch is taken instead of reading assets.
	 */
	public static Typeface getFont(View currentView,String strName, Context context) {

		Typeface tf;
		WeakReference<Typeface> currentFont = FontTextView.typefaces.get(strName);
		/* test editMode, just to avoid parse exception during design mode */
		if ((currentView != null && (currentView == null || currentView.isInEditMode())) || currentFont != null && currentFont.get() != null) {
			tf = currentFont.get();
		} else {
			// Drops the cleared reference before the put below replaces it.
			if (currentFont != null) {
				FontTextView.typefaces.remove(strName);
			}
			// Example: the first call for a path reaches here, loads via the context's
			// AssetManager and caches it; later calls return the cached object while it is alive.
			tf = Typeface.createFromAsset(context.getAssets(), strName);
			currentFont = new WeakReference<Typeface>(tf);
			FontTextView.typefaces.put(strName, currentFont);
		}
		return tf;
	}

}
