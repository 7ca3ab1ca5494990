/*
 * Renders one theme row of the mall home list. bindTheme parses the theme's JSON payload into a
 * MallThemeItem and checks its groupType. For "item" it parses the nested list into goods; for
 * "page" it parses it into guide pages. It then installs a new horizontal adapter in the
 * PullLeftToRefreshLayout and binds either a picture header (bindPicture) or a title header
 * (bindTitle). Each inner adapter builds its cells through a companion factory that sizes and
 * measures them once, then binds data, a gradient label span and click navigation per position.
 * Pulling the strip left or tapping a header image opens the theme's shop page.
 */
package com.dravilor.android.mall.home.viewholder

import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.yzl.lib.PullLeftToRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.reflect.TypeToken
import com.dravilor.android.lib.html.TagSpan
import com.dravilor.android.mall.R
import com.dravilor.android.mall.home.viewholder.ThemeViewHolder.GoodsViewHolder.GoodsHolderFactory
import com.dravilor.android.mall.home.viewholder.ThemeViewHolder.PageViewHolder.PageHolderFactory
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.media.ImageLoader2
import com.dravilor.common.util.AppUtils
import com.dravilor.common.util.GsonUtils
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean
import com.dravilor.mobile.model.response.MallGoodItem
import com.dravilor.mobile.model.response.MallHome
import java.lang.reflect.Type

/**
 * Every view is looked up through itemView.findViewById on each bind, and nothing is cached in
 * fields. Visibility, adapters and listeners stay on the recycled views between binds, so each
 * branch sets them explicitly.
 */
class ThemeViewHolder(mView: View): RecyclerView.ViewHolder(mView){
    /**
     * Returns before touching any view when actType is not "theme" or actObj is null, so the views
     * keep whatever an earlier bind left. position becomes groupIndex in the inner adapters and is
     * reported in click analytics.
     */
    fun bindTheme(theme: MallHome.Theme, position: Int) {
        if(!"theme".equals(theme.actType) || theme.actObj == null)return
        // actObj is turned back into JSON text with toString and reparsed. A null parse result
        // skips the whole run block, including the listener setup.
        val item = GsonUtils.fromJson(theme.actObj.toString(), MallHome.MallThemeItem::class.java)
        item?.run {
            if("item".equals(item.groupType)){
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds MallGoodItem elements rather than untyped maps.
                val type:Type = object : TypeToken<java.util.ArrayList<MallGoodItem?>?>() {}.type
                // A null item.list short-circuits to a null list, which falls into the hide-strip
                // branch below.
                val list: java.util.ArrayList<MallGoodItem>? = item.list?.run {
                    GsonUtils.fromJsonType(item.list.toString(), type)
                }
                // The "item" branch binds the header for the current theme. An empty or null list
                // hides the strip and shows the title header.
                if(list != null && list.size > 0){
                    itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).visibility = View.VISIBLE
                    // A header picture selects the three-column cell size; without one the title
                    // header and two-column cells are used.
                    if(item.pic != null){
                        bindPicture(this)
                        // Pull-left is enabled only when goods overflow the visible columns. With
                        // a picture, 4 goods enable it and 3 do not.
                        itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).setPullLeft(list.size > 3)
                        //三列
                        itemView.findViewById<RecyclerView>(R.id.rv_list_commodity).adapter = GoodsAdapter(list,position,true)
                    }else{
                        bindTitle(item)
                        // Same overflow rule for two columns: 3 goods enable pull-left, 2 do not.
                        itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).setPullLeft(list.size > 2)
                        //两列
                        itemView.findViewById<RecyclerView>(R.id.rv_list_commodity).adapter = GoodsAdapter(list,position,false)
                    }
                }else{
                    itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).visibility = View.GONE
                    bindTitle(item)
                }
            }else if("page".equals(item.groupType)){
                val inferenceType:Type = object : TypeToken<java.util.ArrayList<GoodsGuideBean?>?>() {}.type
                // Parsed only when item.list is non-null; otherwise the strip is hidden below.
                val list: java.util.ArrayList<GoodsGuideBean>? = if(item.list == null) null else GsonUtils.fromJsonType(item.list.toString(), inferenceType)
                if(list != null && list.size > 0){
                    itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.rv_list_commodity).adapter = PageAdapter(list,position)
                }else{
                    itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).visibility = View.GONE
                }
                bindTitle(item)
            }
            // Both listeners are registered after either branch, and also when groupType matches
            // neither. Each bind replaces the previous listeners, so they always capture the
            // current item.
            itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).setOnRefreshListener(object : PullLeftToRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    // Pulling the strip past its end navigates to the theme by id and title; it
                    // does not reload the list.
                    Navigator.openShopTheme(item.id, item.title)
                }
            })
            itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).setOnScrollListener(object: com.android.yzl.lib.OnScrollListener{
                override fun onScrollStateChanged(dragging: Boolean) {
                    // keep the parent from intercepting touches while the list is being dragged
                    if(itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).parent != null){
                        // requestDisallowInterceptTouchEvent(true) while dragging and (false) when
                        // dragging stops, so the outer list can scroll again afterwards.
                        itemView.findViewById<PullLeftToRefreshLayout>(R.id.ptr_list_commodity).parent.requestDisallowInterceptTouchEvent(dragging)
                    }
                }
            })
        }
    }

    /**
     * Shows the title header and hides the full-width picture, the mirror of bindPicture.
     * TextUtils.isEmpty treats null as empty, so a null or "" digest hides the subtitle.
     */
    fun bindTitle(themeT: MallHome.MallThemeItem){
        itemView.findViewById<RelativeLayout>(R.id.list_commodity_rl_title).visibility = View.VISIBLE
        itemView.findViewById<SimpleDraweeView>(R.id.list_pic_sdv).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.list_commodity_title).text = themeT.title
        if(!TextUtils.isEmpty(themeT.digest)){
            itemView.findViewById<TextView>(R.id.list_commodity_subtitle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.list_commodity_subtitle).text = themeT.digest
        }else{
            itemView.findViewById<TextView>(R.id.list_commodity_subtitle).visibility = View.GONE
        }
        // The small side image appears only when pic is non-null. In the goods branch that case
        // goes to bindPicture instead, so here it is reached from the page branch or the
        // empty-goods branch.
        if(themeT.pic != null){
            itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv).visibility = View.VISIBLE
            ImageLoader2.displayImage(themeT.pic,itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv),R.drawable.loading)
            itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Navigation prefers the H5 url. Only when it is null or empty does the click
                    // open the native theme page.
                    if(!TextUtils.isEmpty(themeT.h5Url)){
                        Navigator.openUrlWithHeaderFlag(themeT.h5Url,"1")
                    }else{
                        Navigator.openShopTheme(themeT.id, themeT.title)
                    }
                }
            })
        }else{
            itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv).visibility = View.GONE
        }
    }

    /**
     * Called from bindTheme with the parsed item as the run receiver. It hides the title block
     * entirely, so title and digest are not shown in picture mode.
     */
    fun bindPicture(themeT: MallHome.MallThemeItem){
        itemView.findViewById<RelativeLayout>(R.id.list_commodity_rl_title).visibility = View.GONE
        itemView.findViewById<SimpleDraweeView>(R.id.list_pic_sdv).visibility = View.VISIBLE
        ImageLoader2.displayImage(themeT.pic,itemView.findViewById<SimpleDraweeView>(R.id.list_pic_sdv),R.drawable.loading)
        itemView.findViewById<SimpleDraweeView>(R.id.list_pic_sdv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Same rule as the title image: a non-empty h5Url wins, otherwise the theme page
                // opens by id and title.
                if(!TextUtils.isEmpty(themeT.h5Url)){
                    Navigator.openUrlWithHeaderFlag(themeT.h5Url,"1")
                }else{
                    Navigator.openShopTheme(themeT.id, themeT.title)
                }
            }
        })
    }

    /**
     * threeColumn is fixed for the adapter's lifetime and decides the cell layout and width in the
     * factory. bindTheme creates a new adapter on every bind.
     */
    class GoodsAdapter(val items:java.util.ArrayList<MallGoodItem>,val groupIndex:Int,private var threeColumn:Boolean):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindGoodsItem(holder as GoodsViewHolder,position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createGoodsHolder(parent!!,viewType)
        }

        /**
         * Only the first cell shows the left spacer, and every cell shows the right spacer. The
         * strip therefore starts with a left gap and cells are separated by one gap each. With 3
         * items the left spacer is visible, gone, gone. The last-item branch hides it just like
         * the middle branch, and setting it each time clears state from recycled cells.
         */
        fun bindGoodsItem(holder: GoodsViewHolder,position: Int){
            if(position == 0){
                holder.itemView.findViewById<View>(R.id.good_margin_left).visibility = View.VISIBLE
            }else if(position == itemCount - 1){
                holder.itemView.findViewById<View>(R.id.good_margin_left).visibility = View.GONE
            }else{
                holder.itemView.findViewById<View>(R.id.good_margin_left).visibility = View.GONE
            }
            holder.itemView.findViewById<View>(R.id.good_margin_right).visibility = View.VISIBLE
            holder.bind(items.get(position),groupIndex,position)
        }

        fun createGoodsHolder(parent: ViewGroup, viewType: Int):GoodsViewHolder{
            // viewType is ignored, so every cell in one adapter has the same layout and width.
            return GoodsHolderFactory.create(parent,threeColumn)
        }

    }

    class GoodsViewHolder(mView: View):RecyclerView.ViewHolder(mView){

        fun bind(item: MallGoodItem,groupIndex:Int,position:Int){
            // Only the first image is shown. A null or empty image list falls back to the loading
            // drawable so a recycled cell does not keep another item's picture.
            if(item.img != null && item.img.size > 0){
                ImageLoader2.displayImage(item.img[0],itemView.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic),R.drawable.loading)
            }else{
                ImageLoader2.displayResourceImage(itemView.context,itemView.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic),R.drawable.loading)
            }
            setTitleWithLabel(itemView.findViewById<TextView>(R.id.theme_list_good_item_describe),item)
            // sellType 1 formats item.price with the RMB placeholder string. Any other value
            // formats focusPrice with the unit placeholder.
            if(item.sellType == 1){
                itemView.findViewById<TextView>(R.id.theme_list_good_item_price).text = itemView.context.getString(R.string.mall_home_focus_price_rmb_unit_placeholder,item.price)
            }else{
                itemView.findViewById<TextView>(R.id.theme_list_good_item_price).text = itemView.context.getString(R.string.mall_home_focus_price_unit_placeholder,item.focusPrice)
            }
            // Strike-through is added to the view's existing paint flags.
            itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price).paintFlags = itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The original price is always shown, independent of sellType.
            itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price).text = itemView.context.getString(R.string.mall_home_price_unit,item.originalPrice)

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Records a click event whose key/value pairs carry the row's groupIndex as
                    // "index", the cell position as "sub_index" and "item" as "type".
                    Navigator.recordBusiness(20005,10,"index",groupIndex,"sub_index",position,"type","item")
                    Navigator.openMallItemDetail("" + item.id)
                }
            })
        }

        /**
         * Uses only the first head label when one exists. The text becomes label + space + name,
         * and the tag span covers characters 0 until label.length. For label "New" and name "Tea"
         * the text is "New Tea" and the span covers 0..3. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
         * later inserted at either edge out of the tag.
         */
        private fun setTitleWithLabel(view: TextView, item: MallGoodItem){
            val sequence = if(item.labels != null && item.labels.headLabel != null && item.labels.headLabel.size > 0){
                val label = item.labels.headLabel[0].name
                // A character count used as the span end, not a pixel width.
                val tagLayerWidth = label.length
                val builder = SpannableStringBuilder(label + " " + item.name)
                val resources = itemView.context.resources
                val dpToPx = AppUtils.dpToPx(itemView.context, 5.0)
                val dpToPx2 = AppUtils.dpToPx(itemView.context, 10.0)
                // The 5dp and 10dp values are converted to pixels first. The radius and text size
                // use 10dp, and the horizontal padding passed to TagSpan is minus 5dp on each
                // side.
                builder.setSpan(TagSpan.builder().setGradientColors(*intArrayOf(resources.getColor(R.color.common_EF6F4C), resources.getColor(R.color.common_F3624C), resources.getColor(R.color.common_FF4A4B))).setCornerRadius(dpToPx2).setPadding(Rect(-dpToPx, 0, -dpToPx, 0)).setBackgroundColor(resources.getColor(R.color.common_FF4A4B)).setTextColor(resources.getColor(R.color.common_c1)).setTextSize(dpToPx2).build(), 0, tagLayerWidth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder
            }else{
                item.name
            }
            view.text = sequence
        }

        companion object GoodsHolderFactory{
            /**
             * Width is the screen width minus 40dp and a column-dependent 30dp or 20dp, truncated
             * to int and then integer-divided. On a 1080px screen at density 3, three columns give
             * (1080-120-90)/3 = 290px and two columns give (1080-120-60)/2 = 450px.
             */
            fun create(parent: ViewGroup,threeColumn:Boolean):GoodsViewHolder{
                var view: View
                var goodWidth = 0
                if(threeColumn){
                    view = LayoutInflater.from(parent.context).inflate(R.layout.theme_list_good_3_item, parent, false)
                    val resources = view.context.resources
                    goodWidth = (resources.displayMetrics.widthPixels -AppUtils.dpToPxFloat(view.context, 40.0f) -AppUtils.dpToPxFloat(view.context, 30.0f)).toInt()/3
                } else {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.theme_list_good_item, parent, false)
                    val resources = view.context.resources
                    goodWidth = (resources.displayMetrics.widthPixels -AppUtils.dpToPxFloat(view.context, 40.0f) -AppUtils.dpToPxFloat(view.context, 20.0f)).toInt()/2
                }
                view.findViewById<RelativeLayout>(R.id.theme_list_good_item_rl)
                        .layoutParams.width = goodWidth

                // Height equals width, so the picture is square.
                view.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic)
                        .layoutParams.height = goodWidth

                // Measuring with UNSPECIFIED specs yields the layout's natural height after the
                // width and image size above are applied. Pinning the root to that height gives
                // every cell a fixed height. If measuring throws, the error is printed and the
                // layout keeps its inflated height.
                try {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    view.findViewById<LinearLayout>(R.id.theme_list_good_item_root)
                            .layoutParams.height = view.measuredHeight
                } catch (ex:Exception){
                    ex.printStackTrace()
                }
                return GoodsViewHolder(view)
            }
        }

    }

    /**
     * Mirrors GoodsAdapter for guide pages, with no column option; a new one is created on each
     * bindTheme.
     */
    class PageAdapter(val items:java.util.ArrayList<GoodsGuideBean>,val groupIndex:Int):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPageItem(holder as PageViewHolder,position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createPageHolder(parent!!,viewType)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Same spacer rule as the goods cells: the left spacer is shown only at position 0, and
         * the right spacer is always shown.
         */
        fun bindPageItem(holder: PageViewHolder,position: Int){
            if(position == 0){
                holder.itemView.findViewById<View>(R.id.page_margin_left).visibility = View.VISIBLE
            }else if(position == itemCount - 1){
                holder.itemView.findViewById<View>(R.id.page_margin_left).visibility = View.GONE
            }else{
                holder.itemView.findViewById<View>(R.id.page_margin_left).visibility = View.GONE
            }
            holder.itemView.findViewById<View>(R.id.page_margin_right).visibility = View.VISIBLE
            holder.bind(items[position],groupIndex,position)
        }

        fun createPageHolder(parent: ViewGroup, viewType: Int):PageViewHolder{
            return PageHolderFactory.create(parent)
        }
    }

    class PageViewHolder(mView: View):RecyclerView.ViewHolder(mView){

        /**
         * Picks a head label from labelInfo. forEach overwrites head on every match, so the first
         * item's name of the last group typed "HEAD" with non-empty items wins. With groups
         * [HEAD(a), OTHER, HEAD(b)] the label is "b". With no match or a null labelInfo it stays
         * "" and the title is shown plain.
         */
        fun bind(item: GoodsGuideBean,groupIndex:Int,position: Int){
            ImageLoader2.displayImage(item.pic,itemView.findViewById<SimpleDraweeView>(R.id.theme_list_page_item_pic),R.drawable.loading)
            var head = ""
            item.labelInfo?.run {
                this.indices.filter{this.get(it).type == "HEAD" && this.get(it).items != null && this.get(it).items.size > 0}.forEach {
                    head = this.get(it).items[0].name
                }
            }
            setTitleWithLabel(itemView.findViewById<TextView>(R.id.theme_list_page_item_title),head,item.pageTitle)
            // The subtitle is set directly with no empty check, so the view stays visible even
            // when pageSubTitle is empty.
            itemView.findViewById<TextView>(R.id.theme_list_page_item_subtitle).text = item.pageSubTitle

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Same analytics event as goods cells but with "page" as the type.
                    Navigator.recordBusiness(20005,10,"index",groupIndex,"sub_index",position,"type","page")
                    Navigator.openMallPageDetail(item.pageId)
                }
            })
        }

        /**
         * Same tag styling as the goods variant, but the label comes from the caller. An empty
         * label means no span and the bare title.
         */
        private fun setTitleWithLabel(view: TextView, label: String, title: String){
            val sequence = if(!TextUtils.isEmpty(label)){
                val tagLayerWidth = label.length
                val builder = SpannableStringBuilder(label + " " + title)
                val resources = itemView.context.resources
                val dpToPx = AppUtils.dpToPx(itemView.context, 5.0)
                val dpToPx2 = AppUtils.dpToPx(itemView.context, 10.0)
                builder.setSpan(TagSpan.builder().setGradientColors(*intArrayOf(resources.getColor(R.color.common_EF6F4C), resources.getColor(R.color.common_F3624C), resources.getColor(R.color.common_FF4A4B))).setCornerRadius(dpToPx2).setPadding(Rect(-dpToPx, 0, -dpToPx, 0)).setBackgroundColor(resources.getColor(R.color.common_FF4A4B)).setTextColor(resources.getColor(R.color.common_c1)).setTextSize(dpToPx2).build(), 0, tagLayerWidth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder
            }else{
                title
            }
            view.text = sequence
        }


        companion object PageHolderFactory{

            /**
             * Unlike goods cells, no width is forced. Only the root height is pinned to the
             * natural measured height, and a measure failure is printed and ignored.
             */
            fun create(parent: ViewGroup):PageViewHolder{
                var view = LayoutInflater.from(parent.context).inflate(R.layout.theme_list_page_item, parent, false)

                try {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    view.findViewById<LinearLayout>(R.id.theme_list_page_item_root)
                            .layoutParams.height = view.measuredHeight
                } catch (ex:Exception){
                    ex.printStackTrace()
                }

                return PageViewHolder(view)
            }
        }

    }


    companion object factory{

        /**
         * Inflates the theme row with attachToRoot false so the RecyclerView can attach the view
         * itself; the parent is passed only for layout params.
         */
        fun create(parent: ViewGroup):ThemeViewHolder{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_top_list_theme,parent,false)
            return ThemeViewHolder(view)
        }
    }
}
