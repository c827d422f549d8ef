package androidx.window.embedding

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.os.IBinder
import cn.gx.city.ActivityStack
import androidx.core.util.Consumer
import cn.gx.city.EmbeddingRule
import cn.gx.city.SplitAttributesCalculatorParams
import cn.gx.city.SplitInfo
import java.util.concurrent.Executor

// Types that EmbeddingBackend.kt names in its own package (Jetpack WindowManager is not in the build).

/** Activity embedding controls. */
class SplitController private constructor() {
    /** Whether activity splits can be shown on this device. */
    class SplitSupportStatus private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            @JvmField
            val AVAILABLE = SplitSupportStatus("AVAILABLE")

            @JvmField
            val UNAVAILABLE = SplitSupportStatus("UNAVAILABLE")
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

    override fun getRules(): Set<EmbeddingRule> = rules.toSet()

    override fun getSplitSupportStatus(): SplitController.SplitSupportStatus = SplitController.SplitSupportStatus.UNAVAILABLE

    override fun setRules(rules: Set<EmbeddingRule>) {
        this.rules.clear()
        this.rules.addAll(rules)
    }

    override fun addRule(rule: EmbeddingRule) {
        rules.add(rule)
    }

    override fun removeRule(rule: EmbeddingRule) {
        rules.remove(rule)
    }

    override fun invalidateTopVisibleSplitAttributes() {}

    override fun isActivityEmbedded(activity: Activity) = false

    override fun addSplitListenerForActivity(activity: Activity, executor: Executor, callback: Consumer<List<SplitInfo>>) {
        executor.execute { callback.accept(emptyList()) }
    }

    override fun getActivityStack(activity: Activity): ActivityStack? = null

    override fun removeSplitListenerForActivity(callback: Consumer<List<SplitInfo>>) {}

    override fun setSplitAttributesCalculator(calculator: (SplitAttributesCalculatorParams) -> SplitAttributes) {
        this.calculator = calculator
    }

    override fun clearSplitAttributesCalculator() {
        calculator = null
    }

    override fun updateSplitAttributes(splitInfo: SplitInfo, splitAttributes: SplitAttributes) {}

    override fun setLaunchingActivityStack(options: ActivityOptions, launchingActivityToken: IBinder) = options

    companion object {
        @Volatile
        private var instance: ExtensionEmbeddingBackend? = null

        fun getInstance(context: Context): EmbeddingBackend =
            instance ?: synchronized(this) { instance ?: ExtensionEmbeddingBackend().also { instance = it } }
    }
}
