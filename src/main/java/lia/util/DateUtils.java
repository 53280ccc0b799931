package lia.util;

import java.util.Calendar;

/**
 * {@link Calendar}와 관련된 추가 기능이 필요할 때 사용하는 유틸
 *
 *
 */
public final class DateUtils extends org.apache.commons.lang3.time.DateUtils {
    /**
     * 현재 시각을 millisecond 단위로 리턴한다.
     *
     * @return 현재 시각
     */
    public static long getTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 오늘 날짜를 반환한다.
     *
     * @return 오늘 날짜
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 이번달 월을 반활한다.
     *
     * @return 월
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /** 이번년 연을 반환한다 */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 요일 리턴
     *
     * @param calendar
     *            {@link Calendar}
     * @return 요일문자(일,월,화,수,목,금,토)
     */
    public static String getWeekString(Calendar calendar) {
        return getWeekString(calendar, "");
    }

    /**
     * 요일 리턴
     *
     * @param calendar
     *            {@link Calendar}
     * @param suffix
     *            접미사
     * @return 요일문자(일,월,화,수,목,금,토)
     */
    public static String getWeekString(Calendar calendar, String suffix) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "일" + suffix;
            case Calendar.MONDAY:
                return "월" + suffix;
            case Calendar.TUESDAY:
                return "화" + suffix;
            case Calendar.WEDNESDAY:
                return "수" + suffix;
            case Calendar.THURSDAY:
                return "목" + suffix;
            case Calendar.FRIDAY:
                return "금" + suffix;
            case Calendar.SATURDAY:
                return "토" + suffix;
            default:
                return "error";
        }
    }

    private DateUtils() {
    }
}
