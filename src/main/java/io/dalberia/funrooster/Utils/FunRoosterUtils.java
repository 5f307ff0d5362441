/*
 * Builds an alarm's repeat-day label from its seven day flags: exactly Monday to Friday gives
 * "WEEKDAYS", exactly Saturday and Sunday gives "WEEKEND", and any other set gives the selected
 * days joined by commas.
 */
package io.dalberia.funrooster.Utils;

import io.dalberia.funrooster.database.Alarm;

public class FunRoosterUtils {


    public static boolean isAlarmTypeWeekDay(Alarm alarm) {
        if (alarm.isMon() && alarm.isTues() && alarm.isWed() && alarm.isThurs() && alarm.isFri() && !alarm.isSat() && !alarm.isSun()) {
            return true;
        }
        return false;
    }

    public static boolean isAlarmTypeWeekEnd(Alarm alarm) {
        if (!alarm.isMon() && !alarm.isTues() && !alarm.isWed() && !alarm.isThurs() && !alarm.isFri() && alarm.isSat() && alarm.isSun()) {
            return true;
        }
        return false;
    }

    public static String getAlarmStringToDisplay(Alarm alarm){
        StringBuilder builder = new StringBuilder();
        int total = 0;
        if (isAlarmTypeWeekDay(alarm)){
            return "WEEKDAYS";
        }
        if (isAlarmTypeWeekEnd(alarm)){
            return "WEEKEND";
        }
        // Days are appended in Monday-to-Sunday order, each followed by a comma, while total
        // counts them; for example, Mon and Wed give "Mon,Wed," before trimming.
        if(alarm.isMon()){total++; builder.append("Mon,");}
        if(alarm.isTues()){total++; builder.append("Tue,");}
        if(alarm.isWed()){total++;builder.append("Wed,");}
        if(alarm.isThurs()){total++; builder.append("Thu,");}
        if(alarm.isFri()){total++; builder.append("Fri,");}
        if(alarm.isSat()){total++; builder.append("Sat,");}
        if(alarm.isSun()){total++; builder.append("Sun,");}


        // Drops the trailing comma; with no day selected the builder stays empty and an empty
        // string is returned.
        if (total>0) {builder.deleteCharAt(builder.length() - 1);}


        return builder.toString();
    }


}
