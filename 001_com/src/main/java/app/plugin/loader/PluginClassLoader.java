/*
 * Loads plugin classes from a dex file child-first: a class in a whitelisted package goes through
 * the normal parent-first path, and any other class is looked up in the plugin before the parent.
 * Native libraries are searched in the plugin's own paths, then in the parent. Checked failures
 * are rethrown without being declared.
 */
package app.plugin.loader;

import android.os.Build;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import sdk.plugin.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginClassLoader extends DexClassLoader {

    /**
     * Reflective handle to the protected ClassLoader.findLibrary, looked up on first need and then
     * reused for later calls.
     */
    public Method findLibraryMethod;
    //父类加载器
    public ClassLoader parentLoader;
    /**
     * Package-name prefixes matched with a plain startsWith, so "com.ex" also covers
     * "com.example.api".
     */
    public final String[] whitelist;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, String[] whitelist) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.parentLoader = parent;
        this.whitelist = whitelist;
    }

    public <T> T createInstance(Class<T> superType, String className) {
        try {
            // loadClass(String) reaches the child-first override below with resolve false.
            // newInstance needs an accessible no-argument constructor, and the cast fails when the
            // class is not a superType. Each failure is wrapped as the cause of a new Exception.
            return superType.cast(loadClass(className).newInstance());
        } catch (ClassNotFoundException | InstantiationException | ClassCastException | IllegalAccessException e) {
            //以未声明的受检异常抛出
            throw PluginClassLoader.<RuntimeException>sneakyRethrow(new Exception(e));
        }
    }

    /**
     * 重写 findLibrary 方法，在插件中加载so使用
     */
    @Override
    public String findLibrary(String name) {
        String libPath = super.findLibrary(name);
        if (libPath != null) return libPath;

        ClassLoader parent = parentLoader;
        if (parent instanceof BaseDexClassLoader)
            return ((BaseDexClassLoader) parent).findLibrary(name);

        try {
            if (findLibraryMethod == null) {
                findLibraryMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                findLibraryMethod.setAccessible(true);
            }
            return (String) findLibraryMethod.invoke(parentLoader, name);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 重写 loadClass 方法，优先查找插件，查找不到再去父类加载中读取
     *
     * @param name    the binary name of the class
     * @param resolve if {@code true} then resolve the class
     */
    @Override
    public Class<?> loadClass(String name, boolean resolve) {
        try {
            String pkg = "";
            //包名
            int i = name.lastIndexOf('.');
            // A class with no dot, such as "Foo", keeps an empty package, which only an empty
            // whitelist entry matches.
            if (i != -1) {
                pkg = name.substring(0, i);
            }

            boolean isWhiteInterface = false;
            for (String white : whitelist){
                if (pkg.startsWith(white)) {
                    isWhiteInterface = true;
                    break;
                }
            }

            //白名单中，放过给父加载器加载
            if (isWhiteInterface) {
                Logger.logInfo("PluginSDK","loadClass isWhiteInterface:"+name);
                // Whitelisted classes use the inherited parent-first delegation, so a type found
                // in the parent is the same Class object for host and plugin.
                return super.loadClass(name, resolve);
            }

            Class c = findLoadedClass(name);
            //类是否已经加载过了
            if (c == null) {
                ClassNotFoundException findException = null;
                try {
                    //先从自身加载
                    c = findClass(name);
                } catch (ClassNotFoundException e) {
                    findException = e;
                }
                if (c == null) {
                    try {
                        //父加载器加载
                        c = parentLoader.loadClass(name);
                    } catch (ClassNotFoundException e) {
                        //附上自身查找时的异常后抛出
                        if (Build.VERSION.SDK_INT >= 19) {
                            // Throwable.addSuppressed exists only from API 19, so older devices
                            // throw the parent's exception alone.
                            e.addSuppressed(findException);
                        }
                        throw e;
                    }
                }
            }
            return c;
        } catch (Throwable t) {
            // Any failure, including ClassNotFoundException, leaves as the original throwable
            // rather than wrapped.
            throw PluginClassLoader.<RuntimeException>sneakyRethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // T is inferred as RuntimeException at the call site and erased at run time, so a checked
        // exception gets past the compiler and is thrown unchanged. The return type only lets
        // callers write throw.
        throw (T) t;
    }
}
