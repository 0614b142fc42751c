/*
 * Holds one song order record with the singer's details under singer-prefixed names: user id,
 * nickname, sex, vip, charm level, avatar, level and voice-message skin. It also holds the song
 * name and recording, timing strings, a status and a local isPlaying flag. Its members are plain
 * field accessors. Unlike SongOrderInBean it does not implement Serializable, keeps the user id as
 * a long rather than a String, and adds singerLevel.
 */
package com.norviza.clubprogram.entiy;

public class SongOrderOutBean{

	private long songOrderId;
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long singerUserId;
	private String uploadTime;
	private String songName;
	private String songRecording;
	private String singerNickname;
	private long singerSex;
	private long singerVip;
	/**
	 * A boxed Long, so it stays null until set. Unboxing it into a long while it is null throws
	 * NullPointerException.
	 */
	private Long singerCharmLevel;
	private String singerAvatar;
	private String acceptEndTime;
	private String rejectTime;
	/**
	 * Defaults to 0, and no status values are defined or checked in this class.
	 */
	private long status;
	private String singerVoiceMsgSkin;
	private String gmtCreate;
	/**
	 * A primitive long, so an unset level reads as 0, whereas singerCharmLevel reads as null.
	 */
	private long singerLevel;
	/**
	 * Defaults to false and is independent of the record fields. setPlaying is the only code here
	 * that changes it.
	 */
	private boolean isPlaying;// 标记是否正在播放

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}

	public long getSongOrderId() {
		return songOrderId;
	}

	public void setSongOrderId(long songOrderId) {
		this.songOrderId = songOrderId;
	}

	public long getSingerUserId() {
		return singerUserId;
	}

	public void setSingerUserId(long singerUserId) {
		this.singerUserId = singerUserId;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSongRecording() {
		return songRecording;
	}

	public void setSongRecording(String songRecording) {
		this.songRecording = songRecording;
	}

	public String getSingerNickname() {
		return singerNickname;
	}

	public void setSingerNickname(String singerNickname) {
		this.singerNickname = singerNickname;
	}

	public long getSingerSex() {
		return singerSex;
	}

	public void setSingerSex(long singerSex) {
		this.singerSex = singerSex;
	}

	public long getSingerVip() {
		return singerVip;
	}

	public void setSingerVip(long singerVip) {
		this.singerVip = singerVip;
	}

	public Long getSingerCharmLevel() {
		return singerCharmLevel;
	}

	public void setSingerCharmLevel(Long singerCharmLevel) {
		this.singerCharmLevel = singerCharmLevel;
	}

	public String getSingerAvatar() {
		return singerAvatar;
	}

	public void setSingerAvatar(String singerAvatar) {
		this.singerAvatar = singerAvatar;
	}

	public String getAcceptEndTime() {
		return acceptEndTime;
	}

	public void setAcceptEndTime(String acceptEndTime) {
		this.acceptEndTime = acceptEndTime;
	}

	public String getRejectTime() {
		return rejectTime;
	}

	public void setRejectTime(String rejectTime) {
		this.rejectTime = rejectTime;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public String getSingerVoiceMsgSkin() {
		return singerVoiceMsgSkin;
	}

	public void setSingerVoiceMsgSkin(String singerVoiceMsgSkin) {
		this.singerVoiceMsgSkin = singerVoiceMsgSkin;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public long getSingerLevel() {
		return singerLevel;
	}

	public void setSingerLevel(long singerLevel) {
		this.singerLevel = singerLevel;
	}
}
