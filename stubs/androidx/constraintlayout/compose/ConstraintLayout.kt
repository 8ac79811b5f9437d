// Stand-in for ConstraintLayout for Compose (androidx.constraintlayout:constraintlayout-compose), not served here: a small solver on Compose's Layout.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lays out its children by the links given in [ConstraintLayoutScope.constrainAs]: start/end and
 * top/bottom anchors tied to the parent or to other children, with margins. A child linked on both
 * sides is centred between them, or stretched with [Dimension.fillToConstraints]; on one side it
 * sits against it; with no link it sits at the start or top. Chains, biases, guidelines and
 * barriers are not supported.
 */
@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit
) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(
        content = {
            scope.reset()
            scope.content()
        },
        modifier = modifier
    ) { measurables, constraints -> measureConstrained(measurables, constraints) }
}

abstract class ConstraintLayoutBaseScope {
    /** The start (0) or end (1) edge of a laid-out item. */
    data class VerticalAnchor internal constructor(internal val id: Any, internal val side: Int)

    /** The top (0) or bottom (1) edge of a laid-out item. */
    data class HorizontalAnchor internal constructor(internal val id: Any, internal val side: Int)
}

class ConstrainedLayoutReference(val id: Any) {
    val start = ConstraintLayoutBaseScope.VerticalAnchor(id, 0)
    val end = ConstraintLayoutBaseScope.VerticalAnchor(id, 1)
    val top = ConstraintLayoutBaseScope.HorizontalAnchor(id, 0)
    val bottom = ConstraintLayoutBaseScope.HorizontalAnchor(id, 1)

    override fun equals(other: Any?): Boolean = other is ConstrainedLayoutReference && other.id == id

    override fun hashCode(): Int = id.hashCode()
}

class ConstraintLayoutScope internal constructor() : ConstraintLayoutBaseScope() {
    private var refCount = 0

    // References are numbered afresh on each composition, so they stay equal between compositions.
    internal fun reset() {
        refCount = 0
    }

    fun createRefs(): ConstrainedLayoutReferences {
        val first = refCount
        refCount += REFS_PER_CALL
        return ConstrainedLayoutReferences(first)
    }

    /**
     * Destructures into three references only, where the library's ConstrainedLayoutReferences
     * offers component1 through component16; a fourth reference from one createRefs call does not
     * compile here.
     */
    inner class ConstrainedLayoutReferences internal constructor(private val first: Int) {
        operator fun component1() = ConstrainedLayoutReference(first)
        operator fun component2() = ConstrainedLayoutReference(first + 1)
        operator fun component3() = ConstrainedLayoutReference(first + 2)
    }

    fun Modifier.constrainAs(
        ref: ConstrainedLayoutReference,
        constrainBlock: ConstrainScope.() -> Unit
    ): Modifier = this.then(ConstrainAsModifier(ref, constrainBlock))

    private companion object {
        const val REFS_PER_CALL = 16
    }
}

internal class Link(val id: Any, val side: Int, val margin: Dp)

class VerticalAnchorable internal constructor() {
    internal var link: Link? = null

    /**
     * Takes only a margin, while the library's linkTo also takes a goneMargin.
     */
    fun linkTo(anchor: ConstraintLayoutBaseScope.VerticalAnchor, margin: Dp = 0.dp) {
        link = Link(anchor.id, anchor.side, margin)
    }
}

class HorizontalAnchorable internal constructor() {
    internal var link: Link? = null

    fun linkTo(anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Dp = 0.dp) {
        link = Link(anchor.id, anchor.side, margin)
    }
}

/**
 * Offers only the four anchors, parent and width. The library's ConstrainScope also has height and
 * helpers such as centerTo and linkTo across both sides. Here every child keeps the height it
 * measures to.
 */
class ConstrainScope internal constructor(internal val id: Any) {
    val parent = ConstrainedLayoutReference(PARENT)
    val start = VerticalAnchorable()
    val end = VerticalAnchorable()
    val top = HorizontalAnchorable()
    val bottom = HorizontalAnchorable()
    var width: Dimension = Dimension.wrapContent
}

/**
 * Only fillToConstraints is public here. The library's Dimension also offers wrapContent,
 * matchParent, value and percent.
 */
interface Dimension {
    companion object {
        val fillToConstraints: Dimension = object : Dimension {}
        internal val wrapContent: Dimension = object : Dimension {}
    }
}

private object PARENT

private data class ConstrainAsModifier(
    val ref: ConstrainedLayoutReference,
    val constrainBlock: ConstrainScope.() -> Unit
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstrainAsModifier
}

private class Child(val measurable: Measurable, val scope: ConstrainScope?) {
    lateinit var placeable: Placeable
    var x = 0
    var y = 0
    var xDone = false
    var yDone = false
}

private fun MeasureScope.measureConstrained(
    measurables: List<Measurable>,
    constraints: Constraints
): MeasureResult {
    val children = measurables.map { measurable ->
        val data = measurable.parentData as? ConstrainAsModifier
        Child(measurable, data?.let { ConstrainScope(it.ref.id).apply(it.constrainBlock) })
    }
    val byId = children.filter { it.scope != null }.associateBy { it.scope!!.id }
    val width = if (constraints.hasBoundedWidth) constraints.maxWidth else {
        (measurables.maxOfOrNull { it.maxIntrinsicWidth(Constraints.Infinity) } ?: 0)
            .coerceAtLeast(constraints.minWidth)
    }

    // An anchor's position, or null when it is not there (a parent edge not yet known, or an item
    // that was not composed). A link is pending while its item is not placed yet.
    fun anchor(link: Link, parentSize: Int?, done: (Child) -> Boolean, pos: (Child) -> Int, size: (Child) -> Int): Int? {
        if (link.id == PARENT) return if (link.side == 0) 0 else parentSize
        val target = byId[link.id]?.takeIf(done) ?: return null
        return if (link.side == 0) pos(target) else pos(target) + size(target)
    }

    fun pending(link: Link?, done: (Child) -> Boolean): Boolean =
        link != null && link.id != PARENT && byId[link.id]?.let { !done(it) } == true

    // Placed between, against one side, or at 0; the last pass places what cyclic links held up.
    fun place(
        child: Child,
        startLink: Link?,
        endLink: Link?,
        anchorOf: (Link) -> Int?,
        measure: (start: Int?, end: Int?) -> Int
    ): Int {
        val start = startLink?.let { link -> anchorOf(link)?.plus(link.margin.roundToPx()) }
        val end = endLink?.let { link -> anchorOf(link)?.minus(link.margin.roundToPx()) }
        val size = measure(start, end)
        return when {
            start != null && end != null -> start + (end - start - size) / 2
            start != null -> start
            end != null -> end - size
            else -> 0
        }
    }

    // Horizontally: each child is measured once, when its start and end anchors are known.
    for (pass in 0..children.size) {
        for (child in children.filter { !it.xDone }) {
            val scope = child.scope
            val startLink = scope?.start?.link
            val endLink = scope?.end?.link
            if (pass < children.size && (pending(startLink) { it.xDone } || pending(endLink) { it.xDone })) continue
            child.x = place(child, startLink, endLink, { anchor(it, width, Child::xDone, Child::x) { c -> c.placeable.width } }) { start, end ->
                val fill = scope?.width == Dimension.fillToConstraints && start != null && end != null
                val childConstraints = if (fill) {
                    val fixed = (end!! - start!!).coerceAtLeast(0)
                    Constraints(minWidth = fixed, maxWidth = fixed, maxHeight = constraints.maxHeight)
                } else {
                    Constraints(maxWidth = width, maxHeight = constraints.maxHeight)
                }
                child.placeable = child.measurable.measure(childConstraints)
                child.placeable.width
            }
            child.xDone = true
        }
    }

    // Vertically, once without and once with the parent's height when it wraps the content.
    fun solveVertically(height: Int?) {
        children.forEach { it.yDone = false }
        for (pass in 0..children.size) {
            for (child in children.filter { !it.yDone }) {
                val topLink = child.scope?.top?.link
                val bottomLink = child.scope?.bottom?.link
                if (pass < children.size && (pending(topLink) { it.yDone } || pending(bottomLink) { it.yDone })) continue
                child.y = place(child, topLink, bottomLink, { anchor(it, height, Child::yDone, Child::y) { c -> c.placeable.height } }) { _, _ ->
                    child.placeable.height
                }
                child.yDone = true
            }
        }
    }

    val fixedHeight = if (constraints.hasFixedHeight) constraints.maxHeight else null
    solveVertically(fixedHeight)
    val height = fixedHeight ?: (children.maxOfOrNull { it.y + it.placeable.height } ?: 0)
        .coerceIn(constraints.minHeight, constraints.maxHeight)
    if (fixedHeight == null) solveVertically(height)

    return layout(width.coerceIn(constraints.minWidth, constraints.maxWidth), height) {
        children.forEach { it.placeable.placeRelative(it.x, it.y) }
    }
}
