/*
 * Looks up resource identifiers by name and type for the running package. The int getters go
 * through getIdentifier, which first asks an optional plugin resources class through reflection
 * and otherwise falls back to the platform's Resources.getIdentifier. The styleable getters
 * instead read static fields of the package's generated R class by reflection. Once the plugin
 * class loads, it is cached in a static field for later calls.
 */
package com.branefen.baselibs.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResourceMan {

	private static final int ID_DEFAULT = -1;

	private static final String TYPE_LAYOUT = "layout";
	private static final String TYPE_STRING = "string";
	private static final String TYPE_ARRAY = "array";
	private static final String TYPE_STYLE = "style";
	private static final String TYPE_COLOR = "color";
	private static final String TYPE_ANIM = "anim";
	private static final String TYPE_DRAWABLE = "drawable";
	private static final String TYPE_ID = "id";
	private static final String TYPE_DIMEN = "dimen";

	private static final String TYPE_STYLEABLE = "styleable";

	private static Class<?> mixResource;

	public static int getLayoutId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_LAYOUT);
	}

	public static int getStringId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_STRING);
	}

	public static int getDrawableId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_DRAWABLE);
	}

	public static int getStyleId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_STYLE);
	}

	public static int getResourceId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_ID);
	}

	public static int getColorId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_COLOR);
	}

	public static int getArrayId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_ARRAY);
	}

	public static int getAnimId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_ANIM);
	}
	
	public static int getDimenId(Context context, String idName) {
		return getIdentifier(context, idName, TYPE_DIMEN);
	}

	public static int[] getStyleableArray(Context context, String idName) {
		return (int[]) getResourceId(context, idName, TYPE_STYLEABLE);
	}

	public static int getStyleableId(Context context, String idName) {
		return (Integer) getResourceId(context, idName, TYPE_STYLEABLE);
	}

	/**
	 * Scans the nested classes of <package>.R for one named like type, then returns the static
	 * value of the field named idName: an int[] for a styleable array, an Integer for an attribute
	 * index. Returns null when the class, nested class or field is missing; getStyleableId then
	 * throws NullPointerException on unboxing, and getStyleableArray returns null.
	 */
	private static Object getResourceId(Context context, String idName,
			String type) {

		String rPath = context.getPackageName() + ".R";
		String deepType = type;
		try {
			Class<?> r = Class.forName(rPath);

			Class<?>[] rClass = r.getClasses();
			for (Class<?> rc : rClass) {
				if (rc.getSimpleName().equals(deepType)) {
					Field[] rfields = rc.getFields();
					for (Field field : rfields) {
						if (field.getName().equals(idName)) {
							return field.get(null);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    private static int getIdentifier(Context context, String name, String type) {
        int ret = ID_DEFAULT;
        try {
            ret = getIdentifierFromPlugin(context, name, type);
            if (ret == ID_DEFAULT) {
                // Reached when the plugin gives -1. The platform returns 0 for an unknown name, so
                // callers get 0 for a missing resource and -1 only when this lookup itself throws.
                ret = context.getResources().getIdentifier(name, type, context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static int getIdentifierFromPlugin(Context context, String name, String type) {
        try {
            // 插件相关
            if(mixResource == null)
                mixResource = context.getClassLoader().loadClass("com.sq.plugin.core.resources.MixResources");
            if (mixResource == null) {
                return ID_DEFAULT;
            }
            Method method = mixResource.getMethod("getIdentifierFromPlugin", String.class, String.class);
            return (Integer) method.invoke(context.getResources(), name, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ID_DEFAULT;
    }

}
