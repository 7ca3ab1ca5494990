/*
 * Static helpers for a payment UI built without XML resources: they look up sizes, colors and
 * strings, build state-dependent drawables and color lists in code, load PNG images from assets,
 * mask card, phone and ID numbers, copy bank-card data and show or close dialogs. Lookups by name
 * go first to a properties file in assets, loaded once and cached, and fall back to built-in
 * default tables. Drawable and color builders call those lookups and dpToPx, so the device's
 * screen density and the optional config file decide the final colors and sizes. Nothing else
 * needs to be called first; the first lookup loads the config.
 */
package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.resource.values.DefaultColors;
import com.zenbevio.secure.resource.values.DefaultDimens;
import com.zenbevio.secure.resource.values.DefaultStrings;
import com.zenbevio.secure.resource.values.LandscapeDimens;
import com.zenbevio.secure.resource.values.PhonePortraitDimens;
import com.zenbevio.secure.resource.values.TabletPortraitDimens;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

@SuppressWarnings ("rawtypes")
public class ResourceUtil {

    // Lazily filled by loadCustomConfig and then shared by every lookup for the rest of the
    // process; if the asset is missing it stays an empty Properties, so all lookups use the
    // defaults.
    private static Properties customConfig = null;

    /**
     * Description : 根据资源编号获得dimen设置
     * @param activity
     * @param id
     * @return int
     */
    public static int getSparseDimen(Context activity, int id) {
      // Picks a dimension table from the screen width in dp and the orientation. The table value
      // is returned as stored, with no dp-to-px conversion (getScaledDimen converts).
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      // Width in dp, e.g. 1080 px / 2.625 density ≈ 411 dp, which is a phone; more than 600 dp
      // counts as a tablet.
      float dpWidth = metrics.widthPixels / metrics.density;

      if (dpWidth > 600.0F) { // tablet
        if (activity.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) {
          return TabletPortraitDimens.getInstance().values.get(id);
        } else {
          // Tablets and phones share the same landscape table, so only portrait differs by device
          // class.
          return LandscapeDimens.getInstance().values.get(id);
        }
      } else if (activity.getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_PORTRAIT) {
        return PhonePortraitDimens.getInstance().values.get(id);

      } else {
        return LandscapeDimens.getInstance().values.get(id);
      }
    }

    /**
     * Description : 根据dimen名称获得其设置
     * @param activity
     * @param name
     * @return int
     */
    public static int getDimenByName(Context activity, String name) {
      float result;
      // A config entry is read as a float in dp, so "12.5" works; without one the default table
      // entry is used, and both are then converted to pixels.
      if (loadCustomConfig(activity).get(name) != null) {
          result = Float.parseFloat(loadCustomConfig(activity).get(name).toString());
      } else {
          result = ((Integer) DefaultDimens.getInstance().values.get(name)).intValue();

      }
      // dpToPx already rounds to an int, so the float here never holds a fraction.
      result = dpToPx(activity, result);

      return (int) result;
    }

  public static int getScaledDimen(Context activity, int id) {
    // 获取不同resolution下的 dimen布局值
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    // Orientation is ignored here: only the width in dp picks the tablet or phone portrait table,
    // and the value is converted from dp to px.
    float dpWidth = metrics.widthPixels / metrics.density;

    if (dpWidth > 600.0F) { // tablet
      return (int) dpToPx(activity, TabletPortraitDimens.getInstance().values.get(id));
    } else {
      return (int) dpToPx(activity, PhonePortraitDimens.getInstance().values.get(id));
    }
  }

    /**
     * Description : 根据名称或编号获得dimen设置
     * @param activity
     * @param name
     * @param id
     * @return int
     */
    public static int getDimenOrDefault(Context activity, String name, int id) {
        // A config value must be a plain integer string and is returned as is, without dp
        // conversion; otherwise the id is looked up through getSparseDimen.
        if (loadCustomConfig(activity).get(name) != null) {
            return Integer.valueOf(loadCustomConfig(activity).get(name).toString());
        }
        return getSparseDimen(activity, id);
    }

    /**
     * Description : 根据名称获得int设置
     * @param activity
     * @param name
     * @return int
     */
    public static int getIntConfig(Context activity, String name) {
      // Like getDimenOrDefault, but the fallback is the default table looked up by name rather
      // than by id.
      if (loadCustomConfig(activity).get(name) != null) {
        return Integer.valueOf(loadCustomConfig(activity).get(name).toString());
      }
      return (Integer) DefaultDimens.getInstance().values.get(name);
    }

    /**
     * Description : 根据颜色对象名称和其缺省颜色获得色值
     * @param activity
     * @param name
     * @param defaultV
     * @return int
     */
    public static int getColorOrDefault(Context activity, String name, String defaultV) {
        // Order of precedence: config entry, then the caller's default string, then the built-in
        // color table. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        if (loadCustomConfig(activity).get(name) != null) {
            return Color.parseColor((String) loadCustomConfig(activity)
                    .get(name));
        }
        if (defaultV != null) {
            return Color.parseColor(defaultV);
        }
        return Color.parseColor((String) DefaultColors.getInstance().values.get(name));
    }

    /**
     * Description : 根据颜色名称获得色值
     * @param activity
     * @param name
     * @return int
     */
    public static int getColorFromConfig(Context activity, String name) {
        if (loadCustomConfig(activity).get(name) != null) {
            return Color.parseColor((String) loadCustomConfig(activity)
                    .get(name));
        }
        return Color.parseColor((String) DefaultColors.getInstance().values.get(name));
    }

    /**
     * Description : 返回列表中字符串的最大长度
     * @param listString
     * @return int
     */
    public static int maxStringLength(List listString) {
        // A null list gives 0, as does an empty list. Each element is cast to String.
        int max = 0;
      if (listString != null) {
        for (Object aListString : listString) {
          String str = (String) aListString;
          if (str.length() > max) {
            max = str.length();
          }
        }
      }
      return max;
    }

    /**
     * Description : 创建一个确定（选择）颜色
     * @param checked
     * @param normal
     * @return ColorStateList
     */
    public static ColorStateList createCheckedColorStateList(int checked, int normal) {
        // ColorStateList uses the first state spec that matches, so the checked color must come
        // before the empty spec, which matches every state.
        int colors[] = new int[]{checked, normal};
        int states[][] = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Description : 按钮颜色的设置
     * @param pressed
     * @param disabled
     * @param normal
     * @param selected
     * @param focused
     * @param windowFocused
     * @return ColorStateList
     */
    public static ColorStateList createButtonColorStateList(int pressed, int disabled, int normal
            , int selected, int focused, int windowFocused) {
      // The specs are tried in order. An enabled, pressed view gets the first color, an enabled,
      // focused one the second, any other enabled view the third. A disabled view falls through to
      // focused, then window-focused, then the catch-all.
      int colors[] = new int[]{pressed, disabled, normal, selected, focused, windowFocused};
      int states[][] = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Description : check the device is special.
     * @return boolean
     */
    public static boolean isSpecialDevice() {
        // True for any of the three listed manufacturers, or for any device whose API level is 19
        // or higher.
        if ("Meizu".equals(Build.MANUFACTURER) || "LENOVO".equals(Build.MANUFACTURER) || "Xiaomi".equals(Build.MANUFACTURER) ||
                android.os.Build.VERSION.SDK_INT >= 19) {
          return true;// 19 = Android 4.4
        }
        return false;
    }

  /**
   * Description : 根据编号创建drawable
   * @param context
   * @param which
   * @return Drawable
   */
	public static Drawable getDrawableById(Context context, int which) {
        // Each call builds new drawable objects. An id with no case returns null.
        Drawable result = null;

		switch (which) {

		case 300103: { // 确认按钮背景
			StateListDrawable drawable = new StateListDrawable();
			GradientDrawable background = new GradientDrawable();

			background.setShape(GradientDrawable.RECTANGLE);
			background.setColor(getColorFromConfig(context, "ll_button_bright"));

			GradientDrawable defaultDrawable = new GradientDrawable();
			defaultDrawable.setShape(GradientDrawable.RECTANGLE);
			defaultDrawable.setColor(getColorFromConfig(context, "ll_button_normal"));

			GradientDrawable fouDrawable = new GradientDrawable();
			fouDrawable.setShape(GradientDrawable.RECTANGLE);
			fouDrawable.setColor(getColorFromConfig(context, "ll_button_bright_press"));

			// The pressed state is excluded from the first entry, so a press reaches the second
			// entry. A disabled button matches neither entry and gets the normal color from the
			// catch-all.
			drawable.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, background);
			drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, fouDrawable);
			drawable.addState(new int[] {}, defaultDrawable);

			result = drawable;
			break;
		}
		case 300106: {
			StateListDrawable listSelector = new StateListDrawable();
			GradientDrawable grayDrawable = new GradientDrawable();
			grayDrawable.setShape(GradientDrawable.RECTANGLE);
			grayDrawable.setColor(Color.parseColor("#FFCCCCCC"));

			GradientDrawable whiteDrawable = new GradientDrawable();
			whiteDrawable.setShape(GradientDrawable.RECTANGLE);
			whiteDrawable.setColor(Color.parseColor("#FFFFFF"));

			GradientDrawable pressedDrawable = new GradientDrawable();
			pressedDrawable.setShape(GradientDrawable.RECTANGLE);
			pressedDrawable.setColor(Color.parseColor("#FFeff1f3"));

			// Enabled and pressed comes first, then enabled alone; a disabled item gets the gray
			// catch-all.
			listSelector.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_pressed }, pressedDrawable);
			listSelector.addState(new int[] { android.R.attr.state_enabled }, whiteDrawable);
			listSelector.addState(new int[] {}, grayDrawable);
			result = listSelector;
			break;
		}
		// This case and the seven image cases after it load a normal and a pressed PNG from
		// assets. The pressed image shows only while enabled, and the catch-all shows the normal
		// image. If loading fails, loadAssetDrawable returns null for that image.
		case 300118:
			StateListDrawable drawableClose = new StateListDrawable();
			Drawable nDrawable = loadAssetDrawable(context,
					"ll_closed_normal");
			Drawable pDrawable = loadAssetDrawable(context,
					"ll_closed_pressed");
			drawableClose.addState(
					new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled }, pDrawable);
			drawableClose.addState(new int[] {}, nDrawable);
			result = drawableClose;
			break;
		case 300115:
			StateListDrawable clear = new StateListDrawable();
			Drawable clearNor = loadAssetDrawable(context,
					"ll_clear_normal");
			Drawable clearPress = loadAssetDrawable(context,
					"ll_clear_pressed");
			clear.addState(
					new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled }, clearPress);
			clear.addState(new int[] {}, clearNor);
			result = clear;
			break;
		case 300105:
			StateListDrawable drawableChoose = new StateListDrawable();
			Drawable cDrawable = loadAssetDrawable(context,
					"ll_choose_normal");
			Drawable cpDrawable = loadAssetDrawable(context,
					"ll_choose_pressed");
			drawableChoose.addState(
					new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled }, cpDrawable);
			drawableChoose.addState(new int[] {}, cDrawable);
			result = drawableChoose;
			break;
		case 300104:
			StateListDrawable drawableInfo = new StateListDrawable();
			Drawable infoNor = loadAssetDrawable(context,
					"ll_info_normal");
			Drawable infoBright = loadAssetDrawable(context,
					"ll_info_bright");
			drawableInfo.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, infoBright);
			drawableInfo.addState(new int[] {}, infoNor);
			result = drawableInfo;
			break;
		case 300110:
			StateListDrawable plusdrawable = new StateListDrawable();
			Drawable padd = loadAssetDrawable(context,
					"ll_pay_plus_normal");
			Drawable ppress = loadAssetDrawable(context,
					"ll_pay_plus_pressed");
			plusdrawable.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, ppress);
			plusdrawable.addState(new int[] {}, padd);
			result = plusdrawable;
			break;
		case 300111:
			StateListDrawable reducedrawable = new StateListDrawable();
			Drawable radd = loadAssetDrawable(context,
					"ll_pay_reduce_normal");
			Drawable rpress = loadAssetDrawable(context,
					"ll_pay_reduce_pressed");
			reducedrawable.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, rpress);
			reducedrawable.addState(new int[] {}, radd);
			result = reducedrawable;
			break;
		case 300114:
			StateListDrawable moredrawable = new StateListDrawable();
			Drawable more = loadAssetDrawable(context,
					"ll_icon_more_normal");
			Drawable morepress = loadAssetDrawable(context,
					"ll_icon_more_pressed");
			moredrawable.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, morepress);
			moredrawable.addState(new int[] {}, more);
			result = moredrawable;
			break;
		case 300116:
			StateListDrawable calldrawable = new StateListDrawable();
			Drawable callnormal = loadAssetDrawable(context,
					"ll_call_normal");
			Drawable callpressed = loadAssetDrawable(context,
					"ll_call_pressed");
			calldrawable.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, callpressed);
			calldrawable.addState(new int[] {}, callnormal);
			result = calldrawable;
			break;

		case 300100: { // 输入框无焦点
			GradientDrawable editTextDrawable = new GradientDrawable();
			editTextDrawable.setShape(GradientDrawable.RECTANGLE);
			// Stroke widths given to setStroke are raw pixels and are not scaled by density,
			// unlike the corner radii below.
			editTextDrawable.setStroke(1, Color.parseColor("#d7d7d7"));// 边框颜色
			editTextDrawable.setColor(Color.parseColor("#ffffff"));// 背景颜色
			result = editTextDrawable;
			break;
		}
		case 300101: { // 输入框有焦点
			GradientDrawable editTextDrawable = new GradientDrawable();
			editTextDrawable.setShape(GradientDrawable.RECTANGLE);
			editTextDrawable.setStroke(2, getColorFromConfig(
					context, "ll_edittext_stroke"));// 边框颜色
			editTextDrawable.setColor(Color.parseColor("#ffffff"));// 背景颜色
			result = editTextDrawable;
			break;
		}
		case 300102: // 输入框背景
			StateListDrawable editTextBackgroud = new StateListDrawable();

			// Builds the unfocused and focused boxes through the recursive calls for ids 300100
			// and 300101, so their styling is defined in one place.
			Drawable enabledDrawable = getDrawableById(context, 300100);
			Drawable focusedDrawable = getDrawableById(context, 300101);

			// Enabled and focused is checked before enabled alone; otherwise an enabled field
			// would never show the focused border.
			editTextBackgroud.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, focusedDrawable);
			editTextBackgroud.addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);

			editTextBackgroud.addState(new int[] { android.R.attr.state_focused }, focusedDrawable);

			editTextBackgroud.addState(new int[] {}, enabledDrawable);
			result = editTextBackgroud;
			break;
		case 300107: // 对话框背景
			GradientDrawable dialogDrawable = new GradientDrawable();
			dialogDrawable.setShape(GradientDrawable.RECTANGLE);
			dialogDrawable.setStroke(1, Color.parseColor("#d7d7d7"));// 边框颜色
			dialogDrawable.setColor(getColorFromConfig(context, "ll_dialog_bg_color"));// 背景颜色
			result = dialogDrawable;
			break;
		case 300108: { // 银行选择项背景
			final int BORDER_WIDTH = 1;
			StateListDrawable selector = new StateListDrawable();
			GradientDrawable[] checkedLayers = new GradientDrawable[2];
			checkedLayers[0] = new GradientDrawable();
			checkedLayers[0].setShape(GradientDrawable.RECTANGLE);
			checkedLayers[0].setColor(getColorFromConfig(context, "ll_bankselect_divider_select"));

			checkedLayers[1] = new GradientDrawable();
			checkedLayers[1].setShape(GradientDrawable.RECTANGLE);
			checkedLayers[1].setColor(Color.parseColor("#FFFFFF"));

			// The white top layer covers the colored bottom layer except for a strip at the
			// bottom, which shows through as a divider line.
			LayerDrawable checkedDrawable = new LayerDrawable(checkedLayers);

			// Insets are in pixels: left, top, right, bottom of layer 1, leaving a strip 2 px high
			// for the checked state.
			checkedDrawable.setLayerInset(1, 0, 0, 0, BORDER_WIDTH * 2);

			GradientDrawable[] normalLayers = new GradientDrawable[2];

			normalLayers[0] = new GradientDrawable();
			normalLayers[0].setShape(GradientDrawable.RECTANGLE);
			normalLayers[0].setColor(getColorFromConfig(context, "ll_bankselect_divider_normal"));

			normalLayers[1] = new GradientDrawable();
			normalLayers[1].setShape(GradientDrawable.RECTANGLE);
			normalLayers[1].setColor(Color.parseColor("#FFFFFF"));

			LayerDrawable normalDrawable = new LayerDrawable(
					normalLayers);

			normalDrawable.setLayerInset(1, 0, 0, 0, BORDER_WIDTH * 2);
			// This call replaces the inset set on the line above, so the normal divider strip is 1
			// px high and the checked one 2 px.
			normalDrawable.setLayerInset(1, 0, 0, 0, BORDER_WIDTH);

			selector.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
			selector.addState(new int[] {}, normalDrawable);

			result = selector;
			break;
		}
		case 300109: { // 订单信息边框
			GradientDrawable orderInfo = new GradientDrawable();
			orderInfo.setShape(GradientDrawable.RECTANGLE);
			orderInfo.setStroke(1, Color.parseColor("#d8dee7"));// 边框颜色
			orderInfo.setColor(Color.parseColor("#F2F5F7"));// 背景颜色
			// The corner radius is in dp, e.g. 6.7 dp on a density-2.0 screen gives (int)(13.4 +
			// 0.5) = 13 px.
			orderInfo.setCornerRadius(dpToPx(context, 6.7F));
			result = orderInfo;
			break;
		}
		case 300112: // 支付方式按钮背景
			GradientDrawable payMethod = new GradientDrawable();
			payMethod.setShape(GradientDrawable.RECTANGLE);
			payMethod.setStroke(1, Color.parseColor("#d8dee7"));// 边框颜色
			payMethod.setColor(Color.parseColor("#FFFFFFFF"));// 背景颜色
			result = payMethod;
			break;
		case 300113: // round corner
			GradientDrawable roundRectDrawable = new GradientDrawable();
			roundRectDrawable.setShape(GradientDrawable.RECTANGLE);
			roundRectDrawable.setCornerRadius(dpToPx(context, 12.0F));
			roundRectDrawable.setColor(Color.parseColor("#78000000"));// 背景颜色
			result = roundRectDrawable;
			break;
		case 300117: { // 粗边框
			GradientDrawable thickBorderDrawable = new GradientDrawable();
			thickBorderDrawable.setShape(GradientDrawable.RECTANGLE);
			thickBorderDrawable.setStroke(2, Color.parseColor("#d7d7d7"));// 边框颜色
			thickBorderDrawable.setColor(Color.parseColor("#ffffff"));// 背景颜色
			result = thickBorderDrawable;
			break;
		}
		}

        return result;
    }



    /**
     * Description : 资源文件(drawable)的读取
     * @param activity
     * @param name, 不含.png扩展名
     * @return Drawable
     */
    public static Drawable loadAssetDrawable(Context activity, String name) {

        // The name is used without its extension. Returns null if the asset cannot be opened or
        // read, and the stack trace is printed.
        AssetManager assetMgr = activity.getResources().getAssets();

        Drawable d = null;
        try {
            InputStream is = assetMgr.open(name + ".png");

            BitmapFactory.Options opts = new BitmapFactory.Options();
            final TypedValue value = new TypedValue();

            // Marks the asset as 240 dpi, so the framework scales the image to the device density,
            // as it would for a resource in that density bucket.
            value.density = 240;
            // On the one listed manufacturer below API 11 the stream is decoded without density
            // information, so the bitmap is not scaled.
            if ("HTC".equals(Build.MANUFACTURER)
                    && Build.VERSION.SDK_INT < 11) {
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                d = new BitmapDrawable(activity.getResources(), bitmap);
            } else {
                d = Drawable.createFromResourceStream(activity.getResources(),
                        value, is, null, opts);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Description : 资源文件(bitmap)的读取
     * @param activity
     * @param name
     * @return Bitmap
     */
    public static Bitmap loadAssetBitmap(Context activity, String name) {
        AssetManager assetMgr = activity.getResources().getAssets();

        Bitmap b = null;
        try {
            // Same lookup as loadAssetDrawable but returns the raw Bitmap, again scaled from a 240
            // dpi source density; null if the asset cannot be read.
            InputStream is = assetMgr.open(name + ".png");

            BitmapFactory.Options opts = new BitmapFactory.Options();
            final TypedValue value = new TypedValue();

            value.density = 240;

            b = BitmapFactory.decodeResourceStream(activity.getResources(),
                    value, is, null, opts);

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Description : 获得配置文件
     * @param activity
     * @return Properties
     */
    public static synchronized Properties loadCustomConfig(Context activity) {
        // Synchronized, so concurrent first calls load the file once. The Context from the first
        // call is the one whose assets are read.
        if (customConfig == null) {
            customConfig = new Properties();
            try {
                InputStream is = activity.getAssets().open(
                        "CustomConfig.properties");
                customConfig.load(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return customConfig;
    }

    /**
    * Description : 配置文件中获得字符串设置
     * @param activity
     * @param name
     * @return String
     */
    public static String getUtf8Config(Context activity, String name) {
        if (loadCustomConfig(activity).get(name) != null) {
            String result = (String) loadCustomConfig(activity).get(name);
            try {
                // Properties.load(InputStream) decodes bytes as ISO-8859-1. Turning them back into
                // bytes and decoding as UTF-8 recovers non-Latin text stored as UTF-8 in the file.
                return new String(result.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached when the key is absent or the re-decoding fails; the result is null if the
        // default table lacks the key.
        return (String) DefaultStrings.getInstance().values.get(name);
    }

    /**
     * Description : 将第一位替换为星号
     * @param origString
     * @return String
     */
    public static String maskFirstChar(String origString) {
        if (isEmpty(origString) || origString.length() < 1) {
            return "";
        }

        // Replaces the first character of the trimmed value with an asterisk, e.g. "Alice" gives
        // "*lice".
        return "*" + origString.trim().substring(1);
    }

    /**
     * Description : 手机号码的显示保密措施
     * @param origString
     * @return String
     */
    public static String maskPhoneNumber(String origString) {
        // Keeps the first 3 characters and everything from index 7 on, e.g. "13812345678" gives
        // "138****5678". Inputs shorter than 11 characters come back unchanged.
        int numOfDigits = 11;
        String mask = "****";
        int numFirst = 3;
        int numLast = numFirst + 4;
        if (origString.length() >= numOfDigits) {
            return origString.substring(0, numFirst) + mask
                    + origString.substring(numLast);
        }
        return origString;
    }

    /**
     * Description : 身份证的显示保密措施
     * @param origString
     * @return String
     */
	public static String maskIdCard(String origString) {
		if (isEmpty(origString)) {
			return "";
		}

		// Always 16 asterisks between the first and last characters, whatever the length, so the
		// length is not revealed, e.g. "ABCDEFG" gives "A****************G".
		return origString.subSequence(0, 1) + "****************"
				+ origString
						.substring(origString.length() - 1);
	}

    /**
     * Description : 银行卡的显示保密措施
     * @param origString
     * @return String
     */
	public static String maskMiddleDigits(String origString) {
		if (isEmpty(origString)) {
			return "";
		}

		StringBuffer mask = new StringBuffer();
		// Strings of 10 characters or fewer give an empty result. Longer ones keep the first 6 and
		// last 4 and star the rest, e.g. "1234567890123456" gives "123456******3456".
		if (origString.length() > 10) {
			mask.append(origString.subSequence(0, 6));

			for (int i = 0; i < origString.length() - 10; i++) {
				mask.append("*");
			}
			mask.append(origString.subSequence(origString.length()
							- 4,
					origString.length()));
		}

		return mask.toString();
	}

    /**
     * Description : 字符串的检查
     * @param value
     * @return boolean
     */
    public static boolean isEmpty(String value) {
        // The literal text "null" in any case also counts as empty, since such values may arrive
        // as strings from serialized data.
        return value == null || value.length() == 0
                || value.equalsIgnoreCase("NULL");
    }

    /**
     * Description : 字符串的检查
     * @param value
     * @return boolean
     */
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * Description : 显示对话框的设置
     * @param dialog
     * @return void
     */
    public static void setDialogStyle(Dialog dialog) {
        // requestWindowFeature must run before the dialog's content is set, so this must be called
        // before setContentView or show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // The background dim behind the dialog is set to 47% opacity. The transparent window
        // background lets the content's own drawable, such as id 300107, define the visible shape.
        dialog.getWindow().getAttributes().dimAmount = 0.47F;
    }

    /**
     * Description : 显示Toast，并指定格式
     * @param activity
     * @param text
     * @param duration
     * @return void
     */
    public static void showCenteredToast(Context activity, CharSequence text,
            int duration) {
        Toast toast = Toast.makeText(activity, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Description : dp 2 px
     * @param activity
     * @param dp
     * @return int
     */
    public static int dpToPx(Context activity, float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel, e.g. 10 dp at
        // density 1.5 gives (int)(15 + 0.5) = 15 px.
        return (int) (scale * dp + 0.5F);
    }

    /**
     * Description : 显示按钮上的文字对象的颜色属性
     * @param activity
     * @return ColorStateList
     */
    public static ColorStateList getButtonTextColors(Context activity) {
        // All slots use the normal text color except the fifth, which createButtonColorStateList
        // ties to the window-focused spec. So only a disabled, unfocused button in a focused
        // window shows the disabled text color.
        return ResourceUtil.createButtonColorStateList(ResourceUtil
                .getColorFromConfig(activity, "ll_button_text_normal"),

                ResourceUtil
                        .getColorFromConfig(activity, "ll_button_text_normal"),

                ResourceUtil
                        .getColorFromConfig(activity, "ll_button_text_normal"),
                ResourceUtil
                        .getColorFromConfig(activity, "ll_button_text_normal"),

                ResourceUtil
                        .getColorFromConfig(activity, "ll_button_text_disable"),
                ResourceUtil.getColorFromConfig(activity,
                        "ll_button_text_normal"));
    }

    /**
     * Description : 类型数据转换
     * @param xpayRequest
     * @param card
     * @return BankCard
     */
    public static BankCard copyBankCard(BankCard xpayRequest, PayInfo card) {
        // Returns null if either argument is null. Otherwise it copies the card fields from the
        // first argument and fills the holder name and ID number from the second.
        if (xpayRequest == null) {
            return null;
        }

        if (card == null) {
            return null;
        }

        BankCard res = new BankCard();
        res.agreementno = xpayRequest.agreementno;
        res.bankcode = xpayRequest.bankcode;
        res.cardtype = xpayRequest.cardtype;
        res.cvv2 = xpayRequest.cvv2;
        res.validate = xpayRequest.validate;
        res.bind_mob = xpayRequest.bind_mob;

		// A holder name containing "*" is treated as masked and not copied; the PayRequest's name
		// is used instead if it is unmasked. If both are masked, acctname stays unset.
		if (!ResourceUtil.isEmpty(xpayRequest.acctname)
				&& xpayRequest.acctname.indexOf("*") < 0) {
			res.acctname = xpayRequest.acctname;
		} else {
			PayRequest payRequest = card.getPayRequest();

			if (payRequest != null) {
				if (payRequest.acct_name.indexOf("*") < 0) {
					res.acctname = card.getPayRequest().acct_name;
				}
			}
		}

		// The ID number is copied only when ValidateUtil accepts it, so a masked or malformed
		// number is left out.
		if (card.getPayRequest() != null && ValidateUtil.isValidIdNo(card
				.getPayRequest().id_no)) {
			res.idCard = card.getPayRequest().id_no;
		}

        return res;
    }

    /**
     * Description : JSON参数URL编码后转为map
     * @param params
     * @return Map
     */
    public static Map encodeJsonParams(JSONObject params) {
        Map map = new HashMap();

        Iterator iterator;
        String key;
		// Each value is URL-encoded as UTF-8, e.g. "a b&c" becomes "a+b%26c". The encoded value is
		// written back into the caller's JSONObject and also put into the returned map.
		if (params != null && map != null) {
			iterator = params.keys();

			while (iterator.hasNext()) {
				key = (String) iterator.next();

				try {
					params.put(
							key,
							URLEncoder.encode(
									params.optString(key,
											""), "utf-8"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// If encoding failed, the value is copied unencoded; a missing value becomes "".
				map.put(key, params.optString(key, ""));
			}
		}

        return map;
    }

    /**
     * Description : 获得右边的最后四个字符
     * @param str
     * @return String
     */
    public static String getLastFourChars(String str) {
        if (isEmpty(str)) {
            return str;
        }

        // Returns the last 4 characters, e.g. "6222021234567890" gives "7890". Shorter strings
        // come back whole, and null, empty or "null" input comes back unchanged.
        if (str.length() > 4) {
            return str.substring(str.length() - 4, str
                    .length());
        }
        return str;
    }

	// A null dialog is ignored. Any exception from show, such as one thrown when the owning window
	// is gone, is discarded, so callers get no sign of failure.
	public static void showSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {

		}
	}


	// hide only makes the dialog invisible and keeps it for reuse; use dismissSafely to release
	// it. Null and exceptions are handled as in showSafely.
	public static void hideSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				dialog.hide();
			}
		} catch (Exception e) {

		}
	}

	// dismiss removes the dialog's window; a null dialog or a thrown exception is silently
	// ignored.
	public static void dismissSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

}
