/*
 * Collects the app's shared constants in one interface: logging switches, build-type flags, device
 * identifier strings, preference and bundle key strings, broadcast and messaging action names,
 * service URLs, and three enums for data types, user roles and request codes. Interface fields are
 * implicitly public, static and final, so each value is a fixed constant read through the
 * interface name or by any implementing class. Key strings work as contracts between the code that
 * writes a value and the code that reads it, so both sides must use the same constant.
 */
package com.Renrivo.android.slitte;

public interface Globals {
	 // Enable or Disable Logging
	 boolean DEBUG_LOG_E = false;
	 /**
	  * Each log level has its own switch, so one level can be turned on without the others; all
	  * five start disabled.
	  */
	 boolean DEBUG_LOG_W = false;
	 boolean DEBUG_LOG_I = false;
	 boolean DEBUG_LOG_D = false;
	 boolean DEBUG_LOG_V = false;

	/**
	 * Release and internal are two independent booleans rather than one mode value, so each must
	 * be set on its own.
	 */
	boolean DEBUG_IS_RELEASE_VERSION = true;
	boolean DEBUG_IS_INTERNAL_VERSION = false;	

	 String PRODUCT_EMULATOR_NEXUS1 = "3e60a972c6b1f52a";
	 String PRODUCT_DEVICE_NEXUS1 = "f1b125f1ff77ad0c";
	 String PRODUCT_DEVICE_NEXUS2 = "53d7bd2622ba5996";
	 String PRODUCT_DEVICE_NEXUS3 = "";
	 String PRODUCT_DEVICE_NEXUS4 = "fcd53a4eac697e16";	

	 /**
	  * Preference key strings: a value saved under one key is only found again under the same
	  * string, so renaming a value here leaves earlier saved data behind. Some of these values are
	  * lowercase words, while others repeat the constant's own name.
	  */
	 String PREFERENCES_FIRST_START = "first_start";
	 String PREFERENCES_DB_VERSION_ALBUMS = "dbversion_albums";
	 String PREFERENCES_DB_VERSION_TICKER = "dbversion_ticker";
	 String PREFERENCES_DB_VERSION_GLOBAL = "dbversion_global";	
	 String PREFERENCES_NOTIFICATION_MESSAGES = "PREFERENCES_NOTIFICATION_MESSAGES";
	 String PREFERENCES_SPLASHSCREEN_PICTURE_TIMESTAMP = "splashscreen_picture_timestamp";
	 String PREFERENCES_SPLASHSCREEN_PICTURE_BRANDING_TIMESTAMP = "PREFERENCES_SPLASHSCREEN_PICTURE_BRANDING_TIMESTAMP";
	 String PREFERENCES_BACKGROUND_PICTURE_TIMESTAMP = "background_picture_timestamp";
	 String PREFERENCES_BACKGROUND_PICTURE_BRANDING_TIMESTAMP = "PREFERENCES_BACKGROUND_PICTURE_BRANDING_TIMESTAMP";
	 String PREFERENCES_PUSH_CAT = "PREFERENCES_PUSH_CAT";
	 String PREFERENCES_PUSH_SETTINGS_INTERCOM = "PREFERENCES_PUSH_SETTINGS_INTERCOM";
	 String PREFERENCES_PUSH_SETTINGS_INTERCOM_SOUND = "PREFERENCES_PUSH_SETTINGS_INTERCOM_SOUND";
	 String PREFERENCES_PUSH_SETTINGS_INTERCOM_VIBRATE = "PREFERENCES_PUSH_SETTINGS_INTERCOM_VIBRATE";
	 String PREFERENCES_PUSH_SETTINGS_INTERCOM_TEXT2SPEECH = "PREFERENCES_PUSH_SETTINGS_INTERCOM_TEXT2SPEECH";

	 String PREFERENCES_PUSH_SETTINGS_NEWS = "PREFERENCES_PUSH_SETTINGS_NEWS";
	 String PREFERENCES_PUSH_SETTINGS_NEWS_SOUND = "PREFERENCES_PUSH_SETTINGS_NEWS_SOUND";
	 String PREFERENCES_PUSH_SETTINGS_NEWS_VIBRATE = "PREFERENCES_PUSH_SETTINGS_NEWS_VIBRATE";
	 String PREFERENCES_FIRST_TICKER_LOAD = "PREFERENCES_FIRST_TICKER_LOAD";

	 String PREFERENCES_LAST_CHECKIN_TIMESTAMP = "PREFERENCES_LAST_CHECKIN_TIMESTAMP";
	 String PREFERENCES_LAST_CHECKIN_DIALOG_SHOW = "PREFERENCES_LAST_CHECKIN_DIALOG_SHOW";
	 
	 	 
	 /**
	  * The PREF_ keys follow the same rule, and every value in this group equals its constant's
	  * name.
	  */
	 String PREF_LAST_SELECTED_TAPP = "PREF_LAST_SELECTED_TAPP";
	 String PREF_ACCOUNT_TAPP_WAS_VISIBLE = "PREF_ACCOUNT_TAPP_WAS_VISIBLE";
	 String PREF_SETTINGS = "PREF_SETTINGS";
	 String PREF_SETTINGS_JSON = "PREF_SETTINGS_JSON";
	 String PREF_APP_START_COUNT = "PREF_APP_START_COUNT";
	 String PREF_PLAY_FIRST_START_AUDIO="PREF_PLAY_FIRST_START_AUDIO";
	 String PREF_AUDIO_PLAY_IN_BACKGROUND="PREF_AUDIO_PLAY_IN_BACKGROUND";
	 String PREF_AUDIO_ONLY_ON_WIFI="PREF_AUDIO_ONLY_ON_WIFI";
	 String PREF_ENABLE_BLUETOOTH="PREF_ENABLE_BLUETOOTH";
	 String PREF_AUDIO_PLAY_ON_START="PREF_AUDIO_PLAY_ON_START";
	 String PREF_PLAYBACK_CONTROL_STREAMURL="PREF_PLAYBACK_CONTROL_STREAMURL";
	 String PREF_PLAYBACK_BUTTON_VISIBLE="PREF_PLAYBACK_BUTTON_VISIBLE";
	 String PREF_RSS_TAPPS_TIMESTAMPS="PREF_RSS_TAPPS_TIMESTAMPS";
	 String PREF_ALBUMS_TIMESTAMP="PREF_ALBUMS_TIMESTAMP";
	 String PREF_CHAYNSID_AREA_TIMESTAMP="PREF_CHAYNSID_AREA_TIMESTAMP";
	 String PREF_CHAYNSID_AREA_CONTENT_TIMESTAMP="PREF_CHAYNSID_AREA_CONTENT_TIMESTAMP";
	 String PREF_CHAYNSID_DATA = "PREF_CHAYNSID_DATA";
	 String PREF_ALBUM_SORT_TYPE="PREF_ALBUM_SORT_TYPE";

	 String PREF_SAVED_TAPPS = "PREF_SAVED_TAPPS";
	 
	 String PREF_WEBVIEW_DEBUGGING  = "PREF_WEBVIEW_DEBUGGING";
	 String PREF_WEBVIEW_RESOURCES = "PREF_WEBVIEW_RESOURCES";
	 
	 String PREF_TESTPUSH_LAST_VERSION = "PREF_TESTPUSH_LAST_VERSION";
	 
	 String PREF_DEBUG_TEST_SERVICE = "PREF_DEBUG_TEST_SERVICE";

	//Indoor Location
	String PREF_BEACON_TIMESTAMP = "PREF_BEACON_TIMESTAMP";
	String PREF_PERMISSION_LOCATION_BEACON_DIALOG = "PREF_PERMISSION_LOCATION_BEACON_DIALOG";
	String PREF_PERMISSION_LOCATION_CHECKIN_DIALOG = "PREF_PERMISSION_LOCATION_CHECKIN_DIALOG";

	// Location
	String PREF_LOCATION_LONG = "PREF_LOCATION_LONG";
	String PREF_LOCATION_LAT = "PREF_LOCATION_LAT";	
	
	/** Indicates if a (new) application icon was already created. ({@value}) */
	 String PREF_APP_ICON_CREATED = "PREF_APP_ICON_CREATED";

	String PREF_ACTIONBAR_LOGO_IMAGE_DATA = "PREF_ACTIONBAR_LOGO_IMAGE_DATA";
	
	String PREF_APP_START_SOUND_ENABLED = "PREF_APP_START_SOUND_ENABLED";
	String PREF_ACCOUNT_PRIVATE_PERSONID="PREF_ACCOUNT_PRIVATE_PERSONID";

	String PREF_KILLED_APP_TEST = "PREF_KILLED_APP_TEST";
	
	String PREF_NTP_SERVERDIFF = "PREF_NTP_SERVERDIFF";
	String PREF_TICKER_IMAGE_ANIMATION = "PREF_TICKER_IMAGE_ANIMATION";
	String PREF_TICKER_IMAGE_ANIMATION_ENABLED = "PREF_TICKER_IMAGE_ANIMATION_ENABLED";

	/**
	 * Tapp identifiers are held as strings rather than as numbers.
	 */
	String INTERCOM_TAPP_ID = "58585";
	
	String NEWS_TAPP_ID = "91958";
	
	/**
	 * Bundle argument keys for image views; the stored texts differ from the constant names, as
	 * with image_scource, so callers must pass these constants rather than retype the text.
	 */
	String BUNDLE_ARGS_IMAGE_SOURCE = "image_scource";
	String BUNDLE_ARGS_IMAGE_VIEW_INDEX = "image_view_index";
	String BUNDLE_ARGS_IMAGE_DESCRIPTION = "image_description";
	String BUNDLE_ARGS_IMAGE_SHOW_DESCRIPTION ="image_view_show_description";
	
	
	/**
	 * Joined in order, the two parts give application/vnd.android.package-archive, the standard
	 * MIME type for Android package files.
	 */
	String APK_INTENT1 = "application/";
	String APK_INTENT2 = "vnd.android.package-archive";


	/**
	 * The broadcast action is prefixed with the app's package name, so it does not clash with
	 * actions from other apps.
	 */
	String INPUT_BROADCAST_INTENT = "com.Renrivo.android.slitte.broadcast_input_intent";

	/**
	 * Two thousand milliseconds, that is two seconds of splash scaling.
	 */
	int SPLASHSCREEN_SCALE_DURATION = 2000;// ms
	
	String C2DM_GOOGLE_ACCOUNT_ID = "YOUR_GCM_SENDER_ID";
	
	String URL_REGISTER_FOR_PUSH = "https://club.appvendor.example/iphonerep/versioncheck/AndroidPushUpdate.aspx";
	
	
	/**
	 * Action names of Google's Cloud to Device Messaging broadcasts: the first carries
	 * registration results, the second carries incoming messages.
	 */
	String C2DM_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	String C2DM_RECEIVE_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	
	
	

	 /**
	  * Each constant's ordinal follows its position, so All is 0 and None is 8; inserting a
	  * constant shifts the ordinals of every constant after it.
	  */
	 enum eDataTypes{
			All,
			Tabs,
			Ticker,
			PushRegistration,
			Album,	
			Settings,
			User,
			ChaynsId,			
			None,
		}
	 
	 /**
		 * Enum for the user roles
		 */
		public enum eUserModes{
			/**
			 * User has ordinal 0 and Admin has ordinal 1.
			 */
			User,
			Admin
		}
	 
	 enum eRequestCodes{
			Unknown, 
			Preferences, 
			Facebook, 
			NoConnection, 
			NoConnectionCallService,
			NoConnectionFacebook,
			NoConnectionFacebookLogin,
			NoConnectionGetSlitteDataAll, 
			NoConnectionGetSlitteDataTabs, 
			NoConnectionGetSlitteDataPushRegistration, 
			NoConnectionGetSlitteDataTicker, 
			NoConnectionGetSlitteDataEvents,
			NoConnectionSend,
			NoConnectionSendOrder,
			NoConnectionVersionCheck,
			NoConnectionGetUnpaidArticles,
			NoConnectionSetArticlePayment,
			NoConnectionGetActiveCards,
			NoConnectionTKWYAddPickUpTimes,
			NoConnectionTKWYCancelOrder,
			NoConnectionTKWYGetPlaces,
			NoConnectionTKWYSetDeliveryAddress,
			NoConnectionTKWYCancelOrderFromTicker,
			NoConnectionGetLinkedAccounts,
			NoConnectionLinkAccountWithFacebook,
			NoConnectionUseVoucher,
			NoConnectionGetETickets,
			
	
			/**
			 * These codes follow the NoConnection group, so adding a NoConnection code shifts
			 * every ordinal from Scanner through MaxValue.
			 */
			Scanner,
			SendOrder,
			CallService,
	
			TobitNetLogin, 
	
			OkDialog,
	
			PushMessage,
			PushRegistration,
			/**
			 * MaxValue is the last of 35 constants, so its ordinal, 34, equals the number of codes
			 * declared before it.
			 */
			MaxValue
		};
		
	 /**
	  * Both URLs carry literal ##version## and ##os## tokens in the query instead of values; the
	  * debug variant adds Debug=true and uses a different host and path.
	  */
	 String OPM_TAPP_URL_LIVE = "https://tapp01.appvendor.example/Tapps/PayByApp/Home/Index?AppVersion=##version##&OS=##os##";
	 String OPM_TAPP_URL_DEBUG ="https://tappqa.appvendor.example/ChaynsPBA/Home/Index?AppVersion=##version##&OS=##os##&Debug=true";
	
	 

}
