package androidx.window.embedding

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.os.IBinder
import cn.gx.city.ActivityStack
import cn.gx.city.Consumer
import cn.gx.city.EmbeddingRule
import cn.gx.city.SplitAttributesCalculatorParams
import cn.gx.city.SplitInfo
import java.util.concurrent.Executor

// Types that EmbeddingBackend.kt names in its own package (Jetpack WindowManager is not in the build).

/** Activity embedding controls. */
class SplitController private constructor() {
    /** Whether activity splits can be shown on this device. */
    class b private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            @JvmField
            val AVAILABLE = b("AVAILABLE")

            @JvmField
            val UNAVAILABLE = b("UNAVAILABLE")
        }
    }
}

/** How a split lays out its two parts. */
class SplitAttributes

/**
 * The embedding backend of a device without window-manager extensions (as here): it keeps the
 * rules it is given, reports splits as unavailable, embeds no activity and reports no splits.
 */
internal class ExtensionEmbeddingBackend private constructor() : EmbeddingBackend {
    private val rules = LinkedHashSet<EmbeddingRule>()
    private var calculator: ((SplitAttributesCalculatorParams) -> SplitAttributes)? = null

    override fun k(): Set<EmbeddingRule> = rules.toSet()

    override fun l(): SplitController.b = SplitController.b.UNAVAILABLE

    override fun c(rules: Set<EmbeddingRule>) {
        this.rules.clear()
        this.rules.addAll(rules)
    }

    override fun h(rule: EmbeddingRule) {
        rules.add(rule)
    }

    override fun i(rule: EmbeddingRule) {
        rules.remove(rule)
    }

    override fun e() {}

    override fun d(activity: Activity) = false

    override fun j(activity: Activity, executor: Executor, callback: Consumer<List<SplitInfo>>) {
        executor.execute { callback.accept(emptyList()) }
    }

    override fun m(activity: Activity): ActivityStack? = null

    override fun n(callback: Consumer<List<SplitInfo>>) {}

    override fun b(calculator: (SplitAttributesCalculatorParams) -> SplitAttributes) {
        this.calculator = calculator
    }

    override fun f() {
        calculator = null
    }

    override fun g(splitInfo: SplitInfo, splitAttributes: SplitAttributes) {}

    override fun a(options: ActivityOptions, launchingActivityToken: IBinder) = options

    companion object {
        @Volatile
        private var instance: ExtensionEmbeddingBackend? = null

        fun a(context: Context): EmbeddingBackend =
            instance ?: synchronized(this) { instance ?: ExtensionEmbeddingBackend().also { instance = it } }
    }
}
