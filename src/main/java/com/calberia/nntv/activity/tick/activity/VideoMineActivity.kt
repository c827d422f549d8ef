/*
 * Displays a video category's page. initData reads the NewsItemBean passed in the launching
 * intent, asks VideoViewModel for that category's info, and fills the header with the avatar,
 * name, description and likes when the LiveData emits. initView attaches the pager adapter while
 * its fragment list is still empty. The observer then appends up to two tab fragments to that list
 * and refreshes both the adapter and the MagicIndicator navigator. setLisener swaps between the
 * large header and a compact top bar as the AppBarLayout collapses. The class also has helpers
 * that look up the navigation bar height.
 */
package com.calberia.nntv.activity.tick.activity

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.renmefen.mvvm.base.BaseActivity
import com.renmefen.mvvm.utils.DensityUtil
import com.calberia.nntv.R
import com.calberia.nntv.Utils.LogUtils
import com.calberia.nntv.Utils.StringUtils
import com.calberia.nntv.activity.tick.adapter.TabFragmentPagerAdapter
import com.calberia.nntv.activity.tick.api.VideoViewModel
import com.calberia.nntv.activity.tick.fragment.VideoMineHragment
import com.calberia.nntv.activity.tick.fragment.VideoMineTickFragment
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.databinding.ActivityVideoMineBinding
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 视频-模板
 */

class VideoMineActivity : BaseActivity<VideoViewModel, ActivityVideoMineBinding>() {
    /**
     * Set in initData from the intent; its category_id and id are passed to both tab fragments.
     */
    var newsItemBean: NewsItemBean? = null
    override fun layoutId(): Int {
        return R.layout.activity_video_mine
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        }
        // The adapter is created lazily here over the fragments list, which is still empty at this
        // point; pages appear only after the observer in initData fills the list and calls
        // notifyDataSetChanged.
        mBinding!!.myViewPager.adapter=adapter

    }

    override fun initData() {
        // Precondition: the intent must carry a Bundle under "data" with a NewsItemBean under
        // "object". Otherwise the !! or the cast throws, and the activity crashes during setup.
        val bundle = intent.getBundleExtra("data")
        newsItemBean = bundle!!.getSerializable("object") as NewsItemBean
        viewModel.videoInfo(newsItemBean!!.category_id)
        // Every emission re-runs the whole block, including appending fragments and titles again.
        viewModel.videoInfoData.observe(
                this
        ) { itemBean ->
            Glide.with(this@VideoMineActivity)
                    .load(StringUtils.StrTrim(itemBean.image_url)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.drawable.default_people)
                    .into(mBinding!!.imgPhotoB)
            // Loads the same avatar a second time into the compact header image, which only
            // becomes visible once the app bar is mostly collapsed.
            Glide.with(this@VideoMineActivity)
                    .load(StringUtils.StrTrim(itemBean.image_url)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.drawable.default_people)
                    .into(mBinding!!.imgPhotoS)
            mBinding!!.tvTitleB.text = itemBean.name
            mBinding!!.tvTitleS.text = itemBean.name

            // An empty description hides the text view instead of showing just the "简介:" prefix.
            if (itemBean.description.length > 0) {
                mBinding!!.tvDsc.text = "简介:" + itemBean.description
            } else {
                mBinding!!.tvDsc.visibility = View.GONE
            }

            // Likes arrive as a string and are converted with StringUtils.StrTrimInt. The count
            // and its label show only when the value is above zero; for example, "12" shows both
            // views and "0" hides both.
            if (StringUtils.StrTrimInt(itemBean.likes) > 0) {
                mBinding!!.tvLike.text = itemBean.likes
                mBinding!!.tvLike.visibility = View.VISIBLE
                mBinding!!.tvLikeRemark.visibility = View.VISIBLE
            } else {
                mBinding!!.tvLike.visibility = View.GONE
                mBinding!!.tvLikeRemark.visibility = View.GONE
            }

            // Without children the pager keeps its empty adapter, so no tabs are shown.
            if (itemBean.children != null && itemBean.children.isNotEmpty()) {
                val fragment1 = VideoMineHragment().newInstance(
                        "" + newsItemBean!!.category_id,
                        "" + newsItemBean!!.id
                )

                val fragment2 = VideoMineTickFragment().newInstance(
                        "" + newsItemBean!!.category_id,
                        "" + newsItemBean!!.id
                )
                val titleList =  ArrayList<String>()
                // Fragments and titles are appended in the same order, so tab index i always
                // matches page i. "小视频" comes first when present. If children has neither name,
                // both lists stay empty.
                if (itemBean.children.contains("小视频")) {
                    fragments.add(fragment2)
                    titleList.add("小视频")
                }
                if (itemBean.children.contains("视频")) {
                    fragments.add(fragment1)
                    titleList.add("视频")
                }
                // Rebuilds the navigator from titleList. The extra notify and the adapter notify
                // let the indicator and pager pick up the new pages.
                mBinding!!.magicIndicator .bindViewPager(mBinding!!.myViewPager,titleList)
                mBinding!!.magicIndicator.navigator.notifyDataSetChanged()
                adapter.notifyDataSetChanged()

            }
        }
    }

    override fun setLisener() {
        mBinding!!.appToolbar.addOnOffsetChangedListener(object :AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Switches to the compact bar once the app bar has scrolled past a third of the
                // collapsing layout's height. For example, with a height of 600 px the threshold
                // is -200, so an offset of -250 shows the white bar and the small avatar and
                // title, while -150 hides them.
                if(verticalOffset<=-mBinding!!.collapsing.getHeight()/3){
                    mBinding!!.relTop.setBackgroundColor(Color.WHITE)
                    mBinding!!.imgPhotoS.visibility=View.VISIBLE
                    mBinding!!.tvTitleS.visibility=View.VISIBLE

                }else{
                    mBinding!!.relTop.setBackgroundColor(Color.TRANSPARENT)
                    mBinding!!.imgPhotoS.visibility=View.GONE
                    mBinding!!.tvTitleS.visibility=View.GONE

                }

            }

        })
        mBinding!!.imgBack.setOnClickListener {
           finish()
        }
    }

    /**
     * Shared between the observer, which appends to it, and the lazy adapter, which is built over
     * it.
     */
    private var fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    private val adapter: TabFragmentPagerAdapter by lazy {
        TabFragmentPagerAdapter(supportFragmentManager, fragments)
    }


    /**
     * Builds a CommonNavigator with one bold title per string; tapping a title moves the pager to
     * that index. Pager callbacks are forwarded to the indicator so it tracks swipes, and action
     * receives each selected position.
     */
    fun MagicIndicator.bindViewPager(viewPager: ViewPager, mStringList: ArrayList<String>, action: (Int) -> Unit = {}) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mStringList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = mStringList[index]
                colorTransitionPagerTitleView.normalColor =
                    resources.getColor(R.color.text_black)
                colorTransitionPagerTitleView.selectedColor = Color.BLACK
                colorTransitionPagerTitleView.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(resources.getColor(R.color.colorStatusBar))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.top = DensityUtil.dip2px(this@VideoMineActivity, 2f)
                indicator.lineWidth = DensityUtil.dip2px(this@VideoMineActivity, 20f).toFloat()
                return indicator
            }
        }
        navigator = commonNavigator
        // setOnPageChangeListener keeps a single listener, so calling this again on the same pager
        // replaces the earlier forwarding.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                this@bindViewPager.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@bindViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                this@bindViewPager.onPageSelected(position)

                action.invoke(position)
            }
        })
    }

     /**
      * The resource entry name that isNavigationBarExist compares against the decor view's child
      * ids.
      */
     private val NAVIGATION = "navigationBarBackground"

    /**
     * 获取虚拟按键的高度，开启全面屏手势时返回0
     */
    fun getNavigationBarHeight(context: Context):Int {
        var result:Int= 0
        // A non-zero force_fsg_nav_bar global setting makes the method return 0 immediately.
        val hasNav :Int = Settings.Global.getInt(contentResolver, "force_fsg_nav_bar", 0)
        if ((hasNav != 0)) {
            LogUtils.e("krm", "111111111111111")
            return 0
        }
        if (isNavigationBarExist()) {
            val resources: Resources = context.resources
            // getIdentifier returns 0 when the dimension is not found, which leaves result at 0.
            val resourceId:Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            LogUtils.e("krm", "result$result")
            return result
        }else{
            val resources: Resources = context.resources
            val resourceId:Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            LogUtils.e("krm", "result:$result")
        }
        return result
    }
     /**
      * Scans only the direct children of the window's decor view and returns true at the first
      * child whose id is set (not -1) and resolves to the NAVIGATION entry name. This depends on
      * the view hierarchy being laid out when it is called.
      */
     fun isNavigationBarExist():Boolean {
        var hasNavigationBar =false
        val vp: ViewGroup = window.decorView as ViewGroup
        if (vp != null) {
            for (i in 0 until vp.childCount) {
                vp.getChildAt(i).context.packageName
                if (vp.getChildAt(i).id != -1 && NAVIGATION == this.resources.getResourceEntryName(vp.getChildAt(i).id)) {
                    hasNavigationBar = true
                    break
                }
            }
        }
        return hasNavigationBar
    }

}
