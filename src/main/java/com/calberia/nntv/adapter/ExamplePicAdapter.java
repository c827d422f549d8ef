/*
 * Binds each SportsSportBean.Data item into item_example_pic. The photo is sized to half the
 * screen width, with a height about 1.33 times that, and its picture URL is loaded through Glide.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.picture.bean.SportsSportBean;
import com.calberia.nntv.picture.util.StringUtil;

public class ExamplePicAdapter extends BaseQuickAdapter<SportsSportBean.Data, BaseViewHolder> {

	private Context context;

	public ExamplePicAdapter(Context context) {
		super(R.layout.item_example_pic);
		this.context = context;
	}

	//重写此方法完成数据绑定
	@Override
	protected void convert(final BaseViewHolder viewHolder, SportsSportBean.Data detail) {

		//获取当前的窗口管理器
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 得到当前屏幕的尺寸
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Screen metrics are read again on every bind, so the size follows the current display
		// width.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		ImageView imageView = viewHolder.getView(R.id.iv_photo);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// The division happens before scaling, so a 1080-pixel screen gives 540 * 1.33 = 718.2,
		// truncated to 718. An odd width such as 1081 also starts from 540.
		int widthT = (int) (width / 2 * 1.33);
		int widthT1 = width / 2 * 1;
		layoutParams.height = widthT;
		layoutParams.width = widthT1;
		imageView.setLayoutParams(layoutParams);

		Glide.with(mContext)
				.load(StringUtil.addHomeUrl(detail.getPicture_url()))
				.placeholder(R.drawable.homepage_loadingfigure)
				.error(R.drawable.homepage_loadingfigure)
				.into(imageView);


	}
}
