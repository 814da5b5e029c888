package com.callavex.piano.bi.events;

import com.callavex.bi.BIEvent;
import java.util.Date;

public class BI {

	public static class NotEnoughtCoinsPopUpDismissEvent extends Event {
		public NotEnoughtCoinsPopUpDismissEvent(ContextField field, Iap iap, IapOffering iapOffering, 
				Song song, User user) {
			// The first string is the event name and the second is the group it belongs to. Both
			// are plain literals shared by the Displayed event, so renaming either changes what
			// the two events report.
			super(field, "NotEnoughtCoinsPopUpDismiss", "NotEnoughtCoinsPopUp", 0);
			setIap(iap);
			setIapOffering(iapOffering);
			setSong(song);
			setUser(user);
		}
		
		public Iap getIap() {
			// Each call returns a new Iap wrapper over the stored "iap" entry, not the instance
			// given to the constructor or setIap. The key must match the one setIap writes.
			return new Iap(payload, "iap");
		}
		
		public IapOffering getIapOffering() {
			return new IapOffering(payload, "iapOffering");
		}
		
		public Song getSong() {
			return new Song(payload, "song");
		}
		
		public User getUser() {
			return new User(payload, "user");
		}
		
		/**
		 * This returns the event typed as BIEvent, so chaining a call to another setter of this
		 * class needs a cast. Setting the key again replaces the earlier value under "iap".
		 */
		public BIEvent setIap(Iap iap) {
			payload.putPayload("iap", iap);
			return this;
		}
		
		public BIEvent setIapOffering(IapOffering iapOffering) {
			payload.putPayload("iapOffering", iapOffering);
			return this;
		}
		
		public BIEvent setSong(Song song) {
			payload.putPayload("song", song);
			return this;
		}
		
		public BIEvent setUser(User user) {
			payload.putPayload("user", user);
			return this;
		}
		
		/**
		 * Both NotEnoughtCoinsPopUp events and the onboarding events override this to true. Every
		 * other event here keeps whatever Event decides.
		 */
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class NotEnoughtCoinsPopUpDisplayedEvent extends Event {
		public NotEnoughtCoinsPopUpDisplayedEvent(ContextField field, Iap iap, IapOffering iapOffering, 
				Song song, User user) {
			// This uses the same group string as the Dismiss event, so the two stay paired only
			// while the literals match exactly, including the spelling "Enought".
			super(field, "NotEnoughtCoinsPopUpDisplayed", "NotEnoughtCoinsPopUp", 0);
			setIap(iap);
			setIapOffering(iapOffering);
			setSong(song);
			setUser(user);
		}
		
		public Iap getIap() {
			return new Iap(payload, "iap");
		}		
		public IapOffering getIapOffering() {
			return new IapOffering(payload, "iapOffering");
		}		
		public Song getSong() {
			return new Song(payload, "song");
		}		
		public User getUser() {
			return new User(payload, "user");
		}
		
		public BIEvent setIap(Iap iap) {
			payload.putPayload("iap", iap);
			return this;
		}		
		public BIEvent setIapOffering(IapOffering iapOffering) {
			payload.putPayload("iapOffering", iapOffering);
			return this;
		}		
		public BIEvent setSong(Song song) {
			payload.putPayload("song", song);
			return this;
		}		
		public BIEvent setUser(User user) {
			payload.putPayload("user", user);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingDisplayedEvent extends Event{
		public OnBoardingDisplayedEvent(ContextField field) {
			// The group string here is "on boarding" with a space, while the name is camel-cased.
			// Other onboarding events depend on the same literal to be grouped together.
			super(field, "onBoardingDisplayed", "on boarding", 0);
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingOfferDisplayedEvent extends Event{
		public OnBoardingOfferDisplayedEvent(ContextField field, RewardOfferListField rewardOfferList) {
			// The group "on boarding offer" differs from the plain "on boarding" used by the
			// progress, skip and swipe events.
			super(field, "onBoardingOfferDisplayed", "on boarding offer", 0);
			// The cast assumes the field was built from a String, which RewardOfferListField's
			// constructor enforces. A null rewardOfferList argument throws NullPointerException
			// before anything is stored.
			setRewardOfferList((String) rewardOfferList.val());
		}
		
		public String getRewardOfferList() {
			return payload.getString("rewardOfferList");
		}
		
		public BIEvent setRewardOfferList(String rewardOfferList) {
			payload.putString("rewardOfferList", rewardOfferList);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingOfferSelectedEvent extends Event {
		public OnBoardingOfferSelectedEvent(ContextField field, RewardOfferListField rewardOfferList, 					
				UiComponentInteraction uiComponentInteraction) {
			// This shares the "on boarding offer" group with OnBoardingOfferDisplayedEvent.
			super(field, "onBoardingOfferSelected", "on boarding offer", 0);
			setRewardOfferList((String) rewardOfferList.val());
			setUiComponentInteraction(uiComponentInteraction);
		}
		
		public String getRewardOfferList() {
			return payload.getString("rewardOfferList");
		}
		
		public UiComponentInteraction getUiComponentInteraction() {
			// This reads the stored interaction back through a new wrapper keyed
			// "uiComponentInteraction". It must use the same key as the setter.
			return new UiComponentInteraction(payload, "uiComponentInteraction");
		}
		
		public BIEvent setRewardOfferList(String rewardOfferList) {
			payload.putString("rewardOfferList", rewardOfferList);
			return this;
		}
		
		public BIEvent setUiComponentInteraction(UiComponentInteraction uiComponentInteraction) {
			payload.putPayload("uiComponentInteraction", uiComponentInteraction);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	
	public static class OnBoardingProgressClickedEvent extends Event{
		public OnBoardingProgressClickedEvent(ContextField field, ScreenIndexField screenIndex) {
			super(field, "onBoardingProgressClicked", "on boarding", 0);
			// The Integer cast holds because ScreenIndexField only accepts an Integer. Passing a
			// null ScreenIndexField throws NullPointerException here, not later.
			setScreenIndex((Integer) screenIndex.val());
		}
		
		public Integer getScreenIndex() {
			return payload.getInteger("screenIndex");
		}
		
		public BIEvent setScreenIndex(Integer screenIndex) {
			payload.putInteger("screenIndex", screenIndex);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingSkipClickedEvent extends Event{
		public OnBoardingSkipClickedEvent(ContextField field, ScreenIndexField screenIndex) {
			super(field, "onBoardingSkipClicked", "on boarding", 0);
			setScreenIndex((Integer) screenIndex.val());
		}
		
		public Integer getScreenIndex() {
			return payload.getInteger("screenIndex");
		}
		
		public BIEvent setScreenIndex(Integer screenIndex) {
			payload.putInteger("screenIndex", screenIndex);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingSwipeEvent extends Event{
		public OnBoardingSwipeEvent(ContextField field, ScreenIndexField screenIndex) {
			super(field, "onBoardingSwipe", "on boarding", 0);
			setScreenIndex((Integer) screenIndex.val());
		}
		
		public Integer getScreenIndex() {
			return payload.getInteger("screenIndex");
		}
		
		public BIEvent setScreenIndex(Integer screenIndex) {
			payload.putInteger("screenIndex", screenIndex);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class PianosDismissEvent extends Event {
		public PianosDismissEvent(ContextField field, Piano piano) {
			// The group here is lowercase "pianos", while the displayed and selected events use
			// "Pianos". The literals are compared as written, so case matters.
			super(field, "pianosDismiss", "pianos", 0);
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianosDisplayedEvent extends Event {
		public PianosDisplayedEvent(ContextField field, Piano piano) {
			// The group is capitalised "Pianos", unlike the dismiss and unlock-offer events.
			super(field, "pianosDisplayed", "Pianos", 0);			
			setPiano(piano);			
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianosSelectedEvent extends Event {
		public PianosSelectedEvent(ContextField field, Piano piano) {
			super(field, "pianosSelected", "Pianos", 0);			
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianoUnlockOfferEvent extends Event {
		public PianoUnlockOfferEvent(ContextField field, Piano piano) {
			// The unlock-offer events use the lowercase "pianos" group.
			super(field, "pianoUnlockOffer", "pianos", 0);			
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianoUnlockOfferCloseClickedEvent extends Event {
		public PianoUnlockOfferCloseClickedEvent(ContextField field, Piano piano) {
			super(field, "pianoUnlockOfferCloseClicked", "pianos", 0);			
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
//	 Page: Notification   
	
	public static class LocalNotificationOpenEvent extends Event {
		public LocalNotificationOpenEvent(ClientTimeField clientTime,
				ContextField field, Notification notification) {
			// The name and group are written in camel case and lowercase, unlike the My Profile
			// events.
			super(field, "localNotificationOpen", "notification",0);
			// The Date cast relies on ClientTimeField taking only a Date. Constructing the field
			// with a null Date gets through the cast and is handed to putDate as null.
			setClientTime((Date) clientTime.val());
			setNotification(notification);
		}		
		public Date getClientTime() {
			 return payload.getDate("clientTime");
		}		
		public Notification getNotification() {
			return new Notification(payload, "notification");
		}
		
		//setters
		public BIEvent setClientTime(Date clientTime) {
			payload.putDate("clientTime", clientTime);
			return this;			
		}		
		public BIEvent setNotification(Notification notification) {
			payload.putPayload("notification", notification);
			return this;
		}
	}
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginForgotPassword   
	
	
	public static class LoginForgotPasswordClickedEvent extends Event {
		public LoginForgotPasswordClickedEvent(ContextField field) {
			super(field, "loginForgotPasswordClicked", "login",0);				
		}	
	}	
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginDone   
	
	
	public static class LoginDoneClickedEvent extends Event {
		public LoginDoneClickedEvent(ContextField field) {
			super(field, "loginDoneClicked", "login",0);				
		}	
	}	
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginDisplayed   
	
	
	public static class LoginDisplayedEvent extends Event {
		public LoginDisplayedEvent(ContextField field) {
			super(field, "loginDisplayed", "login",0);				
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginBackClicked   
	
	
	public static class LoginBackClickedEvent extends Event {
		public LoginBackClickedEvent(ContextField field) {
			super(field, "loginBackClicked", "login",0);				
		}	
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyProfileSaveClicked   
		
		
	public static class MyProfileSaveClickedEvent extends Event {
		public MyProfileSaveClickedEvent(ContextField field) {
			// The name starts with an uppercase letter and the group is "My Profile". This differs
			// from the lowercase style of most other events, so consumers must match the exact
			// case.
			super(field, "MyProfileSaveClicked", "My Profile",0);	
		}	
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page:MyProfileLogoutClicked   
		
		
	public static class MyProfileLogoutClickedEvent extends Event {
		public MyProfileLogoutClickedEvent(ContextField field) {
			super(field, "MyProfileLogoutClicked", "My Profile",0);	
		}	
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyProfileDisplayed   
		
		
	public static class MyProfileDisplayedEvent extends Event {
		public MyProfileDisplayedEvent(ContextField field) {
			super(field, "MyProfileDisplayed", "My Profile",0);	
		}	
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyProfileBackClicked   
		
		
	public static class MyProfileBackClickedEvent extends Event {
		public MyProfileBackClickedEvent(ContextField field) {
			super(field, "MyProfileBackClicked", "My Profile",0);	
		}	
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsDeleteRecordingClicked   
	
	public static class MyRecordingsDeleteRecordingClickedEvent extends Event {
		public MyRecordingsDeleteRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			// Every recordings event reports under the "my recordings" group together with the
			// user's recording count.
			super(field, "myRecordingsDeleteRecordingClicked","my recordings", 0);
			setRecording(recording);
			// The cast matches UserRecordingsCountField's Integer-only constructor. The recording
			// is stored before the count, so a null count field throws only after "recording" has
			// been put.
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		/**
		 * This returns the boxed Integer, so a count stored as null comes back as null rather than
		 * zero.
		 */
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsBackClicked
		
		
	public static class MyRecordingsBackClickedEvent extends Event {
		public MyRecordingsBackClickedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			// Unlike the per-recording events, this one carries only the count and no Recording.
			super(field, "myRecordingsBackClicked", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsDisplayed   
		
		
	public static class MyRecordingsDisplayedEvent extends Event {
		public MyRecordingsDisplayedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsDisplayed", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsDoneClicked   
		
		
	public static class MyRecordingsDoneClickedEvent extends Event {
		public MyRecordingsDoneClickedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsDoneClicked", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsEditClicked   
		
		
	public static class MyRecordingsEditClickedEvent extends Event {
		public MyRecordingsEditClickedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsEditClicked", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsPauseRecordingClicked  
	
	public static class MyRecordingsPauseRecordingClickedEvent extends Event {
		public MyRecordingsPauseRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			// This has the same payload layout as the delete, play, rename, resume and share
			// events: a "recording" sub-payload plus "userRecordingsCount".
			super(field, "myRecordingsPauseRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsPlayRecordingClicked  
	
	public static class MyRecordingsPlayRecordingClickedEvent extends Event {
		public MyRecordingsPlayRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsPlayRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsRenameRecordingCanceled  
	
	public static class MyRecordingsRenameRecordingCanceledEvent extends Event {
		public MyRecordingsRenameRecordingCanceledEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsRenameRecordingCanceled", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsRenameRecordingClicked  
	
	public static class MyRecordingsRenameRecordingClickedEvent extends Event {
		public MyRecordingsRenameRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsRenameRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsRenameRecordingSaved 
	
	public static class MyRecordingsRenameRecordingSavedEvent extends Event {
		public MyRecordingsRenameRecordingSavedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsRenameRecordingSaved", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsResumeRecordingClicked  
	
	public static class MyRecordingsResumeRecordingClickedEvent extends Event {
		public MyRecordingsResumeRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsResumeRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsShareRecordingClicked  
	
	public static class MyRecordingsShareRecordingClickedEvent extends Event {
		public MyRecordingsShareRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsShareRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerClosed  	
	
	public static class NavDrawerClosedEvent extends Event {
		public NavDrawerClosedEvent(ContextField field) {
			// Every navigation drawer event shares the group "navigation drawer".
			super(field, "navDrawerClosed", "navigation drawer",0);
		}	
	} 
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerDisplayed
	
	public static class NavDrawerDisplayedEvent extends Event {
		public NavDrawerDisplayedEvent(ContextField field, NavDrawerItemField navDrawerItem) {
			super(field, "navDrawerDisplayed", "navigation drawer",0);
			// The cast relies on NavDrawerItemField accepting only a String. A null field
			// reference throws NullPointerException.
			setNavDrawerItem((String) navDrawerItem.val());
		}
		
		public String getNavDrawerItem(){
			return payload.getString("navDrawerItem");
		}		
		public BIEvent setNavDrawerItem(String navDrawerItem) {
			payload.putString("navDrawerItem", navDrawerItem);
			return this;
		}
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerFreePlayClicked
	
	public static class NavDrawerFreePlayClickedEvent extends Event {
		public NavDrawerFreePlayClickedEvent(ContextField field) {
			super(field, "navDrawerFreePlayClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerHelpClicked  
		
	public static class NavDrawerHelpClickedEvent extends Event {
		public NavDrawerHelpClickedEvent(ContextField field) {
			super(field, "navDrawerHelpClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerInviteFriendsClicked
	
	public static class NavDrawerInviteFriendsClickedEvent extends Event {
		public NavDrawerInviteFriendsClickedEvent(ContextField field) {
			super(field, "navDrawerInviteFriendsClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerMyProfileClicked  	
	
	public static class NavDrawerMyProfileClickedEvent extends Event {
		public NavDrawerMyProfileClickedEvent(ContextField field) {
			super(field, "navDrawerMyProfileClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerMySongsClicked   	
	
	public static class NavDrawerMySongsClickedEvent extends Event {
		public NavDrawerMySongsClickedEvent(ContextField field) {
			super(field, "navDrawerMySongsClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerSettingsClicked   	
	
	public static class NavDrawerSettingsClickedEvent extends Event {
		public NavDrawerSettingsClickedEvent(ContextField field) {
			super(field, "navDrawerSettingsClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerSignInClicked
	
	public static class NavDrawerSignInClickedEvent extends Event {
		public NavDrawerSignInClickedEvent(ContextField field) {
			super(field, "navDrawerSignInClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerSongBookClicked
	
	public static class NavDrawerSongBookClickedEvent extends Event {
		public NavDrawerSongBookClickedEvent(ContextField field) {
			super(field, "navDrawerSongBookClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerUpgradeVipClicked
	
	public static class NavDrawerUpgradeVipClickedEvent extends Event {
		public NavDrawerUpgradeVipClickedEvent(ContextField field) {
			super(field, "navDrawerUpgradeVipClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: Recording
	
	public static class Recording extends EventPayload {		
		/**
		 * Building a Recording this way starts an empty payload and fills in length and name. The
		 * other constructor instead reads them from an event's payload.
		 */
		public Recording(RecordingLengthField recordingLength, RecordingNameField recordingName) {
			super();
			// Both casts rely on the typed field constructors below. A null RecordingLengthField
			// fails here before the name is set.
			setRecordingLength((Integer) recordingLength.val());
			setRecordingName((String) recordingName.val());			
		}
		
		/**
		 * This wraps an existing payload under the given key instead of building a new one. This
		 * is how the event getters read a stored Recording back.
		 */
		public Recording(EventPayload payload, String field) {
				super(payload, field);
		}

		//getters
		public Integer getRecordingLength() {
			// This reads from the payload this object wraps, which may be a sub-entry of an event
			// payload.
			return this.getInteger("recordingLength");
		}
		public String getRecordingName() {
			return this.getString("recordingName");
		}
		
		//setters
		public Recording setRecordingLength(Integer recordingLength) {
			// This returns Recording rather than BIEvent, so these setters can be chained without
			// a cast.
			super.putInteger("recordingLength", recordingLength);
			return this;
		}
		
		public Recording setRecordingName(String recordingName) {
			super.putString("recordingName", recordingName);
			return this;
		}
		
		/**
		 * These typed wrappers fix the value type at compile time. That is what keeps the
		 * unchecked casts in the Recording constructor from failing.
		 */
		public static class RecordingLengthField extends EventValue{
			public RecordingLengthField(Integer recordingLength) {
				super(recordingLength);
			}
		}
		
		public static class RecordingNameField extends EventValue{
			public RecordingNameField(String recordingName) {
				super(recordingName);
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------
	
	// Object Fields
	
	public static class ClientTimeField extends EventValue{
		/**
		 * The typed field classes exist so event constructors can cast val() back without checks.
		 * Each one accepts only the Java type its matching setter stores.
		 */
		public ClientTimeField(Date date) {
			super(date);
		}
	}
	
	public static class NavDrawerItemField extends EventValue{
		public NavDrawerItemField(String navDrawerItem) {
			super(navDrawerItem);
		}
	}
	
	public static class RewardOfferListField extends EventValue{
		public RewardOfferListField(String rewardOfferList) {
			super(rewardOfferList);
		}
	}
	
	/**
	 * The index is a boxed Integer, and null is allowed through to the payload.
	 */
	public static class ScreenIndexField extends EventValue{
		public ScreenIndexField(Integer screenIndex) {
			super(screenIndex);
		}
	}
	
	/**
	 * The count is passed as a boxed Integer, and the class puts no range limit on it, so a
	 * negative count is not rejected.
	 */
	public static class UserRecordingsCountField extends EventValue{
		public UserRecordingsCountField(Integer userRecordingsCount) {
			super(userRecordingsCount);
		}
	}
}
