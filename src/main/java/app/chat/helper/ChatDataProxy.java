/*
 * Gives chat screens one entry point to stored chat data and notification settings. Storage calls
 * for conversations, members, remarks and backups each build a fresh ChatFacade from the saved
 * Context and delegate to it, so no database handle is kept between calls. Tone and vibrate flags
 * come from AppConfig but are memoised in settingCache, and their setters write to both places so
 * later reads agree. The constructor calls AppConfig.init with the context before any AppConfig
 * accessor here is used.
 */
package app.chat.helper;

import android.content.Context;

import app.chatstore.ChatFacade;
import app.chat.message.AppConfig;

import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.entiy.club.BackupMsgData;
import com.norviza.clubprogram.entiy.club.MemberData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDataProxy {
	ChatFacade chatDb = null;
	protected Context context = null;
	/**
	 * Per-instance memo of AppConfig flags keyed by SettingKey; only PlayToneOn and VibrateOn are
	 * read or written here, and a change made to AppConfig through another ChatDataProxy does not
	 * refresh this map.
	 */
	protected Map<SettingKey, Object> settingCache = new HashMap<SettingKey, Object>();
	enum SettingKey{
		VibrateAndPlayToneOn,
		VibrateOn,
		PlayToneOn,
		SpakerOn,
		DisabledGroups,
		DisabledIds
	}
	
	public ChatDataProxy(Context context){
		this.context = context;
		AppConfig.init(context);
	}
	
	public void deleteChat(String friendId){
		new ChatFacade(context).deleteFriend(friendId);
	}
	
	public void clearChat(String chatId){
		new ChatFacade(context).deleteConversation(chatId);
	}
	
	public void muteChat(String friendId){
		// Delegates to ChatFacade.deleteRemark with friendId; no other stored data is touched
		// here.
		new ChatFacade(context).deleteRemark(friendId);
	}
	
	public List<LocalConversationBean> getConversations(){
		return new ChatFacade(context).getConversations();
	}
	public HashMap<String,String> getStringSettings(){
		return new ChatFacade(context).getRemarks();
	}
	public List<BackupMsgData> getBackupMessages(){
		return new ChatFacade(context).getBackupMsgs();
	}
	
	public Map<String, MemberData> getMembers(){
		return new ChatFacade(context).getAllFriends();
	}
	public String getConfigValue(String key){
		return new ChatFacade(context).getPubInviteMsgId(key);
	}
	
	public boolean isPlayToneOn(){
		Object cache = this.settingCache.get(SettingKey.PlayToneOn);
		// The first call reads AppConfig and stores the result; later calls return the stored
		// value until setPlayToneOn replaces it.
		if( cache == null){
			cache = AppConfig.getInstance().isPlayToneOn();
			this.settingCache.put(SettingKey.PlayToneOn, cache);
		}
		// A null value falls back to true, so the tone counts as on when nothing is known.
		return (boolean) (cache == null ? true:(boolean)cache);
	}
	
	public boolean isVibrateOn(){
		Object cache = this.settingCache.get(SettingKey.VibrateOn);
		if(cache == null){
			cache = AppConfig.getInstance().isVibrateOn();
			this.settingCache.put(SettingKey.VibrateOn,  cache);
		}
		return (boolean) (cache == null ? true :(boolean)cache);
	}
	
	public boolean isDisabledGroups(){
			// Not memoised, unlike tone and vibrate, so every call reads AppConfig directly.
			return AppConfig.getInstance().isDisabledGroups();
	}
	
	public boolean isDisabledIds(){
			return AppConfig.getInstance().isDisabledIds();
	}
	
	public void saveStringSettings(HashMap<String, String> data){
		new ChatFacade(context).saveRemarks(data);
	}
	
	public void saveMember(MemberData member){
		new ChatFacade(context).saveFriend(member);
	}
	
	public void saveMemberNote(MemberData member, String subFix){
		new ChatFacade(context).saveFriendWithFrame(member, subFix);
	}
	
	public void saveSetting(String setting, String value){
		new ChatFacade(context).saveRemark(setting, value);
	}
	
	public void setPlayToneOn(boolean on){
		AppConfig.getInstance().setPlayToneOn(on);
		// Writing the cache as well keeps isPlayToneOn from returning the value it memoised before
		// this change.
		this.settingCache.put(SettingKey.PlayToneOn, on);
	}
	
	public void setVibrateOn(boolean on){
		AppConfig.getInstance().setVibrateOn(on);
		this.settingCache.put(SettingKey.VibrateOn, on);
	}
	
	public void setCachedString(String cachekedString){
		AppConfig.getInstance().setCachedString(cachekedString);
	}
	
	public void setSpeakerOn(boolean newSpeakerOn){
		AppConfig.getInstance().setSpeakerOn(newSpeakerOn);
	}

	public void saveConversation(LocalConversationBean localConversation){
		new ChatFacade(context).saveConversation(localConversation);
	}

}
