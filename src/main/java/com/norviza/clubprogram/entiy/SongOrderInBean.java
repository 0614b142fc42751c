/*
 * Holds one song order record: ids, song name and recording, the user's nickname, sex, vip, charm
 * level and avatar, the voice-message skin, timing strings, a numeric status and a local isPlaying
 * flag. All members are plain field accessors with no checks or conversion. It implements
 * Serializable, unlike SongOrderOutBean, so all its non-transient fields, isPlaying included, are
 * written into its serialized form.
 */
package com.norviza.clubprogram.entiy;

import java.io.Serializable;

public class SongOrderInBean implements Serializable{

	private long songOrderId;
	private String userId;
	private String uploadTime;
	private String songName;
	private String songRecording;
	private String nickname;
	private long sex;
	private long vip;
	/**
	 * A boxed Long, unlike the primitive sex and vip, so it is null until set. Unboxing the
	 * getter's result into a long while it is null throws NullPointerException.
	 */
	private Long charmLevel;
	/**
	 * Like uploadTime, rejectTime and gmtCreate, this is held as a plain string, and nothing here
	 * parses it or checks its format.
	 */
	private String acceptEndTime;
	private String rejectTime;
	/**
	 * Defaults to 0, and this class defines and checks no status values.
	 */
	private long status;
	private String singerVoiceMsgSkin;
	private String avatar;
	private String gmtCreate;
	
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getSex() {
		return sex;
	}

	public void setSex(long sex) {
		this.sex = sex;
	}

	public long getVip() {
		return vip;
	}

	public void setVip(long vip) {
		this.vip = vip;
	}

	public Long getCharmLevel() {
		return charmLevel;
	}

	public void setCharmLevel(Long charmLevel) {
		this.charmLevel = charmLevel;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
}
