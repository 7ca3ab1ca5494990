/*
 * Serializable record for one comment message. It holds the sender's id, nick and header; the
 * target's toid, tonick and toheader; the project id and name; a comment time; and three linking
 * ids, rootId, parentId and toparentId. Text is kept in three separate fields, content, contents
 * and toContents, each with its own accessors, and none is derived from another. All values are
 * plain strings stored as given.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class CommentMessageBean implements Serializable {
	
	private String toid;
	
	private String toheader;
	
	private String tonick;
	
	private String id;
	
	private String nick;
	
	private String header;
	
	private String content;
	
	private String toContents;
	
	private String contents;
	
	private String project_name;
	
	/**
	 * The field name is capitalised, but getProjectId and setProjectId still expose it as the bean
	 * property projectId.
	 */
	private String ProjectId;
	
	private String commentTime;
	
	private String fromUser;
	
	private String rootId;
	
	private String parentId;
	
	private String toparentId;
	
	

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getToContents() {
		return toContents;
	}

	public void setToContents(String toContents) {
		this.toContents = toContents;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getToheader() {
		return toheader;
	}

	public void setToheader(String toheader) {
		this.toheader = toheader;
	}

	public String getTonick() {
		return tonick;
	}

	public void setTonick(String tonick) {
		this.tonick = tonick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * The accessor is spelled getToid, so the property name is toid, unlike CommentBean's toId.
	 */
	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getProjectId() {
		return ProjectId;
	}

	/**
	 * The assignment needs no this prefix because the parameter projectId and the field ProjectId
	 * differ in case, so it targets the field.
	 */
	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getToparentId() {
		return toparentId;
	}

	public void setToparentId(String toparentId) {
		this.toparentId = toparentId;
	}

	
	
	

}
