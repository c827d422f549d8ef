/*
 * Receives a link whose host is share, pulls the target address, title and image address out of
 * its query, and opens the one-key share sheet with them before finishing. Any other host, or no
 * link data, leaves the activity open with just its layout.
 */
package com.calberia.nntv.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calberia.nntv.R;

public class ShareActivity extends BaseActivity implements View.OnClickListener{

	private String shareUrl;     //分享的网址
	private String image_url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		Intent intent = getIntent();
		Uri data = intent.getData();

		if(data!=null){
            String host = data.getHost();

            switch (host){
				case "share":
					shareUrl = data.getQuery().substring(4);

					int num1 = shareUrl.indexOf("title");
					int num2 = shareUrl.indexOf("image_url");

					if(num1!=-1){
						if(num2>1){
						   title = shareUrl.substring(num1+6,num2-1);
						   image_url = shareUrl.substring(num2+10);
						}else{
							title = shareUrl.substring(num1+6);
							image_url = "http://cdn.portal.example/images/nntt/logo.png";
						}

					}else{

						title = "南宁头条";
						image_url = "http://cdn.portal.example/images/nntt/logo.png";

					}
					// The address ends at the separator before title, or before image_url when
					// there is no title.
					int end = num1!=-1 ? num1 : num2;
					if(end>0 && shareUrl.charAt(end-1)=='&'){
						shareUrl = shareUrl.substring(0,end-1);
					}
					setShareUrl();
					break;
				default:
					break;
			}


		}

	}

	public void setShareUrl(){

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText("南宁头条");
		oks.setImageUrl(image_url);
		oks.setUrl(shareUrl);
		// comment是对这条分享的评论
		oks.setComment(shareUrl);
		// site是分享此内容的网站名称
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		   oks.show(this);
		finish();
	}
}
