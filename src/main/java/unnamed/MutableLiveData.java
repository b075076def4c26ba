/*
 * Stores one value with no observers; setValue simply replaces it.
 */
package unnamed;

/** A value holder that the screen reads. */
public class MutableLiveData<T> {
    private T value;

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
