/*
 * Small string and arithmetic helpers, compiled through @file:JvmName into a Java class named
 * TextHelpers so Java callers reach them as static methods. Most build text with StringBuilder:
 * some return a new String, some return a new builder for further appends, and some append into a
 * caller's builder, which stays changed after the call. A few do integer, float or unsigned
 * arithmetic or index into a list from its end.
 */
@file:JvmName("TextHelpers")

package app.util

/**
 * Inline, so the lambda body is expanded at the call site; a + b wraps on overflow, e.g.
 * Int.MAX_VALUE and 1 pass Int.MIN_VALUE to action.
 */
inline fun addAndInvoke(a: Int, b: Int, action: (Int) -> Unit) {
    action(a + b)
}

/**
 * Mutates the caller's builder in place and returns nothing; text goes in a, b, c order.
 */
fun appendAll(sb: StringBuilder, a: String, b: String, c: String) {
    sb.append(a).append(b).append(c)
}

fun concat(a: String, b: String): String = a + b

fun concat3(a: String, b: String, c: String): String = a + b + c

/**
 * Float division never throws: with a=2, b=3, x=10, sensor=2 the result is (10-6)/2 = 2.0, but a
 * zero sensor gives Infinity or NaN.
 */
fun computeRatio(a: Float, b: Float, x: Float, sensor: Float): Float =
    (x - a * b) / sensor

fun sumFour(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

/**
 * Unsigned multiplication keeps the same low 64 bits as signed multiplication, so a=-1, b=2 gives
 * 0xFFFFFFFFFFFFFFFE, returned as -2.
 */
fun multiplyULong(a: Long, b: Long): Long =
    b.toULong().times(a.toULong()).toLong()

/**
 * Counts from the end with index 1 meaning the last element: size 3 and index 1 reads list[2].
 * Index 0 or an index above the size throws IndexOutOfBoundsException.
 */
fun getFromEnd(index: Int, list: ArrayList<*>): Any? =
    list[list.size - index]

/**
 * Appends only c to the caller's builder, which stays changed, and returns the builder's whole
 * text, not just c.
 */
fun appendCharAndGet(c: Char, prefix: String, sb: StringBuilder): String {
    sb.append(c)
    return sb.toString()
}

fun concatInt(n: Int, input: String): String =
    StringBuilder(input).append(n).toString()

/**
 * n goes between prefix and suffix: 5, "id", "x" gives "id5x".
 */
fun concatIntStrings(n: Int, prefix: String, suffix: String): String =
    StringBuilder(prefix).append(n).append(suffix).toString()

fun concatLong(l: Long, input: String): String =
    StringBuilder(input).append(l).toString()

fun concatFloat(input: String, f: Float): String =
    StringBuilder(input).append(f).toString()

fun concatMixedFive(a: String, n1: Int, s1: String, n2: Int, s2: String): String =
    StringBuilder(a).append(n1).append(s1).append(n2).append(s2).toString()

fun concatTwo(a: String, b: String): String =
    StringBuilder(a).append(b).toString()

fun concatThree(a: String, b: String, c: String): String =
    StringBuilder(a).append(b).append(c).toString()

fun concatFive(a: String, b: String, c: String, d: String, e: String): String =
    StringBuilder(a).append(b).append(c).append(d).append(e).toString()

fun appendIntChar(sb: StringBuilder, n: Int, c: Char): String =
    sb.append(n).append(c).toString()

fun appendLongString(sb: StringBuilder, l: Long, s: String): String =
    sb.append(l).append(s).toString()

/**
 * obj is appended before s even though s is the earlier parameter; a null obj appends the text
 * "null".
 */
fun appendObject(sb: StringBuilder, s: String, obj: Any?): String =
    sb.append(obj).append(s).toString()

fun appendTwo(sb: StringBuilder, a: String, b: String): String =
    sb.append(a).append(b).toString()

/**
 * initialCapacity sizes the buffer only, so the result's length is 1; a negative capacity throws
 * NegativeArraySizeException.
 */
fun newBuilderWithChar(c: Char, initialCapacity: Int): StringBuilder =
    StringBuilder(initialCapacity).append(c)

fun newBuilderIntStrings(n: Int, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(n).append(suffix)

/**
 * The result is a fresh builder holding c's text.
 */
fun newBuilderFromTail(a: CharSequence, p1: String, b: CharSequence, p2: String, c: CharSequence): StringBuilder =
    StringBuilder().append(c)

fun newBuilderFromTailFn1(a: CharSequence, p1: String, f: (Any?) -> Any?, p2: String, c: CharSequence): StringBuilder =
    StringBuilder().append(c)

fun newBuilderFromTailFn2(a: CharSequence, p1: String, f: (Any?, Any?) -> Any?, p2: String, c: CharSequence): StringBuilder =
    StringBuilder().append(c)

fun newBuilderWith(a: String): StringBuilder =
    StringBuilder().append(a)

/**
 * Builder counterpart of concatMixedFive; it returns the open builder so callers can keep
 * appending.
 */
fun builderMixedFive(a: String, n1: Int, s1: String, n2: Int, s2: String): StringBuilder =
    StringBuilder(a).append(n1).append(s1).append(n2).append(s2)

fun builderLongString(a: String, l: Long, s: String): StringBuilder =
    StringBuilder(a).append(l).append(s)

fun builderThree(a: String, b: String, c: String): StringBuilder =
    StringBuilder(a).append(b).append(c)
