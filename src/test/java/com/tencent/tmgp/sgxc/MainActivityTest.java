package com.tencent.tmgp.sgxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh activity for every test, built in setUp.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Both fields are static and outlive a test, so they are reset before the activity is
        // built: the dialog test expects the execute state to end false, and the WeChat tests read
        // sentReq, which would otherwise still hold an earlier test's request.
        MainActivity.mAntiAddictExecuteState = false;
        WXAPIFactory.sentReq = null;
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // decor view is attached before capture() reads it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page navigates to bridge://NAME/, as index.html does. */
    private void call(String name) {
        WebView view = MainActivity.webView;
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "bridge://" + name + "/"));
        // Handlers may post work to the main looper (the ad stub posts its load callbacks there),
        // so it is drained before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toPage() {
        // callHandler loads a javascript: URL, so this is the latest message sent to the page,
        // e.g. javascript:onBridgeMessage("get_auth",""); before any message it is the entry page.
        return shadowOf(MainActivity.webView).getLastLoadedUrl();
    }

    private static List<String> sdkLog() {
        // Messages logged under the YSDK tag, in order, such as "logout" or "anti-addiction game
        // start".
        return ShadowLog.getLogsForTag("YSDK").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * ret is left at 0, which the activity acts on; a test that sets it to 1 sees nothing shown.
     * modal only matters for the web page's close button.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = "提示";
        ret.content = "今日游戏时间已到";
        ret.url = "https://example.org/limit";
        return ret;
    }

    @Test
    public void startShowsTheEntryPageThroughTheBridgeAndCapturesTheScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(MainActivity.webView, content.getChildAt(0));
        assertTrue(MainActivity.webView.getSettings().getJavaScriptEnabled());
        assertFalse(MainActivity.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(MainActivity.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(shadowOf(MainActivity.webView).getWebViewClient() instanceof BridgeWebViewClient);
        assertEquals(activity.getString(R.string.entry_url), toPage());

        View decor = activity.getWindow().getDecorView();
        // capture() draws the whole decor view, so the bitmap has exactly its size.
        Bitmap screen = MainActivity.capture(activity);
        assertEquals(decor.getWidth(), screen.getWidth());
        assertEquals(decor.getHeight(), screen.getHeight());
    }

    @Test
    public void openProtocolOpensTheUserProtocol() {
        call("openProtocol");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://protocol.example:88/2022/01/21/user/", intent.getDataString());
        assertEquals("正在打开连接中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastAsksForThePrivacyAgreement() {
        call("toast");
        assertEquals("请勾选隐私协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginTellsThePageAndStartsPlayTime() {
        call("onInitYSDK");
        call("auth");
        // The stub's guest login answers flag 0 at once, so the page gets get_auth with empty
        // data, and the role report and play-time start follow.
        assertEquals("javascript:onBridgeMessage(\"get_auth\",\"\")", toPage());
        assertTrue(sdkLog().contains("role zoneId/roleId roleName"));
        assertTrue(sdkLog().contains("anti-addiction game start"));
    }

    @Test
    public void loginResultsShowTheirTipAndLogOut() {
        call("onInitYSDK");
        UserLoginRet ret = new UserLoginRet();
        // loginType 2 with the default flag 0 is still a success: the page is told, but unlike the
        // guest login no game start is logged.
        ret.loginType = 2;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertTrue(toPage().contains("get_auth"));
        assertFalse(sdkLog().contains("anti-addiction game start"));

        // Flag 2002 shows the cancel tip and logs out.
        ret.flag = 2002;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(sdkLog().contains("logout"));

        // The log is cleared so the next check sees only this call: flag 3000 shows its tip
        // without logging out.
        ShadowLog.clear();
        ret.flag = 3000;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("游客登陆失败，请重启再试", ShadowToast.getTextOfLatestToast());
        assertFalse(sdkLog().contains("logout"));

        ret.flag = 9999;
        YSDKApi.userListener.OnLoginNotify(ret);
        // Flag 9999 shows no tip, so the count stays at the two from 2002 and 3000, yet it still
        // logs out.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(sdkLog().contains("logout"));
    }

    @Test
    public void timeLimitDialogEndsTheProcessAndBlocksOthersWhileShown() {
        call("onInitYSDK");
        AntiAddictRet failed = instruction(1, 0);
        // A nonzero ret is not acted on, so no dialog appears.
        failed.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(failed);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The type-1 dialog cannot be cancelled, and it is reported to the service once shown.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(sdkLog().contains("anti-addiction executed xg_work_tip type 1"));

        // While that dialog is up, a second instruction is dropped entirely: no new dialog and no
        // report.
        ShadowLog.clear();
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 0));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(sdkLog().isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click left on the main looper; ShadowProcess records the kill
        // instead of ending the test JVM.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Closing clears the execute state, and type 1 never logs out.
        assertFalse(MainActivity.mAntiAddictExecuteState);
        assertFalse(sdkLog().contains("logout"));
    }

    @Test
    public void loginLimitDialogLogsOutBeforeEndingTheProcess() {
        call("onInitYSDK");
        // Type 2 differs from type 1 only in logging out before the kill.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdkLog().contains("logout"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void webInstructionShowsThePageAndItsCloseButtonDependsOnModal() {
        call("onInitYSDK");
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(3, 0));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Type 3 opens a popup whose WebView loads the instruction's url.
        assertTrue(popup.isShowing());
        View page = popup.getContentView();
        WebView web = page.findViewById(R.id.pop_window_webview);
        assertEquals("https://example.org/limit", shadowOf(web).getLastLoadedUrl());
        assertTrue(sdkLog().contains("anti-addiction executed xg_work_tip type 3"));
        // With modal 0 the close button only dismisses the popup: no kill and no logout.
        page.findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(sdkLog().contains("logout"));

        // The first popup is closed, so this instruction is accepted; with modal 1, closing the
        // page logs out and kills the process.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(3, 1));
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_window_close).performClick();
        assertTrue(sdkLog().contains("logout"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void wxAuthAsksWeChatForTheUserInfo() {
        call("wx_auth");
        assertEquals("微信授权登录", ShadowToast.getTextOfLatestToast());
        // The stub keeps a request only after registerApp, so a non-null cast here also proves
        // that registration came before sendReq.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentReq;
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("none", req.state);
    }

    @Test
    public void shareSendsTheGamePageToAChat() {
        call("share");
        // The page is told the share is done right away; the stub keeps the request instead of
        // sending it.
        assertEquals("javascript:onBridgeMessage(\"share_handle\",\"done\")", toPage());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // transaction is checked only by pattern, "webpage" followed by digits, not by exact
        // value.
        assertTrue(req.transaction.matches("webpage\\d+"));
        assertTrue(req.message.mediaObject.webpageUrl.contains("apkName=com.tencent.tmgp.sgxc"));
        assertEquals("水果冒险动森会", req.message.title);
        assertEquals("这是一个轻松刺激的消除游戏", req.message.description);
        byte[] thumb = req.message.thumbData;
        // Only the first two bytes of the thumbnail are checked; a thumbnail shorter than two
        // bytes fails here with an index error.
        assertEquals((byte) 0xFF, thumb[0]);
        assertEquals((byte) 0xD8, thumb[1]);
    }

    @Test
    public void rewardVideoRewardsThePage() {
        // call() idles the main looper, which runs the stub's posted load callbacks; the reward
        // message relies on the stub's onReward, which only showAD invokes.
        call("show_reward_video");
        assertEquals("广告加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:onBridgeMessage(\"get_reward_video\",\"onReward\")", toPage());
    }
}
