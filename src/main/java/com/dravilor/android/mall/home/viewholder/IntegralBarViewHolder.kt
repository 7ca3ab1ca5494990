/*
 * Shows the mall home bar for the signed-in user's points membership, and routes taps to
 * membership web pages. The companion factory inflates the row; bind() then reads UserSession for
 * login state, nickname, tag bits and card level on every call, so a recycled row always shows the
 * current session. The card level picks the drawables and text colours in applyTierStyle. The
 * whole row opens the points page, or asks for login first. When logged in, the tag icon opens a
 * readme page for the level.
 */
package com.dravilor.android.mall.home.viewholder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.dravilor.android.basic.global.Config
import com.dravilor.android.mall.R
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.base.AppConstants
import com.dravilor.mobile.callback.UserSession

/**
 * 商城首页积分会员栏
 */
class IntegralBarViewHolder(mView: View, val tier: Int) : RecyclerView.ViewHolder(mView) {

    companion object {
        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the row itself; the tier
         * is stored for bind and the click handler.
         */
        fun create(parent: ViewGroup, tier: Int): IntegralBarViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_integral_bar, parent, false)
            return IntegralBarViewHolder(view, tier)
        }
    }

    /**
     * Call on every rebind: texts, style and listeners are all reset here from the session, not
     * cached.
     */
    fun bind() {
        // 类型为 117 时去掉上边距
        if (tier == 117) {
            // Only the top margin is zeroed; left, right and bottom keep their layout values. The
            // cast expects the root's params to be RecyclerView.LayoutParams.
            var params = itemView.findViewById<LinearLayout>(R.id.mall_home_integral_root).layoutParams as RecyclerView.LayoutParams
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
            itemView.findViewById<LinearLayout>(R.id.mall_home_integral_root).layoutParams = params
        }
        // Logged-out users keep this default, so they get the level-40 (black-gold) style.
        var level = 40
        if (!UserSession.isLoggedIn()) {
            itemView.findViewById<TextView>(R.id.mall_member_name).setText(R.string.mall_home_member_no_login)
            itemView.findViewById<TextView>(R.id.mall_member_desc).setText(R.string.mall_home_member_never_get)
            itemView.findViewById<TextView>(R.id.mall_member_class_desc).setText(R.string.mall_home_member_no_login_desc)
        } else {
            var nick = UserSession.getNick()
            // Names longer than 7 characters become their first 6 plus an ellipsis. For example,
            // an 8-character nick shows as 6 characters and "…" (7 in all), while a 7-character
            // nick is left whole.
            if (!TextUtils.isEmpty(nick) && nick.length > 7) {
                nick = nick.substring(0, 6) + "…";
            }
            itemView.findViewById<TextView>(R.id.mall_member_name).setText(itemView.context.getString(R.string.mall_home_member_login, nick))
            // 已领取标记位
            if ((UserSession.getUserTag() and 0x400000L) == 0x400000L) {
                itemView.findViewById<TextView>(R.id.mall_member_desc).setText(R.string.mall_home_member_has_get)
                itemView.findViewById<TextView>(R.id.mall_member_class_desc).setText(R.string.mall_home_member_login_desc)
            } else {
                // Without the bit, the description texts match the logged-out state, but the name
                // line still shows the nick.
                itemView.findViewById<TextView>(R.id.mall_member_class_desc).setText(R.string.mall_home_member_no_login_desc)
                itemView.findViewById<TextView>(R.id.mall_member_desc).setText(R.string.mall_home_member_never_get)
            }
            // Read after the texts are set; it replaces the default 40 and drives applyTierStyle
            // below.
            level = UserSession.getUserCardLevel()
        }
        // Must run after the texts are set, since it recolours the name and desc views but leaves
        // class desc as it is.
        applyTierStyle(level)
        if (UserSession.isLoggedIn()) {
            // The shared readme listener reads the level again when tapped, not the value bound
            // here.
            itemView.findViewById<ImageView>(R.id.mall_member_tag).setOnClickListener(ReadmeClickListener)
        } else {
            // The view stays clickable after a listener has been set, so clickable is reset as
            // well, in case a recycled row had the listener before.
            itemView.findViewById<ImageView>(R.id.mall_member_tag).setOnClickListener(null)
            itemView.findViewById<ImageView>(R.id.mall_member_tag).isClickable = false
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The first argument is 20001 for tier 117 and 20002 for any other tier; the
                // second is always 10.
                Navigator.recordBusiness(
                        if (tier == 117) 20001 else 20002
                        , 10)
                // Uses the configured H5 URL for the key, and falls back to AppConstants.coinUrl
                // when there is none.
                var url = Config.getH5UrlValueOrDefault("mall_score_mypage", AppConstants.coinUrl)
                if (UserSession.isLoggedIn()) {
                    Navigator.openUrlWithHeaderFlag(url, "0")
                } else {
                    // Asynchronous login through the "login" component; the URL captured above is
                    // opened only from the callback.
                    CC.obtainBuilder("login").setActionName("loginRequired").build().callAsync(
                            object : IComponentCallback {
                                override fun onResult(cc: CC?, result: CCResult?) {
                                    // Opens the page only on a successful login result; on failure
                                    // nothing happens.
                                    if (result?.isSuccess!!) {
                                        Navigator.openUrlWithHeaderFlag(url, "0")
                                    }
                                }
                            })
                }

            }
        })
    }

    /**
     * One stateless object shared by all holders, so it keeps no reference to any view.
     */
    private object ReadmeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Appends the current card level to the base URL, e.g. level 20 gives the base
            // followed by "20".
            Navigator.openUrl(Config.getH5UrlValueOrDefault("mall_score_readme", AppConstants.userGradeUrl) + UserSession.getUserCardLevel())
        }
    }

    /**
     * Sets the tag, its background and the arrow images, and gives the name and desc the same
     * colour. Levels 0, 10, 20, 30 and 40 each have a style; any other value, such as 25, falls to
     * the bronze style used for 0.
     */
    private fun applyTierStyle(level: Int) {
        when (level) {
            0 -> {
                itemView.findViewById<ImageView>(R.id.mall_member_tag).setImageResource(R.drawable.mall_member_tag_bronze)
                itemView.findViewById<ImageView>(R.id.mall_member_tag_bg).setImageResource(R.drawable.mall_member_bronze)
                itemView.findViewById<ImageView>(R.id.mall_member_arrow).setImageResource(R.drawable.mall_member_bronze_arrow)
                itemView.findViewById<TextView>(R.id.mall_member_name).setTextColor(Color.parseColor("#B8C8CC"))
                itemView.findViewById<TextView>(R.id.mall_member_desc).setTextColor(Color.parseColor("#B8C8CC"))
            }
            10 -> {
                itemView.findViewById<ImageView>(R.id.mall_member_tag).setImageResource(R.drawable.mall_member_tag_silver)
                itemView.findViewById<ImageView>(R.id.mall_member_tag_bg).setImageResource(R.drawable.mall_member_silver)
                itemView.findViewById<ImageView>(R.id.mall_member_arrow).setImageResource(R.drawable.mall_member_silver_arrow)
                itemView.findViewById<TextView>(R.id.mall_member_name).setTextColor(Color.parseColor("#CED0D6"))
                itemView.findViewById<TextView>(R.id.mall_member_desc).setTextColor(Color.parseColor("#CED0D6"))
            }
            20 -> {
                itemView.findViewById<ImageView>(R.id.mall_member_tag).setImageResource(R.drawable.mall_member_tag_gold)
                itemView.findViewById<ImageView>(R.id.mall_member_tag_bg).setImageResource(R.drawable.mall_member_gold)
                itemView.findViewById<ImageView>(R.id.mall_member_arrow).setImageResource(R.drawable.mall_member_gold_arrow)
                itemView.findViewById<TextView>(R.id.mall_member_name).setTextColor(Color.parseColor("#D3AB70"))
                itemView.findViewById<TextView>(R.id.mall_member_desc).setTextColor(Color.parseColor("#D3AB70"))
            }
            30 -> {
                itemView.findViewById<ImageView>(R.id.mall_member_tag).setImageResource(R.drawable.mall_member_tag_platinum)
                itemView.findViewById<ImageView>(R.id.mall_member_tag_bg).setImageResource(R.drawable.mall_member_platinum)
                itemView.findViewById<ImageView>(R.id.mall_member_arrow).setImageResource(R.drawable.mall_member_platinum_arrow)
                itemView.findViewById<TextView>(R.id.mall_member_name).setTextColor(Color.parseColor("#FAE2CD"))
                itemView.findViewById<TextView>(R.id.mall_member_desc).setTextColor(Color.parseColor("#FAE2CD"))
            }
            40 -> {
                itemView.findViewById<ImageView>(R.id.mall_member_tag).setImageResource(R.drawable.mall_member_tag_blackgold)
                itemView.findViewById<ImageView>(R.id.mall_member_tag_bg).setImageResource(R.drawable.mall_member_blackgold)
                itemView.findViewById<ImageView>(R.id.mall_member_arrow).setImageResource(R.drawable.mall_member_blackgold_arrow)
                itemView.findViewById<TextView>(R.id.mall_member_name).setTextColor(Color.parseColor("#E3C99F"))
                itemView.findViewById<TextView>(R.id.mall_member_desc).setTextColor(Color.parseColor("#E3C99F"))
            }
            else -> {
                // Same resources and colour as the level-0 branch, so unknown levels look bronze.
                itemView.findViewById<ImageView>(R.id.mall_member_tag).setImageResource(R.drawable.mall_member_tag_bronze)
                itemView.findViewById<ImageView>(R.id.mall_member_tag_bg).setImageResource(R.drawable.mall_member_bronze)
                itemView.findViewById<ImageView>(R.id.mall_member_arrow).setImageResource(R.drawable.mall_member_bronze_arrow)
                itemView.findViewById<TextView>(R.id.mall_member_name).setTextColor(Color.parseColor("#B8C8CC"))
                itemView.findViewById<TextView>(R.id.mall_member_desc).setTextColor(Color.parseColor("#B8C8CC"))
            }
        }
    }
}
