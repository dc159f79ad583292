/*
 * Hosts a full-screen bridged WebView that loads the game page from a string resource, and serves
 * named requests from the page's JavaScript: guest login, WeChat authorization and sharing,
 * rewarded video ads, opening the user protocol, a toast, and YSDK start-up. Results go back to
 * the page through the static webView with callHandler events such as get_auth, get_reward_video
 * and share_handle. The static Instance and webView let the inner YSDK callbacks and the static
 * anti-addiction code reach the activity. The page must call onInitYSDK before auth, because only
 * then is UserCallback registered to turn a login result into get_auth. The flag
 * mAntiAddictExecuteState keeps to one anti-addiction prompt on screen at a time.
 */
package com.tencent.tmgp.sgxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class MainActivity extends Activity implements RewardVideoADListener{


    /**
     * Set to true while an anti-addiction dialog or popup is showing, so executeInstruction
     * returns at once for any further prompt. A dialog clears it just before the process is
     * killed; a non-modal popup clears it when dismissed.
     */
    public static boolean mAntiAddictExecuteState = false;

    private static final String TAG = "MainActivity";

    /**
     * Assigned first thing in onCreate and used as the Context for toasts, dialogs and the popup
     * raised from static code and callbacks, so none of those may run before onCreate.
     */
    public static Context Instance;

    /**
     * Static so the ad listener and the YSDK callbacks can send events to the page without holding
     * the activity.
     */
    public static BridgeWebView webView;


    /**
     * Filled in by the show_reward_video handler before loadAD, so onADLoad can call showAD on it.
     */
    private RewardVideoAD mRewardVideoAD;
    /**
     * Crops the top-left square of side min(width, height) into a new RGB_565 bitmap and encodes
     * it as JPEG at quality 100. A 200x120 source gives its 120x120 top-left corner; the 150x150
     * share thumbnail is copied whole.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int i;
        int j;
        // A taller-than-wide image is cut to its width; otherwise, square ones included, it is cut
        // to its height.
        if (bmp.getHeight() > bmp.getWidth()) {
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else {
            i = bmp.getHeight();
            j = bmp.getHeight();
        }

        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        // The body returns on the first pass once the stream closes; the two lines after the try
        // run only if close throws.
        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j),new Rect(0, 0, i, j), null);

            // The source is recycled only after drawBitmap has read its pixels into the copy.
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
            i = bmp.getHeight();
            j = bmp.getHeight();
        }
    }

    /**
     * Makes a request tag from the type followed by the current milliseconds, e.g. "webpage" plus
     * the clock value; a null type gives the bare milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReward(Map<String, Object> info) {
// 激励视频奖励发放回调
        webView.callHandler("get_reward_video","onReward", null);
    }

    /**
     * Enables the decor view's drawing cache and returns that cached bitmap; the cache is left
     * enabled after the call.
     */
    public static Bitmap capture(Activity activity) {
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    public static void userLogout() {
        YSDKApi.logout();
    }

    /**
     * Returns a new ad when the field is empty without storing it; the show_reward_video handler
     * stores the result, so later calls return that same instance.
     */
    public RewardVideoAD getRewardVideoAD(String placementId) {
        if (mRewardVideoAD == null) {
            //创建激励视频实例   this 传入为Activity类型
            return new RewardVideoAD(this, placementId, this,true);

        }
        return mRewardVideoAD;
    }

    @Override
    public void onADLoad() {
// 视频素材加载完毕，收到该回调后即播放视频
        Toast.makeText(this, "广告加载完毕", Toast.LENGTH_LONG).show();
        mRewardVideoAD.showAD();

    }
    @Override
    public void onVideoCached() {
// 视频素材下载完毕回调
    }
    @Override
// 视频播放页展示回调
    public void onADShow() {


    }

    @Override
// 广告曝光回调
    public void onADExpose() {

    }

    @Override
// 视频播放页关闭回调
    public void onADClose() {

    }

    @Override
    public void onADClick() {
// 视频广告点击回调

    }

    @Override
    public void onVideoComplete() {
// 视频播放完成回调
// callback when video play complete

    }

    @Override
    public void onError(AdError adError) {
// 广告加载失败回调
// callback when ad loaded failed

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the static helpers and callbacks have a Context.
        MainActivity.Instance = this;
        Window myWindow = this.getWindow();
        // requestWindowFeature must come before setContentView, which is called further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );


        // Assigns the static field through this, so every later reference to webView reaches this
        // view.
        this.webView = new BridgeWebView(this);
        final BridgeWebView wv = this.webView;
        final MainActivity activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the app is built debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // Calls the setter by reflection; each failure is printed and setup continues.
                Class<?> clazz = wv.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(wv.getSettings(), false);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // JavaScript must be on for the bridge handlers below to be called from the page.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAllowFileAccess(true);
        // Pages loaded from file URLs may read neither other files nor other origins.
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv.getSettings().setSavePassword(false);

        // The ad SDK is started here, before any RewardVideoAD can be built by the handler.
        GDTAdSdk.init(this, "YOUR_GDT_APP_ID");//初始化广点通广告 appId
        GlobalSetting.setChannel(9);//初始化 Channel
        GlobalSetting.setEnableMediationTool(true);//初始化 EnableMediationTool为true


        // Ignores the page's data and callback; the page learns the outcome only through
        // onReward's get_reward_video event.
        wv.registerHandler("show_reward_video", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mRewardVideoAD = activity.getRewardVideoAD("YOUR_REWARD_VIDEO_POS_ID");
                mRewardVideoAD.loadAD();
            }
        });

        // One WeChat API object, registered once, is shared by the wx_auth and share handlers.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        wv.registerHandler("auth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The result comes back in UserCallback.OnLoginNotify, but only if onInitYSDK has
                // already registered that listener.
                YSDKApi.login(ePlatform.Guest);//游客登陆
            }

        });
        wv.registerHandler("wx_auth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Toast.makeText(activity, "微信授权登录", Toast.LENGTH_LONG).show();
                // Sends an authorization request with the userinfo scope and a fixed state;
                // nothing is returned to the page from here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
            }
        });
        wv.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page is told "done" before the share request is even built, so this event
                // does not report whether the share went through.
                webView.callHandler("share_handle", "done", null);
                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                localWXWebpageObject.webpageUrl = "https://webcdn.m.qq.com/webapp/homepage/index.html#/appDetail?apkName=com.tencent.tmgp.sgxc&info=337F4C26DFF62922846AA0E9051DA275";
                WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                localWXMediaMessage.title = "水果冒险动森会";
                localWXMediaMessage.description = "这是一个轻松刺激的消除游戏";
                Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                // The icon is scaled to 150x150 and the full-size decode is recycled at once;
                // bmpToByteArray then recycles the scaled copy after encoding.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(localBitmap, 150, 150, true);
                localBitmap.recycle();
                localWXMediaMessage.thumbData = bmpToByteArray(scaledBitmap, true);
                SendMessageToWX.Req localREQ = new SendMessageToWX.Req();
                localREQ.transaction = buildTransaction("webpage");
                localREQ.message = localWXMediaMessage;
                // WXSceneSession sends the link card to a chat rather than to the timeline.
                localREQ.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(localREQ);
            }
        });
        wv.registerHandler("openProtocol", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Hands a fixed URL to whatever app handles ACTION_VIEW; if none exists,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String url = "http://protocol.example:88/2022/01/21/user/";
                intent.setData(Uri.parse(url));
                startActivity(intent);
                Toast.makeText(activity,
                        "正在打开连接中", Toast.LENGTH_LONG).show();
            }
        });
        wv.registerHandler("toast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Always shows the same privacy-agreement reminder, whatever data the page sends.
                Toast.makeText(activity,
                        "请勾选隐私协议", Toast.LENGTH_LONG).show();
            }
        });
        wv.registerHandler("onInitYSDK", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Listeners are set right after init so that later login and anti-addiction events
                // reach UserCallback and AntiAddictionCallback.
                YSDKApi.init();
                YSDKApi.setUserListener(new UserCallback());
                YSDKApi.setAntiAddictListener(new AntiAddictionCallback());

            }
        });
        // The view is attached after every handler is registered and after the window flags were
        // set.
        setContentView(wv);

        // BridgeWebViewClient is what routes the page's bridge messages to the handlers; the
        // override only calls super.
        wv.setWebViewClient(new BridgeWebViewClient(wv) {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // The page is loaded last, so every handler already exists when its scripts start calling
        // them.
        String entryUrl = this.getString(R.string.entry_url);
        wv.loadUrl(entryUrl);
    }

    /**
     * Turns a YSDK login result into either a get_auth event for the page or a toast and a logout.
     */
    class UserCallback implements UserListener {

        public void showTips(String content) {
            Toast.makeText(Instance, content, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            Log.d("YSDK_LOGIN", "YSDKCallback#OnLoginNotify>>>" + ret.toString());
            Log.d(TAG,"called");
            Log.d(TAG,"ret.flag"+ret.flag+"");
            Log.d(TAG,ret.toString());
            // Flag 0 is the only path that reaches the page. Most error flags show a message and
            // log out, 1001 and 3100 log out silently, 3000 shows a message without logging out,
            // and unknown flags log out.
            switch (ret.flag) {
                case 0:
                    // Reports role information made of fixed literal values right after login.
                    YSDKApi.reportGameRoleInfo("zoneId", "zoneName", "roleId", "roleName", 9, 9, 9, null);//登陆后进行角色信息上报
                    // The anti-addiction game clock is started for every login type except 2.
                    if(ret.getLoginType()!=2)
                    {
                    YSDKApi.setAntiAddictGameStart();
                    }
                    // Sends get_auth with empty data; the page receives no login details through
                    // it.
                    MainActivity.webView.callHandler("get_auth", "", null);
                    break;

                case 1001:
                    userLogout();
                    break;
                case 1002:
                    showTips("QQ登录失败，请重试");
                    userLogout();
                    break;
                case 1003:
                    showTips("QQ登录异常，请重试");
                    userLogout();
                    break;
                case 1004:
                    showTips("手机未安装手Q，请安装后重试");
                    userLogout();
                    break;
                case 1005:
                    showTips("手机手Q版本太低，请升级后重试");
                    userLogout();
                    break;
                case 2000:
                    showTips("手机未安装微信，请安装后重试");
                    userLogout();
                    break;
                case 2001:
                    showTips("手机微信版本太低，请升级后重试");
                    userLogout();
                    break;
                case 2002:
                    showTips("用户取消授权，请重试");
                    userLogout();
                    break;
                case 2003:
                    showTips("用户拒绝了授权，请重试");
                    userLogout();
                    break;
                case 2004:
                    showTips("微信登录失败，请重试");
                    userLogout();
                    break;
                case 3100:
                    userLogout();
                    break;
                case 3000:
                    showTips("游客登陆失败，请重启再试");
                    break;
                case 3101:
                    showTips("您的账号没有进行实名认证，请实名认证后重试");
                    userLogout();
                    break;
                case 3103:
                    showTips("您的账号没有进行实名认证，请完成实名认证后重试");
                    userLogout();
                    break;
                case 3104:
                    showTips("免登录校验失败，请重启重试");
                    userLogout();
                    break;
                case 3105:
                    showTips("您已退出登录，请重新登录");
                    userLogout();
                    break;
                default:
                    // 其他登录失败
                    userLogout();
                    break;
            }

        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {

        }


    }
    /**
     * Both notifications take the same path: drop results whose ret is non-zero, then pass the
     * rule to executeInstruction.
     */
    class AntiAddictionCallback implements AntiAddictListener {

        /**
         * 时长触发回调
         *
         * 在脚本执行前，游戏可以进行相关动作的拦截
         * 执行完毕之后，必须调用YSDKApi.reportAntiAddictExecute()上报结果
         */
        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            // A non-zero ret returns without showing anything and without calling
            // reportAntiAddictExecute.
            if (ret.ret != 0){
                return;
            }
            // 不同类型的执行提示
            String ruleFamily =  ret.ruleFamily;
            // Every rule family only breaks, so all of them are handled the same way by
            // executeInstruction; a null ruleFamily would make this string switch throw
            // NullPointerException.
            switch (ruleFamily) {
                case "xg_alltime_noplaytime": // 全类型不健康时长触发
                    break;
                case "xg_work_tip": // 工作日弹窗提示
                    break;
                case "xg_work_noplay": // 工作日强制下线提示
                    break;
                case "xg_guset":       // 访客模式提示
                    break;
                case "xg_holiday_noplay": // 节假日强制下线提示
                    break;
                case "xg_holiday_tip":    // 节假日弹窗提示
                    break;
            }

            // 执行提示
            executeInstruction(ret);

        }

        /**
         * 登录限制触发回调
         *
         * 在脚本执行前，游戏可以进行相关动作的拦截
         * 执行完毕之后，必须调用YSDKApi.reportAntiAddictExecute()上报结果
         */
        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            if (ret.ret != 0){
                return;
            }
            // 不同类型的执行提示
            String ruleFamily =  ret.ruleFamily;
            switch (ruleFamily) {
                case "xg_alltime_noplaytime": // 全类型不健康时长触发
                    break;
                case "xg_work_tip": // 工作日弹窗提示
                    break;
                case "xg_work_noplay": // 工作日强制下线提示
                    break;
                case "xg_guset":       // 访客模式提示
                    break;
                case "xg_holiday_noplay": // 节假日强制下线提示
                    break;
                case "xg_holiday_tip":    // 节假日弹窗提示
                    break;
            }

            // 执行提示
            executeInstruction(ret);

        }

    }
    /**
     * The only writer of mAntiAddictExecuteState.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }


    /**
     * Type 1 shows a dialog whose button kills the process. Type 2 does the same but logs out
     * first. Type 3 shows the rule's URL in a 1000x1000 popup. Any other type returns without
     * reporting.
     */
    public static void executeInstruction(AntiAddictRet ret){
        int modal = ret.modal; // 是否模态提示
        switch (ret.type) {    // 提示类型是弹窗，强制下线，还是网址
            case 1:
                // While a prompt is already showing, the new one is dropped and neither shown nor
                // reported.
                if (mAntiAddictExecuteState){
                    return;
                }
                changeExecuteState(true);
                AlertDialog.Builder dialog = new AlertDialog.Builder(Instance);
                dialog.setTitle(ret.title);
                dialog.setMessage(ret.content);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeExecuteState(false);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                };
                dialog.setPositiveButton("知道了",onClickListener);
                // Not cancelable, so Back cannot close it; the button is the only way out.
                dialog.setCancelable(false);
                dialog.show();
                break;
            case 2:
                if (mAntiAddictExecuteState){
                    return;
                }
                changeExecuteState(true);
                AlertDialog.Builder dialog2 = new AlertDialog.Builder(Instance);
                dialog2.setTitle(ret.title);
                dialog2.setMessage(ret.content);
                DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userLogout();
                        changeExecuteState(false);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                };
                dialog2.setPositiveButton("知道了",onClickListener2);
                dialog2.setCancelable(false);
                dialog2.show();
                break;
            case 3:
                if (mAntiAddictExecuteState){
                    return;
                }
                changeExecuteState(true);
                View contentView = View.inflate(Instance, R.layout.pop_window_web_layout, null);
                WebView webView = contentView.findViewById(R.id.pop_window_webview);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(ret.url);
                // 创建弹窗
                final PopupWindow popupWindow = new PopupWindow(
                        contentView, 1000, 1000);
                // Touches outside the popup do not close it, so it closes only through its close
                // button.
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                Button close = contentView.findViewById(R.id.pop_window_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // modal is read from ret when the prompt is built. A value of 1 logs out
                        // and kills the process; any other value just dismisses the popup and
                        // clears the flag.
                        if (modal == 1){
                            userLogout();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }});
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                break;
            // Unknown types end here, so the report below is never sent for them.
            default:
                return;
        }

        // 在防沉迷脚本执行后，调用这个接口上报执行结果给防沉迷系统。
        YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
