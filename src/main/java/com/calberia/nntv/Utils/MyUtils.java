package com.calberia.nntv.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    /**
     * Loads url into imageView shown in grayscale. Used in gray mode.
     */
    public static void glideLoadGrayImage(Context context, ImageView imageView, String url) {
        imageView.setColorFilter(grayFilter());
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads url cropped to a circle and shown in grayscale. placeholderRes 0 means no placeholder.
     */
    public static void glideLoadRoundCornerGrayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        imageView.setColorFilter(grayFilter());
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(context)
                .load(StringUtils.StrTrim(url))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()));
        if (placeholderRes != 0) {
            builder = builder.placeholder(placeholderRes);
        }
        builder.into(imageView);
    }

    private static ColorMatrixColorFilter grayFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * True for a non-blank http or https address.
     */
    public static boolean isValidURLString(String url) {
        String value = StringUtils.StrTrim(url).toLowerCase(Locale.ROOT);
        return value.startsWith("http://") || value.startsWith("https://");
    }

    /**
     * The color value of a theme attribute, or 0 when the theme does not set it.
     */
    public static int getThemeAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return 0;
    }

    /**
     * Formats a server time ("yyyy-MM-dd ...") as an English short date, e.g. "Aug 18". Text that
     * is not a date comes back unchanged.
     */
    public static String getEngDateString(String time) {
        String value = StringUtils.StrTrim(time);
        if (value.length() < 10) {
            return value;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(value.substring(0, 10));
            return new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    public static int fromDPToPix(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the status bar transparent (API 21+), or translucent on older versions.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Lays the content out under the status bar. dark true also gives dark status bar icons, for
     * light backgrounds. Both replace all systemUiVisibility flags.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
