/*
 * Mirrors the fields of SongDynamicBean for a song-order feed entry: song details, the ordering
 * user and price, comment count, the singer's profile and badges, IP location and hot comments.
 * Each getter returns its field exactly as stored, with no defaulting, so getReceiveDiamond can
 * return null where SongDynamicBean returns "0". The types differ from SongDynamicBean in two
 * places: orderUserId is a String and commentCount is an int. There is also no isPlaying flag.
 */
package com.norviza.clubprogram.entiy;

import com.norviza.clubprogram.entiy.community.SongOrderCommentData;

import java.util.List;

public class SongOrderDynamicData {

	private String userId;
	private long songOrderId;
	private String songName;
	private String songList;
	private String songRecording;
	private String voiceMsgSkin;
	private int orderTimes;
	private String orderNickname;
	/**
	 * Kept as a String, unlike the long in SongDynamicBean. Carrying it across means parsing it,
	 * and Long.parseLong throws on non-numeric text.
	 */
	private String orderUserId;
	private String receiveDiamond;
	private int songOrderPrice;
	/**
	 * An int, so it cannot hold counts above Integer.MAX_VALUE, while SongDynamicBean keeps a
	 * long. Casting a long into this field wraps: for example, 2147483648L becomes -2147483648.
	 */
	private int commentCount;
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

	public String getVoiceMsgSkin() {
		return voiceMsgSkin;
	}

	public void setVoiceMsgSkin(String voiceMsgSkin) {
		this.voiceMsgSkin = voiceMsgSkin;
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

	public String getOrderUserId() {
		return orderUserId;
	}

	public void setOrderUserId(String orderUserId) {
		this.orderUserId = orderUserId;
	}

	/**
	 * Returns the raw stored value, null included, with no numeric formatting applied here.
	 */
	public String getReceiveDiamond() {
		return receiveDiamond;
	}

	public void setReceiveDiamond(String receiveDiamond) {
		this.receiveDiamond = receiveDiamond;
	}

	public int getSongOrderPrice() {
		return songOrderPrice;
	}

	public void setSongOrderPrice(int songOrderPrice) {
		this.songOrderPrice = songOrderPrice;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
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
	 * This lower-case i pair shares the ipLocationName field with getIpLocationName and
	 * setIpLocationName, so the last setter called through either spelling wins.
	 */
	public String getipLocationName() {
		return ipLocationName;
	}

	public void setipLocationName(String ipLocationName) {
		this.ipLocationName = ipLocationName;
	}

	/**
	 * Returns the same list reference that was set, not a copy, and null if none was set.
	 */
	public List<SongOrderCommentData> getHotCommentList() {
		return hotCommentList;
	}

	public void setHotCommentList(List<SongOrderCommentData> hotCommentList) {
		this.hotCommentList = hotCommentList;
	}
}
