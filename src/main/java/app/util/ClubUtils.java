/*
 * Static helpers for the app. They cover decimal arithmetic on strings and display formatting,
 * chat-message classification, URL and upload-path building, status-bar, keyboard and toast
 * handling, DES string encryption, and runtime permission prompts. Most helpers read shared state
 * from the MyApplication singleton (version data, user data, the card list, the accost list), and
 * some write changed values back through its setters so later readers see them. The class also
 * keeps a few process-wide statics: one reused Toast, a cached channel name, a lazily loaded
 * first-launch flag mirrored in shared preferences, and a text slot and a boolean with plain
 * accessors. encryptDes and decryptDes are a matched pair, and the two permission methods share
 * one flow: check, explain in a dialog, then request.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.helper.ChatHelper;
import app.dialog2.PermissionWarningDialog;
import app.event.DiamondChangeEvent;

import com.google.gson.Gson;
import com.daltelix.chat.AdapterMessage;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseBackData;
import com.norviza.clubprogram.entiy.PlatformData;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.community.SkillTemplateData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import goodnight.not.club.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ClubUtils {
    /**
     * The one Toast instance shared by every showToast call, so a new message replaces the text of
     * the toast on screen instead of queueing a second toast.
     */
    private static Toast toast;//对Toast的对象的引用
    /**
     * Cache for getChannelName; it stays null or empty until the manifest meta-data has been read
     * successfully.
     */
    private static String channelName;
    /**
     * In-memory copy of the "not_first_in" preference; it is only meaningful once notFirstInLoaded
     * is true.
     */
    private static volatile boolean notFirstIn;
    /**
     * Set after the preference has been read or written once, so later isNotFirstIn calls skip
     * shared preferences.
     */
    private static volatile boolean notFirstInLoaded;

    /**
     * Process-wide text slot with no logic of its own beyond setCachedText and getCachedText;
     * volatile so a value written on one thread is visible on another.
     */
    private static volatile String cachedText;

    /**
     * Plain static boolean exposed through getFlag and setFlag; unlike the fields above it is not
     * volatile.
     */
    private static boolean flag;

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        // 获得状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen resource, so the height
        // falls back to 0 instead of throwing Resources.NotFoundException.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Result listener for the permission helpers below: onGranted when every requested permission
     * is held or granted, onDenied when the user declines the dialog or the system request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Subtracts two decimal strings exactly and clamps negative results to "0", e.g. "7.5" minus
     * "5" gives "2.5", while "5" minus "7.5" gives "0". Inputs that are not valid decimals throw
     * NumberFormatException from the BigDecimal constructor.
     */
    public static String subtractDecimal(String first, String second) {
        BigDecimal firstDecimal = new BigDecimal(first);
        BigDecimal secondDecimal = new BigDecimal(second);
        BigDecimal result = firstDecimal.subtract(secondDecimal);
        if (result.doubleValue() < 0d) {
            return "0";
        }
        return result.toString();
    }

    /**
     * Exact decimal addition whose result keeps the larger input scale, e.g. "1.50" plus "2" gives
     * "3.50".
     */
    public static String addDecimal(String first, String second) {
        BigDecimal firstDecimal = new BigDecimal(first);
        BigDecimal secondDecimal = new BigDecimal(second);
        BigDecimal result = firstDecimal.add(secondDecimal);
        return result.toString();
    }


    /**
     * Returns 0 when the package lookup fails, so callers comparing versions treat the installed
     * build as the oldest possible.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * No version data yet means no update is reported. The server's latest version is parsed as a
     * float and compared with the integer versionCode, e.g. "105" against code 104 reports an
     * update; non-numeric text throws NumberFormatException.
     */
    public static boolean hasNewVersion(Context context) {
        VersionData data = MyApplication.getInstance().getVersionData();
        if (data == null) {
            return false;
        }
        float latestVersion = Float.parseFloat(data.getAndroidLatestVersion());
        return latestVersion > getVersionCode(context) ? true : false;
    }

    /**
     * With transparent true, the layout extends under a transparent status bar, but only on API 22
     * and above; below that the call does nothing. With false, all system UI flags are cleared and
     * the bar takes the action bar color from the application's resources, with no SDK check on
     * that branch.
     */
    @SuppressLint("NewApi")
    public static void setStatusBarStyle(Activity activity, boolean transparent) {
        View decorView = activity.getWindow().getDecorView();
        if (transparent) {//布局延伸到状态栏下，状态栏透明
            if (Build.VERSION.SDK_INT >= 22) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {//恢复默认布局，状态栏使用标题栏颜色
            decorView.setSystemUiVisibility(0);
            activity.getWindow().setStatusBarColor(
                    MyApplication.getInstance().getResources().getColor(R.color.actionBarColor));
        }
    }

    /**
     * FROM_HTML_MODE_LEGACY on API 24 and above keeps the same block spacing as the
     * single-argument call used on older releases.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * True when either the signed-in user or the sender has the user id "3"; the current user's
     * info must already be loaded or the call fails.
     */
    public static boolean isServiceAccount(String fromUserId) {
        return MyApplication.getInstance().getUserInfo().getUserId().equals("3") || fromUserId.equals("3");
    }

    /**
     * A message counts as normal chat when its sender id does not contain "system" and its
     * message_type is not "cmd"; a missing message_type defaults to "text" and therefore passes.
     */
    public static boolean isNormalChat(AdapterMessage message) {
        return !message.getFrom().contains("system") &&
                !"cmd".equals(message.getStringAttribute("message_type", "text"));
    }

    /**
     * Missing message_type defaults to "" and so is never treated as a tip.
     */
    public static boolean isTipMessage(AdapterMessage message) {
        String type = message.getStringAttribute("message_type", "");
        return "custom_tip".equals(type) || "notice_message".equals(type);
    }

    /**
     * @param context
     * @return 配置中的应用宝版本与当前版本名一致时返回true，没有版本信息或解析失败返回false
     */
    public static boolean isYingyongbaoVersionMatch(Context context) {
        // Any failure on the way counts as a mismatch: malformed JSON, a missing field or an
        // unparsable number all land in the catch. For example, a configured "2.1" matches version
        // name "2.1", but version name "2.1.3" cannot be parsed as a float and returns false.
        VersionData versionData = MyApplication.getInstance().getVersionData();
        if (versionData != null) {
            String json = versionData.getAndroidAllCheckVersion();
            try {
                PlatformData platformData = new Gson().fromJson(json, PlatformData.class);
                float clubVersion = Float.parseFloat(platformData.getYingyongbaoVersion());
                float appVersion = Float.parseFloat(ClubUtils.getAppVersionName(context));
                return clubVersion == appVersion ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Removes every "co.user." occurrence from the sender id, then compares the rest with "3", so
     * "co.user.3" and plain "3" both match.
     */
    public static boolean isFromServiceUser(AdapterMessage message) {
        return message.getFrom().replace("co.user.", "").equals("3");
    }

    /**
     * Returns false until version data has arrived; only the value 1 hides the party feature.
     */
    public static boolean isPartyHidden() {
        VersionData versionData = MyApplication.getInstance().getVersionData();
        return versionData != null && versionData.getIsHideParty() == 1;
    }

    public static boolean isInteractiveSystem(AdapterMessage message) {
        return message.getFrom().equals("system_interactive");
    }

    public static boolean getFlag() {
        return flag;
    }

    public static void setFlag(boolean value) {
        ClubUtils.flag = value;
    }

    /**
     * Maps a consecutive failure count to a delay. A count of 0 or below gives 0 and 1 gives 1;
     * counts 2 to 10 give 1000, 11 to 20 give 2000, 21 to 30 give 3000, and anything higher gives
     * 5000.
     */
    public static int getRetryDelay(int failCount) {
        if (failCount == 0 || failCount < 0) {
            return 0;
        } else if (failCount == 1) {
            return 1;
        } else if (failCount < 11) {
            return 1000;
        } else if (failCount < 21) {
            return 2000;
        } else if (failCount < 31) {
            return 3000;
        } else {
            return 5000;
        }
    }

    // 只能是1开头的11位数字
    public static boolean isPhoneNumber(String phoneNum) {
        // The regex requires exactly eleven characters, a leading 1 and ten more digits, so
        // "12345678901" passes, while spaces, a plus sign or a country prefix fail.
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        } else {
            return phoneNum.matches("^(1)\\d{10}$");
        }
    }

    /**
     * 计算距指定时间的接单倒计时
     *
     * @param customTime 截止时间，格式为 yyyy-MM-dd HH:mm:ss
     * @return 倒计时文本，已过期或无法解析时返回空字符串
     */
    public static String formatCountdown(String customTime) {

        // Parses the deadline in the device's default time zone. Hours are taken modulo 24, so
        // whole days are not shown: a deadline 26 h 5 min 3 s away renders as "02:05:03". A past
        // deadline or an unparsable string yields "".
        if (TextLengthUtils.isEmptyOrNull(customTime)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff;
        try {
            Date startDate = new Date(System.currentTimeMillis());
            Date endDate = sdf.parse(customTime);
            diff = endDate.getTime() - startDate.getTime();
        } catch (ParseException e) {
            return "";
        }
        if (diff / 1000 < 0) {
            return "";
        }
        long seconds = (diff / 1000) % 60;
        long minutes = (diff / 1000 / 60) % 60;
        long hours = (diff / 1000 / 60 / 60) % 24;
        String secondString;
        String minuteString;
        String hourString;
        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = String.valueOf(seconds);
        }
        if (minutes < 10) {
            minuteString = "0" + minutes;
        } else {
            minuteString = String.valueOf(minutes);
        }
        if (hours < 10) {
            hourString = "0" + hours;
        } else {
            hourString = String.valueOf(hours);
        }
        return "接单倒计时：" + hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * The first call reads shared preferences and caches the result; later calls return the cached
     * value. setNotFirstIn updates the cache directly, so the two never disagree inside one
     * process.
     */
    public static boolean isNotFirstIn() {
        if (notFirstInLoaded) {
            return notFirstIn;
        }
        notFirstIn = SharedPrefsUtils.getBoolean("not_first_in");
        notFirstInLoaded = true;
        return notFirstIn;
    }

    /**
     * Falls back to the unchanged URL when appendUserInfo cannot parse it, so callers always get a
     * usable string.
     */
    public static String appendUserInfoSafe(String url) {
        try {
            return appendUserInfo(url);
        } catch (URISyntaxException e) {
            return url;
        }
    }

    /**
     * Reads the "action" attribute and defaults to "" when it is absent, so messages without the
     * attribute never match.
     */
    public static boolean isMatchChatOrder(AdapterMessage message) {
        return "ETM_MatchChatOrder".equals(message.getStringAttribute("action", ""));
    }

    /**
     * 在URL中添加用户ID和Token信息
     *
     * @param urlString 原始URL字符串
     * @return 更新后的URL字符串
     * @throws URISyntaxException 如果URL格式错误
     */
    public static String appendUserInfo(String urlString) throws URISyntaxException {
        URI uri = new URI(urlString);
        String query = uri.getQuery();
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        // 构建或更新查询参数
        String userIdParam = "user_id=" + userInfo.getUserId();
        String tokenParam = "token=" + userInfo.getToken();

        if (TextLengthUtils.isEmptyOrNull(query)) {
            query = userIdParam + "&" + tokenParam;
        } else {
            if (!query.contains("user_id")) {
                query += "&" + userIdParam;
            }
            if (!query.contains("token")) {
                query += "&" + tokenParam;
            }
        }

        // 重构URL（避免破坏现有参数）
        URI updatedUri = new URI(
                uri.getScheme(),
                uri.getAuthority(),
                uri.getPath(),
                query,
                uri.getFragment()
        );

        return updatedUri.toString();
    }

    /**
     * Treats the literal text "null" like null or empty, because some values can arrive holding
     * that string.
     */
    public static boolean isNullOrEmpty(String o) {
        return TextUtils.isEmpty(o) || "null".equals(o);
    }

    /**
     * Missing user data counts as not eligible. Sex 1 needs VIP level 3 or higher. Sex 2 needs
     * both a stored card number and community certification equal to 1. Any other sex value is
     * eligible.
     */
    public static boolean isEligibleUser() {
        final UserData userData = MyApplication.getInstance().getUserData();
        if (userData == null) {
            return false;
        }
        if (userData.getUserInfo() == null) {
            return false;
        }
        if (userData.getUserInfo().getSex() != 1) {
            if (userData.getUserInfo().getSex() == 2) {
                return MyApplication.getInstance().hasCardNo() && userData.getUserInfo().getIsCommunityCertification() == 1;
            }
            return true;
        }
        if (userData.getUserInfo().getVip() < 3) {
            return false;
        }
        return true;
    }

    /**
     * Exact, case-sensitive match on the sender id "admin"; the null-first equals form also
     * tolerates a null sender.
     */
    public static boolean isAdminMessage(AdapterMessage message) {
        return "admin".equals(message.getFrom());
    }

    /**
     * Divides the diamond amount by the exchange ratio from the withdraw config, or by 12 when no
     * config is set, rounding half-up to two places; for example, "100" diamonds give "8.33".
     * Version data must already be loaded.
     */
    public static String diamondToCash(String diamond) {
        BigDecimal diamondAmount = new BigDecimal(diamond);

        BigDecimal diamondExchangeRatio = null;
        if (MyApplication.getInstance().getVersionData().getWithdrawConfig() != null) {
            diamondExchangeRatio = new BigDecimal(String.valueOf(MyApplication.getInstance().getVersionData().getWithdrawConfig().getDiamondExchangeRatio()));

        } else {
            diamondExchangeRatio = new BigDecimal("12");

        }

        BigDecimal cash = diamondAmount.divide(diamondExchangeRatio, 2, RoundingMode.HALF_UP);
        return cash.toString();
    }

    public static boolean isWeixinInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("weixin://"));
        return intent.resolveActivity(packageManager) != null;
    }

    /**
     * Floors toward negative infinity before the cast, so -1.5 becomes -2 rather than -1.
     */
    public static int floorToInt(double value) {
        double floor = Math.floor(value);
        return (int) floor;
    }

    /**
     * Exact product whose scale is the sum of the input scales, e.g. "1.0" times "2.00" gives
     * "2.000".
     */
    public static String multiplyDecimal(String diamondPrice, String time) {
        BigDecimal diamondExchangeRatio = new BigDecimal(diamondPrice);
        BigDecimal cash = diamondExchangeRatio.multiply(new BigDecimal(time));
        return cash.toString();
    }

    /**
     * Empty input gives 0; otherwise it floors, so "12.9" becomes 12. A non-numeric string throws
     * NumberFormatException.
     */
    public static int parseFloorInt(String priceString) {
        if (TextLengthUtils.isEmptyOrNull(priceString)) {
            return 0;
        }
        return (int) Math.floor(Double.parseDouble(priceString));
    }

    /**
     * Expects epoch milliseconds. Empty input is treated as old. An unparsable value leaves the
     * timestamp at "now" and so counts as recent, returning false. Exactly one hour (3600000 ms)
     * still counts as recent.
     */
    public static boolean isOlderThanOneHour(String timeString) {
        boolean flag = true;

        if (TextUtils.isEmpty(timeString)) {
            return true;
        }

        long inputTimestamp = System.currentTimeMillis();
        try {
            inputTimestamp = Long.valueOf(timeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - inputTimestamp <= 3600000L) {
            flag = false;
        }
        return flag;
    }

    /**
     * 检查URL中的时间戳是否超过1小时
     *
     * @param url 要检查的URL
     * @return 如果URL中的时间戳超过1小时，返回true；否则返回false
     */
    public static boolean isUrlExpired(String url) {
        // Expects a 13-digit millisecond timestamp right after the last slash, e.g.
        // ".../1700000000000_x.jpg". A non-http value is never expired. If that substring is
        // missing or not numeric, the timestamp stays at "now" and the URL counts as fresh.
        boolean flag = true;

        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (!url.startsWith("http")) {
            return false;
        }

        long inputTimestamp = System.currentTimeMillis();
        String lastPart = null;
        try {
            lastPart = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("/") + 14);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            inputTimestamp = Long.valueOf(lastPart);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - inputTimestamp <= 3600000L) {
            flag = false;
        }
        return flag;
    }

    /**
     * 将数值格式化为以千（k）为单位的展示形式
     *
     * @param amountString 数值字符串
     * @return 超过1000时返回以k为单位的字符串，否则返回四舍五入后的整数
     */
    public static String formatThousands(String amountString) {
        // Values above 1000 are cut, not rounded, to one decimal in thousands: "1299" gives
        // "1.2k". Values up to 1000 are rounded to a whole number, so "1000" gives "1000" and
        // "12.5" gives "13". Non-numeric text throws NumberFormatException.
        if (amountString == null || amountString.length() == 0) {
            return "";
        }

        double amount = Double.parseDouble(amountString);
        if (amount > 1000) {
            BigDecimal thousands = new BigDecimal(amountString).divide(new BigDecimal("1000"), 1, RoundingMode.DOWN);
            return String.format("%sk", thousands.toString());
        } else {
            return String.valueOf(Math.round(amount));
        }
    }

    /**
     * Uses the application context so the cached Toast never holds a reference to a finished
     * Activity; a null context silently shows nothing.
     */
    @SuppressLint("ShowToast")
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            toast.setText(text);
        }
        toast.show();

    }

    /**
     * Order matters: the toast goes out first, then the chat session is logged out, then the login
     * screen starts as a new task that clears the whole back stack, so Back cannot return to
     * signed-in screens.
     */
    public static void logout(Context context, String text) {
        showToast(MyApplication.getInstance().getApplicationContext(), text);
        ChatHelper.getInstance().logout(null);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    /**
     * Epoch milliseconds followed by a three-digit zero-padded random suffix, e.g. time
     * 1700000000000 with random 7 gives "1700000000000007". Two calls in the same millisecond can
     * still collide.
     */
    public static String generateUniqueId() {
        long currentTime = System.currentTimeMillis();
        // 生成0-998的随机数
        int random = new Random().nextInt(999);
        return currentTime + String.format("%03d", random);
    }


    /**
     * Removes every entry whose card id equals the given card's id, using the iterator so the list
     * can change while it is walked. The list is then stored back on the application.
     */
    public static void removeCard(CardBean cardBean) {
        if (cardBean == null) {
            return;
        }

        List<CardBean> cardList = MyApplication.getInstance().getCardList();
        Iterator<CardBean> iterator = cardList.iterator();
        while (iterator.hasNext()) {
            CardBean current = iterator.next();
            if (cardBean.getCardId().equals(current.getCardId())) {
                iterator.remove();
            }
        }
        MyApplication.getInstance().setCardList(cardList);
    }

    /**
     * Clearing focus first stops the field from reopening the keyboard; the window token tells the
     * input method which window to hide from.
     */
    public static void hideKeyboard(EditText editText, Context context) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the current keyboard state instead of forcing it open, so if the
     * keyboard is already visible this call can hide it.
     */
    public static void showKeyboard(EditText editText, Context context) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);        //切换软键盘显示
        }
    }


    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand after denying them.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * The pixel value is truncated, not rounded, e.g. 10 dp at density 2.75 gives 27.5, which
     * becomes 27.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * DES in ECB mode with PKCS5 padding, with the key taken from the first eight bytes of the
     * literal; the ciphertext is Base64-encoded without line breaks. Both strings use the platform
     * default charset, and any failure returns null. decryptDes reverses this with the same
     * settings.
     */
    public static String encryptDes(String data) {

        try {
            DESKeySpec desKeySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());

            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] biteencryptedData = cipher.doFinal(data.getBytes());

            return Base64.encodeToString(biteencryptedData, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Below 10000 the number is returned unchanged. Otherwise it is shown in units of ten
     * thousand, truncated to one decimal: 12345 gives 12 / 10.0, which is "1.2w", and 10000 gives
     * "1.0w".
     */
    public static String formatShortNumber(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }

        return num / 1000 / 10.0 + "w";
    }

    /**
     * Builds "user/files/<hash>/<yyyy>/<MM>/<dd>/<userId>/<uniqueId>" with zero-padded month and
     * day, using user id "0" when nobody is signed in. Calendar.MONTH counts from zero, hence the
     * +1.
     */
    static String generateUploadPath(String hash) {


        final UserData userData = MyApplication.getInstance().getUserData();
        String userId = "0";
        if (userData != null && userData.getUserInfo() != null) {
            userId = String.valueOf(userData.getUserInfo().getUserId());
        }
        int year;
        int month;
        int day;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;

        day = cal.get(Calendar.DATE);
        String id = generateUniqueId();

        return "user/files/" + hash + "/" + year + "/" + ((month < 10) ? "0" + month : month) + "/" + ((day < 10) ? "0" + day : day) + "/" + userId + "/" + id;


    }

    /**
     * Levels 1 to 10 map to singer-level icons; any other level returns 0, which callers need to
     * treat as "no icon".
     */
    public static int getSingerLevelIcon(int level) {
        int resId = 0;
        switch (level) {
            case 1:
                resId = R.mipmap.icon_singer_level_one;
                break;
            case 2:
                resId = R.mipmap.icon_singer_level_two;
                break;
            case 3:
                resId = R.mipmap.icon_singer_level_three;
                break;
            case 4:
                resId = R.mipmap.icon_singer_level_four;
                break;
            case 5:
                resId = R.mipmap.icon_singer_level_five;
                break;
            case 6:
                resId = R.mipmap.icon_singer_level_six;
                break;
            case 7:
                resId = R.mipmap.icon_singer_level_seven;
                break;
            case 8:
                resId = R.mipmap.icon_singer_level_eight;
                break;
            case 9:
                resId = R.mipmap.icon_singer_level_nine;
                break;
            case 10:
                resId = R.mipmap.icon_singer_level_ten;
                break;

        }
        return resId;

    }

    /**
     * Returns 0 for a null context; otherwise it gives the current display width in pixels, which
     * changes with orientation.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Integer division truncates toward zero, so 199 gives 1 and -199 gives -1.
     */
    public static int divideByHundred(int a) {
        return a / 100;
    }

    /**
     * setScale(0, 1) uses rounding mode 1, BigDecimal.ROUND_DOWN, which truncates toward zero, so
     * "3.7" gives "3" and "-3.7" gives "-3".
     */
    public static String roundToInt(String str) {
        BigDecimal decimal = new BigDecimal(str);
        return decimal.setScale(0, 1).toString();
    }

    /**
     * intValue drops the fraction, so "9.99" gives "9"; values outside the int range do not fail
     * but wrap.
     */
    public static String toIntString(String str) {
        BigDecimal decimal = new BigDecimal(str);
        int d = decimal.intValue();
        return String.valueOf(d);
    }

    /**
     * An event type of 2 subtracts the amount, clamped at zero by subtractDecimal; any other type
     * adds it. The changed user data is written back so later readers see the new balance. User
     * data and its user info must already be present.
     */
    public static void updateAssetDiamond(DiamondChangeEvent event) {
        UserData userData = MyApplication.getInstance().getUserData();
        String origin = userData.getUserInfo().getAssetDiamond();
        String operation = event.getType() == 2 ? subtractDecimal(origin, event.getAmount()) : addDecimal(origin, event.getAmount());
        userData.getUserInfo().setAssetDiamond(operation);
        MyApplication.getInstance().setUserData(userData);
    }


    /**
     * Ranges are end-exclusive: [start1,end1) and [start2,end2) are translucent white, and the gap
     * [end1,start2) between them is blue. For example, "ab12cd" with 0, 2, 4, 6 colors only "12"
     * blue. Each range gets a new span object, because setting the same span again would only move
     * it.
     */
    public static SpannableStringBuilder buildTwoToneSpan(String text, int start1, int end1,
                                                          int start2, int end2) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(createWhiteSpan(), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(createBlueSpan(), end1, start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(createWhiteSpan(), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Builds a new list of five fixed templates on every call, so callers may change the result
     * freely; the order of the entries is the order of the add calls.
     */
    public static List<SkillTemplateData> getSkillTemplates() {
        List<SkillTemplateData> templates = new ArrayList<>();
        templates.add(new SkillTemplateData("6", "10", "小黑屋", "小黑屋",
                "在你们的小黑屋内，畅所欲言，更加私密，拥有更多的情趣交流。",
                "在你们的小黑屋内，畅所欲言，更加私密，拥有更多的情趣交流。",
                "366", "次"));
        templates.add(new SkillTemplateData("1", "6", "恋爱", "虚拟女友",
                "要是聊出感情，我们可不负责哦",
                "每个小姐姐不同陪伴形式，关心你生活，为你排忧解难。",
                "366", "天"));
        templates.add(new SkillTemplateData("3", "8", "哄睡", "陪伴入睡",
                "小姐姐哄你入睡，快乐轻松无烦恼",
                "[对方发起语音连麦] 晚上睡不着吗？小姐姐才艺多，陪你入睡，告别孤单。",
                "196", "半小时"));
        templates.add(new SkillTemplateData("4", "9", "叫醒", "唤醒美好",
                "小姐姐喊你起床，唤醒一天好心情",
                "小姐姐在约定时间电话叫醒你，唤醒一天好心情，告别起床气。",
                "66", "次"));
        templates.add(new SkillTemplateData("5", "0", "骰子", "掷骰子",
                "玩法多样，和小姐姐制定输赢规则，小心玩过",
                "玩法多样，和小姐姐制定输赢规则，小心玩过头哦。",
                "2", "次"));
        return templates;
    }

    /**
     * Colors only [startIndex, endIndex); the end index is exclusive and both must lie within the
     * text.
     */
    public static SpannableStringBuilder buildColoredText(String text, int startIndex, int endIndex, int color) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static ForegroundColorSpan createWhiteSpan() {
        return new ForegroundColorSpan(Color.parseColor("#66FFFFFF"));
    }

    private static ForegroundColorSpan createBlueSpan() {
        return new ForegroundColorSpan(Color.parseColor("#E633DDFF"));
    }

    /**
     * Sharing is offered only when the check level is 0 and a share URL is set; version data must
     * already be loaded.
     */
    public static boolean canShare() {
        return (MyApplication.getInstance().getVersionData().getCheckLevel() == 0 && MyApplication.getInstance().getVersionData().getShareUrl() != null);
    }

    /**
     * Scans from the end of the list, so when several entries match both ids, the one added last
     * wins; it returns null when none match.
     */
    public static EaseBackData findEaseBackData(String targetUserId, String fromUserId) {
        List<EaseBackData> redPacketAccostList = MyApplication.getInstance().getRedPacketAccostList();
        for (int i = redPacketAccostList.size() - 1; i > -1; i--) {
            EaseBackData easeBackData = redPacketAccostList.get(i);
            if (easeBackData.getTargetUserId().equals(targetUserId) && easeBackData.getUserId().equals(fromUserId)) {
                return easeBackData;
            }
        }
        return null;
    }

    /**
     * Returns the first card in list order that has the requested type and is not yet past its
     * expiry according to TimeUtils.isPast, or null if there is none.
     */
    public static CardBean findValidCard(int cardType) {
        List<CardBean> cards = MyApplication.getInstance().getCardList();
        for (int i = 0; i < cards.size(); i++) {
            CardBean cardBean = cards.get(i);
            if (cardBean.getType() != cardType) {
                continue;
            }
            if (!TimeUtils.isPast(cardBean.getExpireTimestamp())) {
                return cardBean;
            }
        }
        return null;
    }

    /**
     * Uses the same type and expiry filter as findValidCard, so a count above zero means
     * findValidCard returns a card.
     */
    public static int countValidCards(int cardType) {
        int count = 0;
        List<CardBean> cards = MyApplication.getInstance().getCardList();
        for (int i = 0; i < cards.size(); i++) {
            CardBean cardBean = cards.get(i);
            if (cardBean.getType() != cardType) {
                continue;
            }
            if (!TimeUtils.isPast(cardBean.getExpireTimestamp())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The preference is written before the cache is marked loaded, so a value that isNotFirstIn
     * sees in memory has already been stored.
     */
    public static void setNotFirstIn(boolean notFirst) {
        SharedPrefsUtils.putBoolean("not_first_in", notFirst);
        notFirstInLoaded = true;
        notFirstIn = notFirst;
    }

    /**
     * Reverses encryptDes: Base64-decodes, decrypts with the same key and DES/ECB/PKCS5Padding
     * settings, and builds the text with the default charset. Bad Base64, a wrong key or padding
     * errors all return null.
     */
    public static String decryptDes(String data) {
        // A setting the server did not send decrypts to nothing, as an unreadable one does.
        if (data == null) {
            return null;
        }

        try {
            byte[] dataBytes = Base64.decode(data, Base64.NO_WRAP);
            DESKeySpec desKeySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());

            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptData = cipher.doFinal(dataBytes);
            return new String(decryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 在fragment中申请权限
     *
     * @param fragment     fragment
     * @param message      提示信息
     * @param permission   要申请的权限
     * @param permCallback 申请结果回调
     */
    public static void requestPermissionsForFragment(@NonNull Fragment fragment, String message, String[] permission,
                                                     PermissionCallback permCallback) {
        // When every permission is already held, or the array is empty, onGranted runs at once and
        // no dialog appears. Otherwise the explanation dialog shows first. Confirming asks the
        // system through RxPermissions, whose request emits one boolean that is true only if all
        // were granted. Declining reports onDenied.
        boolean grant = true;

        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), s) != PackageManager.PERMISSION_GRANTED) {
                grant = false;
                break;
            }
        }
        // 已经有全部权限，直接回调
        if (grant) {
            permCallback.onGranted();

            return;
        }

        final PermissionWarningDialog dialog = new PermissionWarningDialog(fragment.getContext(), message);

        dialog.setCallback(new PermissionWarningDialog.DialogCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm() {

                RxPermissions rxPermissions = new RxPermissions(fragment);

                rxPermissions
                        .request(permission)
                        .subscribe(granted -> {
                            if (!granted) {
                                permCallback.onDenied();

                                dialog.dismiss();
                            } else {
                                permCallback.onGranted();

                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void cancel() {
                permCallback.onDenied();
            }
        });

        dialog.setConfirmLabel("允许");

        dialog.setCancelLabel("不允许");

        dialog.show();
    }

    /**
     * 在activity中申请权限
     *
     * @param activity     activity
     * @param message      提示信息
     * @param permission   要申请的权限
     * @param permCallback 申请结果回调
     */
    public static void requestPermissionsForActivity(@NonNull FragmentActivity activity, String message, String[] permission,
                                                     PermissionCallback permCallback) {
        // Same flow as requestPermissionsForFragment, but the permission checks and RxPermissions
        // are bound to the activity instead of a fragment.
        boolean grant = true;

        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                grant = false;
                break;
            }
        }
        // 已经有全部权限，直接回调
        if (grant) {
            permCallback.onGranted();

            return;
        }

        final PermissionWarningDialog dialog = new PermissionWarningDialog(activity, message);

        dialog.setCallback(new PermissionWarningDialog.DialogCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm() {

                RxPermissions rxPermissions = new RxPermissions(activity);

                rxPermissions
                        .request(permission)
                        .subscribe(granted -> {
                            if (!granted) {
                                permCallback.onDenied();

                                dialog.dismiss();
                            } else {
                                permCallback.onGranted();

                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void cancel() {
                permCallback.onDenied();
            }
        });

        dialog.setConfirmLabel("允许");

        dialog.setCancelLabel("不允许");

        dialog.show();
    }

    public static void setCachedText(String message) {
        ClubUtils.cachedText = message;
    }

    public static String getCachedText() {
        return cachedText;
    }

    public static int getCharmIcon(int level) {
        int resId = 0;

        switch (level) {
            case 1:
                resId = R.mipmap.club_icon_main_name_charm_1;
                break;
            case 2:
                resId = R.mipmap.club_icon_main_name_charm_2;
                break;
            case 3:
                resId = R.mipmap.club_icon_main_name_charm_3;
                break;
            case 4:
                resId = R.mipmap.club_icon_main_name_charm_4;
                break;
            case 5:
                resId = R.mipmap.club_icon_main_name_charm_5;
                break;
            case 6:
                resId = R.mipmap.club_icon_main_name_charm_6;
                break;
            case 7:
                resId = R.mipmap.club_icon_main_name_charm_7;
                break;
            case 8:
                resId = R.mipmap.club_icon_main_name_charm_8;
                break;
            case 9:
                resId = R.mipmap.club_icon_main_name_charm_9;
                break;
            case 10:
                resId = R.mipmap.club_icon_main_name_charm_10;
                break;
        }
        return resId;
    }

    public static int getVipIcon(int tempVip) {

        int resId = 0;

        switch (tempVip) {

            case 0:
                resId = R.mipmap.club_icon_main_name_v0;
                break;

            case 1:

                resId = R.mipmap.club_icon_main_name_vip1;
                break;

            case 2:

                resId = R.mipmap.club_icon_main_name_vip2;
                break;


            case 3:

                resId = R.mipmap.club_icon_main_name_vip3;
                break;


            case 4:

                resId = R.mipmap.club_icon_main_name_vip4;
                break;


            case 5:

                resId = R.mipmap.club_icon_main_name_vip5;
                break;


            case 6:

                resId = R.mipmap.club_icon_main_name_vip6;
                break;


            case 7:

                resId = R.mipmap.club_icon_main_name_vip7;
                break;


            case 8:

                resId = R.mipmap.club_icon_main_name_vip8;
                break;


            case 9:

                resId = R.mipmap.club_icon_main_name_vip9;
                break;


            case 10:
                resId = R.mipmap.club_icon_main_name_vip10;
                break;
            default:
                break;
        }


        return resId;
    }

    public static void setAvatarVipBadge(ImageView imageView, int vipLevel) {
        switch (vipLevel) {
            case 2:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip2);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip3);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip4);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip5);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip6);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip7);
                break;
            case 8:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip8);
                break;
            case 9:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip9);
                break;
            case 10:
                imageView.setImageResource(R.mipmap.club_icon_my_atavar_vip10);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A missing or empty version name and lookup failures all return "", which makes float parsing
     * in isYingyongbaoVersionMatch fail and so report no match.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The value is cached after the first non-empty read of the "UMENG_CHANNEL" meta-data. If
     * metaData exists but lacks the key, String.valueOf(null) produces the text "null", which is
     * cached and returned. With no value at all, "admin" is returned and the read is retried on
     * the next call.
     */
    public static String getChannelName() {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        try {
            PackageManager pm = MyApplication.getInstance().getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(MyApplication.getInstance().getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            channelName = null;
        }
        if (TextUtils.isEmpty(channelName)) {
            return "admin";
        }
        return channelName;

    }

    /**
     * Uses isNullOrEmpty, so a location of literally "null" also shows the "--" placeholder.
     */
    public static String formatIpLocation(String location) {
        String ipLocation;
        if (isNullOrEmpty(location)) {
            ipLocation = "IP属地:--";
        } else {
            ipLocation = "IP属地:" + location;
        }
        return ipLocation;
    }

    /**
     * Object key of a new upload into the folder saveDir, without the file suffix: the folder,
     * the upload time and a random number, e.g. "pm/images/1700000000000_482913".
     */
    public static String buildUploadPath(String saveDir) {
        // Only leading and trailing slashes are stripped, so "/pm/images/" becomes "pm/images".
        // The random part is 0 to 999999 without padding.
        String dir = saveDir.replaceAll("^/+|/+$", "");
        return dir + "/" + System.currentTimeMillis() + "_" + new Random().nextInt(1000000);
    }

}
