/*
 * Receives WeChat Pay results from the WeChat OpenSDK and republishes them inside the app.
 * onCreate builds an IWXAPI and passes the launch intent to handleIntent, and onNewIntent does the
 * same for later intents. onResp forwards only pay-type responses to sendPayResult, then finishes.
 * sendPayResult reports the outcome twice: as a PayResult posted on the default EventBus, and as a
 * broadcast limited to this app's package whose extras carry the outcome and any extData.
 */
package com.zenvetia.dailystudy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvetia.calligraphy.base.AppConstants;
import com.zenvetia.calligraphy.user.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 微信支付回调类
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * @param context context
     * @param resp    BaseResp
     * @Description: 发送支付结果
     **/
    public static void sendPayResult(Context context, BaseResp resp) {
        Bundle bundle = new Bundle();
        PayResult result = new PayResult();
        // Starts as failure, so every path except ERR_OK, including a null resp, reports false.
        result.setResult(false);
        if (resp != null) {
            // Only ERR_OK writes true. Cancel, common error and all other codes write false under
            // the same key, so bundleData is present on every path.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    bundle.putBoolean("bundleData", true);
                    result.setResult(true);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    bundle.putBoolean("bundleData", false);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    bundle.putBoolean("bundleData", false);
                    break;
                default:
                    bundle.putBoolean("bundleData", false);
                    break;
            }
        } else {
            bundle.putBoolean("bundleData", false);
        }
        if (resp != null) {
            String transactionId = String.valueOf(resp.errCode);
        }
        // instanceof also rejects null, so extData is read only from a real PayResp, and it is
        // added only when non-empty.
        if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;
            String extData = payResp.extData;
            if (!TextUtils.isEmpty(extData)) {
                bundle.putString("bundleDataExt1", extData);
            }
        }
        // EventBus subscribers get the result first, then broadcast receivers get the same
        // outcome.
        EventBus.getDefault().post(result);
        Intent broadCastPayResult = new Intent("com.zenvetia.app.ACTION_PAY_RESULT");
        // setPackage keeps the pay broadcast inside this app.
        broadCastPayResult.setPackage(context.getPackageName());
        broadCastPayResult.putExtras(bundle);
        context.sendBroadcast(broadCastPayResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,
                AppConstants.WECHAT_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent matching the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String respInfo = "BaseResp type:" + resp.getType() + "errCode:" + resp.errCode + "errStr:" + resp.errStr;
        // Responses of other types are dropped, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendPayResult(this, resp);
        }
        finish();
    }
}
