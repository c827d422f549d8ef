/*
 * Generic base activity that sets up the layout, view model, loading dialogs and navigation for
 * its subclasses. onCreate adds the activity to BaseApplication.listActivity and makes the status
 * bar transparent with dark icons. It then sets the content view, creates the view model from the
 * type arguments and subscribes to the view model's defUI events. Last it calls initView, initData
 * and setLisener, in that order. Both type arguments are read by reflection from the direct
 * generic superclass, so a subclass must name concrete types when it extends BaseActivity. The
 * skip helpers put any payload under the "data" extra and play the in_from_right/out_to_left
 * transition.
 */
package com.renmefen.mvvm.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.renmefen.mvvm.R
import com.renmefen.mvvm.event.Message

import java.io.Serializable
import java.lang.reflect.ParameterizedType

/**
 * For example, class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() gives
 * LoginViewModel as actualTypeArguments[0] and ActivityLoginBinding as actualTypeArguments[1].
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {
    /**
     * Assigned only in createViewModel; if the generic superclass is not parameterized, it is
     * never set and the addObserver call in onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
        protected set
    /**
     * Stays null when DB is ViewDataBinding itself, because then the layout is set without data
     * binding.
     */
    protected var mBinding: DB? = null
    var rightIcon: ImageView? = null
    /**
     * Created on the first showLoading call and reused after that.
     */
    private var dialog: Dialog? = null
    var baseContext: BaseActivity<VM, DB> = this
    private var dialogroom: Dialog? = null

    abstract fun initData()

    abstract fun initView(savedInstanceState: Bundle?)

    @LayoutRes
    abstract fun layoutId(): Int

    abstract fun setLisener()

    /**
     * The order matters: initViewDataBinding must run before addObserver and registorDefUIChange,
     * because it is what assigns viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.listActivity.add(this)
        transparentStatusBar(this)
        setAndroidNativeLightStatusBar(this, true)
        initViewDataBinding()
        lifecycle.addObserver(viewModel)
        registorDefUIChange()
        // Runs after the content view is set, so views can be looked up here.
        initView(savedInstanceState)

        initData()
        setLisener()
    }

    private fun initViewDataBinding() {
        // Index 1 is DB; the cast throws ClassCastException if this class's superclass has no type
        // arguments.
        val type = (javaClass.getGenericSuperclass() as ParameterizedType).actualTypeArguments[1]
        val isViewDataBinding = ViewDataBinding::class.java == type
        // Declaring DB as ViewDataBinding itself skips data binding; any type argument that is not
        // a Class (such as a type variable) fails the cast here.
        if (!isViewDataBinding && ViewDataBinding::class.java.isAssignableFrom(type as Class<*>)) {
            mBinding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId()) as DB
            // Lets binding expressions that use LiveData update while this activity is active.
            mBinding?.setLifecycleOwner(this)
        } else {
            setContentView(layoutId())
        }
        createViewModel()
    }

    private fun registorDefUIChange() {
        // The String value is ignored; each emission shows the shared loading dialog.
        viewModel.defUI.showDialog.observe(this, object : Observer<String> {
            override fun onChanged(r: String?) {
                showLoading()
            }
        })
        viewModel.defUI.dismissDialog.observe(this, object : Observer<Void> {
            override fun onChanged(v: Void?) {
                dismissLoading()
            }
        })
        viewModel.defUI.toastEvent.observe(this@BaseActivity, Observer { })
        // Forwards each Message to handleEvent, which does nothing unless a subclass overrides it.
        viewModel.defUI.msgEvent.observe(this, object : Observer<Message> {
            override fun onChanged(message: Message) {
                handleEvent(message)
            }
        })
        // true shows the room progress dialog and false dismisses it.
        viewModel.defUI.roomDialog.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (b) showLoadingRoom() else dismissRooomLoading()
            }
        })
    }

    private fun showLoading() {
        // The dialog is built and made non-cancelable once; later calls only show the same
        // instance again.
        if (dialog == null) {
            dialog = SelectDialog(this, R.style.dialog)
            dialog?.setCancelable(false)
            dialog?.show()
        } else {
            dialog?.show()
        }
    }

    // 写房间的菊花dialog
    private fun showLoadingRoom() {
        if (dialogroom == null) {
            // Built once and bound to this activity through lifecycleOwner; later calls only show
            // it again.
            dialogroom = MaterialDialog(this)
                .cancelable(false)
                .cornerRadius(8f)
                .customView(
                    viewRes = R.layout.custom_progress_dialog_view,
                    noVerticalPadding = true
                )
                .lifecycleOwner(this)
                .maxWidth(R.dimen.dialog_width)

        }
        dialogroom?.show()
    }

    private fun dismissRooomLoading() {
        // Does nothing if the room dialog was never created or is already hidden.
        dialogroom?.let {
            if (it.isShowing)
                dialogroom!!.dismiss()
        }
    }

    /**
     * 提示 加载框消失
     */
    private fun dismissLoading() {
        // Safe to call before any dialog exists, which matters because onDestroy always calls it.
        val b = dialog != null && dialog!!.isShowing
        if (b) {
            dialog!!.dismiss()
        }

    }

    /**
     * 创建viewModel
     */
    private fun createViewModel() {
        val type = javaClass.getGenericSuperclass()
        if (type is ParameterizedType) {
            val tp = type.actualTypeArguments[0]
            // Falls back to BaseViewModel when the first type argument is not a concrete Class.
            // ViewModelProvider keeps one instance per class in this activity's ViewModelStore, so
            // the same view model survives configuration changes.
            val tClass = tp as? Class<*> ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(this, ViewModelFactory()).get(tClass as Class<ViewModel>) as VM
        }
    }

    // 修改状态栏图标颜色
    protected open fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        if (dark) {
            // Assigning replaces all earlier systemUiVisibility flags. Both branches keep
            // LAYOUT_FULLSCREEN so content draws under the status bar, and LIGHT_STATUS_BAR gives
            // dark status icons.
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    open fun transparentStatusBar(activity: Activity) {
        // On API 21 and above the window draws the bar background itself, painted transparent; on
        // older versions only the translucent-status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 设置状态栏底色颜色
            window.setStatusBarColor(Color.TRANSPARENT)
        } else {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }



    /**
     * startActivity runs before finish and the transition, so overridePendingTransition applies to
     * this navigation.
     */
    open fun skip(clazz: Class<*>, isCloseSelf: Boolean) {
        startActivity(Intent(baseContext, clazz))
        if (isCloseSelf) {
            baseContext.finish()
        }
        leftOutRightIn(baseContext)
    }

    protected open fun skip(clazz: Class<*>, data: Bundle?, isCloseSelf: Boolean) {
        val intent = Intent(baseContext, clazz)
        if (data != null) {
            // The receiver reads the Bundle with getBundleExtra("data").
            intent.putExtra("data", data)
        }
        startActivity(intent)
        if (isCloseSelf) {
            baseContext.finish()
        }
        leftOutRightIn(baseContext)
    }

    protected open fun skip(clazz: Class<*>, dataList: ArrayList<*>?, isCloseSelf: Boolean) {
        val intent = Intent(baseContext, clazz)
        if (dataList != null) {
            // ArrayList is Serializable, so the cast succeeds, but every element must also be
            // serializable when the Intent is marshalled.
            intent.putExtra("data", dataList as Serializable?)
        }
        startActivity(intent)
        if (isCloseSelf) {
            baseContext.finish()
        }
        leftOutRightIn(baseContext)
    }

    open fun skip(clazz: Class<*>, serializableObj: Serializable?, isCloseSelf: Boolean) {
        val intent = Intent(baseContext, clazz)
        if (serializableObj != null) {
            intent.putExtra("data", serializableObj)
        }
        startActivity(intent)
        if (isCloseSelf) {
            baseContext.finish()
        }
        leftOutRightIn(baseContext)
    }

    /**
     * Never finishes this activity, because the result is delivered back to it.
     */
    protected open fun skipForResult(clazz: Class<*>, serializableObj: Serializable?, requestCode: Int) {
        val intent = Intent(baseContext, clazz)
        if (serializableObj != null) {
            intent.putExtra("data", serializableObj)
        }
        startActivityForResult(intent, requestCode)
        leftOutRightIn(baseContext)
    }

    protected open fun skipForResult(clazz: Class<*>, data: Bundle?, requestCode: Int) {
        val intent = Intent(baseContext, clazz)
        if (data != null) {
            intent.putExtra("data", data)
        }
        startActivityForResult(intent, requestCode)
        leftOutRightIn(baseContext)
    }

    protected open fun skipForResult(clazz: Class<*>, requestCode: Int) {
        val intent = Intent(baseContext, clazz)
        startActivityForResult(intent, requestCode)
        leftOutRightIn(baseContext)
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    open fun leftOutRightIn(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    open fun hiddenKeyboard() {
        val im = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus
        // Hides the keyboard only when a view has focus and is attached to a window, that is, when
        // its token is non-null.
        if (im.isActive && view != null) {
            val token = view.windowToken
            if (token != null)
                im.hideSoftInputFromWindow(token, 0)
        }
    }

    /**
     * 设置右边图标
     */
    open fun setRightTitle(resid: Int) {
        // If the current layout has no toolbar_right_icon view, rightIcon stays null and nothing
        // changes; a view with that id that is not an ImageView makes the cast throw.
        rightIcon = findViewById<View>(R.id.toolbar_right_icon) as ImageView?
        if (rightIcon != null) {
            rightIcon!!.visibility = View.VISIBLE
            rightIcon!!.setImageResource(resid)
        }
    }

    override fun onDestroy() {
        // Dismisses the loading dialog while the window still exists, before the activity is torn
        // down.
        dismissLoading()
        super.onDestroy()
    }

    /**
     * 用于接收event事件
     */
    open fun handleEvent(msg: Message) {

    }

}
