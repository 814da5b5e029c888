/*
 * Gathers unrelated callback roles in one class, with kind choosing how the RxJava calls and the
 * coverage filter behave: forwarding to RxJava plugin hooks, marking bytecode ranges a coverage
 * filter should ignore, and turning a parsed predicate tree into Guava predicates. The visitor
 * methods, the null-to-zero mapping and the flag lookup ignore kind. The visitor threads data down
 * the tree, and value nodes append themselves to it when it is a list, which is how array literals
 * collect their elements.
 */
package rx.plugins

import androidx.arch.core.util.Function
import androidx.core.flagging.AconfigPackageCompat

import aurelienribon.tweenengine.InsnMatcher

import com.google.common.base.Predicate
import com.google.common.base.Predicates

import matching.AssertionsMatcher

import org.jacoco.core.internal.analysis.filter.IFilter
import org.jacoco.core.internal.analysis.filter.IFilterContext
import org.jacoco.core.internal.analysis.filter.IFilterOutput
import org.objectweb.asm.tree.AbstractInsnNode
import org.objectweb.asm.tree.MethodInsnNode
import org.objectweb.asm.tree.MethodNode
import org.objectweb.asm.tree.VarInsnNode

import rx.Observable
import rx.Subscription
import rx.exceptions.OnErrorNotImplementedException
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1

import tv.galmefen.predicate.Array
import tv.galmefen.predicate.BoolValue
import tv.galmefen.predicate.ComparisonPredicate
import tv.galmefen.predicate.CompoundPredicate
import tv.galmefen.predicate.Identifier
import tv.galmefen.predicate.IntValue
import tv.galmefen.predicate.NSPredicateParserVisitor
import tv.galmefen.predicate.NotPredicate
import tv.galmefen.predicate.Op
import tv.galmefen.predicate.PredicateFactory
import tv.galmefen.predicate.ROOT
import tv.galmefen.predicate.SimpleNode
import tv.galmefen.predicate.StringValue

class HookAdapter(
  val kind: Int
) : Func1<Any?, Any?>, Action1<Throwable?>, Function<Long?, Long>, AconfigPackageCompat, NSPredicateParserVisitor, IFilter {

  /**
   * Null becomes 0; any other value passes through unchanged.
   */
  override fun apply(arg: Long?): Long {
    return arg ?: 0L
  }

  override fun call(t1: Throwable?) {
    // Kind 2 hands the error to the globally registered error handler, kind 9 swallows it, and
    // every other kind rethrows it wrapped in OnErrorNotImplementedException, even when it is
    // null.
    when (kind) {
      2 -> {
        RxJavaPlugins.getInstance().getErrorHandler().handleError(t1)
      }
      9 -> {
        return
      }
      else -> {
        throw OnErrorNotImplementedException(t1)
      }
    }
  }

  override fun call(t: Any?): Any? {
    // Each listed kind forwards the argument to one hook of the global RxJavaPlugins instance and
    // returns the hook's result; the argument is cast to the type that hook takes, so a mismatched
    // argument throws ClassCastException. Unlisted kinds, 2 included, treat it as an Observable
    // and return it with backpressure buffering.
    return when (kind) {
      0 -> {
        RxJavaPlugins.getInstance().getSingleExecutionHook().onSubscribeError(t as Throwable?)
      }
      1 -> {
        RxJavaPlugins.getInstance().getCompletableExecutionHook().onSubscribeError(t as Throwable?)
      }
      3 -> {
        RxJavaPlugins.getInstance().getObservableExecutionHook().onSubscribeReturn(t as Subscription?)
      }
      4 -> {
        RxJavaPlugins.getInstance().getSingleExecutionHook().onSubscribeReturn(t as Subscription?)
      }
      5 -> {
        RxJavaPlugins.getInstance().getSchedulersHook().onSchedule(t as Action0?)
      }
      6 -> {
        RxJavaPlugins.getInstance().getObservableExecutionHook().onSubscribeError(t as Throwable?)
      }
      else -> {
        (t as Observable<*>).onBackpressureBuffer()
      }
    }
  }

  /**
   * The flag name is ignored, so every flag reads as the caller's default.
   */
  override fun getBooleanFlagValue(flagName: String, defaultValue: Boolean): Boolean {
    return defaultValue
  }

  override fun filter(
    methodNode: MethodNode,
    context: IFilterContext,
    output: IFilterOutput
  ) {
    when (kind) {
      13 -> {
        // Ignores the assertion-status initialization in <clinit> and the assertion checks
        val matcher: InsnMatcher = AssertionsMatcher()
        // The initialization pattern is sought only in the static initializer, trying a match from
        // every instruction in turn.
        if ("<clinit>" == methodNode.name) {
          for (currentInsn in methodNode.instructions) {
            // The code treats a cursor still non-null after the whole chain as a full match; the
            // range from the starting instruction to the matched end is then ignored.
            matcher.cursor = currentInsn
            matcher.nextIsInvoke(182, "java/lang/Class", "desiredAssertionStatus", "()Z")
            matcher.nextIs(154)
            matcher.nextIs(4)
            matcher.nextIs(167)
            matcher.nextIs(3)
            // The last step must be a field instruction on the class being analysed, so only that
            // class's own flag matches.
            matcher.nextIsField(179, context.getClassName())
            (matcher.cursor as AbstractInsnNode?)?.let { output.ignore(currentInsn, it) }
          }
        }
        // Runs for every method, the static initializer included, reusing the same matcher; here
        // only the final matched instruction is ignored, not the field access before it.
        for (currentInsn2 in methodNode.instructions) {
          matcher.cursor = currentInsn2
          matcher.nextIsField(178, context.getClassName())
          matcher.nextIs(154)
          (matcher.cursor as AbstractInsnNode?)?.let { output.ignore(it, it) }
        }
      }
      14 -> {
        // Bridge methods
        if (methodNode.access and 64 != 0) {
          output.ignore(methodNode.instructions.getFirst(), methodNode.instructions.getLast())
        }
      }
      else -> {
        // Kotlin methods that only delegate to a $DefaultImpls class
        if (context.getClassAnnotations().contains("Lkotlin/Metadata;")) {
          var abstractInsnNode: AbstractInsnNode? = null
          val hashMap = HashMap<String, String>()
          // Each step nulls next on a mismatch, so the later steps fall through once one fails.
          var next: AbstractInsnNode? = InsnMatcher.skipNonOpcodes(methodNode.instructions.getFirst())
          if (next != null) {
            // The first instruction must have opcode 25 and read local slot 0.
            next = if (next.getOpcode() == 25 && (next as VarInsnNode).`var` == 0) next else null
          }
          if (next != null) {
            next = InsnMatcher.skipNonOpcodes(next.getNext())
          }
          if (next != null) {
            next = if (next.getOpcode() == 184) next else null
          }
          if (next != null) {
            abstractInsnNode = next
          }
          if (abstractInsnNode != null) {
            // Example: a body that reads slot 0 and then makes an opcode-184 call owned by
            // Foo$DefaultImpls is ignored entirely; only these first two instructions are checked.
            if ((abstractInsnNode as MethodInsnNode).owner.endsWith("\$DefaultImpls")) {
              output.ignore(
                methodNode.instructions.getFirst(),
                methodNode.instructions.getLast()
              )
            }
          }
        }
      }
    }
  }

  override fun visit(node: SimpleNode?, data: Any?): Any? {
    // Generic nodes add nothing of their own: the children are visited with the same data.
    return node!!.childrenAccept(this@HookAdapter, data)
  }

  override fun visit(node: ROOT?, data: Any?): Any? {
    // Only the first child is evaluated, and its result becomes the whole predicate.
    return node!!.jjtGetChild(0)?.jjtAccept(this, data)
  }

  override fun visit(node: CompoundPredicate?, data: Any?): Any? {
    // Every child must evaluate to a Predicate; PredicateFactory.build receives them in order
    // along with the node itself.
    val predicates = ArrayList<Predicate<Any?>>(node!!.jjtGetNumChildren())
    var i = 0
    while (i < node.jjtGetNumChildren()) {
      val cast = node.jjtGetChild(i).jjtAccept(this, data) as Predicate<Any?>
      predicates.add(cast)
      i += 1
    }
    return PredicateFactory.build(node, predicates)
  }

  override fun visit(node: ComparisonPredicate?, data: Any?): Any? {
    // Children are read by position: 0 is the identifier whose name is compared, 1 the operator
    // and 2 the value, evaluated so that an array becomes a list.
    return PredicateFactory.getPredicate(
      (node!!.jjtGetChild(0) as Identifier).getName(),
      node.jjtGetChild(1) as Op,
      node.jjtGetChild(2).jjtAccept(this, data)
    )
  }

  override fun visit(node: NotPredicate?, data: Any?): Any? {
    // A child evaluating to null fails the !! check.
    return Predicates.not(
      node!!.jjtGetChild(0)?.jjtAccept(this, data)!! as Predicate<Any?>
    )
  }

  override fun visit(op: Op?, data: Any?): Any? {
    return op!!.getKind()
  }

  override fun visit(identifier: Identifier?, data: Any?): Any? {
    return identifier!!.getName()
  }

  override fun visit(str_value: StringValue?, data: Any?): Any? {
    val v = str_value!!.getValue()
    // When a list is passed down, as by the Array visitor, the value is appended to it as well as
    // returned.
    if (data != null) {
      (data as MutableList<Any?>?)!!.add(v)
    }
    return v
  }

  override fun visit(int_value: IntValue?, data: Any?): Any? {
    val v = int_value!!.getValue()
    if (data != null) {
      (data as MutableList<Any?>?)!!.add(v)
    }
    return v
  }

  override fun visit(bool_value: BoolValue?, data: Any?): Any? {
    val v = bool_value!!.getValue()
    if (data != null) {
      (data as MutableList<Any?>).add(v)
    }
    return v
  }

  override fun visit(node: Array?, data: Any?): Any? {
    val list = ArrayList<Any?>()
    // A fresh list is passed as data so each scalar child appends itself; an array of 1 and 2
    // returns [1, 2].
    node!!.childrenAccept(this, list)
    return list
  }
}
