// Stand-in for the Universal Tween Engine (not served by the registry): reads and writes the tweened values of a target.
package aurelienribon.tweenengine;

public interface TweenAccessor<T> {

    /** Fills returnValues with the current values of the given tween type and returns how many there are. */
    int getValues(T target, int tweenType, float[] returnValues);

    void setValues(T target, int tweenType, float[] newValues);
}
