/*
 * Builds and shows a themed dialog whose layout is picked from one of six styles and then filled
 * with an optional title and icon, message, web page, string list, custom view and up to three
 * buttons. Callers chain PromptDialog.Builder setters, which only record values, then call
 * create() or show(). create() inflates the style's layout, looks up its child views by id,
 * applies the recorded text, sizes, colors and listeners, and sets the result as the dialog's
 * content. The Builder makes its PromptDialog in its constructor and create() fills that same
 * instance. Button and list item clicks reach the nested OnClickListener with the dialog and a
 * button constant or item position.
 */
package com.calberia.nntv.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.nntv.R;

import java.util.List;

/**
 * 全部的弹出框
 * 
 */
public class PromptDialog extends Dialog {
	
	/**
	 * Kept so onCreate can compute the side margin and screen width.
	 */
	private Context context;
	/** 标题栏view */
	public final static int VIEW_STYLE_TITLEBAR = 2;
	/** 标题栏view 可设置蓝色风格的 */
	public final static int VIEW_STYLE_TITLEBAR_SKYBLUE = 3;
	/** 列表显示样式 */
	public final static int VIEW_STYLE_LIST = 4;
	
	/** 对话框样式: 用户协议样式 */
	public final static int VIEW_STYLE_AGREE = 5;
	/** 对话框样式: 用户协议的webview */
	public final static int VIEW_STYLE_AGREE_WEBVIEW = 6;
	/** 默认样式 无title */
	public final static int VIEW_STYLE_NORMAL = 1;
	
	/**
	 * Passed as the which argument to button listeners; in the two-button layout the right-hand
	 * view still reports BUTTON_2.
	 */
	public final static int BUTTON_1 = 1;
	public final static int BUTTON_2 = 2;
	public final static int BUTTON_3 = 3;
	
	/**
	 * BUTTON_COUNT_ZERO is the unset flag value and BUTTON_COUNT_ONE matches the flag sum when
	 * only button 1 is set.
	 */
	public final static int BUTTON_COUNT_ZERO = 0;
	public final static int BUTTON_COUNT_ONE = 1;
	public final static int BUTTON_COUNT_TWO = 2;
	public final static int BUTTON_COUNT_THREE = 3;
	
	/**
	 * Both other constructors end here, so every instance keeps its context for onCreate.
	 */
	protected PromptDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * Uses R.style.PromptDialogStyle as the theme.
	 */
	public PromptDialog(Context context) {
		this(context, R.style.PromptDialogStyle);
	}
	
	/**
	 * The flag only controls canceling on an outside touch; back-key cancelation is left as the
	 * Dialog default.
	 */
	protected PromptDialog(Context context, boolean cancelable) {
		this(context);
		this.setCanceledOnTouchOutside(cancelable);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// 设置dialog距离左右两边距离
		int margin = DensityUtils.dip2px(context, 30);
		// Width is the screen width minus the margin on each side; for example, a 1080-pixel
		// screen and a 90-pixel margin give a 900-pixel wide dialog.
		lp.width = DensityUtils.getScreenWidth(context) - margin * 2;
		win.setAttributes(lp);
	}

	/**
	 * which is BUTTON_1, BUTTON_2 or BUTTON_3 for button clicks and the zero-based row position
	 * for list item clicks.
	 */
	public interface OnClickListener {
		/**
		 * 弹出框   Item监听回调
		 */
		public void onClick(Dialog dialog, int which);
	}

	/**
	 * 构造类
	 * 
	 * 
	 */
	public static class Builder {
		private Context context;
		/**
		 * Created in the constructor, so the theme is fixed before any setter runs; create()
		 * configures and returns this same instance.
		 */
		private PromptDialog dialog;
		
		
		/** 列表类项目 -数据 */
		private List<String> dataList = null;
		/** 要添加的布局view */
		private View view = null;
		/** 列表文本显示Gravity */
		private int listTextGravity = Gravity.CENTER;
		/** 根据标记显示 */
		private int button1Flag, button2Flag, button3Flag = BUTTON_COUNT_ZERO;
		/** 设置是否可以点击退出 */
		private boolean cancelable = true;
		/** 设置对话框样式,默认为普通模式即无标题样式 */
		private int viewStyle = 1;
		/** 设置对话框内容是否居中显示 */
		private boolean isMessageCenter;
		/** 设置对话框是否可以点击外部取消，默认为否*/
		private boolean canceledOnTouchOutside;
		
		/** 标题栏Gravity */
		private int titlebarGravity = Gravity.CENTER;
		/**
		 * Shown to the left of the title; a non-null icon keeps the title view visible even with
		 * no title text.
		 */
		private Drawable icon;
		
		private CharSequence title;
		private CharSequence message;
		private CharSequence button1Text;
		private CharSequence button2Text;
		private CharSequence button3Text;
		
		/**
		 * Passed to TextView.setTextSize(float), so the values are in scaled pixels.
		 */
		private float button1Size, button2Size, button3Size, messageSize, titleSize;
		
		/**
		 * When non-null, each state list is applied after the matching int color and so takes
		 * precedence over it.
		 */
		private ColorStateList titleColorStateList;
		private ColorStateList messageColorStateList;
		private ColorStateList button1ColorStateList,
								button2ColorStateList,
								button3ColorStateList;
		
		private int titleColor, messageColor, button1TextColor,  button2TextColor,  button3TextColor;
		
		/**
		 * Listeners are only called; nothing in create() dismisses the dialog, so a listener must
		 * call dismiss itself if it should close.
		 */
		private OnClickListener listItemClickListener = null;
		private OnClickListener button1Listener, button2Listener, button3Listener;

		/**
		 * 实例化Builder
		 */
		public Builder(Context context) {
			// initData must run after construction so the defaults exist before any setter
			// overrides them.
			dialog = new PromptDialog(context);
			this.context = context;
			initData();
		}
		
		/**
		 * 实例化Builder
		 */
		public Builder(Context context, int theme) {
			dialog = new PromptDialog(context, theme);
			this.context = context;
			initData();
		}
		
		/**
		 * 实例化Builder 时的默认值
		 * 
		 * 
		 */
		private void initData() {
			
			// Defaults used when no setter is called: gray button and message text, black title,
			// sizes 16, 15 and 18.
			button1TextColor = Color.parseColor("#808080");
			button2TextColor = Color.parseColor("#808080");
			button3TextColor = Color.parseColor("#808080");
			
			messageColor = Color.parseColor("#696969");
			titleColor = Color.BLACK;
			
			button1Size = 16;
			button2Size = 16;
			button3Size = 16;
			messageSize = 15;
			titleSize = 18;
			
			titlebarGravity = Gravity.CENTER;
			
		}

		/**
		 * 获取Builder 定义的上下文
		 */
		public Context getContext() {
			return context;
		}
		
		/**
		 * 设置标题栏的显示
		 * @param titlebarGravity
		 */
		public Builder setTitleBarGravity(int titlebarGravity) {
			// Applied only when a title or icon is shown; setViewStyle overwrites it with LEFT for
			// every style except normal, so call this after setViewStyle.
			this.titlebarGravity = titlebarGravity;
			return this;
		}
		
		/**
		 * 列表文本显示的Gravity值
		 * 
		 * @param gravity
		 * 
		 */
		public Builder setListTextGravity(int gravity) {
			this.listTextGravity = gravity;
			return this;
		}
		
		/**
		 * 设置对话框标题。
		 * 
		 */
		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}
		
		/**
		 * 
		 * 设置对话框标题。
		 * 
		 * @param titleResId 资源Id
		 */
		public Builder setTitle(int titleResId) {
			// The resource string is resolved now, using the Builder's context.
			this.title = context.getResources().getString(titleResId);
			return this;
		}
		
		/**
		 * 设置title颜色
		 * 
		 * @param color
		 */
		public Builder setTitleColor(int color) {
			// For the sky-blue style setViewStyle overwrites this with white, so call it after
			// setViewStyle to keep a custom color.
			this.titleColor = color;
			return this;
		}
		
		/**
		 * 设置title颜色
		 * 
		 * @param colorStateList
		 */
		public Builder setTitleColor(ColorStateList colorStateList) {
			this.titleColorStateList = colorStateList;
			return this;
		}
		
		/**
		 * 设置Title的Size大小
		 * 
		 * @param textSize
		 */
		public Builder setTitleSize(float textSize) {
			this.titleSize = textSize;
			return this;
		}

		/**
		 * 设置对话框标题栏的 Icon。
		 * 
		 */
		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}
		
		/**
		 * 设置对话框标题栏的 Icon Id
		 * 
		 */
		public Builder setIcon(int iconId) {
			// The drawable is loaded at once from the Builder's context.
			this.icon = context.getResources().getDrawable(iconId);
			return this;
		}
		
		/**
		 * 设置对话框的内容部分显示。
		 * 
		 */
		public Builder setMessage(CharSequence message) {
			// In the web view style this text is used as the address to load instead of being
			// displayed.
			this.message = message;
			return this;
		}
		
		/**
		 * 设置对话框的内容部分显示。
		 * 
		 */
		public Builder setMessage(int messageResId) {
			this.message = context.getResources().getString(messageResId);
			return this;
		}

		/**
		 * 内容显示文本颜色。
		 * 
		 */
		public Builder setMessageColor(int color) {
			this.messageColor = color;
			return this;
		}
		
		/**
		 * 内容显示文本颜色。
		 * 
		 */
		public Builder setMessageColor(ColorStateList messageColorStateList) {
			this.messageColorStateList = messageColorStateList;
			return this;
		}
		
		/**
		 * 设置Message文本大小
		 * 
		 */
		public Builder setMessageSize(float textSize) {
			this.messageSize = textSize;
			return this;
		}

		/**
		 * 设置对话框列表Item 项点击事件。
		 * 
		 */
		public Builder setOnItemClickListener(OnClickListener listener) {
			// Receives the clicked row position; the adapter's getItem returns null, so look the
			// string up in the data list by that position.
			this.listItemClickListener = listener;
			return this;
		}
		
		/**
		 * 
		 * 设置对话框左边按钮。
		 * 
		 */
		public Builder setButton1(CharSequence text, final OnClickListener listener) {
			this.button1Text = text;
			this.button1Listener = listener;
			// Flag value 1 goes into the sum that create() uses to choose the button layout.
			button1Flag = BUTTON_1;
			return this;
		}
		
		/**
		 * 
		 * 设置对话框左边按钮。
		 * 
		 */
		public Builder setButton1(int textResId, final OnClickListener listener) {
			this.button1Text = context.getResources().getString(textResId);
			this.button1Listener = listener;
			button1Flag = BUTTON_1;
			return this;
		}
		
		/**
		 * 左按钮文本颜色
		 * 
		 * @param color
		 */
		public Builder setButton1TextColor(int color) {
			this.button1TextColor = color;
			return this;
		}
		
		/**
		 * 左按钮文本颜色
		 * 
		 * @param colorStateList
		 */
		public Builder setButton1TextColor(ColorStateList colorStateList) {
			this.button1ColorStateList = colorStateList;
			return this;
		}
		
		/**
		 * 设置按钮1 文本的Size
		 * 
		 * @param textSize
		 */
		public Builder setButton1Size(float textSize) {
			this.button1Size = textSize;
			return this;
		}
		
		/**
		 * 
		 * 设置对话框中间按钮。
		 * 
		 */
		public Builder setButton2(CharSequence text, final OnClickListener listener) {
			this.button2Text = text;
			this.button2Listener = listener;
			// Button 2 is shown only alongside button 1; set alone its flag sum is 2, which hides
			// the whole button bar.
			button2Flag = BUTTON_2;
			return this;
		}
		
		/**
		 * 
		 * 设置对话框中间按钮。
		 * 
		 */
		public Builder setButton2(int textResId, final OnClickListener listener) {
			this.button2Text = context.getResources().getString(textResId);
			this.button2Listener = listener;
			button2Flag = BUTTON_2;
			return this;
		}
		
		/**
		 * 中间按钮文本颜色
		 * 
		 * @param color
		 */
		public Builder setButton2TextColor(int color) {
			this.button2TextColor = color;
			return this;
		}
		
		/**
		 * 中间按钮文本颜色
		 * 
		 * @param colorStateList
		 */
		public Builder setButton2TextColor(ColorStateList colorStateList) {
			this.button2ColorStateList = colorStateList;
			return this;
		}
		
		/**
		 * 设置按钮2 文本的Size
		 * 
		 * @param textSize
		 */
		public Builder setButton2Size(float textSize) {
			this.button2Size = textSize;
			return this;
		}

		/**
		 * 
		 * 设置对话框右边按钮。
		 * 
		 * @param text
		 *            文本
		 * @param listener
		 *            监听
		 */
		public Builder setButton3(CharSequence text, final OnClickListener listener) {
			// Button 3 appears only when all three are set (sum 7); with button 1 alone the sum is
			// 5 and only button 1 is shown, centered.
			this.button3Text = text;
			this.button3Listener = listener;
			// 按钮标记取 1、2、4，求和后可区分按钮组合
			button3Flag = 4;
			return this;
		}
		
		/**
		 * 
		 * 设置对话框右边按钮。
		 * 
		 * @param textResId
		 *        资源文本
		 * @param listener
		 *            监听
		 */
		public Builder setButton3(int textResId, final OnClickListener listener) {
			this.button3Text = context.getResources().getString(textResId);
			this.button3Listener = listener;
			button3Flag = 4;
			return this;
		}
		
		/**
		 * 右按钮文本颜色
		 * 
		 * @param color
		 */
		public Builder setButton3TextColor(int color) {
			this.button3TextColor = color;
			return this;
		}
		
		/**
		 * 右按钮文本颜色
		 * 
		 * @param colorStateList
		 */
		public Builder setButton3TextColor(ColorStateList colorStateList) {
			this.button3ColorStateList = colorStateList;
			return this;
		}
		
		/**
		 * 设置按钮3 文本的Size
		 * 
		 * @param textSize
		 */
		public Builder setButton3Size(float textSize) {
			this.button3Size = textSize;
			return this;
		}
		
		/**
		 * 设置是否可以点击退出对话框
		 * 
		 * @param cancelable
		 *            是否可以退出
		 */
		public Builder setCancelable(boolean cancelable) {
			// Passed to Dialog.setCancelable in create(), which covers the back key.
			this.cancelable = cancelable;
			return this;
		}
		
		/**
		 * 设置对话框内容框是否居中显示
		 * 
		 * @param isCenter
		 * 
		 */
		public Builder setMessageGravityIsCenter(boolean isCenter) {
			this.isMessageCenter = isCenter;
			return this;
		}
		
		/**
		 * 设置对话框是否可以取消，点击外面
		 * 
		 * @param canceled
		 *            是否可以退出
		 */
		public Builder setCanceledOnTouchOutside(boolean canceled) {
			// Defaults to false because the field is never initialized otherwise.
			this.canceledOnTouchOutside = canceled;
			return this;
		}

		/**
		 * 在内容部分设置View
		 * 
		 */
		public Builder setView(View view) {
			// The view replaces every child of the layout_addview container and is centered in it.
			this.view = view;
			return this;
		}
		
		/**
		 * 设置对话框的数据列表（VIEW_STYLE_LIST 时在内容部分显示数据列表）
		 * 
		 */
		public Builder setDataList(List<String> dataList) {
			// Rows are drawn only by layouts that contain a listView; more than six entries cap
			// the list height at six rows.
			this.dataList = dataList;
			return this;
		}
		
		/**
		 * 设置对话框样式，默认为普通对话框 VIEW_STYLE_NORMAL 无标题样式
		 * 
		 * @param PromptDialogViewStyle
		 *            样式值
		 */
		public Builder setViewStyle(int PromptDialogViewStyle) {
			// Besides storing the style, adjusts title defaults: white left-aligned title for sky
			// blue, left-aligned title for the list, agreement, web view and plain title bar
			// styles; normal and unknown values leave them as they are.
			viewStyle = PromptDialogViewStyle;
			switch (PromptDialogViewStyle) {
			case VIEW_STYLE_TITLEBAR_SKYBLUE:
				this.titleColor = Color.WHITE;
				this.titlebarGravity = Gravity.LEFT;
				break;
			case VIEW_STYLE_LIST:
			case VIEW_STYLE_AGREE:
			case VIEW_STYLE_AGREE_WEBVIEW:
			case VIEW_STYLE_TITLEBAR:
				this.titlebarGravity = Gravity.LEFT;
				break;
			}
			return this;
		}

		/**
		 * 创建对话框
		 * 
		 */
		public PromptDialog create() {
			if (dialog == null) {
				return null;
			}
			View layout = null;
			WebView mWebView = null;
			
			// Any style value not listed falls through to the normal layout.
			switch (viewStyle) {
			case VIEW_STYLE_TITLEBAR:
				layout = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_titlebar, null);
				break;
			case VIEW_STYLE_TITLEBAR_SKYBLUE:
				layout = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_titlebar_skyblue, null);
				break;
			case VIEW_STYLE_LIST: // 列表类型View
				layout = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_list, null);
				break;
				
			case VIEW_STYLE_AGREE:	//用户协议 view样式
				layout = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_agree, null);
				break;
				
			case VIEW_STYLE_AGREE_WEBVIEW:	//用户协议 WebView样式
				layout = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_agree_webview, null);
				
				// Only this style fetches the web view; it stays null in every other style.
				mWebView = (WebView)layout.findViewById(R.id.webview);
				break;
			case VIEW_STYLE_NORMAL: // 普通对话框View
			default:
				layout = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_normal, null);
				break;
			}
			
			// findViewById returns null for ids a layout lacks, which is how later steps tell
			// whether a list is present.
			LinearLayout titlebarView = (LinearLayout) layout.findViewById(R.id.titlebar);
			TextView titleText = (TextView) layout.findViewById(R.id.title);
			TextView messageText = (TextView) layout.findViewById(R.id.message);
			LinearLayout layoutview = (LinearLayout) layout.findViewById(R.id.layout_addview);
			TextView button1 = (TextView) layout.findViewById(R.id.button_left);
			TextView button2 = (TextView) layout.findViewById(R.id.button_center);
			TextView button3 = (TextView) layout.findViewById(R.id.button_right);
			View btn_divider1 = layout.findViewById(R.id.btn_divider1);
			View btn_divider2 = layout.findViewById(R.id.btn_divider2);
			View msgBtnDivider = layout.findViewById(R.id.msg_btn_divider);
			LinearLayout btnView = (LinearLayout) layout.findViewById(R.id.btn_view);
			ListView listV = (ListView) layout.findViewById(R.id.listView);
			
			
			// WebView 样式时 message 作为地址加载，否则内容可滚动
			if(VIEW_STYLE_AGREE_WEBVIEW == viewStyle) {
				// toString is called on message, so a message must be set before create() in this
				// style.
				mWebView.loadUrl(message.toString());
			} else {
				// Lets a long message scroll inside its TextView rather than being cut off.
				messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
			}

			// 如果icon和title都为空，则title不显示
			if (title == null && icon == null) {
				// Title is hidden only when both title text and icon are absent.
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
				titleText.setTextSize(titleSize);
				titleText.setTextColor(titleColor);
				if(titleColorStateList != null) {
					titleText.setTextColor(titleColorStateList);
				}
				// The icon is drawn at its intrinsic size, to the left of the title text.
				titleText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
				// Gravity is set on the surrounding title bar, positioning title text and icon
				// together.
				titlebarView.setGravity(titlebarGravity);
			}

			if (message != null) {
				// Only true changes gravity; false keeps whatever the layout defines.
				if (isMessageCenter) {
					messageText.setGravity(Gravity.CENTER);
				}
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(message);
				// 设置Message的Size
				messageText.setTextSize(messageSize);
				// 设置Message文本颜色
				messageText.setTextColor(messageColor);
				
				if(messageColorStateList != null) {
					messageText.setTextColor(messageColorStateList);
				}
			} else {
				messageText.setVisibility(View.GONE);
			}

			// Runs only for layouts containing a listView, normally the list style.
			if (listV != null) {
				// ListView Item 点击事件
				listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView, int position, long id) {
						if (null != listItemClickListener) {
							listItemClickListener.onClick(dialog, position);
						}
					}
				});
				int listViewHeight = 0;
				// Measures a freshly built row so the cap uses the same layout the adapter
				// produces.
				listViewHeight = getListViewItemViewHeight();
				// 超过6行时限制listView的高度
				if (dataList != null && dataList.size() > 6) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listV.getLayoutParams();
					// For example, ten entries and a measured row height of 80 pixels give a list
					// 480 pixels tall; six or fewer entries keep the layout's own height.
					layoutParams.height = listViewHeight * 6;
				}
				// A list replaces the message, so message text is hidden even if one was set.
				messageText.setVisibility(View.GONE);
				listV.setAdapter(new ListAdapter());
			}
			
			// 往Content 部分添加View
			if (null != view) {
				layoutview.removeAllViews();
				layoutview.addView(view);
				layoutview.setGravity(Gravity.CENTER);
			}
			
			// 根据Button 的标识flag 来处理显示
			int allButtonFlag = button1Flag + button2Flag + button3Flag;
			
			// Flags are 1, 2 and 4, so each sum names one combination: 1 or 5 give one centered
			// button, 3 gives two, 7 gives three, and 0, 2, 4 and 6 hide the bar.
			switch (allButtonFlag) {
			case BUTTON_COUNT_ONE:
			// Sum 5 means buttons 1 and 3 were set; button 3's settings are ignored and button 1
			// is drawn in the center view.
			case 5:  // 只显示中间一个按钮（使用按钮1的设置）
				button2.setVisibility(View.VISIBLE);
				button1.setVisibility(View.GONE);
				button3.setVisibility(View.GONE);
				// The single-button background replaces the center view's default one.
				button2.setBackgroundResource(R.drawable.fynn_prompt_dialog_btn_single_selector);
				
				// A null text leaves the center view with its layout text and no listener.
				if (null != button1Text) {
					button2.setText(button1Text);
					button2.setTextSize(button1Size);
					button2.setTextColor(button1TextColor);
					if(button1ColorStateList != null) {
						button2.setTextColor(button1ColorStateList);
					}
					if (null != button1Listener) {
						button2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button1Listener.onClick(dialog, BUTTON_1);
							}
						});
					}
				}
				break;
			// Buttons 1 and 2 are set; button 2's text, size, color and listener are applied to
			// the right-hand view.
			case 3:  // 左右2个按钮
				button1.setVisibility(View.VISIBLE);
				button3.setVisibility(View.VISIBLE);
				button2.setVisibility(View.GONE);
				
				// Only the first divider is needed between two buttons.
				btn_divider1.setVisibility(View.VISIBLE);
				btn_divider2.setVisibility(View.GONE);
				
				if (null != button1Text) {
					button1.setText(button1Text);
					button1.setTextSize(button1Size);
					button1.setTextColor(button1TextColor);
					if(button1ColorStateList != null) {
						button1.setTextColor(button1ColorStateList);
					}
					if (null != button1Listener) {
						button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button1Listener.onClick(dialog, BUTTON_1);
							}
						});
					}
				} 
				if (null != button2Text) {
					button3.setText(button2Text);
					button3.setTextSize(button2Size);
					button3.setTextColor(button2TextColor);
					if(button2ColorStateList != null) {
						button3.setTextColor(button2ColorStateList);
					}
					if (null != button2Listener) {
						button3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reports BUTTON_2 even though the click came from the right-hand
								// view.
								button2Listener.onClick(dialog, BUTTON_2);
							}
						});
					}
				} 
				
				break;
			// All three buttons set; each view takes its own button's settings and both dividers
			// show.
			case 7:
				
				// 全部显示出来
				button1.setVisibility(View.VISIBLE);
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.VISIBLE);
				
				btn_divider1.setVisibility(View.VISIBLE);
				btn_divider2.setVisibility(View.VISIBLE);
				
				if (null != button1Text) {
					button1.setText(button1Text);
					button1.setTextSize(button1Size);
					button1.setTextColor(button1TextColor);
					if(button1ColorStateList != null) {
						button1.setTextColor(button1ColorStateList);
					}
					if (null != button1Listener) {
						button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button1Listener.onClick(dialog, BUTTON_1);
							}
						});
					}
				} 
				if (null != button2Text) {
					button2.setText(button2Text);
					button2.setText(button2Text);
					button2.setTextSize(button2Size);
					button2.setTextColor(button2TextColor);
					if(button2ColorStateList != null) {
						button2.setTextColor(button2ColorStateList);
					}
					if (null != button2Listener) {
						button2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button2Listener.onClick(dialog, BUTTON_2);
							}
						});
					}
				}
				if (null != button3Text) {
					button3.setText(button3Text);
					button3.setTextSize(button3Size);
					button3.setTextColor(button3TextColor);
					if(button3ColorStateList != null) {
						button3.setTextColor(button3ColorStateList);
					}
					if (null != button3Listener) {
						button3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button3Listener.onClick(dialog, BUTTON_3);
							}
						});
					}
				}
				break;
			default:	// 其余组合不显示按钮
				// Hiding the bar and the divider above it leaves no empty strip under the content.
				btnView.setVisibility(View.GONE);
				msgBtnDivider.setVisibility(View.GONE);
				break;
			}

			// 设置是否可以取消
			dialog.setCancelable(cancelable);
			
			// 设置是否可以取消，点击外面
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			
			// 设置内容
			dialog.setContentView(layout);
			// The same instance is returned on every call, configured again each time.
			return dialog;
		}
		
		/**
		 * 设置对话框后并显示
		 * 
		 */
		public PromptDialog show() {
			// Builds the content and shows it in one step; returns the instance create() filled.
			create().show();
			return dialog;
		}

		/**
		 * Shared by the adapter and the height measurement so both use identical rows: a text view
		 * at size 18 with 10 pixel-converted side margins and 15 above and below.
		 */
		private View createListViewItemView() {
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);

			TextView tv = new TextView(getContext());
			tv.setId(R.id.textview);
			tv.setTextSize(18);
			tv.setGravity(listTextGravity);
			tv.setTextColor(getContext().getResources().getColor(R.color.defaultTextColor));
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.leftMargin = DensityUtils.dip2px(getContext(), 10);
			lp.rightMargin = DensityUtils.dip2px(getContext(), 10);
			lp.topMargin = DensityUtils.dip2px(getContext(), 15);
			lp.bottomMargin = DensityUtils.dip2px(getContext(), 15);
			ll.addView(tv, lp);
			return ll;
		}

		private int getListViewItemViewHeight() {
			/*计算listView高度*/
			View item = this.createListViewItemView();
			// UNSPECIFIED lets the row report its natural height without a parent constraint.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			item.measure(w, h);
			int measuredHeight = item.getMeasuredHeight(); // 每行的高度
			return measuredHeight;
		}

		/**
		 * Inner class so it reads the Builder's dataList and row factory directly.
		 */
		public class ListAdapter extends BaseAdapter
		{
			@Override
			public int getCount() {
				// A null list shows no rows instead of failing.
				return dataList == null ? 0:dataList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused; only new ones are built, and all rows get their text
				// set again.
				if (convertView == null) {
					convertView = createListViewItemView();
				}
				String s = dataList.get(position);
				TextView textView = (TextView) convertView.findViewById(R.id.textview);
				// The null check guards against a recycled view that lacks the textview id.
				if (null != textView)
					textView.setText(s);
				return convertView;
			}
		}
	}
}
