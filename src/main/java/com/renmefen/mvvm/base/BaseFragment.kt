/*
 * Inflates the fragment's layout, creates its view model, and wires the model's default UI events
 * to loading dialogs and a message hook. It also provides helpers that start activities with a
 * slide transition. The view model class and the binding class are both read by reflection from
 * the type arguments of the concrete subclass, so that subclass must extend this class directly
 * with concrete types. onViewCreated fixes the startup order: view model creation, lifecycle
 * registration and UI event observers, then the subclass hooks initView, initData and setListener.
 * All extras are passed under the key "data".
 */
package com.renmefen.mvvm.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renmefen.mvvm.R
import com.renmefen.mvvm.event.Message
import java.io.Serializable
import java.lang.reflect.ParameterizedType

open abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> :
    Fragment(), View.OnClickListener {
    /**
     * Stays null when the second type argument is ViewDataBinding itself or not a binding class;
     * the layout is then inflated without data binding.
     */
    protected var mBinding: DB? = null
    /**
     * Guards lazyLoadData and is never reset, so recreating the view after onDestroyView does not
     * load again.
     */
    private var isFirst = true
    protected lateinit var viewModel: VM
    private var dialog: SelectDialog? = null
    private var dialogroom: Dialog? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Type argument index 1 is DB, for example FragmentLoginBinding in a subclass declared as
        // BaseFragment<LoginViewModel, FragmentLoginBinding>. The cast requires the runtime
        // class's direct superclass to be parameterized.
        val type = javaClass.genericSuperclass as ParameterizedType
        val cls      = type.actualTypeArguments[1] as Class<*>
        return if ( ViewDataBinding::class.java != cls && ViewDataBinding::class.java.isAssignableFrom(cls)) {
            mBinding=DataBindingUtil.inflate(inflater,layoutId(), container, false)
            mBinding?.root
        } else {
          inflater.inflate( layoutId(), container, false)
        }


    }

    open fun handleEvent(msg: Message){

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onVisible()
        // The view model must be assigned before the next two lines, because viewModel is lateinit
        // and reading it unassigned throws.
        createViewModel()
        lifecycle.addObserver(viewModel)
        registorDefUIChange()
        initView(savedInstanceState)
        initData()
        setListener()
    }

    /**
     * 关闭房间加载框
     */
    private fun dismissRooomLoading(){
         if  (dialogroom!=null){
             if (dialogroom!!.isShowing){
                 dialogroom!!.dismiss()
             }

         }


    }

    open fun lazyLoadData() {}
    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onDestroyView() {
        dismissLoading()
        dialog = null
        super.onDestroyView()
    }

    private fun onVisible() {
        // Only the first call that finds the lifecycle at STARTED loads. A call made while the
        // state is still CREATED, as during view creation, does nothing and leaves isFirst set.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            lazyLoadData()
            isFirst = false
        }
    }

    open fun setListener() {}
    //注册UI事件
    private fun registorDefUIChange() {
        // Observers are bound to the view lifecycle, so they are dropped with the view and added
        // again on each onViewCreated without piling up.
        viewModel.defUI.showDialog.observe(
            viewLifecycleOwner,
            Observer { s -> showLoading()
            })

        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner,
            Observer { dismissLoading() }
        )

        viewModel.defUI.toastEvent.observe(viewLifecycleOwner, Observer { })
        // Each Message posted by the view model goes to handleEvent, which subclasses override.
        viewModel.defUI.msgEvent.observe(viewLifecycleOwner,
                Observer { t ->  handleEvent(t) })
        // A value of true shows the room loading dialog and false closes it.
        viewModel.defUI.roomDialog.observe(
            viewLifecycleOwner,
            Observer{ message ->  if(message){
             showLoadingRoom()
            } else{
                 dismissRooomLoading()
             }


        })



    }
    private fun showLoading() {


        // The dialog is built once per view and reused. onDestroyView nulls it, so the next view
        // builds one with its current context.
        if (dialog==null) {
            dialog = SelectDialog(context, R.style.dialog)
            dialog?.run { setCancelable(false) }

                  dialog?.run { show() }

        }else{
            dialog?.show()
        }
    }

    private fun showLoadingRoom() {
    }

    private fun dismissLoading() {
        // Dismisses only a dialog that exists and is showing; otherwise it does nothing.
        if (dialog != null && dialog?.isShowing!!) {
            dialog?.dismiss()
        }
    }


    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    private fun createViewModel() {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val tp = type.actualTypeArguments[0]
            // Argument index 0 is VM; if it is not a plain Class, BaseViewModel is requested
            // instead. The provider returns the instance already stored for this fragment and
            // class, and creates one through ViewModelFactory only when none exists.
            val tClass = tp as? Class<VM> ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(
                this,
                ViewModelFactory()
            )[tClass] as VM

        }

    }
    /**
     * 无参数
     */
    open fun skip(clazz: Class<*>?, isCloseSelf: Boolean) {
        val intent = Intent(requireActivity(), clazz)
        requireActivity().startActivity(intent)
        leftOutRightIn(requireActivity())
        if (isCloseSelf) {
            requireActivity().finish()
        }
    }

    /**
     * 无参数，跳转有返回
     */
    open fun skipForResult(clazz: Class<*>?, request: Int) {
        val intent = Intent(requireActivity(), clazz)
        // This is started from the host activity, so the result arrives in the activity's
        // onActivityResult, not this fragment's. The skipForesult overloads behave the same way.
        requireActivity().startActivityForResult(intent, request)
        leftOutRightIn(requireActivity())
    }


    /**
     * 跳转有返回
     */
    protected open fun skipForResult(clazz: Class<*>?, serializableObj: Serializable?, requestCode: Int) {
        val intent = Intent(requireContext(), clazz)
        if (serializableObj != null) {
            intent.putExtra("data", serializableObj)
        }
        // This is started from the fragment itself, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode)
        leftOutRightIn(requireActivity())
    }

    protected open fun skipForResult(clazz: Class<*>?, data: Bundle?, requestCode: Int) {
        val intent = Intent(context, clazz)
        if (data != null) {
            // The Bundle is nested as a single extra, so the target reads it with
            // getBundleExtra("data") rather than from the intent's own extras.
            intent.putExtra("data", data)
        }
        startActivityForResult(intent, requestCode)
        leftOutRightIn(requireContext())
    }

    /**
     * The context must be an Activity; a null context throws.
     */
    open fun leftOutRightIn(context: Context?) {
        (context as Activity?)!!.overridePendingTransition(
            R.anim.in_from_right,
            R.anim.out_to_left
        )
    }

    /**
     * Bundle传值
     */
    open fun skip(clazz: Class<*>?, data: Bundle?, isCloseSelf: Boolean) {
        val intent = Intent(requireActivity(), clazz)
        if (data != null) {
            intent.putExtra("data", data)
        }
        requireActivity().startActivity(intent)
        // Unlike the no-argument skip, this finishes the activity before the transition is set.
        if (isCloseSelf) {
            requireActivity().finish()
        }
        leftOutRightIn(requireContext())
    }

    /**
     * Serializable传值
     */
    open fun skip(clazz: Class<*>?, serializableObj: Serializable?, isCloseSelf: Boolean) {
        val intent = Intent(requireActivity(), clazz)
        if (serializableObj != null) {
            intent.putExtra("data", serializableObj)
        }
        requireActivity().startActivity(intent)
        if (isCloseSelf) {
            requireActivity().finish()
        }
        leftOutRightIn(requireContext())
    }

    open fun skipForesult(clazz: Class<*>?, code: Int) {
        val intent = Intent(requireActivity(), clazz)
        requireActivity().startActivityForResult(intent, code)
        leftOutRightIn(requireContext())
    }

    /**
     * Serializable传值,跳转有返回
     */
    open fun skipForesult(clazz: Class<*>?, serializableObj: Serializable?, code: Int) {
        val intent = Intent(requireActivity(), clazz)
        if (serializableObj != null) {
            intent.putExtra("data", serializableObj)
        }
        requireActivity().startActivityForResult(intent, code)
        leftOutRightIn(requireContext())
    }

    /**
     * Bundle传值,跳转有返回
     */
    open fun skipForesult(clazz: Class<*>?, bundle: Bundle?, code: Int) {
        val intent = Intent(requireActivity(), clazz)
        if (bundle != null) {
            intent.putExtra("data", bundle)
        }
        requireActivity().startActivityForResult(intent, code)
        leftOutRightIn(requireContext())
    }

}
