/*
 * Forwards resource lookups to another Resources instance while being a Resources itself, so it
 * can be handed to code that expects that type. The superclass is built from the wrapped object's
 * assets, metrics and configuration, but each overridden method reads from wrapped. Only the
 * density lookups add an API-level check, and the bundle parsers rethrow checked parse errors
 * untouched.
 */
package app.plugin.resources;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Resources 包装类
 */
public class ResourcesWrapper extends Resources {

    /**
     * Receives every overridden call, so a configuration update made on this wrapper through an
     * inherited method does not reach the values its getters return.
     */
    public final Resources wrapped;

    public ResourcesWrapper(Resources base) {
        // The superclass constructor needs an AssetManager, metrics and configuration. Taking them
        // from base keeps inherited methods such as newTheme and getAssets working on the same
        // assets as wrapped.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        wrapped = base;
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        return wrapped.getAnimation(id);
    }

    @Override
    public boolean getBoolean(int id) {
        return wrapped.getBoolean(id);
    }

    @Override
    public int getColor(int id) {
        return wrapped.getColor(id);
    }

    @Override
    public int getColor(int id, Theme theme) {
        return wrapped.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        return wrapped.getColorStateList(id);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        return wrapped.getColorStateList(id, theme);
    }

    @Override
    public Configuration getConfiguration() {
        // Returns wrapped's configuration, not the one handed to the superclass, so callers see
        // wrapped's current state.
        return wrapped.getConfiguration();
    }

    @Override
    public float getDimension(int id) {
        return wrapped.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return wrapped.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) {
        return wrapped.getDimensionPixelSize(id);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Metrics likewise come from wrapped, so callers converting units match the dimension
        // getters here.
        return wrapped.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id) {
        return wrapped.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        return wrapped.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        // Below API 15 this returns null instead of forwarding; for example on API 14 every call
        // yields null.
        if (Build.VERSION.SDK_INT >= 15) {
            return wrapped.getDrawableForDensity(id, density);
        }
        return null;
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        // Unlike the two-argument form, this overload forwards with no version check.
        return wrapped.getDrawableForDensity(id, density, theme);
    }

    @Override
    public Typeface getFont(int id) {
        return wrapped.getFont(id);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        return wrapped.getFraction(id, base, pbase);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // Lookup by name uses wrapped's tables. As in Resources, 0 means no match.
        return wrapped.getIdentifier(name, defType, defPackage);
    }

    @Override
    public int[] getIntArray(int id) {
        return wrapped.getIntArray(id);
    }

    @Override
    public int getInteger(int id) {
        return wrapped.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        return wrapped.getLayout(id);
    }

    @Override
    public Movie getMovie(int id) {
        return wrapped.getMovie(id);
    }

    @Override
    public String getQuantityString(int id, int quantity) {
        return wrapped.getQuantityString(id, quantity);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        // quantity only chooses the plural form; it is not a format argument unless it is also
        // passed in formatArgs.
        return wrapped.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        return wrapped.getQuantityText(id, quantity);
    }

    @Override
    public String getResourceEntryName(int id) {
        return wrapped.getResourceEntryName(id);
    }

    @Override
    public String getResourceName(int id) {
        return wrapped.getResourceName(id);
    }

    @Override
    public String getResourcePackageName(int id) {
        return wrapped.getResourcePackageName(id);
    }
    @Override
    public String getResourceTypeName(int id) {
        return wrapped.getResourceTypeName(id);
    }

    @Override
    public String getString(int id) {
        return wrapped.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return wrapped.getString(id, formatArgs);
    }

    @Override
    public String[] getStringArray(int id) {
        return wrapped.getStringArray(id);
    }

    @Override
    public CharSequence getText(int id) {
        return wrapped.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // def is returned when the id has no value, following Resources.getText.
        return wrapped.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        return wrapped.getTextArray(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        wrapped.getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        wrapped.getValue(name, outValue, resolveRefs);
    }
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        // Below API 15 outValue is left as the caller passed it.
        if (Build.VERSION.SDK_INT >= 15) {
            wrapped.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) {
        return wrapped.getXml(id);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return wrapped.obtainAttributes(set, attrs);
    }

    @Override
    public TypedArray obtainTypedArray(int id) {
        return wrapped.obtainTypedArray(id);
    }

    @Override
    public InputStream openRawResource(int id) {
        // The stream is opened on wrapped's assets, and the caller closes it.
        return wrapped.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        return wrapped.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        return wrapped.openRawResourceFd(id);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) {
        try {
            // parseBundleExtra declares XmlPullParserException and IOException in Resources, while
            // this override declares none, so the catch is needed for the code to compile.
            wrapped.parseBundleExtra(tagName, attrs, outBundle);
        } catch (Throwable e) {
            // sneakyRethrow throws the caught throwable itself, unwrapped, so callers still get
            // the original parse error.
            throw ResourcesWrapper.<RuntimeException>sneakyRethrow(e);
        }
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) {
        try {
            wrapped.parseBundleExtras(parser, outBundle);
        } catch (Throwable e) {
            throw ResourcesWrapper.<RuntimeException>sneakyRethrow(e);
        }
    }

    /**
     * Erased generic cast: T is RuntimeException for the compiler, but the real throwable is
     * thrown. The return value exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }
}
