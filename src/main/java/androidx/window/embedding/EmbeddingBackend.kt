/*
 * Declares the contract for activity embedding: the split rules, split support status, split-info
 * listeners per activity, split attribute calculators and launching activity stacks. The companion
 * object builds each instance by passing the ExtensionEmbeddingBackend for the context through a
 * replaceable decorator function. That decorator is shared mutable state. overrideDecorator
 * installs a wrapper, and reset restores the identity. The decorator is read on every getInstance
 * call, so only instances obtained after an override are wrapped.
 */
package androidx.window.embedding

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.os.IBinder
import androidx.annotation.RestrictTo
import cn.gx.city.ActivityStack
import androidx.core.util.Consumer
import cn.gx.city.EmbeddingBackendDecorator
import cn.gx.city.EmbeddingRule
import cn.gx.city.RequiresWindowSdkExtension
import cn.gx.city.SplitAttributesCalculatorParams
import cn.gx.city.SplitInfo
import java.util.concurrent.Executor

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal interface EmbeddingBackend {
    fun getRules(): Set<EmbeddingRule>

    fun getSplitSupportStatus(): SplitController.SplitSupportStatus

    fun setRules(rules: Set<EmbeddingRule>)

    fun addRule(rule: EmbeddingRule)

    fun removeRule(rule: EmbeddingRule)

    /**
     * Callers need window SDK extension level 3 for this method; the level 2 and level 3
     * annotations below set the same kind of requirement.
     */
    @RequiresWindowSdkExtension(version = 3)
    fun invalidateTopVisibleSplitAttributes()

    fun isActivityEmbedded(activity: Activity): Boolean

    fun addSplitListenerForActivity(
        activity: Activity,
        executor: Executor,
        callback: Consumer<List<SplitInfo>>
    )

    fun getActivityStack(activity: Activity): ActivityStack?

    fun removeSplitListenerForActivity(callback: Consumer<List<SplitInfo>>)

    @RequiresWindowSdkExtension(version = 2)
    fun setSplitAttributesCalculator(
        calculator: (SplitAttributesCalculatorParams) -> SplitAttributes
    )

    @RequiresWindowSdkExtension(version = 2)
    fun clearSplitAttributesCalculator()

    @RequiresWindowSdkExtension(version = 3)
    fun updateSplitAttributes(splitInfo: SplitInfo, splitAttributes: SplitAttributes)

    @RequiresWindowSdkExtension(version = 3)
    fun setLaunchingActivityStack(
        options: ActivityOptions,
        launchingActivityToken: IBinder
    ): ActivityOptions

    companion object {
        /**
         * This defaults to the identity, so getInstance returns the extension backend unwrapped
         * until it is overridden.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        var decorator: (EmbeddingBackend) -> EmbeddingBackend = { backend -> backend }

        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        fun getInstance(context: Context): EmbeddingBackend {
            // The current decorator is applied at call time, so a backend obtained earlier keeps
            // whatever wrapping was in effect when it was created.
            return decorator(
                ExtensionEmbeddingBackend
                    .getInstance(context)
            )
        }

        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun overrideDecorator(overridingDecorator: EmbeddingBackendDecorator) {
            // Stores a bound reference to the decorator's decorate method.
            decorator = overridingDecorator::decorate
        }

        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun reset() {
            // Restores the identity decorator; backends already handed out are not changed.
            decorator = { backend -> backend }
        }
    }
}
