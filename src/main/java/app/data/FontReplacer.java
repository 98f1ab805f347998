/*
 * Replaces a static Typeface field, looked up by name through reflection, with a font loaded from
 * the app's assets. A missing field or denied access is printed and ignored, leaving the old
 * typeface in place. Passing null as the target only suits static fields.
 */
package app.data;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public abstract class FontReplacer {
    protected static void setTypefaceField(String fieldName, Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        }
        catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
        catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }
    }

    public static void overrideFont(Context context, String fieldName, String assetPath) {
        FontReplacer.setTypefaceField(fieldName, Typeface.createFromAsset(context.getAssets(), assetPath));
    }
}
