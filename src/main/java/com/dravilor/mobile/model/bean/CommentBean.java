/*
 * Serializable record for one comment that can hold its replies, because childCommentsList nests
 * further CommentBean objects, so a comment and its replies form a tree reached through that list.
 * Besides the string fields for ids, text, author and target user, it carries two fields that do
 * not mirror the others: isShowAll, false by default, and comments_lines, 0 by default. Nothing in
 * the class derives either of them from the content.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

	private String id;

	private String content;

	private String createTime;

	private String toUser;

	private String nick;

	private String fromUser;

	private String toNick;

	private String toId;

	private String status;

	private String isread;

	private String projectId;

	private String toHeader;

	private String header;

	private int comments_lines;

	/**
	 * The field is named isShowAll, but its accessors are isShowAll() and setShowAll, so as a bean
	 * property it is showAll. It starts false on every new instance.
	 */
	private boolean isShowAll = false;

	/**
	 * Each child is a full CommentBean and may hold children of its own. Serializing a comment
	 * also serializes this list and everything in it, so the list object and every item must be
	 * serializable.
	 */
	private List<CommentBean> childCommentsList;

	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public int getComments_lines() {
		return comments_lines;
	}

	public void setComments_lines(int comments_lines) {
		this.comments_lines = comments_lines;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public void setToNick(String toNick) {
		this.toNick = toNick;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setToHeader(String toHeader) {
		this.toHeader = toHeader;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getToUser() {
		return toUser;
	}

	public String getNick() {
		return nick;
	}

	public String getFromUser() {
		return fromUser;
	}

	public String getToNick() {
		return toNick;
	}

	public String getToId() {
		return toId;
	}

	public String getStatus() {
		return status;
	}

	public String getIsread() {
		return isread;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getToHeader() {
		return toHeader;
	}

	public String getHeader() {
		return header;
	}

	public List<CommentBean> getChildCommentsList() {
		return childCommentsList;
	}

	public void setChildCommentsList(List<CommentBean> childCommentsList) {
		this.childCommentsList = childCommentsList;
	}

}
