/*
 * Builds a Context for inflating a view with a style taken from its attributes.
 * createThemedContext first reads the themeOverlay style from the attribute set or the default
 * style, and with none it hands back the given context. Otherwise it wraps the context in a
 * ContextThemeWrapper for that style. It then layers any theme named in the view's own attributes
 * on top.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import res.Attrs;

public abstract class ThemeOverlayHelper {
    private static final int[] THEME_ATTRS = {android.R.attr.theme, Attrs.theme};
    private static final int[] STYLE_ATTRS = {Attrs.themeOverlay};

    private static int getThemeOverlayResId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // The android:theme value at index 0 wins, the library theme attribute is the fallback,
        // and 0 means neither is set; for example android:theme unset and the library theme set
        // gives the library theme.
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int getStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int styleResId = getStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
        // Skip wrapping when the context already carries this style
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).c() == styleResId;
        if (styleResId == 0 || alreadyThemed) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleResId);
        int themeOverlayResId = getThemeOverlayResId(context, attributeSet);
        if (themeOverlayResId != 0) {
            // Passing true forces the view's theme to override values the style already set.
            themedContext.getTheme().applyStyle(themeOverlayResId, true);
        }
        return themedContext;
    }
}
