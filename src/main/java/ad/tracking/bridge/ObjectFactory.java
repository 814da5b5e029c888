/*
 * Factory contract with two methods, create and createNoOp, each returning an Object.
 */
package ad.tracking.bridge;

public interface ObjectFactory {
    Object create();

    Object createNoOp();
}
