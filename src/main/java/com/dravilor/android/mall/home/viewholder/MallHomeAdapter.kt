/*
 * Drives the mall home RecyclerView from a MallHome response plus paged goods. bindHome rebuilds
 * the header lists and a mixed section list, addGoods appends goods, and getItemViewType maps each
 * position to a layout id that onCreateViewHolder turns into a holder. Positions 0 and 1 are fixed
 * header rows, the next sections.size positions are themes plus at most one city block, and the
 * rest show goods two per row. onBindViewHolder derives its data index from the position, so
 * sections and goods must not change between getItemViewType and binding.
 */
package com.dravilor.android.mall.home.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup
import com.dravilor.android.mall.R
import com.dravilor.android.router.common.holder.FlagHolder
import com.dravilor.common.util.GsonUtils
import com.dravilor.mobile.callback.UserSession
import com.dravilor.mobile.model.response.MallGoodItem
import com.dravilor.mobile.model.response.MallHome
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MallHomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * bindHome keeps only the first ten home icons when the response has more.
     */
    private val iconLimit = 10

    private var homeTops: ArrayList<MallHome.HomeTop> = arrayListOf()
    private var homeIcons: ArrayList<MallHome.HomeIcon> = arrayListOf()
    private var categories: ArrayList<MallHome.Category> = arrayListOf()
    /**
     * Holds MallHome.Theme entries and at most one city data object; the adapter tells them apart
     * by runtime type.
     */
    private var sections: ArrayList<Any> = arrayListOf()

    /**
     * Goods accumulate across addGoods calls and are cleared only by bindHome.
     */
    private var goods: ArrayList<MallGoodItem> = arrayListOf()
    private var cities: ArrayList<MallHome.CityData> = arrayListOf()
    /**
     * Index in sections where the city block was placed, read when binding the VHCity row.
     */
    private var cityIndex: Int = 0


    /**
     * Everything except the city list is rebuilt from scratch; cities and cityIndex are replaced
     * only when the response has at least one city entry whose actType is item.
     */
    fun bindHome(mallHome: MallHome) {
        homeTops.clear()
        homeIcons.clear()
        categories.clear()
        goods.clear()
        sections.clear()
        if (mallHome.result.homeTop != null) {
            homeTops.addAll(mallHome.result.homeTop)
        }
        if (mallHome.result.categoryList != null) {
            categories.addAll(mallHome.result.categoryList)
        }
        if (mallHome.result.homeIcon != null) {
            if (mallHome.result.homeIcon.size > iconLimit) {
                for (index in 0..(iconLimit - 1)) {
                    homeIcons.add(mallHome.result.homeIcon[index])
                }
            } else {
                homeIcons.addAll(mallHome.result.homeIcon)
            }
        }
        notifyDataSetChanged()
        addThemes(mallHome.result.themeGroup)
        // A null city list or an empty filtered result leaves the city block out of sections.
        mallHome.result.cityData?.list?.filter { it.actType == "item" }.takeIf { it != null }?.let {
            if (it.isNotEmpty()) {
                cities.clear()
                cities.addAll(it)
                var userCity = UserSession.getCity()
                if (TextUtils.isEmpty(userCity)) {
                    userCity = mallHome.result.cityData?.defaultCity
                }
                // Move the last city matching the user's city to the front
                if (!TextUtils.isEmpty(userCity)) {
                    var matchedCity: MallHome.CityData? = null
                    cities.forEach { city ->
                        val cityName = city.city
                        // Matches when either name contains the other, so a user city "Hangzhou
                        // City" matches an entry named "Hangzhou".
                        if (city.city != null && (userCity!!.contains(cityName) || cityName.contains(userCity))) {
                            matchedCity = city
                            return@forEach
                        }
                    }
                    matchedCity?.let {
                        cities.remove(it)
                        cities.add(0, it)
                    }
                }
                // Writes the filtered, reordered list back, because VHCity builds its pages from
                // cityData.list.
                mallHome.result.cityData?.list = cities
                // Inserts at sortIndex when it lies inside sections, else appends; with three
                // themes, sortIndex 1 puts the city at index 1 (adapter position 3), while
                // sortIndex 5 appends it at index 3.
                if (sections.size > mallHome.result.cityData?.sortIndex!!) {
                    sections.add(mallHome.result.cityData?.sortIndex!!, mallHome.result.cityData)
                    cityIndex = mallHome.result.cityData?.sortIndex!!
                } else {
                    sections.add(mallHome.result.cityData)
                    cityIndex = sections.size - 1
                }
            }
        }
        notifyDataSetChanged()
    }

    private fun addThemes(list: List<MallHome.Theme>) {
        sections.addAll(list)
        notifyDataSetChanged()
    }

    fun addGoods(mallPageList: List<MallGoodItem>) {
        this.goods.addAll(mallPageList)
        notifyDataSetChanged()
    }


    /**
     * Two header rows, one row per section, and goods pairs rounded up; 5 goods give (5 + 1) / 2 =
     * 3 rows.
     */
    override fun getItemCount(): Int = 2 + sections.size + (goods.size + 1) / 2


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Paired with the unregister in onDetachedFromRecyclerView, so Flag events arrive only
        // while a RecyclerView holds this adapter.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onEventMainThread(event: FlagHolder.Flag) {
        // Redraws only position 0, the first header row.
        notifyItemRangeChanged(0, 1)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Layout ids with no case here, such as mallhome_item_empty, get an EmptyHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.mallhome_item_home_top -> HomeIconHolder.factory.create(parent)
            R.layout.mallhome_item_home_icon -> HomeTopHolder.factory.create(parent)
            R.layout.mallhome_item_top_list_theme -> ThemeViewHolder.factory.create(parent)
            R.layout.mallhome_list_theme -> ThemeViewHolder2.factory.create(parent)
            R.layout.mallhome_item_single_page -> PageItemViewHolder.factory.create(parent)
            R.layout.mallhome_item_single_good -> GoodItemViewHolder.factory.create(parent)
            R.layout.mallhome_item_two_goods -> MallTwoGoodsViewHolder.factory.create(parent)
            R.layout.mallhome_city -> VHCity.Factory.create(parent)
            else -> EmptyHolder.factory.create(parent)
        }
    }

    /**
     * Section rows subtract 2 to skip the header rows; the city row ignores the position and reads
     * sections[cityIndex].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IntegralBarViewHolder) {
            holder.bind()
            return
        }
        if (holder is HomeIconHolder) {
            holder.bind(homeIcons)
            return
        }
        if (holder is HomeTopHolder) {
            holder.bind(homeTops)
            return
        }
        if (holder is CategoryHolder) {
            holder.bind(categories)
            return
        }
        if (holder is VHCity) {
            holder.bindCity(sections[cityIndex] as MallHome.MallCityData, position)
            return
        }
        if (holder is ThemeViewHolder2) {
            holder.bind(sections[position - 2] as com.dravilor.mobile.model.response.MallHome.Theme, position - 2)
            return
        }
        if (holder is ThemeViewHolder) {
            holder.bindTheme(sections[position - 2] as com.dravilor.mobile.model.response.MallHome.Theme, position - 2)
            return
        }
        if (holder is GoodItemViewHolder) {
            holder.bindItem(sections[position - 2] as com.dravilor.mobile.model.response.MallHome.Theme, position - 2)
            return
        }
        if (holder is MallTwoGoodsViewHolder) {
            // Row pos holds goods[2 * pos] and, if present, goods[2 * pos + 1]; with 5 goods the
            // row at pos 2 holds only goods[4].
            val pos = position - sections.size - 2
            val rowGoods = ArrayList<MallGoodItem>()
            rowGoods.add(goods[pos * 2])
            if (pos * 2 + 1 < goods.size) {
                rowGoods.add(goods[pos * 2 + 1])
            }
            holder.bindItems(rowGoods, pos == 0, pos)
            return
        }
        if (holder is PageItemViewHolder) {
            holder.bindPage(sections[position - 2] as com.dravilor.mobile.model.response.MallHome.Theme, 20005, position - 2)
            return
        }

    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return R.layout.mallhome_item_home_icon
        }
        if (position == 1) {
            return R.layout.mallhome_item_home_top
        }
        // A section whose actType is none of theme, item or page falls through to the empty
        // layout, since the goods check below only covers positions past the sections.
        if (position > 1 && sections.size > position - 2) {
            if (sections[position - 2] is MallHome.MallCityData) {
                return R.layout.mallhome_city
            }
            val theme = sections[position - 2]
            if (theme is MallHome.Theme) {
                if (theme.actType == "theme") {
                    if (theme.actObj != null) {
                        // actObj is serialized and parsed again as MallThemeItem; only item groups
                        // with a vertical or vertical_3 style use the list theme layout.
                        val item = GsonUtils.fromJson(theme.actObj.toString(), MallHome.MallThemeItem::class.java)
                        if (item != null && item.groupType == "item" && ("vertical" == item.showStyle || "vertical_3" == item.showStyle)) {
                            return R.layout.mallhome_list_theme
                        }
                    }
                    return R.layout.mallhome_item_top_list_theme
                } else if (theme.actType == "item") {
                    return R.layout.mallhome_item_single_good
                } else if (theme.actType == "page") {
                    return R.layout.mallhome_item_single_page
                }
            }
        }
        // Any position past the sections is a goods row once at least one good exists.
        if (position > sections.size + 1 && goods.size > 0) {
            return R.layout.mallhome_item_two_goods
        }
        return R.layout.mallhome_item_empty
    }


}
