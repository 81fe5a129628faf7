// Stand-in for the runtime's wrapper base: holds the wrapped object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private Object object;

    @SuppressWarnings("unchecked")
    public T getObject() {
        return (T) object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings("unchecked")
    public static <W> W ConvertToWrapper(W wrapper, Object raw) {
        ((AbsObjectWrapper<Object>) wrapper).setObject(raw);
        return wrapper;
    }
}
