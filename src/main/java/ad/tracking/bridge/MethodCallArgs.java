/*
 * Captures a reflected Method and its arguments for a later call, holding each argument through a
 * WeakReference so this object alone does not keep them alive. Maps, Integers and Doubles are also
 * kept strongly in primitiveArgs, so those values survive as long as this object does.
 */
package ad.tracking.bridge;

import com.moat.analytics.mobile.cha.s;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

public final class MethodCallArgs {

    public final WeakReference[] weakArgs;

    public final Method method;

    public final LinkedList primitiveArgs = new LinkedList();

    public MethodCallArgs(Method method, Object[] args) {
        Object[] values = args != null ? args : s.f;
        WeakReference[] references = new WeakReference[values.length];
        int length = values.length;
        int i = 0;

        // index always equals i, so references keeps the arguments in their original order.
        for (int index = 0; i < length; ++i) {
            Object arg = values[i];
            // maps and boxed numbers are also kept by a strong reference
            if (arg instanceof Map || arg instanceof Integer || arg instanceof Double) {
                primitiveArgs.add(arg);
            }

            int next = index + 1;
            WeakReference reference = new WeakReference(arg);
            references[index] = reference;
            index = next;
        }

        this.weakArgs = references;
        this.method = method;
    }
}
