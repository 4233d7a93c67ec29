// Stand-in for the AndroidX ViewModelProvider: one view model of each class per owner, made on
// first use.
package b.o;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class w {
    /**
     * AndroidX clears an owner's store on its final destroy; here the store lasts until the owner
     * is garbage collected.
     */
    public static final Map<Object, Map<Class<?>, v>> stores = new WeakHashMap<>();

    public final Map<Class<?>, v> store;

    public w(Object owner) {
        this.store = stores.computeIfAbsent(owner, key -> new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <T extends v> T a(Class<T> type) {
        return (T) store.computeIfAbsent(type, key -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + type, e);
            }
        });
    }
}
