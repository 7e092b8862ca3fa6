/*
 * Declares small types grouped by the kind they serve; many only carry constructor values. A few
 * keep shared or changing state. RegistryRef swaps its record by compare-and-set, and LinkMap
 * returns a new map on each c call instead of changing its own. FloatHolder and LongHolder each
 * hold one value. The suspend function classes take their inputs through the constructor and are
 * later called with a scope or a value.
 */
@file:Suppress("ClassName", "unused")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.atomic.AtomicReference

/*
 * Library kinds of CoroutineTaskRunner (0, 5, 6, 14, 15, 16 and the default): these stand for
 * Compose internals (pointer input session, text bring-into-view, lazy layout pass, Recomposer
 * start-up, seekable transitions) that have no public API. Each is the smallest app-side type the
 * bag's body needs; the work itself stays with Compose.
 */

// kind 0: pointer input session
class pk { var c: Any? = null }
class ml(val a: suspend (Any?) -> Nothing)
class wp2(val a: Any?)
class xh3
class nk(val a: xh3)
class ei3(val a: Any?, val b: nk, val c: wp2)
object l16 { var a = false }
class p1(val a: pk, val b: wp2, val c: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
/**
 * Keeps only the most recent value passed to j; each call overwrites the previous one.
 */
open class r62 { var last: Any? = null; fun j(value: Any?) { last = value } }

// kind 5: snapshot collection
class di3(val a: LayoutInfo)
class LayoutInfo(val b: Any?, val g: Any?, val h: Any?)
class wm(val a: Any?, val kind: Int)
class sk0(val a: di3, val b: Any?, val c: Any?, val d: Any?, val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {}
}
class SnapshotSource(private val flow: Flow<Any?>) {
    /**
     * Hands each value of the flow to the collector in order, suspending until the flow completes.
     */
    suspend fun a(collector: sk0) = flow.collect { collector(it) }
}
object c04 {
    fun s(source: wm): SnapshotSource = SnapshotSource(source.a as Flow<Any?>)
}
object b1a { fun G(scope: di3) {} }

// kind 6: bring a text offset into view
class f65(val left: Float, val top: Float, val right: Float, val bottom: Float)
fun interface mb0 { suspend fun a(rect: f65) }
class nd6(val b: Long)
class TextInput(val b: String)
class TextLayoutInput(val a: TextInput)
class TextLayout(val a: TextLayoutInput, private val boxes: (Int) -> f65) {
    fun b(offset: Int): f65 = boxes(offset)
}
class ie6(val a: TextLayout)
fun interface zf4 { fun e(offset: Int): Int }
/**
 * Takes the upper 32 bits of the packed range and drops the lower half. For example, (5L shl 32)
 * or 9L gives 5.
 */
object se6 { fun f(range: Long): Int = (range shr 32).toInt() }
object wa6 { fun b(style: Any?, density: Any?, fonts: Any?): Long = 0L }

// kind 14: lazy layout pass
class kl2
class ItemList(val a: Any?)
class i55(val d: ItemList)
class lt5
class fr1
class l55(val a: kl2, val b: Any?, val c: Int, val d: kl2, val e: lt5, val f: fr1, val g: Boolean) {
    fun b(): Any? = b
}

// kind 15: recomposer start-up
enum class w55 { ShutDown, ShuttingDown, Inactive, InactivePendingWork, Idle, PendingWork }
class qu0 { fun t() {} }
class wk3(val a: Any?, val b: Any?)
/**
 * Immutable: c returns a new LinkMap with the key added or its value replaced, leaving this
 * instance unchanged for anyone still holding it.
 */
class LinkMap(private val map: Map<Any?, Any?> = emptyMap()) {
    fun containsKey(key: Any?) = map.containsKey(key)
    fun get(key: Any?): Any? = map[key]
    fun c(key: Any?, value: Any?) = LinkMap(map + (key to value))
}
class ur4(val a: Any?, val b: Any?, val c: LinkMap) {
    /**
     * A record counts as empty only when a is null; b and the map are not consulted.
     */
    fun isEmpty() = a == null
}
class RegistryRef(initial: ur4) {
    private val ref = AtomicReference(initial)
    val value: ur4 get() = ref.get()
    /**
     * Replaces the record only if the current one is the same instance as expect. A false result
     * means another thread swapped it first, so value has to be read again before retrying.
     */
    fun q(expect: ur4, update: ur4) = ref.compareAndSet(expect, update)
}
class a65 {
    val c = Any()
    var e: Throwable? = null
    /**
     * Starts as Inactive; collectors of this state flow see each later change of w55.
     */
    val u = MutableStateFlow(w55.Inactive)
    var d: Job? = null
    val y = Any()
    fun y() {}
    fun D(): List<qu0> = emptyList()
    companion object { val z = RegistryRef(ur4(null, null, LinkMap())) }
}
class z55
class mn
/**
 * Requires a Job in the context; without one, the !! throws NullPointerException.
 */
object lx { fun W(context: CoroutineContext): Job = context[Job]!! }
class zk(val a: a65, val kind: Int)
object jv5 {
    val a = Any()
    val c = Any()
    var h: List<Any?> = emptyList()
    fun b(value: Any?) {}
}
/**
 * Removes a from jv5.h while holding the lock on jv5.c. The minus builds a new list rather than
 * changing the old one, and drops only the first element equal to a.
 */
class g0(val a: zk, val kind: Int) { fun g() { synchronized(jv5.c) { jv5.h = jv5.h - a } } }
class vw3(val a: Any?, val b: Any?, val c: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
object wx6 { fun u(info: Any?) {} }
object bd0 { val q: Any = Any() }

// kind 16: seekable transition
class ar(val a: Float)
/**
 * Math.round rounds halves up. For example, 2.5 gives 3 and -2.5 gives -2.
 */
object b04 { fun C(value: Double): Long = Math.round(value) }
class l07 { fun p(a: Long, b: Any?, c: Any?, d: Any?): Any = d as Any }
class FloatHolder(var v: Float = 0f) {
    fun e(): Float = v
    fun f(value: Float) { v = value }
    /**
     * The index is ignored; this overload sets the same single value as f.
     */
    fun e(index: Int, value: Float) { v = value }
}
class LongHolder { var v = 0L; fun f(value: Long) { v = value } }
class km5 {
    var a = 0L
    var b: l07? = null
    var c = false
    var d = 0f
    val e = FloatHolder()
    var f: ar? = null
    var g = 0L
    var h = 0L
}
class AnimationList { val items = ArrayList<km5>(); fun l(animation: km5) { items.add(animation) } }
class AnimationSink { fun a(animation: km5) {} }
class TransitionMutex { fun e() {} fun g(owner: Any?) {} }
class TransitionValue(var value: Any?)
class vq6 {
    var b: Any? = null
    val f = LongHolder()
    fun o(target: Any?) {}
}
class FrameCallback { fun a(value: Any?) {} }
object rz3 { fun n(context: CoroutineContext) = FrameCallback() }
class pm5 {
    val c = TransitionValue(null)
    val d = TransitionValue(null)
    var e: Any? = null
    val f: AnimationList? = AnimationList()
    var g = 0L
    val m = FloatHolder()
    val p = TransitionMutex()
    var r = Long.MIN_VALUE
    val t = AnimationSink()
    var u: km5? = null
    val w: Any? = null
    fun z2(value: Any?) {}
    fun W2() {}
    fun c3() {}
    fun Z2() {}
    fun b3() {}
    companion object {
        val A = ar(0f)
        val B: Any? = null
    }
}

// default kind: input handler
class xu4
class g72
class rw4
class l76(val a: CoroutineScope, val b: g72, val c: r62, val d: rw4, val e: Any?)
object n41 { suspend fun o(input: xu4, handler: l76) {} }
