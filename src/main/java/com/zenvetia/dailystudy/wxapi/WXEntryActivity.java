/*
 * Receives responses from the WeChat OpenSDK and turns each one into an effect inside the app. The
 * activity builds an IWXAPI in onCreate and hands its launch intent to handleIntent; onNewIntent
 * does the same for later intents. The SDK calls back onResp, which passes the response to the
 * static dispatchResp and then finishes the activity. dispatchResp routes by response type. A
 * successful login broadcasts the auth code within the app's own package. Share results show a
 * toast, mini-program results toast their extra message, and subscribe-message replies open the
 * home screen.
 */
package com.zenvetia.dailystudy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.zenvetia.calligraphy.base.AppConstants;
import com.zenvetia.calligraphy.utils.AndroidUtils;
import com.zenvetia.calligraphy.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.dailystudy.R;

/**
 * @Description :微信登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    /**
     * 跳转到首页
     */
    private static void launchHomeActivity() {
        // NEW_TASK lets the start work without an activity Context, since navigation() is given
        // none. CLEAR_TOP drops any screens above an existing home screen.
        ARouter.getInstance().build("/app/HomeActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    /**
     * @param context context
     * @param resp    BaseResp
     * @Description: 分发
     **/
    public static void dispatchResp(Context context, BaseResp resp) {
        // Callers must pass a non-null resp: getType is read here, before any of the handlers' own
        // null checks can run.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                handleLoginResp(context, resp);
                break;
            }

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                // On API level R (30) and newer, the share result is deferred until the lifecycle
                // state reaches RESUMED, as tracked by AndroidUtils.runWhenStateAtLeast. Older
                // levels handle it at once.
                if (AndroidUtils.isApiLevelAtLeast(context, Build.VERSION_CODES.R)) {
                    AndroidUtils.runWhenStateAtLeast(Lifecycle.State.RESUMED, () -> showShareResultOnResumed(context, resp));
                } else {
                    handleShareResp(context, resp);
                }
                break;
            }

            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM: {
                // The cast relies on the type check selecting only mini-program launch responses.
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProResp.extMsg;
                // Without a message there is nothing to log or show.
                if (extraData == null) break;
                Log.e(TAG, extraData);
                ToastUtils.showToast(context, extraData);
                break;
            }

            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE: {
                handleSubscribeResp(context, resp);
                break;
            }

            default:
                break;
        }
    }

    private static void showShareResultOnResumed(Context context, BaseResp resp) {
        handleShareResp(context, resp);
    }

    private static void handleLoginResp(Context context, BaseResp resp) {
        if (null == resp) {
            return;
        }

        // Starts as errcode_unknown, so an error code outside the listed cases falls to default
        // and keeps that label.
        String errCode = "errcode_unknown";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                //发送成功
                errCode = "errcode_success";
                // Only ERR_OK carries an auth code. The cast relies on dispatchResp sending only
                // COMMAND_SENDAUTH responses here.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                String wxCode = authResp.code;

                Intent broadCastLoginResult = new Intent(
                        "com.freestudy.app.ACTION_WE_CHAT_LOGIN");
                // setPackage limits delivery to receivers in this app, so the auth code does not
                // reach other apps.
                broadCastLoginResult.setPackage(context.getPackageName());
                // The code travels as the string extra bundleData, which receivers must read under
                // that key.
                broadCastLoginResult.putExtra("bundleData",
                        wxCode);
                context.sendBroadcast(broadCastLoginResult);
                break;
            }

            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                //发送取消
                errCode = "errcode_cancel";
                break;
            }

            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                //发送被拒绝
                errCode = "errcode_denied";
                break;
            }

            case BaseResp.ErrCode.ERR_SENT_FAILED: {
                errCode = "errcode_failed";
                break;
            }

            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                errCode = "errcode_unsupport";
                break;
            }

            case BaseResp.ErrCode.ERR_COMM: {
                errCode = "errcode_comm";
                break;
            }

            case BaseResp.ErrCode.ERR_BAN: {
                errCode = "errcode_ban";
                break;
            }

            default: {
                break;
            }
        }

        String loginErrCode = "loginErrCode : " + errCode;
        if (!"errcode_success".equals(errCode)) {
            String shareErrCode = "shareErrCode() shareErrCode: " + errCode;
        }
    }

    private static void handleShareResp(Context context, BaseResp resp) {
        if (null == resp) {
            return;
        }

        // Every branch, default included, shows a toast. Success and cancel have their own
        // strings, and all other codes share the failure string.
        String errCode = "errcode_unknown";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                //发送成功
                errCode = "errcode_success";
                ToastUtils.showToast(context.getString(R.string.usercenter_share_sucess));
                break;
            }

            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                //发送取消
                errCode = "errcode_cancel";
                ToastUtils.showToast(context.getString(R.string.user_center_cancel_share));
                break;
            }

            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                //发送被拒绝
                errCode = "errcode_denied";
                ToastUtils.showToast(context.getString(R.string.usercenter_share_fiale));
                break;
            }

            case BaseResp.ErrCode.ERR_SENT_FAILED: {
                errCode = "errcode_failed";
                ToastUtils.showToast(context.getString(R.string.usercenter_share_fiale));
                break;
            }

            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                errCode = "errcode_unsupport";
                ToastUtils.showToast(context.getString(R.string.usercenter_share_fiale));
                break;
            }

            case BaseResp.ErrCode.ERR_COMM: {
                errCode = "errcode_comm";
                ToastUtils.showToast(context.getString(R.string.usercenter_share_fiale));
                break;
            }

            case BaseResp.ErrCode.ERR_BAN: {
                errCode = "errcode_ban";
                ToastUtils.showToast(context.getString(R.string.usercenter_share_fiale));
                break;
            }

            default: {
                ToastUtils.showToast(context.getString(R.string.usercenter_share_fiale));
                break;
            }
        }
        String shareErrCode = "shareErrCode : " + errCode;
        if (!"errcode_success".equals(errCode)) {
            String failedShareErrCode = "shareErrCode() shareErrCode: " + errCode;
        }
    }

    /**
     * 小程序消息订阅处理
     */
    private static void handleSubscribeResp(final Context context, BaseResp resp) {
        if (null == resp) {
            return;
        }
        // The cast relies on dispatchResp sending only COMMAND_SUBSCRIBE_MESSAGE responses here.
        SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) resp;
        final String action = subscribeResp.action; //confirm为允许操作，cancel为拒绝操作

        String openId = subscribeResp.openId;
        int scene = subscribeResp.scene;
        String reserved = subscribeResp.reserved; //发送订阅消息的reserved字段值
        String templateID = subscribeResp.templateID; //订阅时的消息模板ID


        String desc = "action:" + action + "\n" + "openId: " + openId + "\nscene:" + scene + "\nreserved:" +
                reserved + "\ntemplateID:" + templateID;

        // Both confirm and cancel open the home screen. Any other action value does nothing more
        // before onResp finishes the activity.
        switch (action) {
            case "confirm": {
                desc = context.getString(R.string.daily_confirm_authorization);
                launchHomeActivity();
                break;
            }

            case "cancel": {
                desc = context.getString(R.string.daily_cancel_authorization);
                launchHomeActivity();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The third argument turns off the SDK's signature check for this API instance.
        api = WXAPIFactory.createWXAPI(this,
                AppConstants.WECHAT_APP_ID, false);
        // handleIntent reads the extras that WeChat sent and calls onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The activity finishes right after dispatch, so it lives only long enough to route one
        // result. Work that dispatchResp defers still holds this activity as its Context.
        dispatchResp(this, resp);
        finish();
    }
}
