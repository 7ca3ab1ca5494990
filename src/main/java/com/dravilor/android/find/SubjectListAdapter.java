/*
 * Builds the rows of a ListView of discovery subjects. Each row holds a header, an optional cover
 * card and a horizontal list backed by its own FindCollectionAdapter. The constructor reads the
 * screen width and edge margin once, and SubjectViewHolder uses them to size the cover and the
 * horizontal items. bind picks the layout from the subject's type, and setClickListeners uses the
 * same type to send header and item taps to list activities, user pages, the login screen or the
 * city project list. Click handlers store the tapped collection in the collectionBean field before
 * openSubject reads its id.
 */
package com.dravilor.android.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.devsmart.android.ui.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.home.UserActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.model.bean.FindCollectionBean;
import com.dravilor.mobile.model.bean.FindSubjectBean;
import com.dravilor.mobile.callback.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectListAdapter extends PagingAdapter<FindSubjectBean> {
    private ListView listView;
    private KaiApplication app;
    /**
     * Stays zero until the constructor reads the display, and resizeLayout skips resizing while it
     * is still zero.
     */
    private int screenWidth = 0;
    /**
     * Default margin in pixels, replaced by R.dimen.find_margin_edage when the constructor
     * succeeds.
     */
    private int margin_edage = 16;
    /**
     * Shared between the click handlers and openSubject: each handler assigns it just before
     * calling openSubject, which needs it non-null.
     */
    private FindCollectionBean collectionBean;
    private String tagKey;
    private String tagName;

    public SubjectListAdapter(KaiApplication app, Context context) {
        this.app = app;
        this.context = context;
        // The cast needs an Activity context; with any other context, or any failure here, the
        // exception is printed and the defaults above remain.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            margin_edage = context.getResources().getDimensionPixelSize(R.dimen.find_margin_edage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Should be set before rows are bound, since bind passes it to each row's horizontal list.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder = null;
        // When the base PagingAdapter supplies a view for this position, it is returned and no
        // subject row is built.
        View v = super.getView(position, convertView, parent);
        if (v != null) {

            return v;
        }

        // Every call inflates a new row and holder and ignores convertView, so each row gets its
        // own FindCollectionAdapter.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_find_exlistview, null);
        holder = new SubjectViewHolder(convertView);
        convertView.setTag(holder);

        holder.bind(position);
        holder.setClickListeners(position);

        return convertView;
    }


    public void openSubject(FindSubjectBean type) {
        // The target comes from the stored collectionBean's id, not from the argument.
        Navigator.openStoryMore(collectionBean.getId());
    }

    private class SubjectViewHolder {
        FindCollectionAdapter adapter;
        LinearLayout headerLayout;
        TextView head;
        HorizontalListView foot;
        ImageView headRight;
        TextView nameTv;
        SimpleDraweeView viewTypeImageView;
        RippleView foot_rv;
        RelativeLayout viewTypeLayout;
        TextView area;

        SubjectViewHolder(View v) {
            headerLayout = (LinearLayout) v.findViewById(R.id.find_type_header_ll);
            head = (TextView) v.findViewById(R.id.find_type_header_tv);
            foot = (HorizontalListView) v.findViewById(R.id.ads_hlv);
            headRight = (ImageView) v.findViewById(R.id.group_type_more_iv);
            nameTv = (TextView) v.findViewById(R.id.find_type_name_tv);
            viewTypeImageView = (SimpleDraweeView) v.findViewById(R.id.find_type_iv);
            foot_rv = (RippleView) v.findViewById(R.id.find_type_image_rv);
            viewTypeLayout = (RelativeLayout) v.findViewById(R.id.find_type_ll);
            area = (TextView) v.findViewById(R.id.story_area_tv);
            // Sizing runs once per holder, when the holder is created.
            resizeLayout();
        }


        public void resizeLayout() {
            try {
                if (screenWidth != 0) {


                    ViewGroup.LayoutParams params = viewTypeLayout.getLayoutParams();
                    int layoutHeight = 0;
                    // cover height follows a 160:91 ratio of the usable width
                    layoutHeight = (screenWidth - margin_edage * 2) * 91 / 160;
                    // With screenWidth 1080 and margin 48: (1080 - 96) * 91 / 160 = 559 after
                    // integer division.
                    params.height = layoutHeight;
                    viewTypeLayout.setLayoutParams(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bind(final int position) {
            // Receives whatever setListView stored; nothing in this class sets it otherwise.
            foot.setNestedpParent(listView);
            final FindSubjectBean subject = getItem(position);
            if (subject == null) {
                return;
            }
            head.setText("" + subject.getTagName());
            // The inner adapter is created once per holder; later binds only update its viewType.
            if (adapter == null) {
                adapter = new FindCollectionAdapter(context, null, null, subject.getType());
                foot.setAdapter(adapter);
            } else {
                adapter.viewType = subject.getType();
            }
            // Type 1 sizes the horizontal items from the screen width; every other type gets a
            // fixed 100dp strip with zero margins.
            if (subject.getType() == 1) {
                sizeAdapter(adapter);
            } else {
                try {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) foot.getLayoutParams();
                    params.height = AppUtils.dip2px(context, 100f);
                    params.setMargins(0, 0, 0, 0);
                    foot.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ListHolder<FindCollectionBean> holder = new ListHolder(subject.getList());

            // The full list is loaded first; for type 1 with a cover it is replaced below by the
            // list without its first entry.
            adapter.setData(holder, LoadType.REFRESH, true);
            // Type 4 rows hide both the header text and its arrow icon.
            if (subject.getType() != 4) {
                headRight.setVisibility(View.VISIBLE);
                head.setVisibility(View.VISIBLE);
            } else {
                headRight.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
            }
            // A cover shows only for type 1 lists of exactly 1 or of 3 and more entries; a null
            // list or a list of 2 hides it. With 3 entries, the first becomes the cover and the
            // other 2 fill the horizontal list.
            if (subject.getList() != null && subject.getType() == 1
                    && (subject.getList().size() > 2 || subject.getList().size() == 1)) {
                viewTypeLayout.setVisibility(View.VISIBLE);
                final FindCollectionBean collectionBean = subject.getList().get(0);
                nameTv.setText("" + collectionBean.getName());
                ImageLoader2.displayImage(collectionBean.getMobilePic(), viewTypeImageView, R.drawable.loading);
                // the first entry is shown as the cover, the rest go to the horizontal list
                List<FindCollectionBean> rest = new ArrayList<FindCollectionBean>();
                // Copying into a new list means removing the first entry does not change the
                // subject's own list.
                for (FindCollectionBean entry : subject.getList()) {
                    rest.add(entry);
                }
                rest.remove(0);
                ListHolder<FindCollectionBean> restHolder = new ListHolder(rest);
                adapter.setData(restHolder, LoadType.REFRESH, true);
                viewTypeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindSubjectBean type = getItem(position);

                        // The local collectionBean hides the field of the same name, hence the
                        // qualified assignment that openSubject then reads.
                        SubjectListAdapter.this.collectionBean = collectionBean;
                        openSubject(type);
                    }
                });
                area.setText("" + collectionBean.getArea());
            } else {
                viewTypeLayout.setVisibility(View.GONE);
            }

            // The strip is hidden only when the inner adapter's paged list exists and is empty,
            // for example a 1-entry type 1 list whose only entry became the cover.
            if (adapter.getPagedList() != null && adapter.getPagedList().size() == 0) {
                foot.setVisibility(View.GONE);
            } else {
                foot.setVisibility(View.VISIBLE);
            }
        }

        public void setClickListeners(final int position) {
            // The subject is captured now, so header and item taps act on the subject this row was
            // built for; for a null subject no listeners are set.
            final FindSubjectBean subject = getItem(position);
            if (subject != null) {
                headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        HashMap<String,String> mapList = new HashMap<String, String>();
                        mapList.put("name",""+subject.getTagName());
                        AnalyticsHelper.onEvent(context, "findTab_subject_v2",mapList);
                        // Only types 1 and 2 open a list activity, each passing the subject id and
                        // tag name; other types only log the event above.
                        switch (subject.getType()) {
                            case 1:
                                AnalyticsHelper.onEvent(context, "FindTab_hotStory_v2");
                                Intent intent = new Intent(context, FindSubjectListActivity.class);
                                intent.putExtra("storyId", subject.getId());
                                intent.putExtra("title", subject.getTagName());
                                context.startActivity(intent);
                                break;
                            case 2:
                                AnalyticsHelper.onEvent(context, "FindTab_hotUser_v2");
                                Intent intentUser = new Intent(context, FindUserListActivity.class);
                                intentUser.putExtra("tagId", subject.getId());
                                intentUser.putExtra("title", subject.getTagName());
                                context.startActivity(intentUser);
                                break;
                            default:
                                break;
                        }
                    }
                });

                foot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the index tapped in the horizontal list, which hides
                        // the row position of the outer method.
                        FindCollectionAdapter adapter = (FindCollectionAdapter) foot.getAdapter();
                        if (adapter != null) {
                            // This assigns the outer adapter's collectionBean field, which
                            // openSubject reads for type 1.
                            collectionBean = adapter.getItem(position);
                            if (collectionBean != null) {
                                switch (subject.getType()) {
                                    case 1:
                                        openSubject(subject);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("number", "" + position);
                                        map.put("name", "" + collectionBean.getName());
                                        AnalyticsHelper.onEvent(context, "findTab_project_v2", map);
                                        break;
                                    case 2:
                                        Intent intentuser = new Intent(context, UserActivity.class);
                                        intentuser.putExtra("uid", collectionBean.getId());
                                        context.startActivity(intentuser);
                                        break;
                                    case 3:
                                        // For type 3, a logged-out user gets a toast and is sent
                                        // to login; a logged-in user gets no further action in
                                        // this branch.
                                        if (!UserSession.isLoggedIn()) {
                                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                                            Navigator.gotoLogin();
                                            return;
                                        }
                                        break;
                                    case 4:

                                        // The collection's id is parsed to an int for the city
                                        // project list, and its nick is passed as the name.
                                        Navigator.openCityProjectList(collectionBean.getNick(), Integer.valueOf(collectionBean.getId()), 0);
                                        HashMap<String, String> tag = new HashMap<String, String>();
                                        tag.put("number", "" + position);
                                        tag.put("name", "" + collectionBean.getNick());
                                        AnalyticsHelper.onEvent(context, "FindTab_areaBtn_v2", tag);
                                        break;
                                    default:
                                        break;
                                }


                            }
                        }
                    }
                });
            }
        }

        public void sizeAdapter(FindCollectionAdapter adapter) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = 0;
                // On a 1080px screen with margin 48: (1080 - 96) * 5 / 8 = 615 wide, and 615 * 91
                // / 160 = 349 high after integer division.
                width = (dm.widthPixels - margin_edage * 2) * 5 / 8;
                adapter.itemWidth = width;
                adapter.itemHeight = width * 91 / 160;
                ViewGroup.LayoutParams param = foot.getLayoutParams();
                // The strip is made 20dp taller than one item.
                param.height = adapter.itemHeight + AppUtils.dip2px(context, 20f);
                foot.setLayoutParams(param);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
