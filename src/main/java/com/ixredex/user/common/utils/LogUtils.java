/*
 * Wraps Android's Log and the Logger library behind one set of static calls, all controlled by the
 * debug switch and tags that init sets. Plain i/d/w/e calls go to android.util.Log under TAG_SYS
 * or the caller's tag. The JSON methods and the isLogger variants go through Logger, using the
 * single adapter that init installs. Each logging method replaces a null or empty message with a
 * placeholder and drops the call when a given tag is null. init should run before other calls;
 * until then the built-in tags and debug flag stay in effect, and Logger keeps whatever adapters
 * it already had.
 */
package com.ixredex.user.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具类
 *
 */
public class LogUtils {

    /**
     * Every logging method below checks this flag first, so init(false, ...) silences all output;
     * getErrorInfoFromException does not read it.
     */
    private static boolean IS_DEBUG_L = true;
    private final static String JSON_TAG = ">>>  打印:JSON>>>  ";
    private final static String POSTJSON_TAG = ">>>  请求:_JSON>>>  ";
    private final static String RESULTJSON_TAG = ">>>      响应:_JSON>>>  ";
    private final static String LOG_EMPTY_TIPS = "日志为空";
    private final static String SPACE = ">>>  ";
    /**
     * TAG is handed to Logger's format strategy and TAG_SYS is used for direct Log calls; both
     * keep these defaults until init replaces them with names built from appName.
     */
    private static String TAG = "   Logger:jdoe";
    private static String TAG_SYS = "   Log:jdoe";

    /**
     * @param isDebug 是否是debug模式
     */
    public static void init(boolean isDebug, String appName) {
        IS_DEBUG_L = isDebug;

        TAG = "    Logger:" + appName;
        TAG_SYS = "    Log:" + appName;
        // Logger prints thread info and one stack line per entry; methodOffset(1) skips one extra
        // frame so the line shown is the caller of this wrapper, not the wrapper method itself.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()//设置logger信息
                .showThreadInfo(true)
                .methodCount(1)
                .methodOffset(1)
                .tag(TAG)
                .build();
        // Removing earlier adapters first means calling init twice does not print every Logger
        // entry twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            /**
             * 不受BuildConfig改变的影响，始终显示日志信息
             */
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Always returning true makes Logger print whatever the build type is; only
                // IS_DEBUG_L decides whether output happens.
                return true;
            }
        });
    }


    public static void i(String message) {
        if (IS_DEBUG_L) {
            // TextUtils.isEmpty treats null and "" alike, so i(null) logs the empty-log
            // placeholder rather than throwing.
            if (!TextUtils.isEmpty(message)) {
                Log.i(TAG_SYS, message);
            } else {
                Log.i(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void i(String tag, String message) {
        // A null tag makes the call do nothing at all, rather than falling back to TAG_SYS.
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                Log.i(tag, message);
            } else {
                Log.i(tag, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void d(String message) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                Log.d(TAG_SYS, message);
            } else {
                Log.d(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void d(String tag, String message) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                Log.d(tag, message);
            } else {
                Log.d(tag, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void w(String message) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                Log.w(TAG_SYS, message);
            } else {
                Log.w(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void w(String tag, String message) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                Log.w(tag, message);
            } else {
                Log.w(tag, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void e(String message) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                Log.e(TAG_SYS, message);
            } else {
                Log.e(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void e(String tag, String message) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                Log.e(tag, message);
            } else {
                Log.e(tag, LOG_EMPTY_TIPS);
            }
        }
    }

    public static void e(Throwable e) {
        if (!IS_DEBUG_L) {
            return;
        }
        // A null throwable is ignored, so nothing is logged, not even the placeholder.
        if (e == null) {
            return;
        }
        try {
            // Each field is sent through e(String) under TAG_SYS; a missing cause prints as
            // "getCause()>>>>null".
            e("getCause()>>>>" + e.getCause());
            e("getMessage()>>>>" + e.getMessage());
            e("getLocalizedMessage()>>>>" + e.getLocalizedMessage());
            // The stack trace goes to standard error through printStackTrace, not through TAG_SYS.
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void e(String tips, Throwable e) {
        if (!IS_DEBUG_L) {
            return;
        }
        if (e == null) {
            return;
        }
        try {
            e(tips);
            e("getCause()>>>>" + e.getCause());
            e("getMessage()>>>>" + e.getMessage());
            e("getLocalizedMessage()>>>>" + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param message json数据
     */
    public static void json(String message) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                // Logger's json call pretty-prints the text, and the prefix constant is used as
                // the tag.
                Logger.t(JSON_TAG).json(message);
            } else {
                Logger.t(JSON_TAG).json("json(参数为空)");
            }
        }
    }

    /**
     * @param tag  tag
     * @param message json数据
     */
    public static void json(String tag, String message) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                // Unlike postJson and resultJson, the caller's tag is used as it is, with no
                // prefix added.
                Logger.t(tag).json(message);
            } else {
                Logger.t(tag).json("json(参数为空)");
            }
        }
    }



    /**
     * @param message post请求json数据
     */
    public static void postJson(String message) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                Logger.t(POSTJSON_TAG).json(message);
            } else {
                Logger.t(POSTJSON_TAG).json("postJson(参数为空)");
            }
        }
    }

    /**
     * @param tag  tag
     * @param message post请求json数据
     */
    public static void postJson(String tag, String message) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                // The tag becomes the request prefix plus the caller's tag, so a tag such as
                // "login" shows up as POSTJSON_TAG followed by "login".
                Logger.t(POSTJSON_TAG + tag).json(message);
            } else {
                Logger.t(POSTJSON_TAG + tag).json("postJson(参数为空)");
            }
        }
    }

    /**
     * @param message 返回json数据
     */
    public static void resultJson(String message) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                Logger.t(RESULTJSON_TAG).json(message);
            } else {
                Logger.t(RESULTJSON_TAG).json("resultJson(参数为空)");
            }
        }
    }

    /**
     * @param tag  tag
     * @param message 返回json数据
     */
    public static void resultJson(String tag, String message) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                Logger.t(RESULTJSON_TAG + tag).json(message);
            } else {
                Logger.t(RESULTJSON_TAG + tag).json("resultJson(参数为空)");
            }
        }
    }

    /**
     * @param isLogger 为true时使用Logger打印，否则使用Log打印
     */
    public static void d(String message, boolean isLogger) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                if (isLogger) {
                    // Logger.d with no explicit tag falls back to the tag set on the format
                    // strategy in init.
                    Logger.d(message);
                } else {
                    Log.d(TAG_SYS, message);
                }
            } else {
                // An empty message always goes to Log under TAG_SYS, even when isLogger is true.
                Log.d(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    /**
     * @param isLogger 为true时使用Logger打印，否则使用Log打印
     */
    public static void d(String tag, String message, boolean isLogger) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                if (isLogger) {
                    Logger.t(tag).d(message);
                } else {
                    Log.d(tag, message);
                }
            } else {
                Log.d(tag, LOG_EMPTY_TIPS);
            }
        }
    }

    /**
     * @param isLogger 为true时使用Logger打印，否则使用Log打印
     */
    public static void w(String message, boolean isLogger) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                if (isLogger) {
                    Logger.w(message);
                } else {
                    Log.w(TAG_SYS, message);
                }
            } else {
                Log.w(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    /**
     * @param isLogger 为true时使用Logger打印，否则使用Log打印
     */
    public static void w(String tag, String message, boolean isLogger) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                if (isLogger) {
                    Logger.t(tag).w(message);
                } else {
                    Log.w(tag, message);
                }
            } else {
                Log.w(tag, LOG_EMPTY_TIPS);
            }
        }
    }


    /**
     * @param isLogger 为true时使用Logger打印，否则使用Log打印
     */
    public static void e(String message, boolean isLogger) {
        if (IS_DEBUG_L) {
            if (!TextUtils.isEmpty(message)) {
                if (isLogger) {
                    // Here TAG is passed explicitly, whereas d and w with isLogger rely on the
                    // strategy's default tag.
                    Logger.t(TAG).e(message);
                } else {
                    Log.e(TAG_SYS, message);
                }
            } else {
                Log.e(TAG_SYS, LOG_EMPTY_TIPS);
            }
        }
    }

    /**
     * @param isLogger 为true时使用Logger打印，否则使用Log打印
     */
    public static void e(String tag, String message, boolean isLogger) {
        if (IS_DEBUG_L && tag != null) {
            if (!TextUtils.isEmpty(message)) {
                if (isLogger) {
                    Logger.t(tag).e(message);
                } else {
                    Log.e(tag, message);
                }
            } else {
                Log.e(tag, LOG_EMPTY_TIPS);
            }
        }
    }

    /**
     * 获取一个Exception的详细异常信息
     *
     * @param e Exception
     */
    public static String getErrorInfoFromException(Throwable e) {
        // This fallback text is returned if printing the stack trace throws, for example when e is
        // null.
        String result = "\n\nLUtils--ErrorInfoFromException(异常信息转字符串的时候发生异常了)\n\n";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // CRLF pairs surround the trace so that it starts and ends on its own lines when
            // joined to other log text.
            result = "\r\n" + sw.toString() + "\r\n";
        } catch (Exception ex) {
        }
        return result;
    }

}
