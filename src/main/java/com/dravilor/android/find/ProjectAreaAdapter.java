/*
 * Shows stories grouped by project progress in an expandable list. Each ProjectAreaListBean is one
 * group: its state gives the header text and its project list supplies the child rows. setAreas
 * replaces the groups, while addAreas merges a later batch into groups with the same progress
 * value; both then notify the list. Child rows reuse StoryListAdapter's story holder, stamped with
 * serverTime, with the area block hidden and the click handlers replaced.
 */
package com.dravilor.android.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.home.StoryListAdapter;
import com.dravilor.android.home.UserActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.CommentsActivity;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.ProjectAreaListBean;
import com.dravilor.mobile.model.bean.ProjectStateBean;
import com.dravilor.mobile.model.bean.StoryBean;

import java.util.List;

/**
 * 项目进度区域项目列表
 */
public class ProjectAreaAdapter extends BaseExpandableListAdapter {


	/**
	 * Groups in display order. The adapter stores the list it is given rather than a copy, so
	 * addAreas also changes the caller's list.
	 */
	private List<ProjectAreaListBean> areas;
	private Context context;
	public String serverTime;

	/**
	 * Binds the same row views as the story list, then replaces their click handlers with ones for
	 * this list.
	 */
	private class ProjectStoryHolder extends StoryListAdapter.StoryViewHolder {
		ProjectStoryHolder(View view, Context context) {
			super(view, context);
		}

		public void bindStory(final StoryBean story) {
			headerRipple.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the whole story bean along with its id and the "location" source
					// string.
					Navigator.openStoryMoreWithBean(story.getId(), "location",null, story);
				}
			});
			View.OnClickListener avatarClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The user id is turned into a string so it can be compared with the session
					// uid as text.
					String authorId = story.getUserId() + "";
					// 点击自己的头像不跳转
					if (UserSession.isLoggedIn()) {
						String currentUid = UserSession.getUid();
						if (currentUid.equals(authorId)) {
							return;
						}
					}
					Intent intent = new Intent(ProjectStoryHolder.this.context, UserActivity.class);
					intent.putExtra("uid", authorId);
					ProjectStoryHolder.this.context.startActivity(intent);

				}
			};
			nickLayout.setOnClickListener(avatarClick);
			commentsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProjectStoryHolder.this.openComments(story);
				}
			});
		}

		public void openComments(StoryBean story) {
			Intent intent = new Intent(context, CommentsActivity.class);
			intent.putExtra("project_id", story.getId());
			context.startActivity(intent);
		}
	}


	@Override
	public Object getGroup(int groupPosition) {
		return getGroupState(groupPosition);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildStory(groupPosition, childPosition);
	}

	public ProjectAreaAdapter(Context context, List<ProjectAreaListBean> areas) {
		this.context = context;
		this.areas = areas;
	}

	public void setAreas(List<ProjectAreaListBean> areas) {
		this.areas = areas;
		this.notifyDataSetChanged();
	}

	/**
	 * 同一进度的项目合并到已有分组，否则新增分组
	 */
	public void addAreas(List<ProjectAreaListBean> areasBean) {
		// Example: groups [A "1"] and batch [B "1", C "2", D "2"]. B's stories go into A, C is
		// added as a new group, and D's stories then merge into C, because containsState sees
		// groups added earlier in this same loop. Every existing group with a matching progress
		// receives the stories, and added beans are kept as they are, not copied.
		for (ProjectAreaListBean projectAreaBean : areasBean) {
			if (containsState(areas, projectAreaBean)) {
				for (ProjectAreaListBean pastBean : areas) {
					if (TextUtils.equals(pastBean.getState().getProgress(), projectAreaBean.getState().getProgress())) {
						pastBean.getProjectList().addAll(projectAreaBean.getProjectList());
					}
				}
			} else {
				areas.add(projectAreaBean);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		if (areas != null) {
			return areas.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (areas != null) {
			// A group whose project list is null counts as having zero children.
			return areas.get(groupPosition).getProjectList() == null ? 0 : areas.get(groupPosition).getProjectList().size();
		} else {
			return 0;
		}
	}

	public ProjectStateBean getGroupState(int position) {
		if (areas != null) {
			return areas.get(position) == null ? null : areas.get(position).getState();
		} else {
			return null;
		}
	}

	public StoryBean getChildStory(int groupPosition, int childPosition) {
		if (areas != null) {
			if (areas.get(groupPosition) == null) {
				return null;
			} else {
				return areas.get(groupPosition).getProjectList() == null ? null : areas.get(groupPosition).getProjectList().get(childPosition);
			}
		} else {
			return null;
		}
	}


	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds reports false, so the list does not rely on
		// ids to keep rows across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// This reads areas directly; it is only called for positions counted by getGroupCount,
		// which is 0 while areas is null.
		ProjectStateBean state = areas.get(groupPosition).getState();
		HeaderViewHolder holder = new HeaderViewHolder();
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_project_state_header, null);
			holder.titleView = (TextView) view.findViewById(R.id.project_state_header_title_tv);
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) view.getTag();
		}
		holder.titleView.setText(state.getDescription());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final StoryBean story = areas.get(groupPosition).getProjectList().get(childPosition);

		ProjectStoryHolder holder;
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_home_story, null);

			holder = new ProjectStoryHolder(view, context);
			view.setTag(holder);
		} else {
			holder = (ProjectStoryHolder) view.getTag();
		}
		// serverTime is copied on every bind, so a change to it shows on rows as they are next drawn.
		holder.nowTime = serverTime;
		// bind runs first. Hiding the area block and setting listeners afterward makes these
		// settings win, because a view keeps only its latest click listener.
		holder.bind(story, true);
		holder.areaLayout.setVisibility(View.GONE);
		holder.bindStory(story);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class HeaderViewHolder {
		public TextView titleView;
	}

	/**
	 * Matches groups by progress using TextUtils.equals, so two null progress values count as the
	 * same state.
	 */
	private boolean containsState(List<ProjectAreaListBean> areas, ProjectAreaListBean areaBean) {
		if (areas == null || areas.size() == 0) {
			return false;
		}
		for (ProjectAreaListBean represent : areas) {
			if (TextUtils.equals(represent.getState().getProgress(), areaBean.getState().getProgress())) {
				return true;
			}
		}
		return false;
	}
}
