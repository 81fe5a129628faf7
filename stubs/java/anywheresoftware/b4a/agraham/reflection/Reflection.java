// Stand-in for the add-on's Reflection helper (java.lang.reflect calls), written from the app's calls.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    private static final Class<?>[] PRIMITIVES = {int.class, boolean.class, long.class, float.class,
            double.class, byte.class, short.class, char.class};

    public Object Target;

    /** calls the public no-argument method of Target */
    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }

    /** type names "java.lang.int", "java.lang.boolean", ... stand for the primitive types */
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] params = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            params[i] = typeOf(types[i]);
        return Class.forName(className).getMethod(method, params).invoke(null, args);
    }

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        for (Class<?> p : PRIMITIVES)
            if (name.equals("java.lang." + p.getName()))
                return p;
        return Class.forName(name);
    }
}
