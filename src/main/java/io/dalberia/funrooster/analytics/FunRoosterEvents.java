/*
 * Builds analytics events for user actions and passes each one to the tracker returned by
 * FunRoosterApplication.getFunRoosterAnalytics(). Every public method follows the same steps: it
 * creates a fresh outer map, stores one nested map of user fields (plus alarm fields for some
 * alarm and task events) under one label key, and builds an Event whose name is category,
 * underscore, action label, underscore and ACTION_CLICK. The class keeps no mutable state, since
 * every member is a static method or a constant. A call therefore depends only on its arguments
 * and on the application's tracker being reachable when it runs.
 */
package io.dalberia.funrooster.analytics;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.User;

import java.util.HashMap;

public class FunRoosterEvents {

	/**
	 * Outer keys of the params map that every public method passes to Event; each event carries
	 * exactly one of them, with a nested field map as its value.
	 */
	public static final String LABEL_USER_INFO = "UserOnly_Info";
	public static final String LABEL_ALARM_INFO = "AlarmOnly_Info";
	public static final String LABEL_FIREBASE_INFO = "FireBase_Info";

	/**
	 * Categories form the first segment of an event name and are used exactly as written, so
	 * "power_user" and "intro" stay lower case while the others are capitalised.
	 */
	private static final String CATEGORY_TASK = "Task";
	private static final String CATEGORY_ALARM = "Alarm";
	private static final String CATEGORY_PAID = "Paid";
	private static final String CATEGORY_FRIENDS_CHALLENGE = "Friends_Challenge";
	private static final String CATEGORY_POWER_USER = "power_user";
	private static final String CATEGORY_INTRO = "intro";

	/**
	 * Joins the segments of every event name, for example "Alarm" + "_" + "on" + "_" +
	 * "ACTION_CLICK" gives "Alarm_on_ACTION_CLICK".
	 */
	private static final String UNDERSCORE = "_";

	/**
	 * Final segment of every event name built here, so no name distinguishes a click from any
	 * other kind of action.
	 */
	private static final String ACTION_CLICK = "ACTION_CLICK";

	/**
	 * Middle segments used with the Task category, giving names such as
	 * "Task_complete_ACTION_CLICK".
	 */
	private static final String LABEL_TASK_COMPLETE = "complete";
	private static final String LABEL_GO_TO_HOME = "goToHomePointScreen";
	private static final String LABEL_FILL_FEEDBACK = "userFillFeedbackForm";

	/**
	 * Middle segments for the intro category, giving "intro_skipIntroButtonPressed_ACTION_CLICK"
	 * and "intro_doneIntroButtonPressed_ACTION_CLICK".
	 */
	private static final String LABEL_INTRO_SKIP_BUTTON_PRESSED = "skipIntroButtonPressed";
	private static final String LABEL_INTRO_DONE_BUTTON_PRESSED = "doneIntroButtonPressed";


	/**
	 * Middle segments for the Alarm category; together with on and off they name the four alarm
	 * lifecycle events.
	 */
	private static final String LABEL_ALARM_SNOOZE = "snooze";
	private static final String LABEL_ALARM_DISMISS = "dismiss";

	private static final String LABEL_ALARM_ON = "on";
	private static final String LABEL_ALARM_OFF = "off";

	/**
	 * Keys of the alarm fields inside a nested map; each one is paired with the Alarm getter of
	 * the same meaning in getFireBaseEventMap and getOnlyAlarmMap.
	 */
	private static final String LABEL_ALARM_ID = "_id";
	private static final String LABEL_ALARM_LABEL = "label";
	private static final String LABEL_ALARM_HOUR = "hour";
	private static final String LABEL_ALARM_MINUTE = "minute";
	private static final String LABEL_ALARM_IS_ENABLED = "is_enabled";
	private static final String LABEL_ALARM_IS_SNOOZED = "isSnoozed";
	private static final String LABEL_ALARM_RINGTONE = "ringTone";
	private static final String LABEL_ALARM_SNOOZE_COUNT = "snoozeCount";
	/**
	 * One key per weekday, each holding the boolean from the matching Alarm getter; the spellings
	 * "tues" and "thurs" are part of the key and must stay as they are for reported data to line
	 * up.
	 */
	private static final String LABEL_ALARM_WEEK_TYPE_MON = "mon";
	private static final String LABEL_ALARM_WEEK_TYPE_TUE = "tues";
	private static final String LABEL_ALARM_WEEK_TYPE_WED = "wed";
	private static final String LABEL_ALARM_WEEK_TYPE_THUR = "thurs";
	private static final String LABEL_ALARM_WEEK_TYPE_FRI = "fri";
	private static final String LABEL_ALARM_WEEK_TYPE_SAT = "sat";
	private static final String LABEL_ALARM_WEEK_TYPE_SUN = "sun";



	private static final String LABEL_ALARM_IS_VIBRATE = "isVibrate";
	private static final String LABEL_ALARM_SNOOZING_UNTIL_MILLIS = "snoozingUntilMillis";
	private static final String LABEL_ALARM_SNOOZING_IGNORE_UPCOMING = "ignoreUpcomingRingTime";

	/**
	 * User field keys, shared by the combined and the user-only maps, so the user part of a nested
	 * map looks the same whichever builder produced it.
	 */
	private static final String LABEL_USER_USERNAME = "userName";
	private static final String LABEL_USER_EMAIL = "email";
	private static final String LABEL_USER_LEVEL = "level";
	private static final String LABEL_USER_POINTS = "points";
	private static final String LABEL_USER_TIME = "time";
	private static final String LABEL_USER_TIMESTAMP = "timeStamp";
	private static final String LABEL_USER_STREAK = "streak";

	/**
	 * Middle segments for the Friends_Challenge category, for example
	 * "Friends_Challenge_request_sent_ACTION_CLICK".
	 */
	private static final String LABEL_FC_START = "start";
	private static final String LABEL_FC_REQUEST_SENT = "request_sent";
	private static final String LABEL_FC_REQUEST_ACCEPTED = "request_accepted";
	private static final String LABEL_FC_REQUEST_REJECTED = "request_rejected";

	/**
	 * Button labels used with several categories; trailing digits such as the 2 in "powerUserNo2"
	 * are part of the event name itself.
	 */
	private static final String LABEL_INSTRUCTIONS_BUTTON_PRESSED = "instructionsButtonPressed";
	private static final String LABEL_CHALLENGE_BUTTON_PRESSED = "challengeButtonPressed";
	private static final String LABEL_UPDATE_BUTTON_PRESSED = "updateAlarmButtonPressed";
	private static final String LABEL_ACCEPT_CHALLENGE_YES_BUTTON_PRESSED = "acceptChallengeYes";
	private static final String LABEL_ACCEPT_CHALLENGE_NO_BUTTON_PRESSED = "acceptChallengeNo";
	private static final String LABEL_ACCEPT_CHALLENGE_NO_LOGIN_BUTTON_PRESSED = "acceptChallengeNoLogin";
	private static final String LABEL_ACCEPT_CHALLENGE_LOGIN_BUTTON_PRESSED = "acceptChallengeLogin";
	private static final String LABEL_START_GAME = "startGame";
	private static final String LABEL_POWER_NO = "powerUserNo2";
	private static final String LABEL_POWER_SUBMIT = "powerUserSubmit3";
	private static final String LABEL_POWER_CLOSE = "powerUserClose3";
	private static final String LABEL_CONTINUE_POWER_USER = "powerUserContinue1";
	private static final String LABEL_YES_I_M_IN = "powerUserYesImIn2";

	/**
	 * Middle segments for the Paid category, one for the menu and one for each of the three items.
	 */
	private static final String LABEL_PAID_ITEMS_MENU = "items_menu";
	private static final String LABEL_PAID_ITEMS_ONE = "paid_item_1";
	private static final String LABEL_PAID_ITEMS_TWO = "paid_item_2";
	private static final String LABEL_PAID_ITEMS_THREE = "paid_item_3";


	/**
	 * Sends "Alarm_on_ACTION_CLICK" with the combined user and alarm map under FireBase_Info; a
	 * null user or alarm throws NullPointerException while the map is built, so nothing is
	 * tracked.
	 */
	public static void sendAlarmSet(User user, Alarm alarm) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_FIREBASE_INFO, getFireBaseEventMap(user, alarm));
		Event event = new Event(CATEGORY_ALARM + UNDERSCORE + LABEL_ALARM_ON + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Same as sendAlarmSet, except the name is "Alarm_off_ACTION_CLICK".
	 */
	public static void sendAlarmUnset(User user, Alarm alarm) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_FIREBASE_INFO, getFireBaseEventMap(user, alarm));
		Event event = new Event(CATEGORY_ALARM + UNDERSCORE + LABEL_ALARM_OFF + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Sends "Alarm_snooze_ACTION_CLICK" with user and alarm fields, so the reported snoozeCount
	 * and isSnoozed are whatever the Alarm holds at the moment of this call.
	 */
	public static void sendAlarmSnooze(User user, Alarm alarm) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_FIREBASE_INFO, getFireBaseEventMap(user, alarm));
		Event event = new Event(CATEGORY_ALARM + UNDERSCORE + LABEL_ALARM_SNOOZE + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Takes no alarm, so only user fields are sent, but they go under FireBase_Info rather than
	 * UserOnly_Info as in the other user-only events; a reader of the params must look under that
	 * key.
	 */
	public static void sendAlarmDismiss(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_FIREBASE_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_ALARM + UNDERSCORE + LABEL_ALARM_DISMISS + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Sends "Task_complete_ACTION_CLICK" with the combined user and alarm map under FireBase_Info.
	 */
	public static void sendTaskComplete(User user, Alarm alarm) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_FIREBASE_INFO, getFireBaseEventMap(user, alarm));
		Event event = new Event(CATEGORY_TASK + UNDERSCORE + LABEL_TASK_COMPLETE + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Paid-category events send only user fields under UserOnly_Info; the four methods differ only
	 * in their middle segment.
	 */
	public static void sendPaidItemMenuClick(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_PAID + UNDERSCORE + LABEL_PAID_ITEMS_MENU + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void sendPaidItemOneClick(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_PAID + UNDERSCORE + LABEL_PAID_ITEMS_ONE + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void sendPaidItemTwoClick(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_PAID + UNDERSCORE + LABEL_PAID_ITEMS_TWO + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void sendPaidItemThreeClick(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_PAID + UNDERSCORE + LABEL_PAID_ITEMS_THREE + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	//Friends Challenge events
	public static void sendFCStart(User user) {
		// Each Friends_Challenge method builds its own map and sends the user fields under
		// UserOnly_Info; only the middle segment of the name changes between start, request sent,
		// accepted and rejected.
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_FC_START + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void sendFCRequestSent(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_FC_REQUEST_SENT + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void sendFCRequestAccepted(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_FC_REQUEST_ACCEPTED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void sendFCRequestRejected(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_FC_REQUEST_REJECTED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Filed under the Task category, giving "Task_goToHomePointScreen_ACTION_CLICK" with user
	 * fields only.
	 */
	public static void goToHome(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_TASK + UNDERSCORE + LABEL_GO_TO_HOME + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Also in the Task category, giving "Task_userFillFeedbackForm_ACTION_CLICK".
	 */
	public static void feedbackFillForm(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_TASK + UNDERSCORE + LABEL_FILL_FEEDBACK + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Skip and done share the intro category and differ only in the middle segment.
	 */
	public static void skipButton(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_INTRO + UNDERSCORE +  LABEL_INTRO_SKIP_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void doneButton(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_INTRO + UNDERSCORE +  LABEL_INTRO_DONE_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Filed under Friends_Challenge rather than a category of its own, giving
	 * "Friends_Challenge_instructionsButtonPressed_ACTION_CLICK".
	 */
	public static void instructionButton(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_INSTRUCTIONS_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void challengeButton(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_CHALLENGE_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Uses the Alarm category but takes no Alarm, so the event carries user fields only under
	 * UserOnly_Info.
	 */
	public static void updateAlarmButton(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_ALARM + UNDERSCORE + LABEL_UPDATE_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * The four receiver methods all send Friends_Challenge events with user fields only; yes, no,
	 * no-login and login differ only in the button label.
	 */
	public static void receiverAcceptChallengeYes(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_ACCEPT_CHALLENGE_YES_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void receiverAcceptChallengeNo(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_ACCEPT_CHALLENGE_NO_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void receiverAcceptChallengeNoLogin(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_ACCEPT_CHALLENGE_NO_LOGIN_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void receiverAcceptChallengeLogin(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_FRIENDS_CHALLENGE + UNDERSCORE + LABEL_ACCEPT_CHALLENGE_LOGIN_BUTTON_PRESSED + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Filed under Task, giving "Task_startGame_ACTION_CLICK".
	 */
	public static void startGame(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_TASK + UNDERSCORE + LABEL_START_GAME + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	//power user events
	public static void powerContinue1(User user) {
		// Power-user events use the lower-case category, giving names such as
		// "power_user_powerUserContinue1_ACTION_CLICK".
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_POWER_USER + UNDERSCORE + LABEL_CONTINUE_POWER_USER + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void powerYes(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_POWER_USER + UNDERSCORE + LABEL_YES_I_M_IN + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Gives "power_user_powerUserNo2_ACTION_CLICK".
	 */
	public static void powerNo(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_POWER_USER + UNDERSCORE + LABEL_POWER_NO + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	/**
	 * Submit and close share the trailing 3 in their labels, giving
	 * "power_user_powerUserSubmit3_ACTION_CLICK" and "power_user_powerUserClose3_ACTION_CLICK".
	 */
	public static void powerSubmit(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_POWER_USER + UNDERSCORE + LABEL_POWER_SUBMIT + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}

	public static void powerClose(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_INFO, getOnlyUserMap(user));
		Event event = new Event(CATEGORY_POWER_USER + UNDERSCORE + LABEL_POWER_CLOSE + UNDERSCORE + ACTION_CLICK, params);
		FunRoosterApplication.getFunRoosterAnalytics().trackEvent(event);
	}



	/**
	 * Combines the seven user fields and the sixteen alarm fields into one flat map of
	 * twenty-three entries; a key used twice would make the later value replace the earlier, and
	 * none of these keys repeat.
	 */
	private static HashMap<String,Object> getFireBaseEventMap(User user, Alarm alarm) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_USERNAME, user.getUserName());
		params.put(LABEL_USER_EMAIL, user.getEmail());
		params.put(LABEL_USER_LEVEL, user.getLevel());
		params.put(LABEL_USER_POINTS, user.getPoints());
		params.put(LABEL_USER_TIME, user.getTime());
		params.put(LABEL_USER_TIMESTAMP, user.getTimeStamp());
		params.put(LABEL_USER_STREAK, user.getStreak());
		// The alarm part matches getOnlyAlarmMap entry for entry, so a change to one list has to
		// be made in the other as well to keep the two maps consistent.
		params.put(LABEL_ALARM_ID, alarm.getId());
		params.put(LABEL_ALARM_LABEL, alarm.getLabel());
		params.put(LABEL_ALARM_MINUTE, alarm.getMinute());
		params.put(LABEL_ALARM_HOUR, alarm.getHour());
		// The values are boxed by autoboxing, so the map holds Boolean and number objects instead
		// of primitives.
		params.put(LABEL_ALARM_IS_ENABLED, alarm.isIs_enabled());
		params.put(LABEL_ALARM_IS_SNOOZED, alarm.isSnoozed());
		params.put(LABEL_ALARM_RINGTONE, alarm.getRingTone());
		params.put(LABEL_ALARM_SNOOZE_COUNT, alarm.getSnoozeCount());
		params.put(LABEL_ALARM_WEEK_TYPE_MON, alarm.isMon());
		params.put(LABEL_ALARM_WEEK_TYPE_TUE, alarm.isTues());
		params.put(LABEL_ALARM_WEEK_TYPE_WED, alarm.isWed());
		params.put(LABEL_ALARM_WEEK_TYPE_THUR, alarm.isThurs());
		params.put(LABEL_ALARM_WEEK_TYPE_FRI, alarm.isFri());
		params.put(LABEL_ALARM_WEEK_TYPE_SAT, alarm.isSat());
		params.put(LABEL_ALARM_WEEK_TYPE_SUN, alarm.isSun());
		params.put(LABEL_ALARM_IS_VIBRATE, alarm.isVibrate());
		return params;
	}

	/**
	 * Builds the alarm-only map: the same sixteen keys and getters as the alarm part of
	 * getFireBaseEventMap, without any user fields.
	 */
	private static HashMap<String,Object> getOnlyAlarmMap(Alarm alarm) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_ALARM_ID, alarm.getId());
		params.put(LABEL_ALARM_LABEL, alarm.getLabel());
		params.put(LABEL_ALARM_MINUTE, alarm.getMinute());
		params.put(LABEL_ALARM_HOUR, alarm.getHour());
		params.put(LABEL_ALARM_IS_ENABLED, alarm.isIs_enabled());
		params.put(LABEL_ALARM_IS_SNOOZED, alarm.isSnoozed());
		params.put(LABEL_ALARM_RINGTONE, alarm.getRingTone());
		params.put(LABEL_ALARM_SNOOZE_COUNT, alarm.getSnoozeCount());
		params.put(LABEL_ALARM_WEEK_TYPE_MON, alarm.isMon());
		params.put(LABEL_ALARM_WEEK_TYPE_TUE, alarm.isTues());
		params.put(LABEL_ALARM_WEEK_TYPE_WED, alarm.isWed());
		params.put(LABEL_ALARM_WEEK_TYPE_THUR, alarm.isThurs());
		params.put(LABEL_ALARM_WEEK_TYPE_FRI, alarm.isFri());
		params.put(LABEL_ALARM_WEEK_TYPE_SAT, alarm.isSat());
		params.put(LABEL_ALARM_WEEK_TYPE_SUN, alarm.isSun());
		params.put(LABEL_ALARM_IS_VIBRATE, alarm.isVibrate());
		return params;
	}

	/**
	 * Builds the seven user fields; a new HashMap per call means no two events share a map, and
	 * HashMap gives no fixed order when its entries are iterated.
	 */
	private static HashMap<String,Object> getOnlyUserMap(User user) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(LABEL_USER_USERNAME, user.getUserName());
		params.put(LABEL_USER_EMAIL, user.getEmail());
		params.put(LABEL_USER_LEVEL, user.getLevel());
		params.put(LABEL_USER_POINTS, user.getPoints());
		params.put(LABEL_USER_TIME, user.getTime());
		params.put(LABEL_USER_TIMESTAMP, user.getTimeStamp());
		params.put(LABEL_USER_STREAK, user.getStreak());
		return  params;
	}

}
