package cn.gx.city

import androidx.window.embedding.EmbeddingBackend

// Types named by androidx/window/embedding/EmbeddingBackend.kt (moved into this package there).
// Nothing in the tree reads their members, so they carry none.

/** A stack of activities shown in one part of a split. */
class ActivityStack

/** One split of two activity stacks. */
class SplitInfo

/** A rule saying which activities are embedded or split. */
open class EmbeddingRule

/** What a split-attributes calculator is given. */
class SplitAttributesCalculatorParams

/** Marks an API needing window SDK extensions of at least [version]. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RequiresWindowSdkExtension(val version: Int)

/** Wraps the embedding backend that EmbeddingBackend.getInstance(context) returns. */
internal interface EmbeddingBackendDecorator {
    fun decorate(embeddingBackend: EmbeddingBackend): EmbeddingBackend
}
