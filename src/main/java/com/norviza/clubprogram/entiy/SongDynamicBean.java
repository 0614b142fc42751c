/*
 * Holds one song-order feed entry for display: the song's name, list, recording and voice-message
 * skin, who ordered it and at what price, the singer's profile and badges, IP location, hot
 * comments, comment count and a local isPlaying flag. Every member is a plain field with a getter
 * and setter except getReceiveDiamond, which swaps in "0" for a null value and otherwise passes
 * the stored string through ClubUtils.toIntString. SongOrderDynamicData has the same fields with
 * two type changes: orderUserId is a long here but a String there, and commentCount is a long here
 * but an int there. Values moved between the two therefore need converting.
 */
package com.norviza.clubprogram.entiy;

import app.util.ClubUtils;

import com.norviza.clubprogram.entiy.community.SongOrderCommentData;

import java.util.List;

public class SongDynamicBean {

	private String userId;
	private long songOrderId;
	private String songName;
	private String songList;
	private String songRecording;
	private String voiceMsgSkin;
	private int orderTimes;
	private String orderNickname;
	private long orderUserId;
	private String receiveDiamond;
	private int songOrderPrice;
	private String avatar;
	private String avatarFrame;
	private String nickname;
	private int vip;
	private int sex;
	private int charmLevel;
	private long isSendGift;
	private int singerLevel;
	private long isVoiceChampion;
	private String ipLocationName;
	private List<SongOrderCommentData> hotCommentList;
	private long commentCount;
	/**
	 * Starts false on each new instance and changes only through setPlaying. The is/set accessor
	 * names give it the JavaBeans property name playing, not isPlaying.
	 */
	private boolean isPlaying;// 标记是否正在播放

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getSongOrderId() {
		return songOrderId;
	}

	public void setSongOrderId(long songOrderId) {
		this.songOrderId = songOrderId;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSongList() {
		return songList;
	}

	public void setSongList(String songList) {
		this.songList = songList;
	}

	public String getSongRecording() {
		return songRecording;
	}

	public void setSongRecording(String songRecording) {
		this.songRecording = songRecording;
	}

	public String getVoiceMsgSkin() {
		return voiceMsgSkin;
	}

	public void setVoiceMsgSkin(String voiceMsgSkin) {
		this.voiceMsgSkin = voiceMsgSkin;
	}

	public int getOrderTimes() {
		return orderTimes;
	}

	public void setOrderTimes(int orderTimes) {
		this.orderTimes = orderTimes;
	}

	public String getOrderNickname() {
		return orderNickname;
	}

	public void setOrderNickname(String orderNickname) {
		this.orderNickname = orderNickname;
	}

	public long getOrderUserId() {
		return orderUserId;
	}

	public void setOrderUserId(long orderUserId) {
		this.orderUserId = orderUserId;
	}

	/**
	 * A null field returns the literal "0" without calling ClubUtils. Any non-null string goes to
	 * ClubUtils.toIntString, and its result is returned as is.
	 */
	public String getReceiveDiamond() {
		return receiveDiamond!=null?ClubUtils.toIntString(receiveDiamond):"0";
	}

	/**
	 * Stores the caller's string untouched, since the formatting happens only on read in
	 * getReceiveDiamond.
	 */
	public void setReceiveDiamond(String receiveDiamond) {
		this.receiveDiamond = receiveDiamond;
	}

	public int getSongOrderPrice() {
		return songOrderPrice;
	}

	public void setSongOrderPrice(int songOrderPrice) {
		this.songOrderPrice = songOrderPrice;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarFrame() {
		return avatarFrame;
	}

	public void setAvatarFrame(String avatarFrame) {
		this.avatarFrame = avatarFrame;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getCharmLevel() {
		return charmLevel;
	}

	public void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public long getIsSendGift() {
		return isSendGift;
	}

	public void setIsSendGift(long isSendGift) {
		this.isSendGift = isSendGift;
	}

	public int getSingerLevel() {
		return singerLevel;
	}

	public void setSingerLevel(int singerLevel) {
		this.singerLevel = singerLevel;
	}

	public long getIsVoiceChampion() {
		return isVoiceChampion;
	}

	public void setIsVoiceChampion(long isVoiceChampion) {
		this.isVoiceChampion = isVoiceChampion;
	}

	public String getIpLocationName() {
		return ipLocationName;
	}

	public void setIpLocationName(String ipLocationName) {
		this.ipLocationName = ipLocationName;
	}

	/**
	 * This second accessor pair, spelled with a lower-case i, reads and writes the same
	 * ipLocationName field as getIpLocationName and setIpLocationName. A value set through either
	 * spelling is therefore seen through both.
	 */
	public String getipLocationName() {
		return ipLocationName;
	}

	public void setipLocationName(String ipLocationName) {
		this.ipLocationName = ipLocationName;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * bean. It is null until set.
	 */
	public List<SongOrderCommentData> getHotCommentList() {
		return hotCommentList;
	}

	public void setHotCommentList(List<SongOrderCommentData> hotCommentList) {
		this.hotCommentList = hotCommentList;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}
}
