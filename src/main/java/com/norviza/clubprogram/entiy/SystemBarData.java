/*
 * Holds the settings for two system notification entries, one dynamic and one pm, each with a
 * title, a URL string and an int open flag. The two groups are independent fields with plain
 * accessors. Nothing here interprets the flags, so the callers decide which numbers count as open.
 */
package com.norviza.clubprogram.entiy;

public class SystemBarData {

	private String dynamicSystemNotificationTitle;
	private String dynamicSystemNotificationUrl;
	/**
	 * An int rather than a boolean, and an instance where it was never set reads 0.
	 * isPmSystemNotificationOpen works the same way.
	 */
	private int isDynamicSystemNotificationOpen;
	private int isPmSystemNotificationOpen;
	private String pmSystemNotificationTitle;
	private String pmSystemNotificationUrl;

	public String getDynamicSystemNotificationTitle() {
		return dynamicSystemNotificationTitle;
	}

	public void setDynamicSystemNotificationTitle(String dynamicSystemNotificationTitle) {
		this.dynamicSystemNotificationTitle = dynamicSystemNotificationTitle;
	}

	public String getDynamicSystemNotificationUrl() {
		return dynamicSystemNotificationUrl;
	}

	public void setDynamicSystemNotificationUrl(String dynamicSystemNotificationUrl) {
		this.dynamicSystemNotificationUrl = dynamicSystemNotificationUrl;
	}

	public int getIsDynamicSystemNotificationOpen() {
		return isDynamicSystemNotificationOpen;
	}

	public void setIsDynamicSystemNotificationOpen(int isDynamicSystemNotificationOpen) {
		this.isDynamicSystemNotificationOpen = isDynamicSystemNotificationOpen;
	}

	public int getIsPmSystemNotificationOpen() {
		return isPmSystemNotificationOpen;
	}

	public void setIsPmSystemNotificationOpen(int isPmSystemNotificationOpen) {
		this.isPmSystemNotificationOpen = isPmSystemNotificationOpen;
	}

	public String getPmSystemNotificationTitle() {
		return pmSystemNotificationTitle;
	}

	public void setPmSystemNotificationTitle(String pmSystemNotificationTitle) {
		this.pmSystemNotificationTitle = pmSystemNotificationTitle;
	}

	public String getPmSystemNotificationUrl() {
		return pmSystemNotificationUrl;
	}

	public void setPmSystemNotificationUrl(String pmSystemNotificationUrl) {
		this.pmSystemNotificationUrl = pmSystemNotificationUrl;
	}
}
