/*
 * Maps layouts to binding classes in both directions. getDataBinder turns a layout resource id
 * plus the inflated root view into a new binding, and getLayoutId turns a root tag string back
 * into the layout id. Both tables list the same fifty-three layouts in the same order, so adding
 * or removing a layout means editing both, plus the tag passed to checkTag. Before building any
 * binding, checkTag requires the root view to carry the matching tag, so a view from the wrong
 * layout fails loudly instead of being bound. The multi-view lookup and the BR id lookup return
 * null for every input.
 */
package android.databinding;

import android.view.View;

/**
 * The app's layout-to-binding table, which the databinding compiler would generate: DataBindingUtil
 * asks it for the binding class of an inflated layout (by layout id) or of a view's root tag
 * ("layout/<name>_0"). A layout without a binding class gets none (null).
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 19;

    /**
     * The mapper holds no state, so any instance answers the same way and one instance can be
     * shared.
     */
    public DataBinderMapper() {
    }

    /**
     * Tests layoutId against each known layout id in turn, and at most one branch can match
     * because resource ids are distinct. On a match it first validates the root tag through
     * checkTag, which throws on a mismatch, and only then builds the binding from bindingComponent
     * and view. For example, R.layout.bbs_item with a root tagged "layout/bbs_item_0" yields a new
     * BbsItemBinding, while the same id with an untagged root throws IllegalArgumentException. An
     * id that is not listed falls through to null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each layout's tag string is "layout/" plus the layout's resource name plus "_0", and
        // getLayoutId's switch uses exactly the same strings.
        if (layoutId == com.dravilor.android.R.layout.activity_recycleview) {
            checkTag(view, "layout/activity_recycleview_0");
            return new com.dravilor.android.databinding.ActivityRecycleviewBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.activity_story_more) {
            checkTag(view, "layout/activity_story_more_0");
            // Binding class names need not follow the layout name: activity_story_more builds
            // StoryMoreBinding. The class cannot be derived from the layout, so each pair has to
            // be written out.
            return new com.dravilor.android.databinding.StoryMoreBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.activity_switch_api_host) {
            checkTag(view, "layout/activity_switch_api_host_0");
            // The two switch-host layouts build bindings from the router.binding package rather
            // than databinding, and their constructors still take the same component and view
            // pair.
            return new com.dravilor.android.router.binding.SwitchApiHostBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.activity_switch_weex_host) {
            checkTag(view, "layout/activity_switch_weex_host_0");
            return new com.dravilor.android.router.binding.SwitchWeexHostBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.bbs_item) {
            checkTag(view, "layout/bbs_item_0");
            return new com.dravilor.android.databinding.BbsItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.daynewest_item) {
            checkTag(view, "layout/daynewest_item_0");
            return new com.dravilor.android.databinding.DaynewestItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.fragment_debug_config) {
            checkTag(view, "layout/fragment_debug_config_0");
            // fragment_debug_config is another router.binding class, reached through the same tag
            // check as the others.
            return new com.dravilor.android.router.binding.FragmentDebugConfigBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.fragment_home) {
            checkTag(view, "layout/fragment_home_0");
            return new com.dravilor.android.databinding.FragmentHomeBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.fragment_home_list) {
            checkTag(view, "layout/fragment_home_list_0");
            // fragment_home_list, fragment_home_preview and fragment_home_story_list each need
            // their own branch. fragment_home above matches only its exact id, never a name
            // prefix, so the order of these checks does not matter.
            return new com.dravilor.android.databinding.FragmentHomeListBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.fragment_home_preview) {
            checkTag(view, "layout/fragment_home_preview_0");
            return new com.dravilor.android.databinding.FragmentHomePreviewBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.fragment_home_story_list) {
            checkTag(view, "layout/fragment_home_story_list_0");
            return new com.dravilor.android.databinding.FragmentHomeStoryListBinding(bindingComponent, view);
        }
        // The two login layouts share a prefix but have separate ids, tags and binding classes,
        // and each is matched by exact id.
        if (layoutId == com.dravilor.android.R.layout.fragment_login_by_phone) {
            checkTag(view, "layout/fragment_login_by_phone_0");
            return new com.dravilor.android.databinding.FragmentLoginByPhoneBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.fragment_login_by_pwd) {
            checkTag(view, "layout/fragment_login_by_pwd_0");
            return new com.dravilor.android.databinding.FragmentLoginByPwdBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.home_item_banner) {
            checkTag(view, "layout/home_item_banner_0");
            return new com.dravilor.android.databinding.HomeItemBannerBinding(bindingComponent, view);
        }
        // home_item_banner_two and item_banner_two further down are distinct layouts with their
        // own tags. Each tag string must name its layout exactly, or checkTag rejects the view.
        if (layoutId == com.dravilor.android.R.layout.home_item_banner_two) {
            checkTag(view, "layout/home_item_banner_two_0");
            return new com.dravilor.android.databinding.HomeItemBannerTwoBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.include_release_project_time) {
            checkTag(view, "layout/include_release_project_time_0");
            return new com.dravilor.android.databinding.IncludeReleaseProjectTimeBinding(bindingComponent, view);
        }
        // include_story_notice builds IncludeStoryNoticeBinding here, while
        // training_include_story_notice below builds a different StoryNoticeBinding, so the two
        // layouts are not interchangeable.
        if (layoutId == com.dravilor.android.R.layout.include_story_notice) {
            checkTag(view, "layout/include_story_notice_0");
            return new com.dravilor.android.databinding.IncludeStoryNoticeBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_banner_two) {
            checkTag(view, "layout/item_banner_two_0");
            return new com.dravilor.android.databinding.ItemBannerTwoBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_consume_image) {
            checkTag(view, "layout/item_consume_image_0");
            return new com.dravilor.android.databinding.ItemConsumeImageBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_module_name) {
            checkTag(view, "layout/item_module_name_0");
            return new com.dravilor.android.databinding.ItemModuleNameBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_parter_data) {
            checkTag(view, "layout/item_parter_data_0");
            return new com.dravilor.android.databinding.ItemParterDataBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_partner_support) {
            checkTag(view, "layout/item_partner_support_0");
            // item_partner_support builds PartnerSupportItemBinding with the words reordered,
            // another case where the class name departs from the layout name.
            return new com.dravilor.android.databinding.PartnerSupportItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_story_preview) {
            checkTag(view, "layout/item_story_preview_0");
            return new com.dravilor.android.databinding.StoryPreviewItemBinding(bindingComponent, view);
        }
        // item_support_consume_item and the next layout, item_support_item_consume, differ only in
        // word order. Each has its own id, tag and binding class, so swapping their tag strings
        // would make checkTag reject every view of both layouts.
        if (layoutId == com.dravilor.android.R.layout.item_support_consume_item) {
            checkTag(view, "layout/item_support_consume_item_0");
            return new com.dravilor.android.databinding.SupportConsumeItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_support_item_consume) {
            checkTag(view, "layout/item_support_item_consume_0");
            return new com.dravilor.android.databinding.ItemSupportItemConsumeBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_support_item_partner_explain) {
            checkTag(view, "layout/item_support_item_partner_explain_0");
            return new com.dravilor.android.databinding.ItemSupportItemPartnerExplainBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_support_unrequited) {
            checkTag(view, "layout/item_support_unrequited_0");
            return new com.dravilor.android.databinding.ItemSupportUnrequitedBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_switch_env_list) {
            checkTag(view, "layout/item_switch_env_list_0");
            // The two env-list item layouts also build router.binding classes, like the
            // host-switch layouts above.
            return new com.dravilor.android.router.binding.ItemSwitchEnvListBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_switch_weex_env_list) {
            checkTag(view, "layout/item_switch_weex_env_list_0");
            return new com.dravilor.android.router.binding.ItemSwitchWeexEnvListBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.layout_password_view) {
            checkTag(view, "layout/layout_password_view_0");
            // layout_password_view is bound by a class in a widget package outside the app's
            // databinding packages, yet its layout id still comes from the app's R class.
            return new com.dravilor.mobile.widget.password.PasswordViewBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.list_item_post) {
            checkTag(view, "layout/list_item_post_0");
            return new com.dravilor.android.databinding.ListItemPostBinding(bindingComponent, view);
        }
        // list_post and list_item_post, just above, are separate layouts, and each tag names its
        // own layout.
        if (layoutId == com.dravilor.android.R.layout.list_post) {
            checkTag(view, "layout/list_post_0");
            return new com.dravilor.android.databinding.ListPostBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.list_story_preview) {
            checkTag(view, "layout/list_story_preview_0");
            return new com.dravilor.android.databinding.ListStoryPreviewBinding(bindingComponent, view);
        }
        // The three nim_ layouts build HxHistory bindings from a separate binding package, and
        // their tags keep the full nim_ layout name.
        if (layoutId == com.dravilor.android.R.layout.nim_default_item_hx_history) {
            checkTag(view, "layout/nim_default_item_hx_history_0");
            return new com.dravilor.android.neteaseim.binding.HxHistoryItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.nim_fragment_hx_history) {
            checkTag(view, "layout/nim_fragment_hx_history_0");
            return new com.dravilor.android.neteaseim.binding.HxHistoryFragmentBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.nim_txt_item_hx_history) {
            checkTag(view, "layout/nim_txt_item_hx_history_0");
            return new com.dravilor.android.neteaseim.binding.HxHistoryTxtItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.normal_title_common_databinding) {
            checkTag(view, "layout/normal_title_common_databinding_0");
            // normal_title_common_databinding builds NormalTitleBinding, which drops the suffix
            // from the class name.
            return new com.dravilor.android.router.binding.NormalTitleBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.novice_guide_item) {
            checkTag(view, "layout/novice_guide_item_0");
            return new com.dravilor.android.databinding.NoviceGuideItemBinding(bindingComponent, view);
        }
        // The training_ layouts mirror several earlier layouts, such as include_story_notice and
        // item_consume_image. They are separate resources with their own tags and their own
        // binding classes in the training package.
        if (layoutId == com.dravilor.android.R.layout.training_include_story_notice) {
            checkTag(view, "layout/training_include_story_notice_0");
            return new com.dravilor.android.training.databinding.StoryNoticeBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_consume_image) {
            checkTag(view, "layout/training_item_consume_image_0");
            return new com.dravilor.android.training.databinding.ConsumeImageBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_parter_data) {
            checkTag(view, "layout/training_item_parter_data_0");
            return new com.dravilor.android.training.databinding.ParterDataBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_partner_support) {
            checkTag(view, "layout/training_item_partner_support_0");
            return new com.dravilor.android.training.databinding.PartnerSupportBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_support_consume_item) {
            checkTag(view, "layout/training_item_support_consume_item_0");
            // This SupportConsumeItemBinding shares its simple name with the one built for
            // item_support_consume_item. Writing every class fully qualified keeps the two apart,
            // whereas importing either by simple name would clash.
            return new com.dravilor.android.training.databinding.SupportConsumeItemBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_support_item_consume) {
            checkTag(view, "layout/training_item_support_item_consume_0");
            return new com.dravilor.android.training.databinding.SupportItemConsumeBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_support_item_partner_explain) {
            checkTag(view, "layout/training_item_support_item_partner_explain_0");
            return new com.dravilor.android.training.databinding.SupportItemPartnerExplainBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.training_item_support_unrequited) {
            checkTag(view, "layout/training_item_support_unrequited_0");
            // training_item_support_unrequited builds UnrequitedSupportBinding, reordered like
            // other training classes.
            return new com.dravilor.android.training.databinding.UnrequitedSupportBinding(bindingComponent, view);
        }
        // The mall category layouts build bindings from another module's package, but their ids
        // still come from the app's R class, which is why the comparison uses that R.
        if (layoutId == com.dravilor.android.R.layout.activity_mall_category_main) {
            checkTag(view, "layout/activity_mall_category_main_0");
            return new com.norvomex.android.mall_category.databinding.MallCategoryMainBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.activity_mall_category_recyclerview) {
            checkTag(view, "layout/activity_mall_category_recyclerview_0");
            return new com.norvomex.android.mall_category.databinding.MallCategoryRecyclerviewBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_mall_category_banner) {
            checkTag(view, "layout/item_mall_category_banner_0");
            return new com.norvomex.android.mall_category.databinding.ItemMallCategoryBannerBinding(bindingComponent, view);
        }
        // The goods, header, shopping-guide and title items follow the same pattern: exact id
        // match, then the tag check, then a binding from the mall category package.
        if (layoutId == com.dravilor.android.R.layout.item_mall_category_goods) {
            checkTag(view, "layout/item_mall_category_goods_0");
            return new com.norvomex.android.mall_category.databinding.ItemMallCategoryGoodsBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_mall_category_header) {
            checkTag(view, "layout/item_mall_category_header_0");
            return new com.norvomex.android.mall_category.databinding.ItemMallCategoryHeaderBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_mall_category_shopping_guide) {
            checkTag(view, "layout/item_mall_category_shopping_guide_0");
            return new com.norvomex.android.mall_category.databinding.ItemMallCategoryShoppingGuideBinding(bindingComponent, view);
        }
        if (layoutId == com.dravilor.android.R.layout.item_mall_category_title) {
            checkTag(view, "layout/item_mall_category_title_0");
            return new com.norvomex.android.mall_category.databinding.ItemMallCategoryTitleBinding(bindingComponent, view);
        }
        // Reached for any id not listed above, including 0, so callers get null rather than an
        // exception for layouts without a binding class.
        return null;
    }

    /** A layout with a binding class must come with the root tag the layout compiler gave it. */
    private static void checkTag(View view, String expected) {
        // Calling equals on the expected string means a null tag gives false rather than a
        // NullPointerException, so an untagged root also ends in IllegalArgumentException. A tag
        // that is not a String never equals either. The message shows whatever tag was received,
        // for example "Received: null".
        if (!expected.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + view.getTag());
        }
    }

    /** No layout of the app has a merge root, so none binds several root views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for every array and every id, so a caller passing several root views never
        // gets a binding from this mapper.
        return null;
    }

    /**
     * Inverse of getDataBinder's table: maps a root tag such as "layout/list_post_0" to
     * R.layout.list_post. It returns 0 both for a null tag and for any string that is not listed.
     */
    int getLayoutId(String tag) {
        // The null check must stay before the switch, because switching on a null String throws
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        // Matching is exact and case-sensitive, so "layout/list_post_1", or a tag without the
        // "layout/" prefix, falls to the default.
        switch (tag) {
            case "layout/activity_recycleview_0":
                return com.dravilor.android.R.layout.activity_recycleview;
            case "layout/activity_story_more_0":
                return com.dravilor.android.R.layout.activity_story_more;
            case "layout/activity_switch_api_host_0":
                return com.dravilor.android.R.layout.activity_switch_api_host;
            case "layout/activity_switch_weex_host_0":
                return com.dravilor.android.R.layout.activity_switch_weex_host;
            case "layout/bbs_item_0":
                return com.dravilor.android.R.layout.bbs_item;
            case "layout/daynewest_item_0":
                return com.dravilor.android.R.layout.daynewest_item;
            case "layout/fragment_debug_config_0":
                return com.dravilor.android.R.layout.fragment_debug_config;
            case "layout/fragment_home_0":
                return com.dravilor.android.R.layout.fragment_home;
            case "layout/fragment_home_list_0":
                return com.dravilor.android.R.layout.fragment_home_list;
            case "layout/fragment_home_preview_0":
                return com.dravilor.android.R.layout.fragment_home_preview;
            case "layout/fragment_home_story_list_0":
                return com.dravilor.android.R.layout.fragment_home_story_list;
            case "layout/fragment_login_by_phone_0":
                return com.dravilor.android.R.layout.fragment_login_by_phone;
            case "layout/fragment_login_by_pwd_0":
                return com.dravilor.android.R.layout.fragment_login_by_pwd;
            case "layout/home_item_banner_0":
                return com.dravilor.android.R.layout.home_item_banner;
            case "layout/home_item_banner_two_0":
                return com.dravilor.android.R.layout.home_item_banner_two;
            case "layout/include_release_project_time_0":
                return com.dravilor.android.R.layout.include_release_project_time;
            case "layout/include_story_notice_0":
                return com.dravilor.android.R.layout.include_story_notice;
            case "layout/item_banner_two_0":
                return com.dravilor.android.R.layout.item_banner_two;
            case "layout/item_consume_image_0":
                return com.dravilor.android.R.layout.item_consume_image;
            case "layout/item_module_name_0":
                return com.dravilor.android.R.layout.item_module_name;
            case "layout/item_parter_data_0":
                return com.dravilor.android.R.layout.item_parter_data;
            case "layout/item_partner_support_0":
                return com.dravilor.android.R.layout.item_partner_support;
            case "layout/item_story_preview_0":
                return com.dravilor.android.R.layout.item_story_preview;
            case "layout/item_support_consume_item_0":
                return com.dravilor.android.R.layout.item_support_consume_item;
            case "layout/item_support_item_consume_0":
                return com.dravilor.android.R.layout.item_support_item_consume;
            case "layout/item_support_item_partner_explain_0":
                return com.dravilor.android.R.layout.item_support_item_partner_explain;
            case "layout/item_support_unrequited_0":
                return com.dravilor.android.R.layout.item_support_unrequited;
            case "layout/item_switch_env_list_0":
                return com.dravilor.android.R.layout.item_switch_env_list;
            case "layout/item_switch_weex_env_list_0":
                return com.dravilor.android.R.layout.item_switch_weex_env_list;
            case "layout/layout_password_view_0":
                return com.dravilor.android.R.layout.layout_password_view;
            case "layout/list_item_post_0":
                return com.dravilor.android.R.layout.list_item_post;
            case "layout/list_post_0":
                return com.dravilor.android.R.layout.list_post;
            case "layout/list_story_preview_0":
                return com.dravilor.android.R.layout.list_story_preview;
            case "layout/nim_default_item_hx_history_0":
                return com.dravilor.android.R.layout.nim_default_item_hx_history;
            case "layout/nim_fragment_hx_history_0":
                return com.dravilor.android.R.layout.nim_fragment_hx_history;
            case "layout/nim_txt_item_hx_history_0":
                return com.dravilor.android.R.layout.nim_txt_item_hx_history;
            case "layout/normal_title_common_databinding_0":
                return com.dravilor.android.R.layout.normal_title_common_databinding;
            case "layout/novice_guide_item_0":
                return com.dravilor.android.R.layout.novice_guide_item;
            case "layout/training_include_story_notice_0":
                return com.dravilor.android.R.layout.training_include_story_notice;
            case "layout/training_item_consume_image_0":
                return com.dravilor.android.R.layout.training_item_consume_image;
            case "layout/training_item_parter_data_0":
                return com.dravilor.android.R.layout.training_item_parter_data;
            case "layout/training_item_partner_support_0":
                return com.dravilor.android.R.layout.training_item_partner_support;
            case "layout/training_item_support_consume_item_0":
                return com.dravilor.android.R.layout.training_item_support_consume_item;
            case "layout/training_item_support_item_consume_0":
                return com.dravilor.android.R.layout.training_item_support_item_consume;
            case "layout/training_item_support_item_partner_explain_0":
                return com.dravilor.android.R.layout.training_item_support_item_partner_explain;
            case "layout/training_item_support_unrequited_0":
                return com.dravilor.android.R.layout.training_item_support_unrequited;
            case "layout/activity_mall_category_main_0":
                return com.dravilor.android.R.layout.activity_mall_category_main;
            case "layout/activity_mall_category_recyclerview_0":
                return com.dravilor.android.R.layout.activity_mall_category_recyclerview;
            case "layout/item_mall_category_banner_0":
                return com.dravilor.android.R.layout.item_mall_category_banner;
            case "layout/item_mall_category_goods_0":
                return com.dravilor.android.R.layout.item_mall_category_goods;
            case "layout/item_mall_category_header_0":
                return com.dravilor.android.R.layout.item_mall_category_header;
            case "layout/item_mall_category_shopping_guide_0":
                return com.dravilor.android.R.layout.item_mall_category_shopping_guide;
            case "layout/item_mall_category_title_0":
                return com.dravilor.android.R.layout.item_mall_category_title;
            // 0 serves as the no-layout answer, matching the null-tag case above.
            default:
                return 0;
        }
    }

    /**
     * Returns null for every id, so no BR id is ever turned into a name here.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
