/*
 * Holds shared chart settings as public static values: the most bars and line points to show, the
 * animation lengths for the bar chart's Y axis and the line chart's X axis, string keys for a day,
 * week, month or year X axis, and keys naming the blood-pressure, heart-rate and HRV charts.
 */
package com.ixredex.user.modules.charts.constant;

public class ChartsConfig {
    /**
     * 柱状图最多显示数量
     */
    public static int BARCHART_MAX_COUNT = 20;

    /**
     * 柱状图Y轴动画时长
     */
    public static int BARCHART_ANIMATE_Y = 1000;

    /**
     * 线状图最多显示数量
     */
    public static int LINECHART_MAX_COUNT = 10;


    /**
     * 线状图X轴动画时长
     */
    public static int LINECHART_ANIMATE_X = 1000;

    /**
     * 横坐标按天显示
     */
    public static String X_AXIS_DAY = "day";
    /**
     * 横坐标按周显示
     */
    public static String X_AXIS_WEEK = "week";
    /**
     * 横坐标按月显示
     */
    public static String X_AXIS_MONTH = "month";

    /**
     * 横坐标按年显示
     */
    public static String X_AXIS_YEAR = "year";

    /**
     * 图表关键字：血压
     */
    public static String CHART_TYPE_BLOODPRESSURE="BLOODPRESSURE";

    /**
     * 图表关键字：心率
     */
    public static String CHART_TYPE_HEARTRATE="HEARTRATE";

    /**
     * 图表关键字：hrv
     */
    public static String CHART_TYPE_HRV="HRV";

}
